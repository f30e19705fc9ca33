package com.ss.android.lark.mail

import android.content.Intent
import android.os.StatFs
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.email.client.v1.MailPreloadTimeStamp
import com.bytedance.lark.pb.email.client.v1.Setting
import com.bytedance.lark.pb.email.client.v1.SyncRange
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.MailCore.account
import com.ss.android.lark.mail.MailCore.forUser
import com.ss.android.lark.mail.MailCore.putAccounts
import com.ss.android.lark.mail.MailCore.settle
import com.ss.android.lark.mail.MailCore.user
import com.ss.android.lark.mail.impl.MailFeatureGatingKey
import com.ss.android.lark.mail.impl.settings.subsetting.alias.AccountAliasActivity
import com.ss.android.lark.mail.impl.settings.subsetting.attachmentlocation.AttachmentLocationSetActivity
import com.ss.android.lark.mail.impl.settings.subsetting.attachmentlocation.AttachmentLocationSetItemView
import com.ss.android.lark.mail.impl.settings.subsetting.preload.PreloadSettingActivity
import com.ss.android.lark.mail.impl.settings.subsetting.sendname.SendNameAddFragment
import com.ss.android.lark.mail.impl.settings.subsetting.sendname.SendNameManagerActivity
import com.ss.android.lark.mail.impl.settings.subsetting.syncrange.SyncRangeSettingActivity
import com.ss.android.lark.mail.impl.settings.subsetting.thirdpartyclient.ThirdPartyClientGenCodeActivity
import com.ss.android.lark.pb.mails.AuthorizationCodeUsageCategory
import com.ss.android.lark.ui.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.util.concurrent.TimeUnit

/** The mail account settings pages, each over the account the client core keeps. */
@RunWith(RobolectricTestRunner::class)
class MailSettingsTest {
    private fun rows(list: RecyclerView): RecyclerView = list.apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    private fun titleAction(bar: CommonTitleBar): TextView = bar.rightText!!

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun chosenSyncRangeIsSavedToTheAccountAndThePageCloses() {
        val user = user("sync-user")
        putAccounts(account("a7").sync_range(SyncRange.OneWeek))
        val intent = forUser(Intent().putExtra("init_sync_range", SyncRange.OneWeek.value).putExtra("target_account_id", "a7"), user)
        val page = Robolectric.buildActivity(SyncRangeSettingActivity::class.java, intent).setup().get()
        rows(page.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(SyncRange.OneMonth.value)!!.itemView.performClick()
        page.findViewById<View>(R.id.save_button).performClick()
        settle()
        assertEquals(SyncRange.OneMonth, MailCore.stored("a7")!!.sync_range)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aliasIsCheckedForLengthAndSavedAsTheAccountName() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("feature_gating", 0).edit().putBoolean(MailFeatureGatingKey.FEATURE_KEY_SETTING_SEND_NAME, true).commit()
        val user = user("alias-user")
        putAccounts(account("a8"))
        val page = Robolectric.buildActivity(AccountAliasActivity::class.java, forUser(Intent().putExtra("target_account_id", "a8"), user)).setup().get()
        val edit = page.findViewById<TextView>(R.id.alias_edittext)
        assertEquals("a8", edit.text.toString())
        val save = titleAction(page.findViewById(R.id.titlebar))
        edit.text = "   "
        assertFalse(save.isEnabled)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.err_name_tip).visibility)
        edit.text = "x".repeat(201)
        assertFalse(save.isEnabled)
        edit.text = "Ann Lee"
        assertTrue(save.isEnabled)
        save.performClick()
        settle()
        assertEquals("Ann Lee", MailCore.stored("a8")!!.name)
        assertTrue(page.isFinishing)
    }

    @Test
    fun senderNameOfTheAccountAddressIsEditedAndSaved() {
        val user = user("sender-user")
        putAccounts(account("a9"))
        val from = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        SendNameManagerActivity.startActivity(from as android.content.Context, "a9", user)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals("from_setting", intent.getStringExtra("scene_from"))
        val page = Robolectric.buildActivity(SendNameManagerActivity::class.java, intent).setup().get()
        settle()
        val list = page.findViewById<android.view.ViewGroup>(R.id.send_name_list)
        val container = page.findViewById<View>(R.id.send_name_list_container)
        assertEquals((container.parent as View).height, container.bottom)
        assertEquals("a9 <a9@mail.example>", (list.getChildAt(0) as TextView).text.toString())
        list.getChildAt(0).performClick()
        settle()
        val editor = page.supportFragmentManager.findFragmentByTag("SendNameAddFragment") as SendNameAddFragment
        assertTrue(editor.isVisible)
        page.findViewById<TextView>(R.id.send_name_edit).text = "Support"
        page.findViewById<View>(R.id.send_name_save).performClick()
        settle()
        assertEquals("Support", MailCore.stored("a9")!!.sender_names.single().name)
        assertFalse(editor.isVisible)
        assertEquals("Support <a9@mail.example>", (list.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun attachmentLocationShowsTheSavedOneAndSavesThePick() {
        val user = user("attachment-user")
        putAccounts(account("a10").setting(Setting.Builder().attachment_location(Setting.AttachmentLocation.BOTTOM).build()))
        val page = Robolectric.buildActivity(AttachmentLocationSetActivity::class.java, forUser(Intent(), user)).setup().get()
        val above = page.findViewById<AttachmentLocationSetItemView>(R.id.aboveItem)
        assertFalse(above.isChecked)
        assertTrue(page.findViewById<AttachmentLocationSetItemView>(R.id.belowItem).isChecked)
        above.performClick()
        settle()
        assertEquals(Setting.AttachmentLocation.TOP, MailCore.stored("a10")!!.setting.attachment_location)
        assertTrue(above.isChecked)
    }

    @Test
    fun largerCacheRangeIsSavedOnlyWhenTheDeviceHasRoom() {
        val user = user("preload-user")
        putAccounts(account("a11"))
        val intent = forUser(Intent().putExtra("key_setting_account_id", "a11"), user)
        val files = RuntimeEnvironment.getApplication().filesDir.path
        ShadowStatFs.registerStats(files, 100, 10, 10)
        val page = Robolectric.buildActivity(PreloadSettingActivity::class.java, intent).setup().get()
        rows(page.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(MailPreloadTimeStamp.values().size - 1)!!.itemView.performClick()
        val save = titleAction(page.findViewById(R.id.titlebar))
        save.performClick()
        settle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(MailCore.stored("a11")!!.setting)
        assertFalse(page.isFinishing)

        ShadowStatFs.registerStats(files, 1 shl 20, 1 shl 20, 1 shl 20)
        Thread.sleep(600)
        save.performClick()
        settle()
        assertEquals(MailPreloadTimeStamp.PRELOAD_THREE_MONTHS, MailCore.stored("a11")!!.setting.preload_time_stamp)
        assertTrue(page.isFinishing)
    }

    @Test
    fun authorizationCodeIsMadeForTheChosenUsageUnlessTheAdminForbidsIt() {
        val user = user("client-user")
        putAccounts(account("a4"), account("locked").third_party_client_disabled(true))
        val app = RuntimeEnvironment.getApplication()
        val from = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        ThirdPartyClientGenCodeActivity.startActivity(from, "a4")
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(2335, started.requestCode)
        val page = Robolectric.buildActivity(ThirdPartyClientGenCodeActivity::class.java, forUser(started.intent, user)).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        page.findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0).performClick()
        titleAction(page.findViewById(R.id.center_title)).performClick()
        settle()
        val code = MailCore.stored("a4")!!.authorization_codes.single()
        assertEquals(AuthorizationCodeUsageCategory.IOS_MAIL, code.usage)
        assertEquals(16, code.code.length)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.startsWith(code.code) })

        val locked = Robolectric.buildActivity(ThirdPartyClientGenCodeActivity::class.java,
            forUser(Intent(app, ThirdPartyClientGenCodeActivity::class.java).putExtra("t_a_id", "locked"), user)).setup().get()
        locked.findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0).performClick()
        titleAction(locked.findViewById(R.id.center_title)).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ud_dialog_btn_primary).performClick()
        assertEquals(177500, shadowOf(locked).resultCode)
        assertTrue(MailCore.stored("locked")!!.authorization_codes.isEmpty())
    }
}
