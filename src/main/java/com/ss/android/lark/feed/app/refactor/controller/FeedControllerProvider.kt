package com.ss.android.lark.feed.app.refactor.controller

/** The feed's controllers, one of each per process. */
class FeedControllerProvider private constructor() {
    private val slideSettingHelper = FeedSlideSettingHelper()

    fun getSlideSettingHelper(): FeedSlideSettingHelper = slideSettingHelper

    companion object {
        private val INSTANCE = FeedControllerProvider()

        @JvmStatic
        fun getInstance(): FeedControllerProvider = INSTANCE
    }
}
