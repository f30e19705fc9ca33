/*
 * Hosts one fragment, found by a fixed tag, as the content of a bottom sheet activity. Subclasses
 * call installFragment, which calls loadFragment only when no tagged fragment exists, so a
 * fragment restored after recreation is kept rather than duplicated. Back presses, new intents and
 * activity results go to that fragment. The layout inflater service is swapped for a custom
 * inflater, while the system one stays reachable under a second name. App lifecycle events are
 * relayed to at most one registered listener and logged.
 */
package com.ss.android.lark.bottomsheet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import com.facebook.yoga.android.YogaViewLayoutFactory
import com.ss.android.lark.appcontext.applifecycle.ILifeCycleEventObserve
import com.ss.android.lark.appcontext.applifecycle.ILifeCycleEventObserve.LifeCycleEventListener
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.bottomsheet.fragment.BottomSheetFragment
import com.ss.android.lark.inflater.AsyncInflater
import com.ss.android.lark.inflater.ChatWindowHost
import com.ss.android.lark.inflater.InflaterFactory
import com.ss.android.lark.inflater.InflaterProvider
import com.ss.android.lark.chat.chatwindow.ChatWindowCallback
import com.ss.android.lark.chat.chatwindow.chat.message.cache.warmup.MessageCacheWarmer
import com.ss.android.lark.log.Log

abstract class BottomSheetContainerBaseActivity : BaseFragmentActivity(), ILifeCycleEventObserve, LifeCycleEventListener, ChatWindowHost, ChatWindowCallback {

    /**
     * Single slot: registering replaces any previous listener, and unregistering clears it
     * whatever observer is passed.
     */
    private var mLifeCycleEventObserver: LifeCycleEventListener? = null

    abstract fun loadFragment()

    fun getFragment() = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)

    /**
     * Built on the first getInflater call, without synchronization.
     */
    private val asyncInflater: AsyncInflater by lazy(LazyThreadSafetyMode.NONE) {
        AsyncInflater.from(this)
    }

    override fun getInflater(): InflaterProvider = asyncInflater

    override fun getSystemService(name: String): Any? {
        when (name) {
            // Requests for the standard inflater service get InflaterFactory's inflater, so
            // LayoutInflater.from(this) returns it too.
            Context.LAYOUT_INFLATER_SERVICE -> return InflaterFactory.from(this)
            // the system inflater stays reachable under its own name
            REAL_LAYOUT_INFLATER_SERVICE -> return super.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        }
        return super.getSystemService(name)
    }

    protected fun installFragment() {
        if (getFragment() == null) {
            loadFragment()
        }else {
            Log.i(TAG, "activity recreated")
        }
    }

    /**
     * With null data only the result code is set.
     */
    override fun setChatWindowResult(resultCode: Int, data: Intent?) {
        if(data == null) {
            setResult(resultCode)
        }else {
            setResult(resultCode, data)
        }
    }

    override fun onBackPressed() {
        val fragment = getFragment() as? BottomSheetFragment
        // Default back handling runs only when the fragment is not a BottomSheetFragment or when
        // it returns false.
        if(fragment != null && fragment.handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        disableBlackStatusBarBeforeOnCreate()
        disableColorNavigationBarBeforeOnCreate()
        // LayoutInflater.from(this) passes through getSystemService above, so the Yoga factory
        // goes on the custom inflater; this precedes super.onCreate because an inflater accepts a
        // factory only once.
        LayoutInflater.from(this).factory = YogaViewLayoutFactory.getInstance()
        super.onCreate(savedInstanceState)
        MessageCacheWarmer.warmUp(this)
        setSlideEnable(false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val fragment = getFragment() as? BottomSheetFragment
        fragment?.handleNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing is forwarded when no fragment carries FRAGMENT_TAG.
        val fragment = getFragment() ?: return

        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun registerObserver(observer: LifeCycleEventListener) {
        this.mLifeCycleEventObserver = observer
    }

    override fun unRegisterObserver(observer: LifeCycleEventListener?) {
        this.mLifeCycleEventObserver = null
    }

    override fun onEventChanged(event: ILifeCycleEventObserve.Event) {
        this.mLifeCycleEventObserver?.onEventChanged(event)
        Log.i(TAG, "onEventChanged:$event")
    }

    companion object {
        const val FRAGMENT_TAG = "installed_fragment"
        const val REAL_LAYOUT_INFLATER_SERVICE = "real_layout_inflater"
    }

}
