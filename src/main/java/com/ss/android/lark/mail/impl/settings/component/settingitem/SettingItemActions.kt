package com.ss.android.lark.mail.impl.settings.component.settingitem

import com.bytedance.lark.pb.email.client.v1.Setting
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections

/** What the settings items change in the current account's settings. */
object SettingItemActions {
    @JvmStatic
    fun updateAttachmentLocation(services: MailUserServiceCollections, location: Setting.AttachmentLocation) {
        val accounts = services.getAccountManager()
        accounts.update(accounts.getCurrentAccountId(), { account ->
            account.setting((account.setting?.newBuilder() ?: Setting.Builder()).attachment_location(location).build())
        }) { error -> if (error != null) Log.e("SettingItemActions", "attachment location not saved: ${error.debugMsg}") }
    }
}
