package com.ss.android.lark.mail.impl

/** The mail module's feature gates. */
object MailFeatureGatingKey {
    const val FEATURE_KEY_MESSAGE_LRSCROLL_OPTIMIZE_ENABLE = "larkmail.cli.message.lrscroll_optimize"
}
