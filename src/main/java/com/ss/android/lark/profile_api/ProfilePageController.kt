package com.ss.android.lark.profile_api

import android.view.View

/** What a host may ask of a profile page it shows: full screen, and who hears its taps and scrolling. */
interface ProfilePageController {
    interface OnViewClickListener {
        /** A tap on the page; true when the host took it. */
        fun onViewClick(v: View): Boolean
    }

    interface OnScrollTopListener {
        /** The page was scrolled; position is its first visible row (0 at the top). */
        fun onReachTop(position: Int)
    }

    fun setOnViewClickListener(listener: OnViewClickListener?)

    fun setOnScrollTopListener(listener: OnScrollTopListener?)

    fun setFullScreen(fullScreen: Boolean)
}
