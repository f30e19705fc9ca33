package com.bytedance.ee.bear.bitable.share.sharepanel

import com.bytedance.ee.bear.appsetting.AppSettings

object QrCodePanelSettings {
    /** The second QR code panel also shows the base's banner title. */
    @JvmStatic
    fun isV2Enabled(): Boolean = AppSettings.getInstance().isEnabled("base.record.qrcode_panel_v2")
}
