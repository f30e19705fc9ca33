package com.ss.android.lark.todo.impl.features.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.todo.impl.features.detail.time.ReminderTimeOptions
import com.ss.android.lark.todo.impl.features.setting.reminder.ReminderIndexStore
import com.ss.android.lark.todo.impl.features.setting.widget.ReminderPickerDialog

/**
 * The todo settings: the default reminder of new tasks, picked on a wheel.
 */
open class TodoSettingFragment : BaseFragment() {
    private var reminder: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.todo_setting_fragment, container, false)
        reminder = root.findViewById(R.id.todo_setting_reminder_value)
        root.findViewById<View>(R.id.todo_setting_back).setOnClickListener { finish() }
        root.findViewById<View>(R.id.todo_setting_reminder).setOnClickListener {
            val dialog = ReminderPickerDialog(requireContext(), 0)
            dialog.selectItem(ReminderIndexStore.getSelectedIndex())
            dialog.setActionListener(object : ReminderPickerDialog.ReminderPickerListener {
                override fun onReminderSelected(index: Int) {
                    ReminderIndexStore.setSelectedIndex(index)
                    showReminder()
                }
            })
            dialog.show()
        }
        showReminder()
        return root
    }

    private fun showReminder() {
        reminder?.text = ReminderTimeOptions.getOptions().getOrNull(ReminderIndexStore.getSelectedIndex())
    }

    /** The page's own transitions; null keeps the screen's defaults. */
    open fun enterAnimationConfig(): ActivityAnimationManager.AnimationConfig? = null

    open fun exitAnimationConfig(): ActivityAnimationManager.AnimationConfig? = null
}
