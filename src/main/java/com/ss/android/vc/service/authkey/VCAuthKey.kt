package com.ss.android.vc.service.authkey

/** The meeting features a tenant's licence can include. */
enum class VCAuthKey {
    VcStartMeeting
}
