package com.ss.lark.android.passport.biz.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.lark.kacrc.R

/** The views of activity_qr_login_provide. */
class ActivityQrLoginProvideBinding private constructor(val root: View) {
    val ivBack: View = root.findViewById(R.id.qr_login_back)
    val llTitles: View = root.findViewById(R.id.qr_login_titles)
    val tvScanTip: TextView = root.findViewById(R.id.qr_login_scan_tip)
    val rlQrContainer: View = root.findViewById(R.id.qr_login_container)
    val ivQrCode: ImageView = root.findViewById(R.id.qr_login_code)
    val rlRefreshMasks: View = root.findViewById(R.id.qr_login_refresh_mask)
    val rlAvatarGroup: View = root.findViewById(R.id.qr_login_avatar_group)
    val ivAvatar: ImageView = root.findViewById(R.id.qr_login_avatar)
    val llBottomTitles: View = root.findViewById(R.id.qr_login_bottom_titles)
    val tvUserName: TextView = root.findViewById(R.id.qr_login_user_name)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityQrLoginProvideBinding(inflater.inflate(R.layout.activity_qr_login_provide, null))
    }
}
