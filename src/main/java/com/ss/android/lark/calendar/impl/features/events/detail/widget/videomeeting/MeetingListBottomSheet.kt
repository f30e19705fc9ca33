/*
 * Shows a list of meetings in a bottom sheet dialog and forwards item clicks to a listener the
 * caller supplies. Callers build the panel with create, set a click listener, then call
 * showMeetings with the items. The adapter does not keep its own copy of the listener. Each time
 * it needs one, it asks the panel for the current value, so a listener set after construction
 * still takes effect. Showing and closing both go through helpers that also attach or detach
 * folding handling, and they report any failure there instead of throwing.
 */
package com.ss.android.lark.calendar.impl.features.events.detail.widget.videomeeting

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ss.android.lark.calendar.impl.databinding.MeetingListPanelBinding
import com.ss.android.lark.calendar.impl.features.decoration.DividerItemDecoration
import com.ss.android.lark.calendar.impl.features.events.detail.widget.BaseBottomSheetPanel
import com.ss.android.lark.calendar.impl.features.events.detail.widget.BaseBottomSheetPanel.BottomSheetConfig
import com.ss.android.lark.calendar.impl.utils.ViewUtils2
import com.ss.android.lark.calendar.impl.utils.dpToPx
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.suite.lark.component.logger.trace.ComponentLogger

class MeetingListBottomSheet private constructor(
    activity: Activity,
    private val binding: MeetingListPanelBinding
) : BaseBottomSheetPanel(activity, binding.root, BottomSheetConfig(true, false)) {

    /**
     * Null until setClickListener is called; showMeetings still works without it but logs an
     * error.
     */
    private var clickListener: MeetingListAdapter.ClickListener? = null

    // The adapter reads the current click listener each time it needs it.
    private val adapter = MeetingListAdapter(ClickListenerSupplier())

    companion object {
        // The constructor is private, so this is the entry point: it inflates the panel layout
        // with the activity's inflater and passes the binding in.
        fun create(activity: Activity): MeetingListBottomSheet {
            val binding = MeetingListPanelBinding
                .inflate(LayoutInflater.from(activity))
            return MeetingListBottomSheet(activity, binding)
        }

        @JvmStatic
        fun showDialog(dialog: BottomSheetDialog) {
            // The dialog is shown before the folding attach, so a failure in the try block is only
            // reported and the dialog stays visible.
            dialog.show()
            try {
                val foldingService = ModuleProvider.getService(dialog.context, FoldingService::class.java)
                // With no folding service available, the dialog is shown without the helper
                // attached.
                if (foldingService != null) {
                    MultiMeetingDialogHelper.attach(dialog, foldingService)
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
    }

    init {
        with(binding) {
            ViewUtils2.setVisible(contentListBottomSheetSmallTitle, true)
            list.layoutManager = LinearLayoutManager(activity)
            list.adapter = adapter
            list.addItemDecoration(
                DividerItemDecoration(
                    activity,
                    R.color.ud_divider_color,
                    0.5f,
                    61,
                    0
                )
            )
            (tvTitle.layoutParams as? FrameLayout.LayoutParams)?.let {
                // Applied only when the title sits in a FrameLayout; with other layout params the
                // margin is left as is.
                it.topMargin = 40.dpToPx()
            }
            btnClose.setOnClickListener(DismissClickListener())
        }
    }

    fun getClickListener(): MeetingListAdapter.ClickListener? {
        return clickListener
    }

    fun setClickListener(clickListener: MeetingListAdapter.ClickListener) {
        this.clickListener = clickListener
    }

    fun showMeetings(vcList: List<MeetingListAdapter.MeetingItem>) {
        if (clickListener == null) {
            ComponentLogger.log("modules/biz/calendar/calendar-impl/", "VideoMeetingListPanel", "52")
            Log.e("LocationListPanel", "show locationListPanel when listener is null")
        }
        // Replaces the whole list, then jumps to the first item so a reopened sheet does not keep
        // an old scroll offset.
        adapter.submitList(vcList)
        binding.list.scrollToPosition(0)
        showDialog(dialog)
    }

    /**
     * Gives the adapter the listener as it is at call time through getClickListener, not a value
     * captured at construction.
     */
    private inner class ClickListenerSupplier : () -> MeetingListAdapter.ClickListener? {
        override operator fun invoke(): MeetingListAdapter.ClickListener? {
            return getClickListener()
        }
    }

    private inner class DismissClickListener : View.OnClickListener {
        private fun dismissDialog(dialog: BottomSheetDialog) {
            // Dismisses first, then detaches the folding helper that showDialog attached; detach
            // errors are reported, not thrown.
            dialog.dismiss()
            try {
                MultiMeetingDialogHelper.detach(dialog)
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }

        override fun onClick(v: View?) {
            dismissDialog(dialog)
        }
    }
}
