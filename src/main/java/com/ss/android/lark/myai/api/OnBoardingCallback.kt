package com.ss.android.lark.myai.api

/**
 * Hears how the assistant's onboarding ended: completed or failed at a step, or left pending
 * when the page closed first.
 */
interface OnBoardingCallback {
    fun onComplete(location: String)

    fun onPending()

    fun onFailed(location: String)
}
