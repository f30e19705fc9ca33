package com.ss.android.lark.mail

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.MailContact
import com.bytedance.lark.pb.email.client.v1.MailContactBooks
import com.bytedance.lark.pb.email.client.v1.MailContactList
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.MailCore.forUser
import com.ss.android.lark.mail.MailCore.settle
import com.ss.android.lark.mail.MailCore.user
import com.ss.android.lark.mail.contact.impl.contacts_email.BusinessCardsActivity
import com.ss.android.lark.mail.contact.impl.contacts_email.BusinessCardsFragment
import com.ss.android.lark.mail.contact.impl.contacts_email.meta.MailContactMetaFragment
import com.ss.android.lark.mail.contact.impl.manager.MailContactManager
import com.ss.android.lark.mail.impl.widget.picker.DepartmentPbData
import com.ss.android.lark.mail.impl.widget.picker.NoEmailUserActivity
import com.ss.android.lark.mail.impl.widget.picker.SelectedDepartmentData
import com.ss.android.lark.pb.mails.DepartmentRecipients
import com.ss.android.lark.pb.mails.LarkUser
import com.ss.android.lark.pb.mails.MGetDepartmentRecipientResponse
import com.ss.android.lark.sdk.SdkSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Mail recipients and contacts: picked users without mail, and the contact books. */
@RunWith(RobolectricTestRunner::class)
class MailContactsTest {
    private fun larkUser(id: Long, name: String) = LarkUser.Builder().muser_id(id).mdefault_name(name).build()

    private fun texts(group: ViewGroup): List<String> = (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() }

    @Test
    fun departmentUsersWithoutMailAreListedAndAnOverLimitPickCountsAsTooMany() {
        val sales = DepartmentRecipients.Builder().mhave_email_lark_user_list(listOf(larkUser(1, "Ann")))
            .mno_email_lark_user_list(listOf(larkUser(2, "Bo"), larkUser(3, "Cy"))).build()
        val response = MGetDepartmentRecipientResponse.Builder().mdepartment_recipient_map(mapOf(10L to sales)).moverLimit(false).build()
        val picked = SelectedDepartmentData.fromDepartments(DepartmentPbData.fromResponse(7L, listOf(10L), response).recipients)
        assertEquals(3, picked.getTotalCount())

        user("picker-user")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        NoEmailUserActivity.startActivity(from, picked.getNoEmailUsers())
        val page = Robolectric.buildActivity(NoEmailUserActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        assertEquals("2 contacts have no mail address and were not added", page.findViewById<TextView>(R.id.desc_text).text.toString())
        val rows = page.findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        assertEquals("Cy", rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.name_text).text.toString())

        val overLimit = response.newBuilder().moverLimit(true).build()
        val data = DepartmentPbData.fromResponse(7L, listOf(10L, 20L), overLimit)
        assertTrue(data.recipients["20"]!!.isOverLimit)
        assertEquals(501, SelectedDepartmentData.fromDepartments(data.recipients).getTotalCount())
    }

    @Test
    fun contactBooksListNameCardsAndGroupsAndFollowBookChanges() {
        fun contact(name: String, group: Boolean = false, members: Int? = null) = MailContact.Builder().name(name)
            .address("${name.lowercase()}@mail.example").company("Co".takeUnless { group }).is_group(group).member_count(members).build()
        fun books(vararg ids: String) = MailContactBooks.Builder().books(ids.associateWith { id ->
            MailContactList.Builder().address("$id@mail.example").contacts(listOf(contact("Ann"), contact("Team", true, 5))).build()
        })
        MailContactManager.getInstance().reset()
        SdkSender.sendRequest(Command.PUT_MAIL_CONTACT_BOOKS, books("c1", "c2")) { true }
        val user = user("contacts-user")
        val page = Robolectric.buildActivity(BusinessCardsActivity::class.java, forUser(Intent().putExtra("card_type", 500), user)).setup().get()
        assertTrue(page.fragment is MailContactMetaFragment)
        val rows = page.findViewById<ViewGroup>(R.id.mail_contact_rows)
        assertEquals(listOf("Mail contacts", "c1@mail.example (2)", "c2@mail.example (2)"), texts(rows))
        rows.getChildAt(1).performClick()
        assertTrue(page.fragment is BusinessCardsFragment)
        assertEquals(listOf("Name cards · c1@mail.example", "Ann\nann@mail.example\nCo"), texts(page.findViewById(R.id.mail_contact_rows)))

        SdkSender.sendRequest(Command.PUT_MAIL_CONTACT_BOOKS, books("c1", "c2", "c3")) { true }
        settle()
        assertTrue(page.fragment is MailContactMetaFragment)

        val groups = Robolectric.buildActivity(BusinessCardsActivity::class.java, forUser(Intent().putExtra("card_type", 502), user)).setup().get()
        assertEquals("Team <team@mail.example> · 5 members", texts(groups.findViewById(R.id.mail_contact_rows))[1])
    }
}
