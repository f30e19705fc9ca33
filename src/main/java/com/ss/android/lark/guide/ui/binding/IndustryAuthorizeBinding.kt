package com.ss.android.lark.guide.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ee.larkwebview.base.LarkWebView
import com.ss.android.lark.kacrc.R

/** The views of industry_authorize. */
class IndustryAuthorizeBinding private constructor(val root: FrameLayout) {
    val webView: LarkWebView = root.findViewById(R.id.industry_authorize_web)
    val llLoading: View = root.findViewById(R.id.industry_authorize_loading)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            IndustryAuthorizeBinding(inflater.inflate(R.layout.industry_authorize, null) as FrameLayout)
    }
}
