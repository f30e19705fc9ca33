package com.ss.android.lark.api

import android.app.Activity
import androidx.fragment.app.Fragment

/** The chain of pages an activity shows one over another, in the desktop layout. */
interface FragmentChainApi {
    interface ChainNode {
        fun getFragment(): Fragment?
    }

    interface ChainManager {
        /** The page on top of the chain. */
        fun getCurrentNode(): ChainNode?
    }

    /** The activity's chain, or null when it keeps none. */
    fun tryGetChainManager(activity: Activity?): ChainManager?
}
