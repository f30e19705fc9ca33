package com.ss.android.lark.calendar.impl.features.calendars.info.share.qrcode

import android.view.View
import android.widget.ImageView
import com.ss.android.lark.calendar.impl.features.calendars.info.share.CalendarShareInfoFragment
import com.ss.android.lark.calendar.impl.utils.QrCodeUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.pb.calendars.GetCalendarShareInfoResponse
import com.ss.android.lark.sdk.SdkSender

/** The QR code of the calendar's link. */
class CalendarInfoShareQRCodeFragment : CalendarShareInfoFragment() {
    class QrCodeFragmentArgs(
        val calendarId: String,
        val dataGetter: suspend () -> SdkSender.SdkResponse<GetCalendarShareInfoResponse>,
        val isAdmin: Boolean
    )

    var args: QrCodeFragmentArgs? = null

    override val dataGetter get() = args?.dataGetter

    override fun showLink(view: View, url: String) {
        view.findViewById<ImageView>(R.id.check_in_qr_code).setImageBitmap(QrCodeUtils.encode(url))
    }
}
