package com.ss.android.lark.mail.contact.impl.contract

/** Marks the mail contact module's picker service, as the module exports it. */
interface ContactPickerContract
