package com.ss.android.lark.guide

import com.ss.android.lark.guide_api.GuideApi

/** The guide module: it keeps the industry authorization step of the onboarding. */
object GuideImpl : GuideApi {
    val industryAuthorizer = IndustryAuthorizer()
}
