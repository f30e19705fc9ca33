package com.ss.android.lark.calendar.impl.features.events.detail.checkin.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.calendar.v1.EventCheckInInfo
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.calendar.impl.features.events.detail.checkin.CheckInInfoActivity
import com.ss.android.lark.calendar.impl.features.events.detail.checkin.CheckInInfoViewModel
import com.ss.android.lark.calendar.impl.utils.QrCodeUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.thirdshare.panel.ShareContent

/** The three tabs of an event's check-in: its link, its QR code, its statistics. */
class CheckInViewPagerAdapter(activity: FragmentActivity, private val page: CheckInInfoActivity) : FragmentStateAdapter(activity) {
    private val tabs = listOf("link" to R.string.Calendar_Event_CheckInLink, "qrcode" to R.string.Calendar_Event_CheckInQRCode,
        "stats" to R.string.Calendar_Event_CheckInStats)

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment = CheckInTabFragment().apply {
        arguments = Bundle().apply { putString(CheckInTabFragment.KEY_TAB, tabs[position].first) }
    }

    fun getTabTitle(position: Int): String = page.getString(tabs[position].second)

    fun getTabPayload(position: Int): String = tabs[position].first
}

/** One tab: the check-in as the client core keeps it for the event, and a share of its link. */
class CheckInTabFragment : Fragment() {
    private val viewModel: CheckInInfoViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.check_in_tab_fragment, container, false)
        val tab = requireArguments().getString(KEY_TAB)
        val text = view.findViewById<TextView>(R.id.check_in_text)
        val share = view.findViewById<View>(R.id.check_in_share)
        share.visibility = if (tab == "stats") View.GONE else View.VISIBLE
        SdkSender.sendPassThroughRequest(Command.GET_EVENT_CHECK_IN_INFO, EventCheckInInfo.Builder().key(viewModel.mUid),
            UIGetDataCallback(object : IGetDataCallback<EventCheckInInfo?> {
                override fun onSuccess(data: EventCheckInInfo?) {
                    if (!isAdded) return
                    val url = data?.check_in_url.orEmpty()
                    when (tab) {
                        "stats" -> text.text = getString(R.string.Calendar_Event_CheckInCount, data?.checked_in_count ?: 0, data?.attendee_count ?: 0)
                        "qrcode" -> if (url.isNotEmpty()) view.findViewById<ImageView>(R.id.check_in_qr_code).setImageBitmap(QrCodeUtils.encode(url))
                        else -> text.text = url
                    }
                    share.setOnClickListener { if (url.isNotEmpty()) (activity as? CheckInInfoActivity)?.openSharePanel(ShareContent.ShareContentUrl(url)) }
                }

                override fun onError(err: ErrorResult) {
                    text.setText(R.string.Calendar_Common_FailedToLoad)
                }
            })) { bytes -> EventCheckInInfo.ADAPTER.decode(bytes).takeIf { it.key == viewModel.mUid } }
        return view
    }

    companion object {
        const val KEY_TAB = "check_in_tab"
    }
}
