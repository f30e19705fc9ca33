package com.ss.android.lark.moments.impl.feed

import com.google.android.material.appbar.AppBarLayout

/** Tells when an app bar becomes fully expanded, fully collapsed, or in between. */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    enum class State { EXPANDED, COLLAPSED, IDLE }

    private var current = State.IDLE

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        val state = when {
            offset == 0 -> State.EXPANDED
            appBarLayout != null && Math.abs(offset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != current) {
            current = state
            onStateChanged(appBarLayout, state)
        }
    }
}
