package com.bytedance.ee.bear.list.homepage.banner

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norriren.component.universe_design.badge.UDBadgeView
import com.ss.android.lark.kacrc.R

/** A row of the create panel: icon, title and a "new" badge. */
class BitableCreateActionView(context: Context?) : LinearLayout(context) {
    private val icon = ImageView(context)
    private val title = TextView(context)
    private val badge = UDBadgeView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = resources.getDimensionPixelSize(R.dimen.bitable_create_action_icon_size)
        minimumHeight = resources.getDimensionPixelSize(R.dimen.bitable_create_action_height)
        addView(icon, LayoutParams(size, size).apply { marginStart = size / 2; marginEnd = size / 2 })
        title.textSize = 16f
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(badge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginEnd = size / 2 })
        icon.visibility = View.GONE
        badge.visibility = View.GONE
        isClickable = true
    }

    fun setLeftIcon(resId: Int) {
        icon.setImageResource(resId)
        icon.visibility = View.VISIBLE
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun getTitle(): CharSequence = title.text

    fun setBadgeVisibility(visible: Boolean) {
        badge.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isBadgeVisible(): Boolean = badge.visibility == View.VISIBLE
}
