package com.ss.android.lark.calendar.impl.features.calendars.info.share.link

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.calendar.impl.features.calendars.info.share.CalendarShareInfoFragment
import com.ss.android.lark.calendar.impl.features.calendars.info.share.message.authsetting.callback.AuthSettingCallback
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.pb.calendars.GetCalendarShareInfoResponse
import com.ss.android.lark.sdk.SdkSender

/** The calendar's link, with a button that copies it. */
class CalendarInfoShareLinkFragment : CalendarShareInfoFragment() {
    class LinkFragmentArgs(
        val dataGetter: suspend () -> SdkSender.SdkResponse<GetCalendarShareInfoResponse>,
        val authSettingCallback: AuthSettingCallback,
        val calendarId: String,
        val isAdmin: Boolean
    )

    var args: LinkFragmentArgs? = null

    override val dataGetter get() = args?.dataGetter

    override fun showLink(view: View, url: String) {
        view.findViewById<TextView>(R.id.check_in_text).text = url
        view.findViewById<Button>(R.id.check_in_share).apply {
            visibility = View.VISIBLE
            setText(R.string.share_panel_copy)
            setOnClickListener {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(url, url))
                UDToast.show(context, R.string.Calendar_Share_Copied)
            }
        }
    }
}
