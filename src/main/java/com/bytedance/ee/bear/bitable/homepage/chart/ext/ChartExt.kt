package com.bytedance.ee.bear.bitable.homepage.chart.ext

import com.norriren.component.ui.avatar.v2.LarkAvatarView
import com.ss.android.lark.kacrc.R

/** Shows a base's logo: the base icon, for any base link. */
fun LarkAvatarView.loadBaseLogo(baseUrl: String) {
    tag = baseUrl
    setImageResource(R.drawable.doc_widget_icon_bitable)
}
