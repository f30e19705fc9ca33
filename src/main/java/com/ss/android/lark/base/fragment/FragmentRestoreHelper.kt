package com.ss.android.lark.base.fragment

import android.os.Bundle

/**
 * Drops the fragments a page saved, so that a page which rebuilds its fragment from its intent
 * does not get the old ones back as well when it is recreated.
 */
object FragmentRestoreHelper {
    private const val FRAGMENTS_TAG = "android:support:fragments"
    private const val FRAMEWORK_FRAGMENTS_TAG = "android:fragments"
    private const val SAVED_STATE_REGISTRY_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key"

    @JvmStatic
    fun clearFragmentRestore(savedInstanceState: Bundle) {
        savedInstanceState.remove(FRAGMENTS_TAG)
        savedInstanceState.remove(FRAMEWORK_FRAGMENTS_TAG)
        savedInstanceState.getBundle(SAVED_STATE_REGISTRY_KEY)?.remove(FRAGMENTS_TAG)
    }

    @JvmStatic
    fun clear(savedInstanceState: Bundle) = clearFragmentRestore(savedInstanceState)
}
