/*
 * Hosts a Flutter page whose behaviour comes from an IFlutterActivityDelegate built only after the
 * engine has loaded. onCreate parses FlutterPageParams from the intent and asks
 * FlutterEngineManager to load the engine for the params' FlutterBiz. When the callback delivers
 * an ILKFlutter, it builds the delegate and hides the loading view. Until then, a loading status
 * view may appear after a short delay. Each lifecycle step is reported to PageLifecycleReporter.
 * Activity results and permission results are also passed to the fragment tagged
 * "flutter_fragment".
 */
package com.ss.android.lark.flutter.dock.page

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.norriren.component.ui.loading.LKUIStatus
import com.norriren.framework.thread.ThreadUtils
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.flutter.container.api.FlutterActivityApi
import com.ss.android.lark.flutter.container.api.FlutterBiz
import com.ss.android.lark.flutter.container.api.FlutterPageParams
import com.ss.android.lark.flutter.container.api.IFlutterActivityDelegate
import com.ss.android.lark.flutter.container.api.ILKFlutter
import com.ss.android.lark.flutter.dock.flutter.FlutterEngineManager
import com.ss.android.lark.flutter.dock.page.report.PageLifecycleReporter
import com.ss.android.lark.meego.dependency.MeegoLogger
import com.ss.android.lark.utils.ApiUtils

/**
 * Activity 作用：
 * 1、增加 onActivityResult、onRequestPermissionsResult 等生命周期的回调
 */
abstract class BaseFlutterActivity : BaseFragmentActivity(), FlutterActivityApi {


    /**
     * Null until the engine load callback runs; setLoadingVisibility treats null as still loading,
     * and onDestroy skips notifying it when null.
     */
    private var delegate: IFlutterActivityDelegate? = null
    /**
     * Stays null when intent params were missing or invalid; getFlutterBiz then falls back to
     * FlutterBiz.stub.
     */
    var flutterPageParams: FlutterPageParams? = null

    private var statusView: LKUIStatus? = null


    /**
     * Only UP_IN_BOTTOM_DOWN selects slide-up; any other value, or null params, gives slide-right.
     */
    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig? {
        val sliceConfig = flutterPageParams?.animSlice
        if (sliceConfig == FlutterPageParams.FlutterPageAnimSlide.UP_IN_BOTTOM_DOWN) {
            return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
        }
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_IN)
    }

    /**
     * Mirrors the enter choice, so a page that slid up leaves downward and any other page leaves
     * to the right.
     */
    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig? {
        val sliceConfig = flutterPageParams?.animSlice
        if (sliceConfig == FlutterPageParams.FlutterPageAnimSlide.UP_IN_BOTTOM_DOWN) {
            return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
        }
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_OUT)
    }

    override fun getFlutterActivityDelegate(): IFlutterActivityDelegate? {
        return delegate
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded by tag; if no fragment carries "flutter_fragment", the result reaches only the
        // activity.
        val fragment = this.supportFragmentManager.findFragmentByTag("flutter_fragment")
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Params are read before super.onCreate. On null or invalid params the activity finishes
        // and returns; super.onCreate still runs, which Android requires.
        val params = FlutterPageParams.CREATOR.fromIntent(intent, savedInstanceState != null)
        if (params == null || !params.isValid) {
            MeegoLogger.info("flutterPageParams is valid")
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        this.flutterPageParams = params

        disableBlackStatusBarBeforeOnCreate()
        super.onCreate(savedInstanceState)
        // The loading view appears only if the delegate is still null 600 ms from now, so a fast
        // engine load shows no spinner at all.
        setLoadingVisibility(true)

        val flutterBiz = params.flutterBiz
        FlutterEngineManager.load(flutterBiz, "FlutterActivity", false, object : ApiUtils.LoadCallback {
            override fun consume(o: Any?) {
                // The load may complete after the activity is gone; the delegate is then never
                // created.
                if (isDestroyed) return
                val flutter = o as ILKFlutter
                delegate = flutter.createFlutterActivityDelegate(this@BaseFlutterActivity as FragmentActivity, flutterPageParams)
                // Because the delegate appears whenever the load completes, its creation hook is
                // invoked here rather than from the activity's own onCreate.
                delegate?.onActivityCreated()
                setLoadingVisibility(false)
            }

        })
        // Runs right after the load is requested, so subclasses must not assume the delegate
        // exists yet.
        onPageParamsReady(params)
        PageLifecycleReporter.onCreate(getFlutterBiz())
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the engine never finished loading, delegate is null and only the report is sent.
        delegate?.onActivityDestroyed()
        val flutterBiz = getFlutterBiz()
        PageLifecycleReporter.onDestroy(flutterBiz)
    }

    open fun onPageParamsReady(pageParams: FlutterPageParams) {}

    override fun onPause() {
        super.onPause()
        val flutterBiz = getFlutterBiz()
        PageLifecycleReporter.onPause(flutterBiz)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment = this.supportFragmentManager.findFragmentByTag("flutter_fragment")
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        val flutterBiz = getFlutterBiz()
        PageLifecycleReporter.onResume(flutterBiz)
    }

    override fun onStop() {
        super.onStop()
        val flutterBiz = getFlutterBiz()
        PageLifecycleReporter.onStop(flutterBiz)
    }

    /**
     * true posts a check 600 ms later that shows a status view over the content on a white
     * background; false hides any view at once. If the load finishes first, the later check sees a
     * non-null delegate and shows nothing.
     */
    fun setLoadingVisibility(visibility: Boolean) {
        if (visibility) {
            ThreadUtils.runOnUIThread(object : Runnable, Any() {
                override fun run() {
                    if (delegate == null) {
                        val contentView : ViewGroup = findViewById(android.R.id.content)
                        window.decorView.setBackgroundColor(Color.WHITE)
                        this@BaseFlutterActivity.statusView = LKUIStatus.StatusBuilder(contentView).build()
                        this@BaseFlutterActivity.statusView?.show()
                    }
                }
            }, 600)
        } else {
            statusView?.hide()
        }
    }

    /**
     * Never returns null, so the lifecycle reporters always receive a FlutterBiz, the stub when
     * params or their biz are absent.
     */
    fun getFlutterBiz(): FlutterBiz {
        val params = this.flutterPageParams
        if (params != null) {
            val biz = params.flutterBiz
            if (biz != null) {
                return biz
            }
        }
        return FlutterBiz.stub
    }
}
