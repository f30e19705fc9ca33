/*
 * Runs a one-off authorization step before opening a document link reached from an email invite.
 * On creation or on a new intent, it reads the link and the route data from the intent extras.
 * route() then posts the document token and the invite token to the invite-relation endpoint.
 * However the request ends, openUrl() hands the link back to the card router and finishes. Only a
 * successful request also stores the token pair in a disk key-value cache, which
 * InviteEmailRouteInterceptor checks so it can skip this screen next time. A delayed loading
 * indicator covers the wait, and onDestroy drops all pending work.
 */
package com.bytedance.ee.bear.middleground.permission.email

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.net.SimpleRequestResult
import com.bytedance.ee.bear.contract.net.RequestFactory
import com.bytedance.ee.bear.diskmanager.DiskCacheManager
import com.bytedance.ee.bear.domain.BearUrl
import com.bytedance.ee.bear.facade.common.BaseActivity
import com.bytedance.ee.bear.route.CardRouter
import com.bytedance.ee.bear.route.RouteBean
import com.bytedance.ee.bear.thread.BearThreads
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.docs.icon.util.DocIconHelper
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger
import com.bytedance.ee.log.Logger

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import org.json.JSONObject
import org.koin.java.KoinJavaComponent

class InviteEmailRouteActivity : BaseActivity() {

    /**
     * Both are set by isArgsIllegal() from the intent extras; if either is missing, the screen
     * finishes before any request is made.
     */
    private var bearUrl: BearUrl? = null
    private var routeBean: RouteBean? = null
    /**
     * Lazy so that findViewById runs only after setContentView in onDoCreate has set the layout.
     */
    private val loading: LoadingIndicator by lazy {
        LoadingIndicator(
            findViewById(R.id.common_loading)
        )
    }
    /**
     * Holds the in-flight authorization subscription, so route() can cancel an earlier one and
     * onDestroy can drop it.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    private fun authorization(): Flowable<SimpleRequestResult> {
        val request = NetService.ApiRequest<SimpleRequestResult>("/space/api/user/email_invite_relation/create/")
        request.setRequestMethod(1)
        // A null token or invite token leaves that key out of the body, because JSONObject.put
        // with a null value removes the key.
        val json = JSONObject()
        json.put("obj_type", DocIconHelper.toObjTypeValue(bearUrl?.objType))
        json.put("token", bearUrl?.token)
        json.put("invite_token", bearUrl?.inviteToken)
        request.setBody(json.toString())
        // The returned Flowable is subscribed in route(), where both success and error lead on to
        // openUrl().
        return KoinJavaComponent.get<NetService>(NetService::class.java).createPuller(RequestFactory()).pull(request)
    }

    override fun onDoCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onDoCreate()...")
        super.onDoCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_email_route)
        // A recreated instance (non-null savedInstanceState) finishes instead of sending the
        // request again, as does one whose intent lacks the link or the route data.
        if (savedInstanceState != null || isArgsIllegal()) {
            Logger.info(TAG, "onDoCreate()...parse bundle illegal")
            finish()
            return
        }
        route()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Must come before isArgsIllegal(), which reads the extras through getIntent().
        setIntent(intent)
        if (isArgsIllegal()) {
            finish()
            return
        }
        route()
    }

    override fun onStop() {
        super.onStop()
        // dispatch a pre-draw pass while the transition crash optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any Throwable from the forced pre-draw pass is swallowed, so onStop always
            // completes.
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignored: Throwable) {
            }
        }
    }

    override fun finish() {
        super.finish()
        // Zero animation resources make closing this routing screen show no transition.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy()...")
        super.onDestroy()
        // hide() also disposes a pending show timer, so the indicator cannot turn visible after
        // the screen is destroyed.
        loading.hide()
        compositeDisposable.clear()
    }

    /**
     * Unless the language hook is disabled, it wraps the new context so resources follow the app's
     * chosen language; the hook use is recorded and traced first.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration?): Context? {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookMonitor().record("lancet_hook_create_configuration", context);
        ComponentLogger.trace("modules/biz/ccm/business/middleground/permission/", "InviteEmailRouteActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    private fun route() {
        Logger.info(TAG, "route()...")
        // Clearing first cancels a request still running from an earlier intent, so only the
        // newest link is opened.
        compositeDisposable.clear()
        loading.show()
        compositeDisposable.add(
            authorization()
                .subscribe(
                    Consumer<SimpleRequestResult> {
                        Logger.info(TAG, "authorization()...success.")
                        openUrl()
                        // Only success caches the pair; the failure path below still opens the
                        // link but leaves the cache as it is, so the interceptor will route the
                        // same link here again.
                        saveLocal()
                    },
                    Consumer<Throwable> {
                        Logger.info(TAG, "authorization()...failed, error = $it")
                        openUrl()
                    },
                )
        )

    }

    fun openUrl() {
        Logger.info(TAG, "openUrl()...")
        loading.hide()
        val router = KoinJavaComponent.get<CardRouter>(CardRouter::class.java)
        // routeBean carries the KEY_HAS_AUTH flag set by the interceptor, so reopening the link
        // passes through the interceptor instead of looping back here.
        router.open(bearUrl?.url, routeBean)
        finish()
    }

    fun saveLocal() {
        Logger.info(TAG, "saveLocal()...")
        val repo = DiskCacheManager.getKvRepo(SCENE)
        // The cache is bounded by wiping it: once it holds 101 keys, the whole repo is cleared
        // before the new pair is written, leaving one entry.
        if (repo.allKeys().size > 100) {
            Logger.info(TAG, "saveLocal()...exceed limit.")
            repo.clear()
        }
        // The key is the document token (an empty string if absent) and the value is the invite
        // token; the interceptor compares this pair to decide whether to skip authorization.
        repo.putString(bearUrl?.token ?: "", bearUrl?.inviteToken)
    }

    /**
     * Besides checking, it refreshes both fields from the current intent, so it must run before
     * route() on every new intent.
     */
    private fun isArgsIllegal(): Boolean {
        bearUrl = intent?.getParcelableExtra("key_bear_url")
        routeBean = intent?.getParcelableExtra("extra_intent_data")
        return bearUrl == null || routeBean == null
    }

    companion object {

        const val TAG = "InviteEmailRouteActivity"
        const val ROUTE_PATH = "/permission/invite/email/route/activity"
        const val KEY_BEAR_URL = "key_bear_url"
        const val KEY_BEAN = "extra_intent_data"
        /**
         * Bundle flag that the interceptor sets on the route data; when it is true, the
         * interceptor lets the link through.
         */
        const val KEY_HAS_AUTH = "key_has_auth"
        /**
         * Name of the disk key-value repo that the interceptor reads and saveLocal writes.
         */
        const val SCENE = "scene_invite_email"
    }

    private class LoadingIndicator(loadingView: LinearLayout) {
        /**
         * Held weakly, so a pending timer does not keep the layout alive.
         */
        val layoutRef: WeakReference<LinearLayout> = WeakReference(loadingView)
        private val disposables = CompositeDisposable()

        /**
         * The view turns visible only after 300 ms on the main thread; if hide() runs first, the
         * timer is disposed and the indicator never appears, so fast requests cause no flicker.
         */
        fun show() {
            disposables.add(
                Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(BearThreads.mainThread())
                    .doOnComplete {
                        layoutRef.get()?.visibility = View.VISIBLE
                    }
                    .subscribe(TimerConsumer, ErrorLogConsumer)
            )
        }

        fun hide() {
            disposables.clear()
            layoutRef.get()?.visibility = View.GONE
        }

        /**
         * The timer's emitted value is unused; the visibility change happens in doOnComplete.
         */
        private object TimerConsumer : Consumer<Long> {
            override fun accept(t: Long?) {
                // do nothing
            }
        }

        private object ErrorLogConsumer: Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                Logger.error(TAG, "show()...error = $t")
            }
        }
    }
}
