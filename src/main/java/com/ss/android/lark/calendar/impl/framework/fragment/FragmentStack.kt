package com.ss.android.lark.calendar.impl.framework.fragment

import androidx.fragment.app.FragmentManager

/** Pages shown over a screen's own content, taken back one at a time. */
interface FragmentStack {
    /** Takes back the top page; false when there is none, so that the screen handles back itself. */
    fun handleBackPressed(): Boolean
}

/** The screen that holds a fragment stack for its pages. */
interface FragmentStackOwner {
    fun getFragmentStack(): FragmentStack?
}

/**
 * A fragment stack over the container containerId: pages are the manager's back stack entries.
 * interceptBack is asked first, and takes the back press when it answers true.
 */
class FragmentStackImpl(private val containerId: Int, private val fragmentManager: FragmentManager, private val interceptBack: () -> Boolean) : FragmentStack {
    override fun handleBackPressed(): Boolean {
        if (interceptBack()) return true
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentById(containerId) == null ||
            fragmentManager.backStackEntryCount == 0) return false
        fragmentManager.popBackStack()
        return true
    }
}
