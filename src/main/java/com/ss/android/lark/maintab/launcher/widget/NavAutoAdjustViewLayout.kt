package com.ss.android.lark.maintab.launcher.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.norriren.framework.utils.UIUtils

/**
 * The launcher's root: it reports the display mode its width allows, 1 for a narrow window and
 * 2 for one at least 636 dp wide, each time that mode changes.
 */
class NavAutoAdjustViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnDisplayModeChangeListener {
        fun onDisplayModeChange(showMode: Int)
    }

    private var listener: OnDisplayModeChangeListener? = null
    private var showMode = 0

    fun setOnDisplayModeChangeListener(listener: OnDisplayModeChangeListener) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val mode = if (w >= UIUtils.dp2px(context, 636f)) 2 else 1
        if (mode != showMode) {
            showMode = mode
            listener?.onDisplayModeChange(mode)
        }
    }
}
