package com.ss.android.lark.mail.impl.home.model

/** A row of a mail list: a thread, or a row about the list itself. */
interface MailListItem
