package com.bytedance.ee.bear.profile

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * A column that takes a vertical drag away from its children when its delegate says so; the
 * drag then reaches this view's own touch listener.
 */
class VerticalScrollInterceptLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Delegate {
        /** distanceY is positive when the finger moves down. */
        fun intercept(distanceY: Float): Boolean
    }

    private var delegate: Delegate? = null
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                if (abs(dy) > touchSlop && abs(dy) > abs(ev.rawX - downX)) {
                    return delegate?.intercept(dy) ?: false
                }
            }
        }
        return false
    }
}
