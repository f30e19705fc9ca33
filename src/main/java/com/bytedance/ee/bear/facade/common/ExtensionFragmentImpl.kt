/*
 * Ties an extension container to a fragment's lifecycle: extensions are copied in at construction
 * and dropped when the fragment is destroyed.
 */
package com.bytedance.ee.bear.facade.common

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.bytedance.ee.log.Logger

/**
 * fragment的生命周期管理
 */
class ExtensionFragmentImpl(fragment: Fragment, extensions: List<FragmentExtension>?) : ExtensionContainer(), LifecycleObserver {

    /**
     * Registering as an observer here is what lets onDestroy run. A null extension list leaves the
     * container empty.
     */
    init {
        fragment.lifecycle.addObserver(this)
        extensions?.let {
            getExtensions().addAll(it)
        }
    }

    /**
     * After clearing, lookups return null and dispatches reach no extension.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.info("ExtensionFragmentImpl", "onDestroy")
        getExtensions().clear()
    }
}
