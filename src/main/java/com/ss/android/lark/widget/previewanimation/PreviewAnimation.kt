package com.ss.android.lark.widget.previewanimation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.ViewGroup
import com.ss.android.lark.widget.previewanimation.player.image.ImageScaleTransformPlayer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The preview's enter and exit transition: the image grows from where it sat on the page to the
 * whole container, and shrinks back on exit. It travels to the preview activity in its extras.
 */
class PreviewAnimation<P : ImageScaleTransformPlayer>(val player: P) : Parcelable {

    suspend fun start(container: ViewGroup): PreviewAnimationRecord<P> {
        if (!player.hasContainer()) return PreviewAnimationRecord(player, false, this)
        play(container, RectF(player.startBounds), player.fullBounds(), 1f)
        return PreviewAnimationRecord(player, true, this)
    }

    internal suspend fun playExit(container: ViewGroup) {
        play(container, player.fullBounds(), RectF(player.startBounds), if (player.compatMode) 0f else 1f)
    }

    private suspend fun play(container: ViewGroup, from: RectF, to: RectF, endAlpha: Float) {
        val image = ImageView(container.context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setImageDrawable(player.drawable)
        container.addView(image, FrameLayout.LayoutParams(0, 0))
        suspendCancellableCoroutine { cont ->
            val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION)
            animator.addUpdateListener {
                val f = it.animatedValue as Float
                val r = player.interpolate(from, to, f)
                val lp = image.layoutParams as FrameLayout.LayoutParams
                lp.width = r.width().toInt()
                lp.height = r.height().toInt()
                lp.leftMargin = r.left.toInt()
                lp.topMargin = r.top.toInt()
                image.layoutParams = lp
                image.alpha = 1f + (endAlpha - 1f) * f
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    container.removeView(image)
                    if (cont.isActive) cont.resume(Unit)
                }
            })
            cont.invokeOnCancellation { animator.cancel() }
            animator.start()
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(player.startBounds, flags)
    }

    override fun describeContents() = 0

    companion object {
        private const val DURATION = 250L

        @JvmStatic
        fun fromBounds(bounds: Rect) = PreviewAnimation(ImageScaleTransformPlayer(bounds))

        @JvmField
        val CREATOR = object : Parcelable.Creator<PreviewAnimation<ImageScaleTransformPlayer>> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel) =
                fromBounds(source.readParcelable(Rect::class.java.classLoader) ?: Rect())

            override fun newArray(size: Int) = arrayOfNulls<PreviewAnimation<ImageScaleTransformPlayer>>(size)
        }
    }
}
