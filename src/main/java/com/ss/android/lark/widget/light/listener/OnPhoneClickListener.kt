package com.ss.android.lark.widget.light.listener

import android.view.View

/** Taps on a phone number in rich text. */
interface OnPhoneClickListener {
    fun onPhoneClick(view: View, phoneNumber: String)

    fun onPhoneLongClick(view: View, phoneNumber: String)
}
