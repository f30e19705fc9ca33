package com.ss.android.lark.calendar.impl.features.events.detail.widget

import android.app.Activity
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A panel of the event detail page shown in a bottom sheet over it. */
open class BaseBottomSheetPanel(activity: Activity, contentView: View, config: BottomSheetConfig) {
    /** Whether a tap outside closes the sheet, and whether it opens fully expanded. */
    data class BottomSheetConfig(val cancelable: Boolean, val expanded: Boolean)

    val dialog: BottomSheetDialog = BottomSheetDialog(activity).apply {
        setContentView(contentView)
        setCanceledOnTouchOutside(config.cancelable)
        if (config.expanded) behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
