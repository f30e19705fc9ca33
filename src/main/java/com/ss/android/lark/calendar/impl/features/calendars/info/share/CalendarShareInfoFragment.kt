package com.ss.android.lark.calendar.impl.features.calendars.info.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.pb.calendars.GetCalendarShareInfoResponse
import com.ss.android.lark.sdk.SdkSender
import kotlinx.coroutines.launch

/** A share page over the calendar's share info, which the screen fetches once for its pages. */
abstract class CalendarShareInfoFragment : Fragment() {
    protected abstract val dataGetter: (suspend () -> SdkSender.SdkResponse<GetCalendarShareInfoResponse>)?

    /** Shows the calendar's link on the page's view. */
    protected abstract fun showLink(view: View, url: String)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.check_in_tab_fragment, container, false)
        view.findViewById<View>(R.id.check_in_share).visibility = View.GONE
        val getter = dataGetter ?: return view
        viewLifecycleOwner.lifecycleScope.launch {
            val url = getter().data?.share_url.orEmpty()
            if (url.isEmpty()) view.findViewById<TextView>(R.id.check_in_text).setText(R.string.Calendar_Common_FailedToLoad)
            else showLink(view, url)
        }
        return view
    }
}
