package com.ss.android.lark

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.lark.biz.core.api.ContactSource
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.dto.chat.ProfileSource
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ApiUtils

/** The app's services as chat pages reach them: the phone dialer, profile and member pages. */
class LarkServiceHolder private constructor() {

    /** Opens the dialer with the number filled in. */
    class PhoneDialer {
        fun dial(context: Context, phoneNumber: String) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** Opens a user's profile through the core module. */
    class ProfileNavigator {
        fun openProfile(context: Context, source: ProfileSource) = startProfile(context, source)

        fun startProfile(context: Context, source: ProfileSource) {
            val userId = source.userId ?: return
            ApiUtils.getApi(ICoreApi::class.java)?.startUserProfile(context, userId, source.chatterType, source.chatId,
                ContactSource.Builder().source(source.sourceType).build())
        }
    }

    /** A group's member list: there is no member page in the app yet, so the request is logged. */
    class GroupMemberNavigator {
        fun startGroupMember(context: Context, chatId: String, isThread: Boolean, readOnly: Boolean) {
            Log.i("GroupMemberNavigator", "members of $chatId (thread: $isThread, read-only: $readOnly)")
        }
    }

    val phoneDialer = PhoneDialer()
    val profileNavigator = ProfileNavigator()
    val groupMemberNavigator = GroupMemberNavigator()

    companion object {
        private val INSTANCE = LarkServiceHolder()

        @JvmStatic
        fun getInstance(): LarkServiceHolder = INSTANCE

        @JvmStatic
        fun getDependency(): LarkServiceHolder = INSTANCE
    }
}
