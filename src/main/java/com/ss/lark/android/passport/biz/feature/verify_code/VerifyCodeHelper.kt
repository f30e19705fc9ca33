package com.ss.lark.android.passport.biz.feature.verify_code

import com.ss.android.lark.util.share_preference.GlobalSP

/** Remembers, per sign-in credential, the way its last verification succeeded. */
object VerifyCodeHelper {
    private const val KEY_PREFIX = "passport_remembered_verify_type_"

    /** The remembered verify type of the credential; null when none is kept. */
    @JvmStatic
    fun getRememberedVerifyType(credential: String): String? =
        GlobalSP.getInstance().getString(KEY_PREFIX + credential, null)

    @JvmStatic
    fun rememberVerifyType(credential: String, type: String) =
        GlobalSP.getInstance().putString(KEY_PREFIX + credential, type)
}
