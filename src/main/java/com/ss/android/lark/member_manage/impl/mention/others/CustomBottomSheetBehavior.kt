package com.ss.android.lark.member_manage.impl.mention.others

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.WeakReference

/**
 * A bottom sheet whose dragging follows a view chosen by its host (the panel's visible page), not
 * the first scrolling child found at layout.
 */
class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {
    fun setScrollableView(view: View) {
        val field = BottomSheetBehavior::class.java.getDeclaredField("nestedScrollingChildRef")
        field.isAccessible = true
        field.set(this, WeakReference(view))
    }
}
