/*
 * Pairs a department's recipient lists, which may be null, with an over-limit flag.
 */
package com.ss.android.lark.mail.impl.widget.picker

import com.ss.android.lark.pb.mails.DepartmentRecipients

data class DepartmentRecipientsWrapper(
    val recipients: DepartmentRecipients?,
    val isOverLimit: Boolean = false
)
