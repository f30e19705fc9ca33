package com.ss.android.lark.guide_api

import com.ss.android.lark.guide.GuideImpl

/** The onboarding guide module's entry. */
interface GuideApi {
    companion object {
        @JvmStatic
        fun get(): GuideApi = GuideImpl
    }
}
