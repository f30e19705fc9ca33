package com.ss.android.lark.passport.infra.monitor

import com.ss.android.lark.opmonitor.model.OPMonitorCode

/** The passport's monitored events. */
object PassportMonitorCode {
    @JvmField val VERIFY_CODE_CANCEL = OPMonitorCode("passport_verify", 10100, 1, "verify_code_cancel")
    @JvmField val VERIFY_OTP_CANCEL = OPMonitorCode("passport_verify", 10101, 1, "verify_otp_cancel")
    @JvmField val VERIFY_FIDO_CANCEL = OPMonitorCode("passport_verify", 10102, 1, "verify_fido_cancel")
    @JvmField val VERIFY_PASSWORD_CANCEL = OPMonitorCode("passport_verify", 10103, 1, "verify_password_cancel")
    @JvmField val VERIFY_MO_CANCEL = OPMonitorCode("passport_verify", 10104, 1, "verify_mo_cancel")
    @JvmField val ENTER_GUIDE_FIDO_REGISTER = OPMonitorCode("passport_fido", 10200, 1, "enter_guide_fido_register")
    @JvmField val SKIP_GUIDE_FIDO_REGISTER = OPMonitorCode("passport_fido", 10201, 1, "skip_guide_fido_register")
}

/** The IdP verification's monitored events. */
object IdpMonitorCode {
    @JvmField val VERIFY_IDP_CANCEL = OPMonitorCode("passport_idp", 10010, 1, "verify_idp_cancel")
}
