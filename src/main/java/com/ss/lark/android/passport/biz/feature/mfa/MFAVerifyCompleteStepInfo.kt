/*
 * Holds the serializable MFA completion data, mapped to fastjson snake_case field names, from
 * which MFATransparentActivity takes its token or code.
 */
package com.ss.lark.android.passport.biz.feature.mfa

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class MFAVerifyCompleteStepInfo : Serializable {
    @JSONField(name = "mfa_token")
    var mfaToken: String? = null

    @JSONField(name = "scope")
    var scope: String? = null

    @JSONField(name = "use_local_storage")
    var useLocalStorage: Boolean? = null

    @JSONField(name = "mfa_code")
    var mfaCode: String? = null
}
