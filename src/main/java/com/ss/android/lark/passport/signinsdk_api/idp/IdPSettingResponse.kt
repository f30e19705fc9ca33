package com.ss.android.lark.passport.signinsdk_api.idp

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/** A tenant's identity-provider settings: whether SSO is on, and its sign-in URL. */
class IdPSettingResponse : Serializable {
    @JSONField(name = "enable_idp")
    var enableIdp: Boolean = false

    @JSONField(name = "idp_login_url")
    var idpLoginUrl: String? = null
}
