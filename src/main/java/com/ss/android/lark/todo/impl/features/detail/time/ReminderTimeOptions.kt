package com.ss.android.lark.todo.impl.features.detail.time

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.LarkContext

/** The reminders a task can have, relative to its due time, in the order they are offered. */
object ReminderTimeOptions {
    @JvmStatic
    fun getOptions(): List<String> = LarkContext.getApplication().resources.getStringArray(R.array.todo_reminder_options).toList()
}
