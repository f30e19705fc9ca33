/*
 * Shows a profile page in a half-height sheet over a dimmed mask, which the user can drag or fling
 * between collapsed, mid and full heights. onDoCreate inflates the layout and wires the optional
 * exit button and texts from intent extras. It then calls initDragView, which builds the DragView
 * around the profile container and gets the profile fragment and its page controller from the
 * account dependency in the Koin root scope. The controller's click and scroll-top callbacks feed
 * notifyFullScreenStatus and the rule for when the container intercepts a drag. Layout,
 * orientation and night-mode changes keep maxHeight, the drag range and the container width in
 * step.
 */
@file:Suppress("OPT_IN_USAGE_ERROR") // Koin 2.2 marks the registry for extensions only, on its field, where an opt-in does not reach

package com.bytedance.ee.bear.profile

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bytedance.ee.bear.lark.databinding.HalfProfileBinding
import com.bytedance.ee.bear.lark.dependency.IAccountDependency
import com.bytedance.ee.util.app.AppContextHolder
import com.bytedance.ee.util.ScreenUtils
import com.bytedance.ee.util.common.ThreadUtils
import com.bytedance.ee.util.common.UiUtils
import com.bytedance.ee.log.Logger
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.util.UiModeUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.profile_api.ProfilePageController
import com.ss.android.lark.utils.StatusBarUtil
import com.suite.lark.component.logger.location.LogLocation

import dagger.hilt.android.AndroidEntryPoint

import org.koin.android.ext.android.getKoin

@AndroidEntryPoint
class HalfProfileActivity : BaseSwipeCompatActivity() {

    private lateinit var binding: HalfProfileBinding
    private var dragView: DragView? = null
    private var gestureDetector: GestureDetector? = null
    private var onTouchEventIntercept: View.OnTouchListener? = null
    /**
     * Starts at the screen height so getMidHeight has a value before the first layout, then the
     * layout listener replaces it with the container's measured height.
     */
    private var maxHeight = UiUtils.getScreenHeight()
    private var profilePageController: ProfilePageController? = null
    /**
     * The initial value comes from the application context; onDoCreate replaces it with the
     * activity's configuration, and onConfigurationChanged compares against it.
     */
    private var isNightMode = UiModeUtils.isNightMode(AppContextHolder.baseApplication)
    /**
     * Set by the controller's scroll-top listener and read by the intercept delegate; it starts
     * true, so the sheet can take a drag before the list reports any position.
     */
    private var isProfileReachTop = true
    private var isLandscape = false

    override fun onDoCreate(savedInstanceState: Bundle?) {
        super.onDoCreate(savedInstanceState)
        isNightMode = UiModeUtils.isNightMode(resources.configuration)
        isLandscape = ScreenUtils.isLandscape(this)
        binding = HalfProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.apply {
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this@HalfProfileActivity, R.color.bg_mask)))

            // Disable the exit transition
            exitTransition = null
            StatusBarUtil.setTransparent(this@HalfProfileActivity)
        }

        // Confirming returns RESULT_OK with is_confirm set to true; leaving any other way sets no
        // result, so the caller gets the default RESULT_CANCELED.
        binding.exitButton?.let { exitButton ->
            exitButton.setOnClickListener {
                val result = Intent()
                result.putExtra("is_confirm", true)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }

        val content = intent.getStringExtra(EXT_CONTENT)
        if (content != null) {
            binding.aeInfoDialogContent?.text = content
        }

        val confirmText = intent.getStringExtra(EXT_CONFIRM_TEXT)
        if (confirmText != null) {
            binding.exitButton?.text = confirmText
        }

        binding.root.setOnClickListener {
            finish()
        }

        initDragView()

        // The container stays hidden until after the first layout pass, because the posted block
        // runs after measuring, so resetPosition works with real heights and no frame shows the
        // sheet in the wrong place.
        binding.profileContainer?.visibility = View.INVISIBLE
        binding.root?.post {
            binding.profileContainer?.visibility = View.VISIBLE
            binding.shadow.visibility = View.VISIBLE
            dragView?.resetPosition()
            if (isLandscape) {
                compatOrientation()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Dispatch pre-draw manually while the transition optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initDragView() {
        // Runs on every layout of the container. A height of 2000 px gives the range 0, 1740 and
        // 2000.
        binding.profileContainer?.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            maxHeight = bottom - top
            dragView?.setHeightRange(0f, maxHeight * 0.87f, maxHeight.toFloat())
        }

        binding.profileContainer?.setDelegate(object : VerticalScrollInterceptLayout.Delegate {
            override fun intercept(distanceY: Float): Boolean {
                // The container takes the gesture whenever the sheet is not fully expanded, or
                // when distanceY is positive while the profile list is at its top; in every other
                // case the inner list scrolls.
                return (dragView != null && !dragView!!.isFullyExpanded()) || (distanceY > 0 && isProfileReachTop)
            }
        })

        val intercept = arrayListOf<View>(binding.shadow)
        dragView = DragView(
            this,
            binding.profileContainer,
            0f,
            getMidHeight(),
            maxHeight.toFloat(),
            intercept
        ).apply {
            setSlideUpThreshold(0.5f)
            setSlideDownThreshold(0.5f)
            setScrollTarget(binding.profileContainer)
            setAutoSettle(true)
            moveTo(1f)
            setDragListener(DragViewListener(this, this@HalfProfileActivity))
        }

        // Flinging down slides to height 0, flinging up to the full height
        gestureDetector = GestureDetector(
            this,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    if (velocityY == 0f) return false
                    // If e1 is null, e2.rawY is compared against 0, so any positive rawY counts as
                    // downward. For example, e1 at 800 and e2 at 500 gives -300, which slides the
                    // sheet to full height in 100 ms.
                    val isDragDown = e2.rawY - (e1?.rawY ?: 0f) > 0
                    if (isDragDown) {
                        dragView?.slideTo(0f, 100L)
                    } else {
                        dragView?.slideTo(maxHeight.toFloat(), 100L)
                    }
                    return true
                }
            })
        // Kept in a field so notifyFullScreenStatus can remove this interceptor on entering full
        // screen and restore it on leaving.
        onTouchEventIntercept = View.OnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event) ?: false
        }
        dragView?.setTouchInterceptor(onTouchEventIntercept)
        // Missing extras become empty strings rather than failing the build call.
        val userId = intent.getStringExtra(EXT_USER_ID) ?: ""
        val title = intent.getStringExtra(EXT_TITLE) ?: ""
        // If the lookup or the build throws, the error is logged and setup stops here: the drag
        // view exists, but the controller stays null and the container stays empty.
        val buildProfileFragmentPair = try {
            getKoin().scopeRegistry.rootScope.get<IAccountDependency>().buildProfileFragment(
                SessionHelper.getConvention(this),
                userId,
                title
            )
        } catch (ex: Exception) {
            Logger.e("HalfProfileActivity", ex)
            return
        }
        val profileFragment = buildProfileFragmentPair.first
        // The false argument limits the callbacks to fragments of this manager and leaves out
        // their child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            FragmentLifecycleListener(
                profileFragment,
                this
            ),
            false
        )
        profilePageController = buildProfileFragmentPair.second
        profilePageController?.let { profilePageController ->
            profilePageController.setOnViewClickListener(object : ProfilePageController.OnViewClickListener {
                override fun onViewClick(v: View): Boolean {
                    // Any click in the profile leaves full screen and, by default, slides back to
                    // mid height; returning true marks the click as handled.
                    notifyFullScreenStatus(false)
                    return true
                }
            })
            profilePageController.setOnScrollTopListener(object : ProfilePageController.OnScrollTopListener {
                override fun onReachTop(position: Int) {
                    isProfileReachTop = position == 0
                }
            })
        }
        // Without a fragment the container stays empty. Replace drops a fragment restored with
        // the activity's state, which the controller listeners above do not reach.
        if (profileFragment != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.profile_fragment, profileFragment, "UserProfileFragmentV3")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Dragging is turned off for the duration of the slide. Both the end and the cancel callbacks
     * turn it back on and restore the scroll target, so an interrupted animation does not leave
     * the sheet stuck.
     */
    private fun slideToTargetHeight(targetHeight: Float, duration: Long) {
        dragView?.slideTo(targetHeight, duration)
        dragView?.setDraggable(false)
        dragView?.setAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                dragView?.setDraggable(true)
                dragView?.setScrollTarget(binding.profileContainer)
            }

            override fun onAnimationCancel(animation: Animator) {
                dragView?.setDraggable(true)
                dragView?.setScrollTarget(binding.profileContainer)
            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    /**
     * Uses the same 0.87 ratio as the layout listener. For example, a height of 2000 gives 1740.
     */
    fun getMidHeight(): Float {
        return maxHeight * 0.87f
    }

    fun notifyFullScreenStatus(enter: Boolean, autoSlide: Boolean = true) {
        // Full screen means both the window and container views are GONE. A request that matches
        // the current state returns early, so repeated calls do nothing.
        val isCurrentFullScreen = binding.window?.visibility == View.GONE
                && binding.container?.visibility == View.GONE
        if (isCurrentFullScreen == enter) {
            return
        }
        if (enter) {
            // In full screen the fling interceptor is removed, so flings no longer move the sheet.
            dragView?.setTouchInterceptor(null)
        } else {
            dragView?.setTouchInterceptor(onTouchEventIntercept)
        }

        binding.window?.visibility = if (enter) View.GONE else View.VISIBLE
        profilePageController?.setFullScreen(enter)
        binding.container?.visibility = if (enter) View.GONE else View.VISIBLE
        if (!enter && autoSlide) {
            slideToTargetHeight(getMidHeight(), 200L)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A change of night mode closes the sheet.
        if (isNightMode != UiModeUtils.isNightMode(newConfig)) {
            finish()
        }

        // A change of orientation posts a reset, a move to mid height and the width update to the
        // main thread.
        if (isLandscape != ScreenUtils.isLandscape(this)) {
            isLandscape = ScreenUtils.isLandscape(this)
            ThreadUtils.runOnMain(Runnable {
                dragView?.resetPosition()
                dragView?.moveTo(getMidHeight())
                compatOrientation()
            })
        }
    }

    // Limits the container width in landscape
    fun compatOrientation() {
        // In landscape the width becomes 70 percent of the screen, for example 756 px on a 1080 px
        // screen, but only for LinearLayout params. Setting the params again triggers a layout,
        // which updates the drag range.
        val layoutParams = binding.profileContainer?.layoutParams

        if (isLandscape) {
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.width = (ScreenUtils.getScreenWidth() * 0.7f).toInt()
            }
        } else {
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.profileContainer?.layoutParams = layoutParams
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations removes the closing animation.
        this.overridePendingTransition(0, 0)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN goes to the detector here, so it records the start of each gesture
            // even when a child later consumes the rest; the other events reach it through the
            // touch interceptor.
            gestureDetector?.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun createConfigurationContext(newBase: Configuration): Context {
        val configurationContext = super.createConfigurationContext(newBase)
        // Unless the hook is disabled, the new context is reported to the hook monitor and
        // returned wrapped by LanguageManager's context wrapper; otherwise it is returned
        // unchanged.
        if (!LanguageServiceImpl.isHookDisabled()) {
            LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", configurationContext)
            LogLocation.record("modules/biz/ccm/business/contentmanager/lark-impl/", "HalfProfileActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            val hookResult = LanguageManager.getInstance().getContextWrapper().wrap(configurationContext)
            return hookResult
        }

        return configurationContext
    }

    /**
     * Intent extra keys read in onDoCreate and initDragView.
     */
    companion object {
        internal const val EXT_CONTENT = "content"
        internal const val EXT_CONFIRM_TEXT = "confirmText"
        internal const val EXT_USER_ID = "userId"
        internal const val EXT_TITLE = "title"
    }
}
