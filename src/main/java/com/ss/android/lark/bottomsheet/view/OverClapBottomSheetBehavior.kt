package com.ss.android.lark.bottomsheet.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The sheet's behaviour, with views that lie over the sheet (a title bar's controls): a touch that
 * starts on one of them belongs to that view and does not drag the sheet.
 */
class OverClapBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {
    private val overlapViews = ArrayList<View>()

    private var touchOnOverlap = false

    var isSkipCollapsed: Boolean
        @JvmName("isSkipCollapsedSheet") get() = skipCollapsed
        @JvmName("setSkipCollapsedSheet") set(value) {
            skipCollapsed = value
        }

    fun registerOverlapView(view: View) {
        if (!overlapViews.contains(view)) overlapViews.add(view)
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val rect = Rect()
            touchOnOverlap = overlapViews.any {
                it.isShown && it.getGlobalVisibleRect(rect) && rect.contains(event.rawX.toInt(), event.rawY.toInt())
            }
        }
        return !touchOnOverlap && super.onInterceptTouchEvent(parent, child, event)
    }
}
