package com.ss.android.lark.mail.impl.settings.subsetting.attachmentlocation

import android.view.View
import android.widget.Checkable

/** Makes checkable views one choice: tapping one checks it alone and tells the listener its id. */
object SingleChoiceHelper {
    @JvmStatic
    fun setOnSelectListener(listener: (Int) -> Unit, vararg items: View) {
        for (item in items) {
            item.setOnClickListener {
                if ((it as Checkable).isChecked) return@setOnClickListener
                select(it.id, *items)
                listener(it.id)
            }
        }
    }

    /** Checks the view with this id and unchecks the others. */
    @JvmStatic
    fun select(id: Int, vararg items: View) {
        for (item in items) (item as Checkable).isChecked = item.id == id
    }
}
