package com.ss.android.lark.mail.impl.service.watchers.rustwatchers

import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.entity.OAuthStatusInfo

/** Hears a mail provider's OAuth sign-in end. */
fun interface OAuthChangeWatcher : Watchers.WatcherCallback {
    fun onOAuthChange(status: MailOAuthStatusPushResponse.Status?, errorMsg: String?, info: OAuthStatusInfo)
}
