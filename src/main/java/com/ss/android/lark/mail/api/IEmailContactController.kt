package com.ss.android.lark.mail.api

/** The mail contacts module, as other modules drive it. */
interface IEmailContactController {
    /** Told what the user does in a contacts picker page. */
    interface ContactCallback
}
