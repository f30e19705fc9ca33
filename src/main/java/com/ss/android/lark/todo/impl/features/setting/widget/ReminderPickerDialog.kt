/*
 * Lets the user pick one reminder option on a non-cyclic wheel and reports the chosen position to
 * an optional listener. The wheel's entries come from ReminderTimeOptions.getOptions(), and both
 * confirm and selectItem check positions against that list's size. Cancel, back and a confirmed
 * pick all close through dismissDialog; cancel and back are tracked, confirm is not. If no
 * listener is set, confirm still closes the dialog and the pick is dropped.
 */
package com.ss.android.lark.todo.impl.features.setting.widget

import android.content.Context
import android.widget.TextView

import com.norriren.component.universe_design.timepicker.impl.base.WheelView
import com.norriren.component.universe_design.timepicker.impl.base.a_2
import com.norriren.framework.ui.BaseDialog
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.todo.impl.features.detail.time.ReminderTimeOptions
import com.ss.android.lark.todo.impl.features.detail.viewmodel.data.ReminderItem
import com.ss.android.lark.todo.impl.framework.analytics.events.TodoTracker
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper

/**
 * 提醒时间选择弹窗
 */
class ReminderPickerDialog(
        context: Context,
        themeRes: Int
) : BaseDialog(context, themeRes) {

    interface ReminderPickerListener {
        fun onReminderSelected(index: Int)
    }

    private var actionListener: ReminderPickerListener? = null

    init {
        setContentView(R.layout.todo_dialog_reminder_picker)
        setCanceledOnTouchOutside(true)
        setupButtons()

    }

    private fun setupButtons() {
        findViewById<TextView>(R.id.reminder_cancel).setOnClickListener {
            TodoTracker.trackReminderPickerCancel()
            dismissDialog(this@ReminderPickerDialog)
        }
        findViewById<TextView>(R.id.reminder_confirm).setOnClickListener {
            // A position outside the options list is ignored: there is no callback, and the dialog
            // stays open.
            if (findViewById<WheelView>(R.id.reminder_wheel_normal).currentItem < ReminderTimeOptions.getOptions().size) {
                actionListener?.onReminderSelected(findViewById<WheelView>(R.id.reminder_wheel_normal).currentItem)
                dismissDialog(this@ReminderPickerDialog)
            }
        }
        findViewById<WheelView>(R.id.reminder_wheel_normal).cyclic = false
        findViewById<WheelView>(R.id.reminder_wheel_normal).adapter = ReminderWheelAdapter()
        findViewById<WheelView>(R.id.reminder_wheel_normal).textSize = 17f
    }

    /**
     * Out-of-range input selects the first entry; with four options, -1 or 4 both become 0.
     */
    fun selectItem(index: Int) {
        findViewById<WheelView>(R.id.reminder_wheel_normal).currentItem =
                if (index < 0 || index >= ReminderTimeOptions.getOptions().size) 0 else index

    }

    fun setActionListener(listener: ReminderPickerListener) {
        this.actionListener = listener
    }

    override fun onBackPressed() {
        TodoTracker.trackReminderPickerCancel()
        dismissDialog(this@ReminderPickerDialog)
    }

    class ReminderWheelAdapter : a_2<ReminderItem> {

        private val items = ReminderTimeOptions.getOptions()

        override fun a(): Int {
            return items.size
        }

        /**
         * Each call builds a new item from the position and its option, flagged false; the
         * overload below maps an item back to that same position.
         */
        override fun b(i: Int): ReminderItem {
            return ReminderItem(i, items[i], false)
        }

        override fun b(reminder: ReminderItem): Int {
            return reminder.index
        }
    }

    companion object {
        /**
         * Dismisses first, then notifies MultiMeetingDialogHelper; an exception from that notice
         * is reported, not thrown, so the dialog is closed either way.
         */
        fun dismissDialog(reminderDialog: ReminderPickerDialog) {
            reminderDialog.dismiss()
            try {
                MultiMeetingDialogHelper.onDialogDismiss(reminderDialog)
            } catch (ex: Exception) {
                ErrorReporter.report(ex)
            }
        }
    }
}
