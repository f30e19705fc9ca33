package com.ss.android.lark.widget.previewanimation.player.image

import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Plays the preview's image between its place on the page (the start bounds) and the whole
 * container: it works out the image's bounds at each fraction of the move.
 */
class ImageScaleTransformPlayer(val startBounds: Rect) {
    var drawable: Drawable? = null
        private set
    private var containerWidth = 0
    private var containerHeight = 0
    private var from: RectF? = null
    private var scale = 1f
    /** In compat mode the image fades on its way back, for a page that is not the one entered. */
    var compatMode = false
        private set

    fun setContainerSize(width: Int, height: Int) {
        containerWidth = width
        containerHeight = height
    }

    fun setDrawable(drawable: Drawable?) {
        this.drawable = drawable
    }

    /** Where the image is now, when it is not where it was left (after a drag). */
    fun updateTransform(bounds: Rect?): ImageScaleTransformPlayer {
        from = bounds?.let { RectF(it) }
        return this
    }

    fun setScale(scale: Float): ImageScaleTransformPlayer {
        this.scale = scale
        return this
    }

    fun setCompatMode(compat: Boolean) {
        compatMode = compat
    }

    fun hasContainer() = containerWidth > 0 && containerHeight > 0

    /** The full-container bounds, scaled about the centre by the last drag scale. */
    fun fullBounds(): RectF {
        val w = containerWidth * scale
        val h = containerHeight * scale
        val l = (containerWidth - w) / 2
        val t = (containerHeight - h) / 2
        return from ?: RectF(l, t, l + w, t + h)
    }

    /** Bounds at fraction f of the way from a to b. */
    fun interpolate(a: RectF, b: RectF, f: Float) = RectF(
        a.left + (b.left - a.left) * f, a.top + (b.top - a.top) * f,
        a.right + (b.right - a.right) * f, a.bottom + (b.bottom - a.bottom) * f
    )
}
