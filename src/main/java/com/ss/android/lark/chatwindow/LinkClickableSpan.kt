package com.ss.android.lark.chatwindow

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import com.norriren.component.universe_design.color.UDColorUtils
import com.ss.android.lark.kacrc.R

/** Text that reads as a link, in the link colour and without underline; subclasses act on the click. */
abstract class LinkClickableSpan(private val context: Context) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = UDColorUtils.getColor(context, R.color.primary_content_default)
        ds.isUnderlineText = false
    }
}
