package com.ss.android.lark.mail

import android.content.Intent
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.AccountInfo
import com.bytedance.lark.pb.email.client.v1.AccountList
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.sdk.SdkSender
import org.robolectric.shadows.ShadowLooper

/** The mail server's accounts as the client core keeps them, for the mail tests; each test signs in its own user. */
object MailCore {
    fun account(id: String, address: String = "$id@mail.example"): AccountInfo.Builder =
        AccountInfo.Builder().id(id).address(address).name(id).bind_state(1)

    fun putAccounts(vararg accounts: AccountInfo.Builder) {
        SdkSender.sendRequest(Command.PUT_MAIL_ACCOUNT_LIST, AccountList.Builder().accounts(accounts.map { it.build() })) { true }
    }

    fun stored(id: String): AccountInfo? =
        SdkSender.sendRequest(Command.GET_MAIL_ACCOUNT_LIST, AccountList.Builder()) { AccountList.ADAPTER.decode(it) }.data!!.accounts.firstOrNull { it.id == id }

    fun user(name: String): UserSession = UserSession(name, "t").also { UserSessions.setOnline(it) }

    fun forUser(intent: Intent, user: UserSession): Intent = intent.also { SessionHelper.putSession(it, user) }

    /** Lets the mail thread and the core's pushes finish, running what they post to the main thread. */
    fun settle() {
        repeat(10) {
            Thread.sleep(30)
            ShadowLooper.idleMainLooper()
        }
    }
}
