/*
 * A full-screen photo pager that reads its preview data from the launch extras, builds a pager
 * fragment through a factory, and plays enter and exit transform animations around it. onCreate
 * parses the arguments and finishes at once when there are no photos; otherwise initView creates
 * the fragment and posts the enter animation. The record of that enter animation is kept and
 * reused when the user presses back or drags to exit; if the page has changed, the record first
 * gets the current page's drawable. Because finish is overridden, the result built by
 * onResultAction is set before every finish. Lifecycle hooks also switch FLAG_SECURE, the fixed
 * orientation, picture-in-picture state and performance monitoring.
 */
package com.ss.android.lark.widget.photo.preview

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.OneShotPreDrawListener
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.utils.CollectionUtils
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook as BigCollectionDetector
import com.ss.android.lark.monitor.page.PageMonitor
import com.ss.android.lark.monitor.perf.ResourcePerfMonitor
import com.ss.android.lark.security.compliance.api.params.FlagState
import com.ss.android.lark.widget.photo.preview.utils.PreviewOrientationUtils
import com.ss.android.lark.widget.photo.preview.utils.ServiceLocator
import com.ss.android.lark.widget.photo.preview.video.pip.PipModeHandler
import com.ss.android.lark.widget.photo.preview.video.pip.PipModeProcessor
import com.ss.android.lark.widget.photopicker.PhotoPickerConfig
import com.ss.android.lark.widget.photopicker.animation.BaseData
import com.ss.android.lark.widget.photopicker.animation.PhotoAnimationUtils
import com.ss.android.lark.widget.photopicker.coordinator.PreviewCoordinator
import com.ss.android.lark.widget.photopicker.coordinator.PreviewEvent
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.photopicker.factory.PagerFragmentFactory
import com.ss.android.lark.widget.photopicker.gallery.callback.PhotoGalleryCallback
import com.ss.android.lark.widget.previewanimation.PreviewAnimation
import com.ss.android.lark.widget.previewanimation.PreviewAnimationRecord
import com.ss.android.lark.widget.previewanimation.player.image.ImageScaleTransformPlayer
import com.ss.android.lark.widget.previewanimation.toolkit.DragScaleView
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Receives drag callbacks from the gallery and serves as its own coroutine scope, so the animation
 * coroutines it launches run on the main thread.
 */
class PhotoPagerActivity : BaseFragmentActivity(), PhotoGalleryCallback, CoroutineScope {

    lateinit var animationContainer: ViewGroup
    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var pagerWrapper: ViewGroup
    @Suppress("MemberVisibilityCanBePrivate")
    var pagerFragment: PagerFragment? = null
    /**
     * Set only when the enter animation returns a valid record; while it is null, the exit path
     * skips the animation and finishes directly.
     */
    var enterRecord: PreviewAnimationRecord<ImageScaleTransformPlayer>? = null
    private var mIsLandscape = false
    private var activityCreateTimestamp: Long = -1
    private var mInitData: PhotoPagerInitData? = null
    private var mInitialPhotoCount = 0
    /**
     * The photo at the starting index, or null if that index is out of range. It is compared with
     * the current page to tell whether the user swiped away.
     */
    private var mInitialPhotoItem: PhotoItem? = null
    /**
     * SupervisorJob keeps one failed animation coroutine from cancelling the others, and
     * Dispatchers.Main lets them touch views.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob().plus(Dispatchers.Main)
    /**
     * Builds the result list in pager order, one entry per item: the load model when it is a
     * String, otherwise currentUrl. For example, a String model "a.jpg" followed by a non-String
     * model gives ["a.jpg", that item's currentUrl]. If there is no fragment or no item list, no
     * result is set.
     */
    private val onResultAction: () -> Unit = {
        val data = Intent()
        pagerFragment?.getPhotoItems()?.let {
            val list = ArrayList<String?>()
            for (photoItem in it) {
                if (photoItem.loadModel is String) {
                    BigCollectionDetector.detect(list, null)
                    list.add(photoItem.loadModel as String)
                } else {
                    BigCollectionDetector.detect(list, null)
                    list.add(photoItem.currentUrl)
                }
            }
            data.putExtra("SELECTED_PHOTOS", list)
            setResult(RESULT_OK, data)
        }
    }

    private fun initView() {
        animationContainer = findViewById(R.id.preview_animation_container)
        preparePagerFragment()
        scheduleEnterAnimation()
    }

    /**
     * Returns true only when the bundle exists, is not empty and holds at least one photo;
     * onCreate finishes on false.
     */
    private fun parseArguments(): Boolean {
        mBundle?.let { bundle ->
            if (!bundle.isEmpty) {
                val data = PhotoPagerInitData.fromBundle(bundle)
                mInitData = data
                mInitialPhotoCount = data.photoItem.size
                mInitialPhotoItem = data.photoItem.getOrNull(data.currentItem)
                // The flag is inverted: a secure preview passes false, which sets FLAG_SECURE.
                setIsSecureActivityIfNeed(!(mInitData?.isSecure ?: false))
                return !CollectionUtils.isEmpty(data.photoItem)
            }
        }
        return false
    }

    /**
     * If the fragment is already ready, the callback and background are wired at once; otherwise
     * the onCreateView listener wires them later. pagerWrapper is assigned here, which must happen
     * before scheduleEnterAnimation reads it.
     */
    private fun preparePagerFragment() {
        pagerFragment = PagerFragmentFactory.create(this, mInitData)
        if (pagerFragment?.isReady() == true) {
            initFragmentInner()
            initPagerBgColor()
        }
        pagerFragment?.setListener(object : PagerFragment.PagerFragmentListener {
            override fun onCreateView(rootView: View) {
                initFragmentInner()
                initPagerBgColor()
            }
        })
        pagerFragment?.load()
        pagerWrapper = findViewById(R.id.frame_layout)
    }

    /**
     * The pager stays hidden while the animation plays. Posting defers the animation until after
     * layout, so the container has a non-zero size.
     */
    private fun scheduleEnterAnimation() {
        pagerWrapper.visibility = View.INVISIBLE
        animationContainer.post {
            handleEnterAnimation(animationContainer)
        }
    }

    override fun onStop() {
        ComponentLogger.markLocation(LOG_MODULE, TAG, "357")
        Log.i(TAG, "onStop, createTime: $activityCreateTimestamp")
        super.onStop()
        // Runs pending pre-draw callbacks while the enter-transition crash workaround is active.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    /**
     * Runs onResultAction before super.finish so that the caller receives the selected photos.
     */
    override fun finish() {
        ComponentLogger.markLocation(LOG_MODULE, TAG, "351")
        Log.i(TAG, "finish, createTime: $activityCreateTimestamp")
        onResultAction()
        super.finish()
    }

    /**
     * Clearing the decor view's foreground removes the watermark before the exit animation.
     * View.setForeground needs API 23.
     */
    fun hideWaterMark() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ComponentLogger.markLocation(LOG_MODULE, TAG, "282")
            Log.i(TAG, "hideWaterMark")
            window.decorView.foreground = null
        }
    }

    fun initFragmentInner() {
        pagerFragment?.setGalleryCallback(this)
    }

    /**
     * The extra key is the APPLICATION_ID meta string plus ".animationtype". If the key is absent
     * it defaults to translate, which turns on translate background mode. With no extras at all,
     * the background is left unchanged.
     */
    fun initPagerBgColor() {
        val extras = intent.extras
        if (extras != null) {
            val animationTypeStr = ((PhotoAnimationUtils
                .getMetaString(this, "APPLICATION_ID") as String)
                + ".animationtype")
            val animationType = extras.getInt(animationTypeStr,
                BaseData.AnimationType.TRANSLATE_ANIMATION.value)
            val isTransAnimation = animationType == BaseData.AnimationType.TRANSLATE_ANIMATION.value
            pagerFragment?.setBackgroundColorMode(isTransAnimation, 0)
        }
    }

    /**
     * super is not called, so back does not close the activity at once. The exit animation
     * finishes it when the animation ends.
     */
    override fun onBackPressed() {
        ComponentLogger.markLocation(LOG_MODULE, TAG, "305")
        Log.i(TAG, "onBackPressed, createTime: $activityCreateTimestamp")
        onResultAction.let {
            val isLandscapeVideo = updateAnimationDrawableIfPageChange(it)
            scheduleTransformExitAnimation(isLandscapeVideo, it)
        }
    }

    override fun onDestroy() {
        ComponentLogger.markLocation(LOG_MODULE, TAG, "362")
        Log.i(TAG, "onDestroy, createTime: $activityCreateTimestamp")
        ResourcePerfMonitor.IMAGE_PREVIEW.onEnd()
        super.onDestroy()
    }

    /**
     * With a fixed orientation, the activity follows the orientation of the activity below it
     * while paused and gives control back to the user on resume.
     */
    override fun onPause() {
        super.onPause()
        if (PreviewOrientationUtils.isFixedOrientation()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        }
    }

    override fun onResume() {
        super.onResume()
        if (PreviewOrientationUtils.isFixedOrientation()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    /**
     * enable is true when the preview is not secret. It then clears FLAG_SECURE unless the admin
     * compliance setting bans screenshots. When enable is false, it sets the flag and marks the
     * intent with the Ban flag state.
     */
    private fun setIsSecureActivityIfNeed(enable: Boolean) {
        val w = window
        if (enable) {
            ComponentLogger.markLocation(LOG_MODULE, TAG, "132")
            Log.i(TAG, "secret chat screen security is off")
            val isBannedScreenShot = PhotoPickerConfig.getInstance()
                .securityComplianceDependency?.isBanned() ?: false
            if (isBannedScreenShot) {
                ComponentLogger.markLocation(LOG_MODULE, TAG, "140")
                Log.i(TAG, "admin screen security is on, banned screenshot")
            } else {
                ComponentLogger.markLocation(LOG_MODULE, TAG, "137")
                Log.i(TAG, "admin screen security is off")
                w.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        } else {
            intent.putExtra("SCS_FLAG_STATE", FlagState.Ban.value)
            ComponentLogger.markLocation(LOG_MODULE, TAG, "145")
            Log.i(TAG, "secret chat screen security is on, banned screenshot")
            w.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Returns true when the current page differs from the initial one; callers pass this as the
     * player's compat mode. With no current item, it runs the action, finishes and returns false.
     */
    private fun updateAnimationDrawableIfPageChange(actionOnAnimEnd: () -> Unit): Boolean {
        val currentItem = pagerFragment?.getCurrentPhotoItem()
        if (currentItem == null) {
            actionOnAnimEnd()
            finish()
            return false
        }
        // The drawable is swapped only when the coordinator has one and the page changed, so the
        // exit animation shows the photo now on screen.
        PreviewCoordinator.get(this).currentPhotoDrawable?.let {
            if (currentItem != mInitialPhotoItem) {
                enterRecord?.player?.setDrawable(it)
            }
        }
        return currentItem != mInitialPhotoItem
    }

    /**
     * With no animation parcel in the bundle, the pager is shown immediately. Otherwise the start
     * and end events frame the animation, and an invalid record closes the activity.
     */
    fun handleEnterAnimation(container: ViewGroup) {
        val animation: PreviewAnimation<ImageScaleTransformPlayer>? = mBundle.getParcelable("PreviewAnimation:key:name")
        if (animation == null) {
            pagerWrapper.visibility = View.VISIBLE
            return
        }
        launch {
            animation.player.setContainerSize(container.width, container.height)
            PreviewCoordinator.get(this@PhotoPagerActivity).dispatch(PreviewEvent.PAGER_ENTER_ANIMATION_START)
            val record = animation.start(container)
            if (record.isValid) {
                enterRecord = record
                pagerWrapper.visibility = View.VISIBLE
            } else {
                finish()
            }
            PreviewCoordinator.get(this@PhotoPagerActivity).dispatch(PreviewEvent.PAGER_ENTER_ANIMATION_END)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only records the new orientation; this class never reads it.
        mIsLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * The PiP handler is attached and the monitors are started before super.onCreate, and the
     * setContentView span measures only the layout inflation. The early return on failed parsing
     * keeps initView from running.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ServiceLocator.instance.get(PipModeHandler::class.java)?.attach(this)
        ResourcePerfMonitor.IMAGE_PREVIEW.onStart()
        PageMonitor.create("PhotoPagerActivity").start()
        PageMonitor.current().startSpan("setContentView")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.__picker_activity_photo_pager)
        PageMonitor.current().endSpan("setContentView")
        UIUtils.setStatusBarTransparent(this)
        if (!parseArguments()) {
            finish()
            PageMonitor.current().finish()
            return
        }
        initView()
    }

    /**
     * Replaces the intent and bundle, re-parses them and rebuilds the fragment. No new enter
     * animation is scheduled.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ComponentLogger.markLocation(LOG_MODULE, TAG, "227")
        Log.i(TAG, "onNewIntent")
        setIntent(intent)
        mBundle = intent.extras
        parseArguments()
        preparePagerFragment()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        PageMonitor.current().onFocus()
    }

    /**
     * Wraps the configuration context through the language manager so that the app's chosen locale
     * applies, unless the language service asks to skip the hook.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        LanguageManager.getInstance().contextRecorder.record("lancet_hook_create_configuration", context)
        ComponentLogger.markLocation(LOG_MODULE, TAG, "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper.wrap(context)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Shares the picture-in-picture state with the video player through PipModeProcessor.
        PipModeProcessor.setPipMode(isInPictureInPictureMode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pagerFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Drag start and restore are forwarded as coordinator events so that other preview parts can
     * react to the drag.
     */
    override fun onDragRestore(dragScaleView: DragScaleView,
                               index: Int, dragStateInfo: DragScaleView.DragStateInfo) {
        PreviewCoordinator.get(this@PhotoPagerActivity).dispatch(PreviewEvent.PAGER_ON_DRAG_SCALE_END)
    }

    override fun onDragStart(container: ViewGroup, index: Int, dragStateInfo: DragScaleView.DragStateInfo) {
        PreviewCoordinator.get(this@PhotoPagerActivity).dispatch(PreviewEvent.PAGER_ON_DRAG_SCALE_BEGIN)
    }

    override fun onExit(container: ViewGroup, index: Int, dragStateInfo: DragScaleView.DragStateInfo): Boolean {
        // Moves the player's transform to the released drag bounds and scale, so the exit
        // animation starts from where the user let go.
        enterRecord?.player?.updateTransform(dragStateInfo.bounds)?.setScale(dragStateInfo.scale)
        onResultAction.let {
            val isLandscapeVideo = updateAnimationDrawableIfPageChange(it)
            scheduleTransformExitAnimation(isLandscapeVideo, it)
        }
        return true
    }

    override fun isDoAnimationWithDefault(): Boolean = false

    /**
     * Prepares the fragment and hides the watermark. With an enter record, it sets compat mode and
     * the container size, hides the pager, dispatches EXIT_ANIMATION_START on the next pre-draw,
     * and runs the exit animation. Without a record it skips straight to the action and finish.
     */
    private fun scheduleTransformExitAnimation(
        useCompatMode: Boolean = false,
        actionOnAnimEnd: () -> Unit = {}
    ) = launch {
        pagerFragment?.prepareExit()
        hideWaterMark()
        enterRecord?.let {
            it.player?.run {
                setCompatMode(useCompatMode)
                setContainerSize(animationContainer.width, animationContainer.height)
            }
            pagerWrapper.visibility = View.INVISIBLE
            OneShotPreDrawListener.add(animationContainer, Runnable {
                PreviewCoordinator.get(this@PhotoPagerActivity).dispatch(PreviewEvent.PAGER_EXIT_ANIMATION_START)
            })
            it.exit(animationContainer)
        }
        actionOnAnimEnd()
        finish()
    }

    /**
     * TAG and LOG_MODULE label every log and location mark in this class.
     */
    companion object {
        private const val TAG = "PhotoPagerActivity"
        private const val LOG_MODULE = "modules/platform-feature/photo-picker/"
    }
}
