package com.ss.lark.android.passport.biz.feature.show_page

import com.alibaba.fastjson.annotation.JSONField
import com.ss.android.lark.passport.signinsdk_api.entity.ButtonInfo
import java.io.Serializable

/** The "show_page" step: a picture (1 done, 2 messages), a title, a description and its buttons. */
class ShowPageStepInfo : Serializable {
    @JvmField
    @JSONField(name = "img_type")
    var imageType: Int = 0

    @JvmField
    @JSONField(name = "title")
    var title: String? = null

    @JvmField
    @JSONField(name = "subtitle")
    var subTitle: String? = null

    @JvmField
    @JSONField(name = "button_list")
    var buttonList: List<ButtonInfo>? = null
}
