package com.ss.android.lark.calendar.impl.features.calendars.info.share

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ss.android.lark.calendar.impl.features.calendars.info.share.link.CalendarInfoShareLinkFragment
import com.ss.android.lark.calendar.impl.features.calendars.info.share.message.fragment.CalendarInfoShareMessageFragment
import com.ss.android.lark.calendar.impl.features.calendars.info.share.qrcode.CalendarInfoShareQRCodeFragment
import com.ss.android.lark.kacrc.R

/** The share pages of a calendar: to members, by link, by QR code. */
class CalendarInfoShareViewPageAdapter(
    private val activity: FragmentActivity,
    private val messageArgs: CalendarInfoShareMessageFragment.MessageFragmentArgs,
    private val linkArgs: CalendarInfoShareLinkFragment.LinkFragmentArgs,
    private val qrArgs: CalendarInfoShareQRCodeFragment.QrCodeFragmentArgs
) : FragmentStateAdapter(activity) {
    enum class CalendarInfoSharePages(val title: Int) {
        SHARE_MESSAGE(R.string.Calendar_Share_ToMembers), SHARE_LINK(R.string.Calendar_Event_CheckInLink), SHARE_QR_CODE(R.string.Calendar_Event_CheckInQRCode);

        companion object {
            fun fromPosition(position: Int): CalendarInfoSharePages? = values().getOrNull(position)
        }
    }

    private var messageFragment = CalendarInfoShareMessageFragment().also { it.args = messageArgs }

    fun getMessageFragment(): CalendarInfoShareMessageFragment = messageFragment

    fun getPageTitle(position: Int): String? = CalendarInfoSharePages.fromPosition(position)?.let { activity.getString(it.title) }

    override fun getItemCount() = CalendarInfoSharePages.values().size

    override fun createFragment(position: Int): Fragment = when (CalendarInfoSharePages.fromPosition(position)) {
        CalendarInfoSharePages.SHARE_LINK -> CalendarInfoShareLinkFragment().also { it.args = linkArgs }
        CalendarInfoSharePages.SHARE_QR_CODE -> CalendarInfoShareQRCodeFragment().also { it.args = qrArgs }
        else -> CalendarInfoShareMessageFragment().also { it.args = messageArgs; messageFragment = it }
    }
}
