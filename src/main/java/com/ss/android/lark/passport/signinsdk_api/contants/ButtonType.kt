package com.ss.android.lark.passport.signinsdk_api.contants

/** The ways to verify an identity, by the type names the passport server gives its steps. */
enum class ButtonType(val value: String) {
    VERIFY_PHONE("verify_code_mobile"),
    VERIFY_EMAIL("verify_code_email"),
    VERIFY_SPARE("verify_code_spare"),
    VERIFY_OTP("verify_otp"),
    VERIFY_FIDO("verify_fido"),
    VERIFY_PASSWORD("verify_pwd"),
    VERIFY_MO("verify_mo"),
    VERIFY_B_IDP("verify_b_idp"),
    VERIFY_GOOGLE("verify_google"),
    VERIFY_APPLE_ID("verify_apple_id")
}
