package com.ss.android.lark.mail

import com.ss.android.lark.mail.impl.MailFeatureGatingKey
import com.ss.android.lark.mail.impl.message.lrscroll.LrScrollOptimizeFlag
import com.ss.android.lark.mail.impl.message.switchaccount.MailMessageEntity
import com.ss.android.lark.mail.impl.message.switchaccount.SwitchAccountHandler
import com.ss.android.lark.mail.impl.message.switchaccount.SwitchHandlerBase
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Mail: switching to a message's account before opening it, and the left-right scroll flag. */
@RunWith(RobolectricTestRunner::class)
class MailTest {
    private class Open : SwitchHandlerBase<MailMessageEntity>() {
        val opened = ArrayList<String>()
        override fun handle(entity: MailMessageEntity?) {
            opened.add(entity!!.messageId)
        }
    }

    @Test
    fun accountIsSwitchedUnlessOfflineOrLockedThenTheChainGoesOn() {
        MailCore.putAccounts(MailCore.account("acc2"), MailCore.account("acc3"), MailCore.account("acc4"))
        val services = MailUserServiceCollections(com.ss.android.lark.passportc.entity.UserSession("mail-user", null))
        val handler = SwitchAccountHandler(services)
        val open = Open()
        handler.then(open)
        handler.handle(MailMessageEntity("m1", MailMessageEntity.Address("acc2", false)))
        ShadowLooper.idleMainLooper()
        assertEquals("acc2", services.accountSwitcher.currentAccountId)

        handler.handle(MailMessageEntity("m2", MailMessageEntity.Address("acc3", true)))
        services.accountStatus.isSwitchDisabled = true
        handler.handle(MailMessageEntity("m3", MailMessageEntity.Address("acc4", false)))
        assertEquals("acc2", services.accountSwitcher.currentAccountId)
        assertEquals(listOf("m1", "m2", "m3"), open.opened)
    }

    @Test
    fun scrollOptimizeNeedsBothTheExperimentAndTheGate() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("feature_gating", 0).edit()
            .putBoolean(MailFeatureGatingKey.FEATURE_KEY_MESSAGE_LRSCROLL_OPTIMIZE_ENABLE, true).commit()
        app.getSharedPreferences("ab_experiments", 0).edit().putString("mail_message_lrscroll_optimize_enable", "false").commit()
        assertFalse(LrScrollOptimizeFlag.isEnabled())
    }
}
