/*
 * Hosts one fragment, picked by FragmentFactory from the intent extras, inside a draggable bottom
 * sheet above a dimmed shadow view. onCreate makes the window edge-to-edge and registers the
 * providers. It then wires the sheet behavior and the fragment, and observes BottomSheetViewModel.
 * Its integer state closes the activity at 0 and pins the sheet under the status bar at 2; its
 * expand event drives ExpandAnimator; its orientation recomputes the sheet's top margin. finish
 * plays exit animations unless the state is 2, and finishInternal is the call that really ends the
 * activity.
 */
package com.ss.android.lark.bottomsheet

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Observer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.bottomsheet.biz.chatwindow.ChatWindowProvider
import com.ss.android.lark.bottomsheet.biz.myai.MyAiProvider
import com.ss.android.lark.bottomsheet.biz.replyinthread.ReplyInThreadProvider
import com.ss.android.lark.bottomsheet.biz.threaddetail.ThreadDetailProvider
import com.ss.android.lark.bottomsheet.biz.threadwindow.ThreadWindowProvider
import com.ss.android.lark.bottomsheet.fragment.BottomSheetFragment
import com.ss.android.lark.bottomsheet.fragment.FragmentFactory
import com.ss.android.lark.bottomsheet.view.ExpandAnimator
import com.ss.android.lark.bottomsheet.view.OverClapBottomSheetBehavior
import com.ss.android.lark.chat.chatwindow.chat.v2.component.BottomSheetTitleBarHost
import com.ss.android.lark.chat.chatwindow.chat.v2.component.bottomsheet.BottomSheetViewModel
import com.ss.android.lark.chat.utils.ChatWindowCleaner
import com.ss.android.lark.forsetiutils.ForsetiFlags.ForsetiFlag
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.notification.export.NotificationPushFilter
import com.ss.android.lark.notification.export.entity.Notice
import com.ss.android.lark.utils.StatusBarUtil
import com.ss.android.lark.view.SizeDetectConstraintLayout
import com.ss.android.lark.widget.listener.OnSingleClickListener

class BottomSheetContainerActivity : BottomSheetContainerBaseActivity(), BottomSheetTitleBarHost,
    NotificationPushFilter {

    /**
     * Goes through hookCreateConfigurationContext, which takes the superclass result and, unless
     * LanguageServiceImpl says to skip, returns LanguageManager's hooked context instead.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        return hookCreateConfigurationContext(this, configuration)
    }

    /**
     * Shared holder of state, event and orientation LiveData that initViewModel observes; state 0
     * finishes the activity, 1 is set after first layout and on collapse, 2 is set when the expand
     * animation completes.
     */
    val viewModel: BottomSheetViewModel by viewModels()

    /**
     * Providers are registered in initFragmentFactory before initView runs, so create can match
     * the intent extras by the time the fragment is installed.
     */
    val fragmentFactory: FragmentFactory by lazy {
        FragmentFactory()
    }

    /**
     * These views are bound in initView; reading them before that point throws because they are
     * lateinit.
     */
    lateinit var mRootView: SizeDetectConstraintLayout

    lateinit var mCoordinateLayout: CoordinatorLayout

    lateinit var mShadowView: View

    private lateinit var mFragmentContainerView: FrameLayout

    /**
     * When set, its getContainerId() value is used as the coordinator's top margin in pixels
     * instead of calculateMarginTop.
     */
    var topMarginProvider: BottomSheetContent? = null

    /**
     * Assigned in initBottomSheetBehavior; stays null only if that has not run yet.
     */
    var bottomSheetBehavior: OverClapBottomSheetBehavior<View>? = null

    /**
     * Built after initView because it needs mCoordinateLayout; released in onDestroy.
     */
    var expandAnimator: ExpandAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is transparent and the decor no longer fits system windows, so content
        // draws under it; the state-2 margin adds the status bar inset back explicitly.
        hookSetStatusBarColor(window, Color.TRANSPARENT)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 横竖屏初始态
        viewModel.orientation.value = resources.configuration.orientation

        // The layout must provide the shadow, coordinator, root and fragment_container ids that
        // initView looks up.
        setContentView(R.layout.activity_common_bottom_sheet)
        Log.i("BottomSheetContainer", "load bottom sheet activity start")
        initFragmentFactory()
        initView()
        expandAnimator = ExpandAnimator(mCoordinateLayout, createAnimConfig())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe in case onCreate failed before the animator was built.
        expandAnimator?.release()
    }

    /**
     * Lets hosted content toggle dragging, except in state 2, where the state observer has locked
     * dragging off; a null state counts as not 2.
     */
    override fun enableBottomSheet(enable: Boolean) {
        val state = viewModel.state.value
        if (state == null || (state != 2)) {
            bottomSheetBehavior?.isDraggable = enable
        }
    }

    private fun initFragmentFactory() {
        fragmentFactory.register(ReplyInThreadProvider())
        fragmentFactory.register(ThreadWindowProvider())
        fragmentFactory.register(ThreadDetailProvider())
        fragmentFactory.register(ChatWindowProvider())
        fragmentFactory.register(MyAiProvider())
    }

    private fun initView() {
        mShadowView = findViewById(R.id.shadow)
        mCoordinateLayout = findViewById(R.id.coordinator)
        mRootView = findViewById(R.id.root)
        mFragmentContainerView = findViewById(R.id.fragment_container)

        // Tapping the dimmed area outside the sheet acts like the back key.
        mShadowView.setOnClickListener(object : OnSingleClickListener(500) {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })

        // The behavior is set up before the fragment and observers, so bottomSheetBehavior is
        // non-null when they touch it.
        initBottomSheetBehavior()

        installFragment()
        initViewModel()
    }

    private fun initViewModel() {
        viewModel.state.observe(this, Observer {
            when (it) {
                // Hidden: chat windows are cleaned here and finishInternal skips finish's exit
                // animation, since the sheet has already slid away.
                0 -> {
                    Log.i(TAG, "state change to hidden")
                    ChatWindowCleaner.clean(this@BottomSheetContainerActivity)
                    finishInternal()
                }
                2 -> {
                    // Dragging is locked, and after a post the margin is set. The margin is 0 if
                    // the factory's second value reports isOverStatusBar true. Otherwise, or when
                    // create returns null, it is the status bar inset top, or StatusBarUtil's
                    // height when no insets are available. For a 72 px status bar, the margin
                    // becomes 72.
                    this.bottomSheetBehavior?.isDraggable = false
                    mCoordinateLayout.post({
                        (mCoordinateLayout.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                            params.topMargin = fragmentFactory.create(
                                intent.extras
                            )?.second?.isOverStatusBar()?.let {
                                if (it) {
                                    0
                                } else {
                                    ViewCompat.getRootWindowInsets(mCoordinateLayout)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: StatusBarUtil.getStatusBarHeight(this@BottomSheetContainerActivity)
                                }
                            } ?: ViewCompat.getRootWindowInsets(mCoordinateLayout)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: StatusBarUtil.getStatusBarHeight(this@BottomSheetContainerActivity)
                            // Reassigning layoutParams requests a new layout; mutating the
                            // existing object alone would not.
                            mCoordinateLayout.layoutParams = params
                        }
                    })
                }
            }
        })

        viewModel.event.observe(this, { event ->
            when (event) {
                // Matches only the singleton ExpandEvent instance; other events are ignored.
                BottomSheetViewModel.BottomSheetEvent.ExpandEvent.getInstance() -> {
                    // A fresh config is built on each start so the current orientation and insets
                    // are used.
                    expandAnimator?.start(createAnimConfig())
                    expandAnimator?.setListener(object : ExpandAnimator.ExpandAnimatorListener {
                        override fun onCollapsed() {
                            // Collapsing back returns to state 1 and resets progress to 0.
                            viewModel.updateState(1)
                            viewModel.updateExpandAnimStatus(0f)
                        }

                        override fun onProgress(progress: Float) {
                            viewModel.updateExpandAnimStatus(progress)
                        }

                        override fun onExpanded() {
                            // Reaching full expansion sets state 2, which triggers the margin and
                            // drag-lock branch of the state observer.
                            viewModel.updateState(2)
                            viewModel.updateExpandAnimStatus(1f)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // Activity.setTranslucent exists only from API 30, so older
                                // versions keep the translucent window.
                                setTranslucent(false)
                            }
                        }

                        override fun onReset() {
                            viewModel.updateExpandAnimStatus(0f)
                        }
                    })
                }
            }
        })

        // When not in state 2, the animator restarts and the margin is recomputed on the next root
        // layout, after the decor view has its new height.
        viewModel.orientation.observe(this, { newOrientation ->
            val isExpand = viewModel.state.value?.takeIf { state -> state == 2} != null
            if (!isExpand) {
                expandAnimator?.start(createAnimConfig())

                mRootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int,
                        bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removing itself first makes the listener run once per orientation
                        // change.
                        view.removeOnLayoutChangeListener(this)
                        val topMargin =
                            topMarginProvider?.getContainerId() ?: calculateMarginTop(newOrientation).toInt()
                        // Example: a 1080 px landscape decor height with no provider gives a top
                        // margin of 108.
                        updateFragmentContainerHeight(topMargin)
                    }
                })
            }
        })

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A null initial value differs from any orientation, so the first change always posts;
        // postValue defers delivery to the main thread.
        if (viewModel.orientation.value.let { newConfig.orientation != it }) {
            viewModel.orientation.postValue(newConfig.orientation)
        }
    }

    /**
     * Reads decorView.height, so it returns 0 before the first layout; a portrait height of 2400
     * gives 480, and a landscape height of 1080 gives 108.
     */
    fun calculateMarginTop(orientation: Int): Float {
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> window.decorView.height * 0.2f
            Configuration.ORIENTATION_LANDSCAPE -> window.decorView.height * 0.1f
            else -> window.decorView.height * 0.2f
        }
    }

    /**
     * Only the coordinator's top margin changes; its height follows from the layout.
     */
    fun updateFragmentContainerHeight(newTopMargin: Int) {

        (mCoordinateLayout.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
            params.topMargin = newTopMargin
            mCoordinateLayout.layoutParams = params
        }
    }


    private fun initBottomSheetBehavior() {
        // The cast throws ClassCastException unless the layout attaches
        // OverClapBottomSheetBehavior to the fragment container.
        bottomSheetBehavior = (BottomSheetBehavior.from(mFragmentContainerView) as OverClapBottomSheetBehavior<View>)
            .apply {
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                    // BottomSheetBehavior slide offsets run from 1 when expanded down to -1 when
                    // hidden; starting at 1 matches the initial expanded assumption.
                    private var lastSlideOffset = 1.0f

                    private val collapseThreshold = -0.2f

                    private var isExpanded = true

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            // On release, an offset above -0.2 snaps back to expanded and clears
                            // isExpanded so the next HIDDEN is ignored; -0.1 bounces back, while
                            // -0.5 is hidden immediately. The expand is posted so it runs after
                            // the current settling callback.
                            BottomSheetBehavior.STATE_SETTLING -> {
                                if (lastSlideOffset > collapseThreshold) {
                                    isExpanded = false
                                    mRootView.post {
                                        this@apply.state = BottomSheetBehavior.STATE_EXPANDED
                                    }
                                } else {
                                    this@apply.state = BottomSheetBehavior.STATE_HIDDEN
                                }
                            }
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                isExpanded = true
                            }
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                // Only a real dismissal reports state 0, which the observer turns
                                // into finishing.
                                if (isExpanded) {
                                    viewModel.updateState(0)
                                }
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Maps offset -1..1 to alpha 0..1: 1 gives 1, -0.5 gives 0.25, and -1
                        // gives 0.
                        mShadowView.alpha = (1 + slideOffset) / 2
                        lastSlideOffset = slideOffset
                    }
                })
                // The sheet only moves between expanded and hidden; it starts hidden so the
                // first-layout listener can raise it.
                isSkipCollapsed = true
                isFitToContents = true
                isHideable = true
                state = BottomSheetBehavior.STATE_HIDDEN
            }

        // Before the first draw, the margin is the provider value or a fraction of the decor
        // height, with portrait used when orientation is still null.
        mRootView.doOnPreDraw {
            updateFragmentContainerHeight(
                topMarginProvider?.getContainerId() ?:
                calculateMarginTop(viewModel.orientation.value ?: Configuration.ORIENTATION_PORTRAIT).toInt()
            )
        }

        mRootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int,
                bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                // One-shot: after the root's first layout the sheet expands and the state becomes
                // 1.
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                viewModel.updateState(1)
            }
        })
    }

    fun createAnimConfig(): ExpandAnimator.ExpandAnimatorConfig {
        val start =
            ViewCompat.getRootWindowInsets(mCoordinateLayout)
                ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top
                ?: StatusBarUtil.getStatusBarHeight(this)
        // Portrait and unknown orientations pass 300 to the config, and landscape passes 100.
        val offset = when (viewModel.orientation.value) {
            Configuration.ORIENTATION_PORTRAIT -> {
                300L
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                100L
            }
            else -> {
                300L
            }
        }
        return ExpandAnimator.ExpandAnimatorConfig(start, offset)
    }

    override fun finish() {
        // Cleaning happens on every finish path, including the animated one.
        ChatWindowCleaner.clean(this)
        if (viewModel.state.value.let { it == 2 }) {
            // In state 2 the activity ends at once, and getExitAnimationConfig supplies the
            // slide-out instead.
            finishInternal()
            return
        }
        val exitAnim = AnimationUtils.loadAnimation(this, R.anim.embedded_fragment_exit).apply {
            // fillAfter keeps the last frame so the sheet does not reappear before the activity
            // ends.
            this.fillAfter = true
            this.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    // The activity ends only when the sheet's exit animation completes.
                    finishInternal()
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        }
        mFragmentContainerView.startAnimation(exitAnim)

        mShadowView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.embedded_activity_shadow_exit).apply {
            this.fillAfter = true
        })
    }

    fun finishInternal() {
        // Calls the platform finish directly, skipping the cleaning and exit animation of the
        // overridden finish.
        super.finish()
    }

    override fun onStop() {
        // Does not call super here; hookOnStop reaches super.onStop through onStopOriginal and
        // then may dispatch a preDraw.
        hookOnStop(this)
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {

        // Slides in from the right only when state is 2; otherwise the activity holds still and
        // the sheet animates itself.
        return viewModel.state.value.takeIf { it == 2 }
            ?.let { ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_IN) }
            ?: ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return viewModel.state.value.takeIf { it == 2 }
            ?.let { ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_OUT) }
            ?: ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)
    }

    override fun loadFragment() {

        // fillBefore applies the animation's first frame at once, so the shadow starts from its
        // initial look.
        mShadowView.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.embedded_activity_shadow_enter
            ).apply {
                fillBefore = true
            }
        )
        supportFragmentManager.beginTransaction().apply {
            val fragment = fragmentFactory.create(intent.extras)?.first
            // No provider matched the extras, so the activity closes without an exit animation;
            // the empty transaction still commits.
            if (fragment == null) {
                finishInternal()
            } else {
                setCustomAnimations(R.anim.embedded_fragment_enter, R.anim.embedded_fragment_exit)
                // The fragment replaces the container's content under the tag installed_fragment.
                replace(mFragmentContainerView.id, fragment, "installed_fragment")
            }
        }.commitNowAllowingStateLoss()
    }

    override fun registerBottomSheetTitleBarView(view: View?) {
        (getFragment() as? BottomSheetTitleBarHost)?.registerBottomSheetTitleBarView(view)
    }

    /**
     * A null view is ignored; otherwise the behavior tracks it for its overlap handling.
     */
    override fun registerBottomSheetBarOverLapView(barView: View?) {
        barView?.let {
            bottomSheetBehavior?.registerOverlapView(it)
        }
    }

    /**
     * 判断是否应该通知推送[notice]
     */
    override fun shouldNotifyPush(notice: Notice): Boolean {
        // Without a BottomSheetFragment, every push is allowed.
        return ((getFragment() as? BottomSheetFragment)?.shouldNotifyPush(notice) ?: true)
    }

    companion object {

        /**
         * Forseti模式下，拦截 MainActivity 窗口的 setStatusBarColor
         */
        private fun hookSetStatusBarColor(window: Window, color: Int) {
            val contextClassName = window.context.javaClass.simpleName
            // The match uses the context's simple class name only, so any class named MainActivity
            // in any package is matched while the flag is enabled.
            if (ForsetiFlag.isEnabled() && FORSETI_MAIN_ACTIVITY == contextClassName) {
                Log.i(
                    "Forseti_hook",
                    "intercept setStatusBarColor，this window's context: $contextClassName"
                )
                // The stack trace is logged to show who requested the color change.
                Log.i("Forseti_hook", android.util.Log.getStackTraceString(Throwable()))
            } else {
                window.statusBarColor = color
            }
        }

        private val FORSETI_MAIN_ACTIVITY = "MainActivity"

        private fun hookOnStop(activity: BottomSheetContainerActivity) {
            activity.onStopOriginal()
            // The extra preDraw runs only when EnterTransitionCrashOptimizer holds a context.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 手动分发一次 preDraw
                    try {
                        // Any Throwable is swallowed so this dispatch never makes onStop throw.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        private fun hookCreateConfigurationContext(activity: BottomSheetContainerActivity, configuration: Configuration): Context {
            val resultContext = activity.createConfigurationContextOriginal(configuration)
            // When skipped, the plain superclass context is returned unchanged.
            if (LanguageServiceImpl.shouldSkipHook()) {
                return resultContext
            }
            // The context is recorded before hooking, and the hooked context is what the activity
            // receives.
            LanguageManager.getInstance().recorder.record("lancet_hook_create_configuration", resultContext)
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return LanguageManager.getInstance().hooker.hook(resultContext)
        }
    }

    /**
     * Lets the companion reach the superclass method, which it cannot call through super itself.
     */
    private fun createConfigurationContextOriginal(configuration: Configuration): Context {
        return super.createConfigurationContext(configuration)
    }

    private fun onStopOriginal() {
        super.onStop()
        // Chat windows are cleaned on stop only when the activity is finishing, not when it is
        // merely backgrounded.
        if (isFinishing) {
            ChatWindowCleaner.clean(this@BottomSheetContainerActivity)
        }
    }
}
