package com.ss.android.lark.applock.util

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ss.android.lark.kacrc.R

/** The 4-digit code entry of the app-lock pages: a title and the code field. */
object PinInput {
    const val LENGTH = 4

    /** Inflates the page; onComplete gets the digits once four are entered, and the field clears. */
    @JvmStatic
    fun create(inflater: LayoutInflater, parent: ViewGroup?, titleRes: Int, onComplete: (List<Int>) -> Unit): View {
        val view = inflater.inflate(R.layout.app_lock_pin_page, parent, false)
        view.findViewById<TextView>(R.id.app_lock_pin_title).setText(titleRes)
        val input = view.findViewById<EditText>(R.id.app_lock_pin_input)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.length == LENGTH) {
                    val digits = s.map { it - '0' }
                    s.clear()
                    onComplete(digits)
                }
            }
        })
        return view
    }
}
