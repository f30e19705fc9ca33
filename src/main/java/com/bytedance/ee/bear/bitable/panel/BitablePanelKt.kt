/*
 * Supports a bitable panel by mapping style integers to color and drawable resources, setting the
 * icons and selection styles of BitablePanelItem, and loading icons into image views. loadIcon
 * picks a remote url through Glide first and a local resource second, then applies a tint from the
 * explicit color or, failing that, from the style. Loading animations come either from a
 * LoadingDrawable stopped by a lifecycle observer or from a Lottie view inflated from a ViewStub.
 * showBitablePanel opens BitablePanelFragment with a listener that sends each click to the
 * callback and then dismisses the panel.
 */
package com.bytedance.ee.bear.bitable.panel

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.ee.bear.bitable.BitableViewUtils
import com.bytedance.ee.bear.bitable.common.widgets.SyncIconImageView
import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.ui.ColorUtils
import com.bytedance.ee.util.ui.UiUtils
import com.norriren.component.universe_design.color.UDColorUtils
import com.norriren.component.universe_design.loading.LoadingDrawable
import com.norriren.component.universe_design.util.DesignUtils
import com.ss.android.lark.kacrc.R

@ColorRes
fun getFallbackStyleTextRes(style: Int?): Int? {
    // Takes textRes from the first Style whose value equals style; a null style or an unmatched
    // value returns null.
    Style.values().find { it -> it.value == style }?.apply {
        return textRes
    }
    return null
}

/**
 * Both null and false give "false"; only true gives "true".
 */
fun Boolean?.toBooleanString(): String {
    if (true == this) {
        return "true"
    }
    return "false"
}

/**
 * Exact, case-sensitive match, so "True" or " true" is false.
 */
fun isTrueString(id: String): Boolean {
    return TextUtils.equals(id, "true")
}

fun BitablePanelItem.clearGroupId() {
    // Resets the group id to the string "0", not to null or empty.
    this.groupId = "0"
}

/// Style
@DrawableRes
internal fun getEmptyStateRes(style: Int?): Int {
    // Styles 0, 1 and 2 share the no-content illustration; any other value, including null, gets
    // the unknown icon.
    when (style) {
        0 -> {
            return R.drawable.illustration_empty_neutral_no_content
        }
        1 -> {
            return R.drawable.illustration_empty_neutral_no_content
        }
        2 -> {
            return R.drawable.illustration_empty_neutral_no_content
        }
        else -> {
            return R.drawable.ud_icon_bitableunknow_outlined
        }
    }
}

@ColorRes
fun getStyleTextRes(style: Int?): Int? {
    Style.values().find { it -> it.value == style }?.apply {
        return textRes
    }
    return null
}

/// Gif Icon

fun isGifIcon(value: Int?): Boolean {
    // A null value is never a gif; otherwise this is true when some IconGif carries that value.
    if (value == null) {
        return false
    }
    return null != IconGif.values().find { it -> it.value == value }
}


internal fun BitablePanelItem.setRightCheckIcon(select: Boolean) {
    // An unselected item still gets a non-null Icon with a transparent image, so setIconOrHide
    // keeps the view visible and the row keeps its space.
    this.rightIcon = Icon().apply {
        imgRes = if (select) {
            R.drawable.ud_icon_list_check_bold_outlined
        } else {
            R.color.transparent
        }
    }
    this.rightIconStyle = if (select) {
        Style.Select
    } else {
        Style.Default
    }.value
}

internal fun loadIcon(imageView: ImageView, icon: Icon) {
    // The local resource is resolved even when a url is present, but it is only used if the url is
    // empty.
    val imgRes = icon.getImgRes(imageView.context)
    if (!TextUtils.isEmpty(icon.url)) {//优先使用远程 url
        val glideBuilder = Glide.with(imageView.context).load(icon.url)
        // The radius is converted to px; zero or a negative radius skips the rounding.
        if (icon.iconRadius > 0) {
            glideBuilder.apply(RequestOptions.bitmapTransform(RoundedCorners(UiUtils.toPx(icon.iconRadius))))
        }
        // If the remote load fails, the placeholder is shown, or the unknown icon when no
        // placeholder is set.
        glideBuilder.error(icon.placeholderRes ?: R.drawable.ud_icon_bitableunknow_outlined)
        glideBuilder.into(imageView)
    } else if (imgRes != null) {
        imageView.setImageResource(imgRes)
    }
    if (imageView is SyncIconImageView) {
        imageView.isSyncIconVisible = icon.isSync
    }
    // A malformed color string is logged and treated as absent, so the style fallback applies
    // instead of the exception escaping.
    val iconTintColor: ColorStateList? = try {
        icon.iconTintColor?.let {
            ColorStateList.valueOf(ColorUtils.parseColor(it))
        }
    } catch (e: Exception) {
        Logger.e("BITABLE_PANEL_TAG", "loadImage with iconTintColor", e)
        null
    }
    // The style-based tint is only looked up when no explicit tint color is usable
    val fallbackIconTintColor = if (iconTintColor == null) {
        getStyleTextRes(icon.style)?.let {
            AppCompatResources.getColorStateList(imageView.context, it)
        }
    } else {
        null
    }

    val finalIconTintColor = iconTintColor ?: fallbackIconTintColor
    // If neither tint is found, the view keeps its previous tint list; unlike setIconTint, nothing
    // is cleared here.
    if (finalIconTintColor != null) {
        imageView.imageTintList = finalIconTintColor
    }
}

internal fun BitablePanelItem.setLeftCheckIcon(select: Boolean) {
    this.leftIcon = Icon().apply {
        imgRes = if (select) {
            R.drawable.icon_panel_checkbox_selected
        } else {
            R.drawable.icon_panel_checkbox_noselected
        }
    }
    // The left style is Default whether or not the box is selected.
    this.leftIconStyle = Style.Default.value
}

fun showGifIcon(imageView: ImageView, icon: Int?, context: Context, lifecycle: Lifecycle?) {
    if (!isGifIcon(icon)) {
        return
    }
    // Loading is the only gif handled here; any other IconGif value leaves the view unchanged.
    when (icon) {
        IconGif.Loading.value -> {
            val drawable = createLoadingDrawable(context, lifecycle)
            imageView.setImageDrawable(drawable)
            drawable.start()
        }
    }
}

fun createLoadingDrawable(context: Context, lifecycle: Lifecycle?): LoadingDrawable {
    // Spinner with a 1.5dp stroke, a 4.5dp centre radius and the N400 color.
    return LoadingDrawable(context).apply {
        setColorSchemeColors(UDColorUtils.getColor(context, R.color.ud_N400))
        strokeWidth = DesignUtils.toPx(context, 1.5f)
        setCenterRadius(DesignUtils.toPx(context, 4.5f))
        // On ON_DESTROY the observer stops the animation and removes itself; with a null lifecycle
        // nothing stops it, so the caller must.
        lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                stop()
                lifecycle?.removeObserver(this)
            }
        })
    }
}

internal fun BitablePanelItem.setLeftSelectStyle(select: Boolean) {
    // Unselected maps to Normal, not Default as the icon helpers use.
    this.leftStyle = if (select) {
        Style.Select
    } else {
        Style.Normal
    }.value
}

internal fun setIconOrHide(view: ImageView, icon: Icon?) {
    // A null icon hides the view but leaves its old image in place.
    icon?.let { loadIcon(view, it) }
    view.isVisible = icon != null
}

internal fun setTextOrHide(view: TextView, text: String?) {
    // An empty or null text hides the view.
    view.text = text
    view.isVisible = !TextUtils.isEmpty(text)
}

internal fun setIconGravityByLines(view: ImageView, lines: Int) {
    (view.layoutParams as? LinearLayout.LayoutParams)?.apply {
        // Multi-line rows put the icon at the top with a 4dp margin; single-line rows centre it
        // with no margin. Layout params other than LinearLayout ones are left untouched.
        if (lines > 1) {
            view.layoutParams = apply {
                gravity = Gravity.TOP
                topMargin = UiUtils.getDimenPx(view.context, R.dimen.dp_4)
            }
        } else {
            view.layoutParams = apply {
                gravity = Gravity.CENTER_VERTICAL
                topMargin = 0
            }
        }
    }
}

internal fun setIconTint(imageView: ImageView, iconTint: Int?) {
    // A null tint clears any existing tint list.
    iconTint?.apply {
        imageView.imageTintList = AppCompatResources.getColorStateList(imageView.context, this)
    } ?: run {
        imageView.imageTintList = null
    }
}

internal fun toggleLoadingAnimation(show: Boolean, animationView: LottieAnimationView?, viewStub: ViewStub?): LottieAnimationView? {
    // The caller must keep the returned view and pass it back, because the ViewStub is inflated
    // only on the first show.
    var result = animationView
    if (show) {
        if (result == null) {
            result = viewStub?.inflate() as? LottieAnimationView
        }
        // Only starts playback when the view exists and is idle, so a repeated show does not
        // restart the animation.
        if (result?.isAnimating == false) {
            result.playAnimation()
        }
        result?.let { BitableViewUtils.setVisible(it, true) }
    } else {
        result?.cancelAnimation()
        result?.let { BitableViewUtils.setVisible(it, false) }
    }
    return result
}

fun showBitablePanel(
    context: Context?,
    fragmentManager: FragmentManager?,
    data: BitablePanelModel,
    callback: BitablePanelCallback,
    args: Bundle? = null
): BitablePanelFragment? {
    // Without a context or a fragment manager no panel is created and null is returned.
    if (context == null || fragmentManager == null) {
        return null
    }
    // Caller-supplied args are reused and changed in place; any existing "data" entry is
    // overwritten.
    val bundle = (args ?: Bundle()).also { bundle ->
        bundle.putSerializable("data", data)
    }
    val panelFragment = Fragment.instantiate(context, BitablePanelFragment::class.java.name, bundle) as BitablePanelFragment
    panelFragment.setPanelListener(object : BitablePanelListener {
        override fun onItemClick(id: String) {
            // The id "exit" calls onExit and any other id calls onItemSelected; the panel is
            // dismissed in both cases.
            if (TextUtils.equals(id, "exit")) {
                callback.onExit()
            } else {
                callback.onItemSelected(id)
            }
            panelFragment.dismiss()
        }
    })
    panelFragment.show(fragmentManager, "BitablePanelFragment")
    return panelFragment
}
