package com.ss.android.lark.myai.onboarding

/** How the onboarding ended; location names the step it ended at. */
internal sealed class OnBoardingResult {
    object Pending : OnBoardingResult()

    class Completed(val location: String) : OnBoardingResult()

    class Failed(val location: String) : OnBoardingResult()
}
