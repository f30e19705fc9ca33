package com.ss.android.lark.notification.service

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.basic.v1.GetClientStatusResponse
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.passportc.dwarf.UserScope
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.usersetting.entity.NotificationSettingV2
import javax.inject.Inject

/**
 * The user's notification status, kept by the client core. A field the core has never been told
 * reads as its default: details and banners on, muting off.
 */
@UserScope
class NotificationService @Inject constructor() {
    /** The status last read, null before the first read. */
    @Volatile
    var lastStatus: GetClientStatusResponse? = null
        private set

    /** The status with every field filled; the callback runs on the sender thread. */
    fun getClientStatus(callback: IGetDataCallback<GetClientStatusResponse>) {
        SdkSender.sendPassThroughRequest(Command.GET_CLIENT_STATUS, GetClientStatusResponse.Builder(), callback) { bytes ->
            val kept = GetClientStatusResponse.ADAPTER.decode(bytes)
            kept.newBuilder()
                .show_notice_detail(kept.show_notice_detail ?: true)
                .admin_close_show_detail(kept.admin_close_show_detail ?: false)
                .mute_on_pc_login(kept.mute_on_pc_login ?: false)
                .notify_mention_on_pc_login(kept.notify_mention_on_pc_login ?: true)
                .show_in_app_banner(kept.show_in_app_banner ?: true)
                .build().also { lastStatus = it }
        }
    }

    /** Changes the fields the builder sets and keeps the others. */
    fun updateClientStatus(change: GetClientStatusResponse.Builder, callback: IGetDataCallback<Boolean>) {
        SdkSender.sendPassThroughRequest(Command.UPDATE_CLIENT_STATUS, change, callback) { true }
    }

    /** The kinds of message that notify: every kind, unless muted for the desktop client, when only mentions do. */
    fun toSetting(status: GetClientStatusResponse): NotificationSettingV2 {
        val all = status.mute_on_pc_login != true
        val mentions = all || status.notify_mention_on_pc_login == true
        return NotificationSettingV2(all, mentions, mentions, all, all)
    }
}
