package com.ss.android.lark.passport.signinsdk_api.entity

import com.alibaba.fastjson.annotation.JSONField
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import java.io.Serializable

/** A button of a passport page: its text and the step it leads to. */
class ButtonInfo : Serializable {
    @JvmField
    @JSONField(name = "text")
    var text: String? = null

    @JvmField
    @JSONField(name = "next")
    var next: BaseStepData? = null
}
