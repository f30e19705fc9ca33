package com.ss.android.lark.mail

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.MailMessageInfo
import com.bytedance.lark.pb.email.client.v1.MailThreadInfo
import com.bytedance.lark.pb.email.client.v1.MailThreadList
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.MailCore.forUser
import com.ss.android.lark.mail.MailCore.user
import com.ss.android.lark.mail.impl.message.framework.MessageListActivity
import com.ss.android.lark.mail.impl.message.framework.tabcontainer.FeedMessageListActivity
import com.ss.android.lark.mail.impl.message.pageroute.intantinfo.FeedMessageListIntentInfo
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.sdk.SdkSender
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.mail.MailCore.settle
import com.ss.android.lark.mail.impl.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Mail threads: opening one from the feed, and finding them by search. */
@RunWith(RobolectricTestRunner::class)
class MailThreadsTest {
    private fun thread(id: String, subject: String, vararg mails: Pair<String, String>, labels: List<String> = listOf("INBOX")) =
        MailThreadInfo.Builder().thread_id(id).account_id("s1").subject(subject).label_ids(labels)
            .messages(mails.map { (from, body) -> MailMessageInfo.Builder().from(from).body(body).build() }).build()

    private fun putThreads(vararg threads: MailThreadInfo) =
        SdkSender.sendRequest(Command.PUT_MAIL_THREAD_LIST, MailThreadList.Builder().threads(threads.toList())) { true }

    private fun texts(group: ViewGroup): List<String> = (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() }

    @Test
    fun searchFindsSubjectsLocallyMailTextOnTheServerAndCountsTheTrash() {
        user("search-user")
        MailCore.putAccounts(MailCore.account("s1"))
        putThreads(
            thread("t1", "Q3 plan", "Ann" to "Numbers inside"),
            thread("t2", "Lunch", "Bo" to "The plan for Friday"),
            thread("t3", "Old plan", "Cy" to "Drop it", labels = listOf("TRASH"))
        )
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val host = controller.get()
        val search = SearchFragment()
        search.setKeyword("plan")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, search).commitNow()
        val results = host.findViewById<RecyclerView>(R.id.mail_search_results)
        fun rows(): List<String> {
            settle()
            results.measure(0, 0)
            results.layout(0, 0, 1080, 1920)
            return (0 until results.adapter!!.itemCount).map { position ->
                texts(results.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup).joinToString(" | ")
            }
        }
        fun click(position: Int) = results.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        assertEquals(listOf("Q3 plan | Q3 plan", "No more results | Search mail text on the server", "1 result in Trash"), rows())

        click(1)
        assertEquals(listOf("Q3 plan | Q3 plan", "Lunch | The plan for Friday", "No more results", "1 result in Trash"), rows())
        click(1)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, opened.component!!.className)
        assertEquals(1, opened.getIntExtra(MessageListActivity.KEY_MATCH_POSITION, -1))

        click(3)
        assertEquals(listOf("Old plan | Old plan", "No more results"), rows())
        controller.destroy()
    }

    @Test
    fun threadFromTheFeedShowsItsMailsAndLeavesToTheMainWindow() {
        putThreads(thread("t1", "Q3 plan", "Ann" to "See the plan attached", "Bo" to "Thanks"))
        val intent = forUser(Intent().putExtra(MessageListActivity.KEY_INTENT_INFO, FeedMessageListIntentInfo("t1", true)), user("feed-mail-user"))
        val page = Robolectric.buildActivity(FeedMessageListActivity::class.java, intent).setup().get()
        assertEquals(listOf("Q3 plan", "Ann", "See the plan attached", "Bo", "Thanks"), texts(page.findViewById(R.id.mail_message_list)))
        page.finish()
        val main = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, main.flags)
    }
}
