package com.norriren.component.webview.container.impl

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.IActionTitlebar

/**
 * The web container's view of its title bar: a back control (the bar's left image and text), a
 * close control beside it, the title and subtitle, a right text action and other actions, and the
 * bar's background, visibility and width. It wraps a CommonTitleBar (or a WebTitleBar).
 */
class WebTitleBarAdapter(private val bar: CommonTitleBar) {
    private val leftLayout: LinearLayout = bar.findViewById(R.id.title_bar_left)
    private val leftImage: ImageView = bar.findViewById(R.id.title_bar_left_image)
    private val subTitle: TextView = bar.findViewById(R.id.title_bar_sub_title)
    private val closeImage: ImageView = ImageView(bar.context).also {
        val size = (24 * bar.resources.displayMetrics.density).toInt()
        it.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginStart = size / 2 }
        it.visibility = View.GONE
        leftLayout.addView(it)
    }
    private var rightText: TextView? = null
    private var backgroundAlpha = 1f

    fun setTitle(title: CharSequence?) = bar.setTitle(title)

    fun setSubtitle(subtitle: String?) {
        subTitle.text = subtitle
        subTitle.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setTitleColor(color: Int) = bar.setMainTitleColor(color)

    fun setBackIcon(resId: Int) = bar.setLeftImageResource(resId)

    fun setLeftImageResource(resId: Int) = bar.setLeftImageResource(resId)

    fun setBackDrawable(drawable: Drawable?) = bar.setLeftImageDrawable(drawable)

    fun setBackVisible(visible: Boolean) {
        leftImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isBackVisible(): Boolean = leftImage.visibility == View.VISIBLE

    fun setLeftVisible(visible: Boolean) {
        leftLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBackPadding(left: Int, top: Int, right: Int, bottom: Int) = leftImage.setPadding(left, top, right, bottom)

    fun setBackClickListener(listener: View.OnClickListener?) = leftImage.setOnClickListener(listener)

    fun setLeftClickListener(listener: View.OnClickListener?) = bar.setLeftClickListener(listener)

    fun setLeftText(text: String?) {
        bar.leftText.text = text
        bar.leftText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setLeftTextColor(colors: ColorStateList?) = colors?.let { bar.leftText.setTextColor(it) }

    fun setBackTextColor(colors: ColorStateList?) = setLeftTextColor(colors)

    fun setCloseVisible(visible: Boolean) {
        closeImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCloseDrawable(drawable: Drawable?) {
        closeImage.setImageDrawable(drawable)
        if (drawable == null) closeImage.visibility = View.GONE
    }

    fun setCloseClickListener(listener: View.OnClickListener?) = closeImage.setOnClickListener(listener)

    fun setCloseTextColor(colors: ColorStateList?) = colors?.let { closeImage.imageTintList = it }

    /** Shows text as the right action; an empty text removes it. */
    fun setRightText(text: String?) {
        rightText?.let { (it.parent as? ViewGroup)?.removeView(it) }
        rightText = null
        if (text.isNullOrEmpty()) return
        rightText = bar.addAction(object : IActionTitlebar.TextAction(text) {
            override fun performAction(view: View) {
                rightClickListener?.onClick(view)
            }
        }) as? TextView
    }

    private var rightClickListener: View.OnClickListener? = null

    fun setRightClickListener(listener: View.OnClickListener?) {
        rightClickListener = listener
    }

    fun setRightTextColor(colors: ColorStateList?) = colors?.let { rightText?.setTextColor(it) }

    /** Alpha of the right action, 0 to 255. */
    fun setRightAlpha(alpha: Int) {
        rightText?.alpha = alpha / 255f
    }

    fun addAction(action: IActionTitlebar.Action): View = bar.addAction(action)

    fun removeAllActions() {
        bar.removeAllActions()
        rightText = null
    }

    fun setDividerVisible(visible: Boolean) = bar.setDividerVisible(visible)

    fun setShadowVisible(visible: Boolean) {
        bar.elevation = if (visible) 2 * bar.resources.displayMetrics.density else 0f
    }

    fun setBackgroundColor(color: Int) {
        bar.setBackgroundColor(color)
        bar.background?.alpha = (backgroundAlpha * 255).toInt()
    }

    fun setBackgroundDrawable(drawable: Drawable?) {
        bar.background = drawable
    }

    fun setTitleBarBackground(drawable: Drawable?) = setBackgroundDrawable(drawable)

    /** Alpha of the bar's background only, 0 to 1; the controls stay opaque. */
    fun setBackgroundAlpha(alpha: Float) {
        backgroundAlpha = alpha
        bar.background?.mutate()?.alpha = (alpha * 255).toInt()
    }

    /** A transparent bar shows the page under it. */
    fun setTransparent(transparent: Boolean) {
        if (transparent) bar.background = ColorDrawable(Color.TRANSPARENT)
    }

    /** In full screen the bar grows under the status bar. */
    fun setFullscreen(fullscreen: Boolean) = bar.setImmersive(fullscreen)

    fun setVisible(visible: Boolean) {
        bar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isVisible(): Boolean = bar.visibility == View.VISIBLE

    fun setTitleBarWidth(width: Int) {
        val params = bar.layoutParams ?: return
        params.width = width
        bar.layoutParams = params
    }
}
