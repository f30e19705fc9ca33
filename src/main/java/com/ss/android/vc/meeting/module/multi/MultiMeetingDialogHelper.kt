package com.ss.android.vc.meeting.module.multi

import android.app.Dialog
import android.view.Gravity
import com.ss.android.vc.meeting.module.base.FoldingData
import com.ss.android.vc.meeting.module.base.FoldingListener
import com.ss.android.vc.meeting.module.base.FoldingScreen
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.service.ListenerHandle
import java.util.WeakHashMap

/**
 * Keeps a dialog shown over a meeting inside the control part of a folded screen (below the
 * fold), and gives it its own place back when the screen unfolds. onDialogShow attaches the
 * dialog to the meeting's folding service; onDialogDismiss detaches it.
 */
class MultiMeetingDialogHelper private constructor(private val dialog: Dialog) : FoldingListener {
    private val window = dialog.window
    private val originalGravity = window?.attributes?.gravity ?: Gravity.CENTER
    private val originalY = window?.attributes?.y ?: 0
    private val originalHeight = window?.attributes?.height ?: 0
    private var handle: ListenerHandle<FoldingListener>? = null

    override val preferredScreen: FoldingScreen
        get() = FoldingScreen.Control

    override fun onFoldingChanged(data: FoldingData) {
        val window = window ?: return
        val attrs = window.attributes
        if (data.isFolding) {
            attrs.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            attrs.y = data.windowTop
            if (window.decorView.height > data.windowHeight) attrs.height = data.windowHeight
        } else {
            attrs.gravity = originalGravity
            attrs.y = originalY
            attrs.height = originalHeight
        }
        window.attributes = attrs
    }

    companion object {
        private val attached = WeakHashMap<Dialog, MultiMeetingDialogHelper>()

        @JvmStatic
        fun onDialogShow(dialog: Dialog, service: FoldingService) {
            onDialogDismiss(dialog)
            val helper = MultiMeetingDialogHelper(dialog)
            synchronized(attached) { attached[dialog] = helper }
            helper.handle = service.registerListener(helper)
        }

        @JvmStatic
        fun onDialogDismiss(dialog: Dialog) {
            val helper = synchronized(attached) { attached.remove(dialog) }
            helper?.handle?.dispose()
        }

        @JvmStatic
        fun attach(dialog: Dialog, service: FoldingService) = onDialogShow(dialog, service)

        @JvmStatic
        fun dismiss(dialog: Dialog) = onDialogDismiss(dialog)

        @JvmStatic
        fun adjustDialog(dialog: Dialog, service: FoldingService) = onDialogShow(dialog, service)

        @JvmStatic
        fun detach(dialog: Dialog) = onDialogDismiss(dialog)
    }
}
