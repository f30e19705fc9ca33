package com.ss.lark.android.passport.biz.feature.credential.set.entity

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/** The "set_credential_new" step: the page's texts and the flow the new credential belongs to. */
class SetCredentialStepInfo : Serializable {
    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "subtitle")
    var subtitle: String? = null

    @JSONField(name = "flow_type")
    var flowType: String? = null
}
