package com.ss.android.lark.guidemgr.model.request

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ss.android.lark.guide.ui.config.BubbleConfig
import com.ss.android.lark.guide.ui.config.GuideDelegate
import com.ss.android.lark.guidemgr.model.callback.GuideLifecycleListener
import com.ss.android.lark.utils.UIHelper

/**
 * A bubble guide to show in an activity: a popup with the config's title, description and button,
 * placed under its anchor. The listener hears it appear and close.
 */
class BubbleGuideRequest(val activity: Activity, val listener: GuideLifecycleListener?, val config: BubbleConfig) {
    /** The popup while the guide shows. */
    var popup: PopupWindow? = null
        private set

    fun show(guideKey: String) {
        if (activity.isFinishing || activity.isDestroyed) return
        listener?.onGuideWillAppear(guideKey)
        val padding = UIHelper.dp2px(12f)
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.rgb(0x33, 0x70, 0xFF))
        }
        config.title?.let { content.addView(TextView(activity).apply { text = it; setTextColor(Color.WHITE); textSize = 16f }) }
        config.description?.let { content.addView(TextView(activity).apply { text = it; setTextColor(Color.WHITE) }) }
        val window = PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val delegate = object : GuideDelegate {
            override fun close() = window.dismiss()
        }
        config.buttonConfig?.let { button ->
            content.addView(Button(activity).apply {
                text = button.text
                setOnClickListener { button.listener.onClick(it, delegate) }
            })
        }
        window.isOutsideTouchable = config.isCancelable
        window.isFocusable = config.isCancelable
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setOnDismissListener {
            popup = null
            listener?.onGuideDidClose(guideKey)
        }
        val anchor = config.anchorConfig
        window.showAsDropDown(anchor.anchorView, anchor.offset.x, anchor.offset.y, Gravity.CENTER_HORIZONTAL)
        popup = window
        listener?.onGuideDidAppear(guideKey)
    }
}
