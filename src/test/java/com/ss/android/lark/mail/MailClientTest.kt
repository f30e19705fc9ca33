package com.ss.android.lark.mail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider
import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.MailCore.account
import com.ss.android.lark.mail.MailCore.forUser
import com.ss.android.lark.mail.MailCore.putAccounts
import com.ss.android.lark.mail.MailCore.settle
import com.ss.android.lark.mail.MailCore.user
import com.ss.android.lark.mail.impl.client.freebind.FreeBindLoginActivity
import com.ss.android.lark.mail.impl.client.imap.ImapServerLoginActivity
import com.ss.android.lark.sdk.SdkSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Binding mailboxes: an IMAP account by address and password, and a business mailbox through its provider's sign-in. */
@RunWith(RobolectricTestRunner::class)
class MailClientTest {
    private fun type(page: Activity, id: Int, text: String) {
        page.findViewById<TextView>(id).text = text
    }

    @Test
    fun imapAccountIsCheckedThenBoundOverTheProvidersServers() {
        val user = user("imap-user")
        putAccounts()
        val intent = forUser(Intent().putExtra("default_provider_config", TripartiteProvider.Tencent), user)
        val page = Robolectric.buildActivity(ImapServerLoginActivity::class.java, intent).setup().get()
        type(page, R.id.mail_imap_login_address, "ann.corp.example")
        page.findViewById<View>(R.id.mail_imap_login_button).performClick()
        assertEquals("Enter a valid mail address", page.findViewById<TextView>(R.id.mail_imap_login_error).text.toString())

        type(page, R.id.mail_imap_login_address, "ann@corp.example")
        page.findViewById<View>(R.id.mail_imap_login_advanced).performClick()
        val advanced = shadowOf(page).nextStartedActivityForResult
        assertEquals(100, advanced.requestCode)
        val settings = Robolectric.buildActivity(ImapServerLoginActivity::class.java, advanced.intent).setup().get()
        assertEquals("imap.exmail.qq.com", settings.findViewById<TextView>(R.id.mail_third_client_account_setting_receiver_server_edit_text).text.toString())
        type(settings, R.id.mail_third_client_account_setting_password_edit_text, "client-code")
        settings.onBackPressed()
        val back = shadowOf(settings)
        shadowOf(page).receiveResult(advanced.intent, back.resultCode, back.resultIntent)

        page.findViewById<View>(R.id.mail_imap_login_button).performClick()
        settle()
        val bound = MailCore.stored("imap-ann@corp.example")!!
        assertEquals("imap.exmail.qq.com:993", bound.imap_server)
        assertEquals(1, bound.bind_state)
        assertEquals("client-code", bound.password)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(page.isFinishing)
    }

    @Test
    fun providerSignInIsOpenedAndOnlyASuccessfulOneClosesThePage() {
        val user = user("freebind-user")
        putAccounts(account("fb").bind_state(0))
        val page = Robolectric.buildActivity(FreeBindLoginActivity::class.java, forUser(Intent(), user)).setup().get()
        val list = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bind_list_recycler).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mail_internal_dialog_go).performClick()
        val browser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://127.0.0.1:8080/mail/oauth/google?user=freebind-user", browser.dataString)

        fun push(status: MailOAuthStatusPushResponse.Status) =
            SdkSender.sendRequest(Command.PUSH_MAIL_OAUTH_STATUS, MailOAuthStatusPushResponse.Builder().status(status)) { true }
        push(MailOAuthStatusPushResponse.Status.FAILED)
        settle()
        assertFalse(page.isFinishing)
        push(MailOAuthStatusPushResponse.Status.SUCCESS)
        settle()
        assertTrue(page.isFinishing)
    }
}
