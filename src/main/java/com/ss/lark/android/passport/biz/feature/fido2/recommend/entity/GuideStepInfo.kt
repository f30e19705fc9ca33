package com.ss.lark.android.passport.biz.feature.fido2.recommend.entity

import com.alibaba.fastjson.annotation.JSONField
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import java.io.Serializable

/** The "begin_register_fido" step: the guide's texts and the step that enters the app after it. */
class GuideStepInfo : Serializable {
    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "subtitle")
    var subtitle: String? = null

    @JSONField(name = "next")
    var next: BaseStepData? = null
}
