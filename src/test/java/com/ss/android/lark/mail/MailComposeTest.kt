package com.ss.android.lark.mail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.MailDocShareSettings
import com.bytedance.lark.pb.email.client.v1.PriorityType
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.MailCore.forUser
import com.ss.android.lark.mail.MailCore.settle
import com.ss.android.lark.mail.MailCore.user
import com.ss.android.lark.mail.impl.MailFeatureGatingKey
import com.ss.android.lark.mail.impl.compose.IDocAuthCallback
import com.ss.android.lark.mail.impl.compose.docs.ComposeDocAuthActivity
import com.ss.android.lark.mail.impl.compose.priority.PriorityOnBoard
import com.ss.android.lark.mail.impl.compose.priority.PrioritySettingActivity
import com.ss.android.lark.mail.impl.compose.priority.PriorityWatcher
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.entity.DocLinkSharedEntity
import com.ss.android.lark.mail.impl.view.titlebar.AbsButton
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.ui.CommonTitleBar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The compose page's pickers: a mail's priority and the link sharing of the docs it links. */
@RunWith(RobolectricTestRunner::class)
class MailComposeTest {
    @Test
    fun pickedPriorityGoesToTheWatchersAndTheGuideShowsOnce() {
        val heard = ArrayList<String>()
        val watcher = object : PriorityWatcher {
            override fun onPriorityChanged(taskId: String?, priority: PriorityType) {
                heard.add("$taskId:$priority")
            }
        }
        Watchers.register(watcher)
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PrioritySettingActivity.startActivity(from, "draft-1", PriorityType.LOW)
        val page = Robolectric.buildActivity(PrioritySettingActivity::class.java, forUser(shadowOf(from).nextStartedActivity, user("priority-user"))).setup()
        assertTrue(page.get().findViewById<View>(R.id.priority_low).findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked)
        page.get().findViewById<View>(R.id.priority_high).performClick()
        assertTrue(page.get().isFinishing)
        page.destroy()
        Watchers.unregister(watcher)
        assertEquals(listOf("draft-1:HIGH"), heard)

        RuntimeEnvironment.getApplication().getSharedPreferences("feature_gating", 0).edit()
            .putBoolean(MailFeatureGatingKey.FEATURE_KEY_MAIL_PRIORITY, true).commit()
        val button = Button(from)
        from.setContentView(LinearLayout(from).apply { addView(button) })
        PriorityOnBoard.showOnboard(AbsButton(button))
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val guide = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertNotNull(guide)
        assertTrue(guide.isShowing)
        guide.dismiss()
        PriorityOnBoard.showOnboard(AbsButton(button))
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
    }

    @Test
    fun docsAreSharedOnlyWhereAllowedAndTheChoiceGoesBackToCompose() {
        SdkSender.sendRequest(Command.PUT_MAIL_DOC_SHARE_SETTINGS,
            MailDocShareSettings.Builder().share_enabled(mapOf("https://docs.example/locked" to false))) { true }
        val confirmed = ArrayList<String>()
        val callback = object : IDocAuthCallback.Stub() {
            override fun onConfirmSend(docUrls: Array<String>, permissions: IntArray) {
                confirmed.add(docUrls.joinToString() + "/" + permissions.joinToString())
            }

            override fun onCancelReturn() {
                confirmed.add("cancel")
            }
        }
        val docs = arrayListOf(
            DocLinkSharedEntity("https://docs.example/plan", "Plan", "Ann", 2, true, null),
            DocLinkSharedEntity("https://docs.example/locked", "Budget", "Bo", 3, true, null)
        )
        val extras = Bundle().apply {
            putParcelableArrayList(ComposeDocAuthActivity.KEY_DOC_LINK_SHARED_LIST, docs)
            putBinder(ComposeDocAuthActivity.KEY_CALLBACK_BINDER, callback)
        }
        val page = Robolectric.buildActivity(ComposeDocAuthActivity::class.java, forUser(Intent().putExtras(extras), user("docs-user"))).setup().get()
        settle()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        fun row(position: Int) = list.run { measure(0, 0); layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(position)!!.itemView }
        row(0).findViewById<View>(R.id.content_view).performClick()
        row(1).findViewById<View>(R.id.content_view).performClick()
        settle()
        assertTrue(page.docList[0].isSelected())
        assertFalse(page.docList[1].isSelected())
        assertFalse(row(1).findViewById<View>(R.id.share_switch).isEnabled)
        page.findViewById<CommonTitleBar>(R.id.title_bar).rightText!!.performClick()
        assertArrayEquals(arrayOf("https://docs.example/plan/1"), confirmed.toTypedArray())
        assertTrue(page.isFinishing)
    }
}
