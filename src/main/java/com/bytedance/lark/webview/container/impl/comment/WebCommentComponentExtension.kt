/*
 * Hosts a comment SDK session inside a web container and connects it to the page's web view.
 * bindContainer stores the delegate, container view and fragment, and must run before
 * updateCommentSession. updateCommentSession checks its input and records the session for its
 * appId. Until the SDK reports ready, it also builds a session through the CCM API with a callback
 * config, then starts it in the comment layout. The ready listener sets commentSdkReady and adds
 * the session's plugin to the web view; onAppIdChanged reuses stored sessions only after that.
 * Back presses go to handlers the SDK registers, and onContainerDestroy destroys the session and
 * clears the shared collections.
 */
package com.bytedance.lark.webview.container.impl.comment

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ee.bear.basesdk.api.CommentApi
import com.bytedance.ee.bear.basesdk.business.comment.CommentConfig
import com.bytedance.ee.bear.facade.common.BackPressHandler
import com.bytedance.ee.bear.facade.common.BackPressHandlerRegistry
import com.bytedance.ee.larkwebview.base.LarkWebView
import com.bytedance.lark.webview.container.impl.settings.handler.CommentSettingsHandler
import com.norriren.framework.apiplugin.callback.EventCallback
import com.norriren.framework.apiplugin.common.Messenger
import com.ss.android.lark.biz.core.api.ContactSource
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.biz.core.api.UrlParams
import com.ss.android.lark.browser.extension.WebContext
import com.ss.android.lark.browser.extension.interfaces.ContainerExtension
import com.ss.android.lark.browser.extension.interfaces.ContainerExtensionScene
import com.ss.android.lark.browser.extension.interfaces.ExtensionScene
import com.ss.android.lark.browser.extension.interfaces.comment.CommentComponentExtension
import com.ss.android.lark.browser.impl.BrowserModule
import com.ss.android.lark.browser.interfaces.IContainerFragment
import com.ss.android.lark.ccm_api.ICCMApi
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.openapi.move.AbstractInjectWebViewDelegate
import com.ss.android.lark.passport_api.IPassportApi
import com.ss.android.lark.utils.ApiUtils
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

@ContainerExtensionScene(scene = ExtensionScene.EXTENSION_COMMENT_COMPONENT)
class WebCommentComponentExtension : ContainerExtension, CommentComponentExtension {

    /**
     * One session object serves every appId; before the SDK is ready, each call to
     * updateCommentSession that passes its checks replaces it.
     */
    private var commentSession: CommentApi.CommentSession? = null
    /**
     * Last session string applied, set both here and by onAppIdChanged; updateCommentSession
     * compares against it to skip repeats.
     */
    private var sessionId: String? = null
    private var webViewDelegate: AbstractInjectWebViewDelegate? = null
    /**
     * The config callbacks read this later to get a Context, so openUrl and gotoProfile only log
     * an error while it is null.
     */
    var containerView: ViewGroup? = null

    private var containerFragment: IContainerFragment? = null

    /**
     * Null when containerView is null or lacks the view; updateCommentSession then only logs and
     * never starts the SDK.
     */
    private var commentContainerLayout: FrameLayout? = null

    /**
     * Only the ready listener sets this to true, and nothing here resets it; it controls session
     * rebuilding, init and onAppIdChanged.
     */
    private var commentSdkReady = false
    /**
     * Filled and emptied only through the registry handed to the SDK; being a set, a handler added
     * twice is held once.
     */
    private var backListeners = HashSet<BackPressHandler>()
    private val appSessions = ConcurrentHashMap<String, String>()//不同的appId对应不同的session

    /**
     * Destroys the session and empties the handler set and the appId map, so later back presses
     * return false and onAppIdChanged finds nothing.
     */
    override fun onContainerDestroy(webContext: WebContext?) {
        Log.i(TAG, "onContainerDestroy")
        commentSession?.destroy()
        backListeners.clear()
        appSessions.clear()
    }

    /**
     * updateCommentSession reads the web view from the delegate stored here and returns early if
     * it is missing.
     */
    override fun bindContainer(
        webViewDelegate: AbstractInjectWebViewDelegate?,
        containerView: ViewGroup?,
        fragment: IContainerFragment
    ) {
        this.containerView = containerView
        containerFragment = fragment
        this.webViewDelegate = webViewDelegate
        commentContainerLayout = containerView?.findViewById(R.id.container_comment_layout)
    }

    /**
     * Acts only for a non-empty appId with a stored session once the SDK is ready; e.g. after
     * "a"→"s1" and "b"→"s2", switching back to "a" pushes "s1" into the existing session,
     * otherwise nothing happens.
     */
    override fun onAppIdChanged(newAppId: String) {

        if (newAppId.isNotEmpty() && appSessions.containsKey(newAppId) && commentSdkReady) {
            val session = appSessions[newAppId]
            sessionId = session
            Log.i(TAG, "containerAppIdChanged----$newAppId reset session")
            commentSession?.let {
                it.updateSession(sessionId)
                Log.i(TAG, "update session success")
            }

        }

    }

    /**
     * Checks run in order: appId allowlist, non-empty session, changed session, web view present.
     * A call rejected by any of them changes no state.
     */
    override fun updateCommentSession(appId: String, session: String?) {
        if (!CommentSettingsHandler.getAllowedAppIds().contains(appId)) {
            Log.e(TAG, "appId not allowed")
            return
        }

        if (session == null || session.isEmpty()) {
            Log.e(TAG, "session is $session")
            return
        }
        // TextUtils.equals treats two nulls as equal, but session is non-null here, so the first
        // call (sessionId null) always gets past this check.
        if (TextUtils.equals(sessionId, session)) {
            Log.i(TAG, "session is same,return")
            return
        }
        val webView = webViewDelegate?.getWebView()
        if (webView == null) {
            Log.e(TAG, "WebView is null")
            return
        }
        // This is stored before the activity check below, so if that check stops the call, a retry
        // with the same session returns at the equality check.
        sessionId = session
        appSessions[appId] = session

        // Until the SDK reports ready, every call that passes the checks builds a new session and
        // replaces commentSession; afterwards the ready session is reused. If the CCM API is
        // missing, commentSession becomes null and only the error log below runs.
        if (!commentSdkReady) commentSession = ApiUtils.getApi(ICCMApi::class.java)?.run {
            this.apiGroups()?.getCommentApi()?.createCommentSession(object : CommentConfig {
                // Each config gets its own registry, but all of them write into the extension's
                // single set, so handlers from every created session are polled together.
                private val backListenerRegistry = object : BackPressHandlerRegistry {
                    override fun addBackPressHandler(backListener: BackPressHandler) {
                        backListeners.add(backListener)
                    }

                    override fun removeBackPressHandler(backListener: BackPressHandler) {
                        backListeners.remove(backListener)
                    }
                }

                // Returns an empty string, and logs it, when the passport API or its user id is
                // unavailable.
                override fun getUserId(): String {
                    val apiUserId =
                        ApiUtils.getApi(IPassportApi::class.java)
                            ?.userId ?: ""
                    if (apiUserId.isEmpty())
                        Log.e(TAG, "uid is empty")
                    return apiUserId
                }

                override fun openUrl(url: String) {
                    val context = containerView?.context
                    if (context != null) {
                        BrowserModule.getInstance().openUrl(
                            context,
                            UrlParams.builder().url(url).build()
                        )
                        return
                    }
                    Log.e(TAG, "contentView isNull ${containerView == null}")
                }

                // Type 1 sends an "enterProfile" event through the web app context using the open
                // id; type 0 opens the native profile; other types only reach the log.
                override fun gotoProfile(userId: String, type: Int) {
                    val context = containerView?.context
                    if (context != null) {
                        val coreApi = ApiUtils.getApi(ICoreApi::class.java)
                        Log.i(TAG, "user type---$type")
                        if (type == 1) {
                            val Request = Messenger.EnterProfileAsyncHandlerRequest()
                            Request.mOpenId = userId
                            // The payload is parsed from the request's string form; the JSONObject
                            // constructor throws JSONException if that text is not valid JSON.
                            val json = JSONObject(Request.toString())
                            webViewDelegate?.getAppContext()?.sendEvent(
                                "enterProfile", json,
                                object : EventCallback {
                                    override fun onEnterProfileSuccess(
                                        eventId: Int,
                                        response: JSONObject?
                                    ) {
                                        Log.i(
                                            TAG,
                                            "enterProfile success"
                                        )
                                    }

                                    override fun onEnterProfileError(
                                        eventId: Int,
                                        errorCode: Int,
                                        response: JSONObject?
                                    ) {
                                        Log.e(
                                            TAG,
                                            "enterProfile fail,errorCode--$errorCode"
                                        )
                                    }
                                })

                        }

                        if (type == 0) {
                            coreApi.startUserProfile(
                                context,
                                userId,
                                null,
                                null,
                                ContactSource.Builder().source(0).build()
                            )
                        }
                    } else {
                        Log.e(TAG, "contentView isNull ${containerView == null}")
                    }
                }

                // Falls back to an empty string when there is no delegate or app id; apply logs
                // and still returns the value.
                override fun getAppId() = (webViewDelegate?.getAppId() ?: "").apply {
                    if (isEmpty())
                        Log.e(TAG, "app id is empty")
                }

                override fun getBackListenerRegistry() = backListenerRegistry

            })

        }
        // init needs this activity. The check runs even when commentSession is null, so a missing
        // activity is logged first.
        val currentAct = containerFragment?.getFragment()?.activity
        if (currentAct == null) {
            Log.e(TAG, "currentAct is null")
            return
        }
        // A missing session falls through to the same error log as a missing layout
        commentContainerLayout?.let {
            commentSession?.let { it1 ->
                it1.setOnReadyListener(
                    Runnable {
                        Log.i(TAG, "comment sdk ready")
                        commentSdkReady = true
                        val notify = it1.getCommentPlugin()
                        webView.addPlugin(notify)
                    })


                // The layout hosts the comment UI, so a GONE layout is made visible before init is
                // given the activity and the layout.
                if (!commentSdkReady) {
                    Log.i(TAG, "start comment sdk init")
                    if (it.visibility == View.GONE) {
                        Log.i(
                            TAG,
                            "visibility is gone,will set VISIBLE"
                        )
                        it.visibility = View.VISIBLE
                    }
                    it1.init(currentAct, it, "", -1, -1)
                }
                // Runs on every accepted call, both right after init and for an already-ready
                // session.
                it1.updateSession(session)
            }

        } ?: Log.e(TAG, "commentContainerLayout is null")

    }

    /**
     * Asks every handler even after one returns true, so the result is true if any handled it; an
     * empty set yields false.
     */
    override fun onBackPressed(webContext: WebContext?, webView: LarkWebView?): Boolean {
        var backHandled = false
        backListeners.forEach {
            if (it.onBackPressed()) {
                Log.i(TAG, "comment sdk handled BackPress")
                backHandled = true
            }
        }
        return backHandled
    }


    companion object {
        private const val TAG = "WebCommentComponentExtension"
    }
}
