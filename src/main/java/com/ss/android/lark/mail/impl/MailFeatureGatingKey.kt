package com.ss.android.lark.mail.impl

/** The mail module's feature gates. */
object MailFeatureGatingKey {
    const val FEATURE_KEY_MESSAGE_LRSCROLL_OPTIMIZE_ENABLE = "larkmail.cli.message.lrscroll_optimize"
    const val FEATURE_KEY_SETTING_SEND_NAME = "larkmail.cli.setting.send_name"
    const val FEATURE_KEY_MAIL_ATTACHMENT_LOCATION = "larkmail.cli.attachment_location"
    const val FEATURE_KEY_MAIL_PRIORITY = "larkmail.cli.mail_priority"
    const val FEATURE_KEY_SEARCH_FILTER = "larkmail.cli.search.filter"
    const val FEATURE_KEY_SEARCH_ADVANCE_SYNTAX = "larkmail.cli.search.advance_syntax"
}
