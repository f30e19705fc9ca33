/*
 * Hosts a three-page calendar share screen (message, link and QR code) in a ViewPager2 with
 * matching tabs, under a title bar whose actions are managed by TitleBarActionManager. onCreate
 * reads the calendar id and admin flag from the intent, builds the fragment stack and the title
 * bar manager, then builds the pager. Page fragments receive their settings through argument
 * objects, which carry callbacks back into the title bar manager and a shared share-info loader.
 * The activity caches the first successful share-info response and serves it to later callers.
 */
package com.ss.android.lark.calendar.impl.features.calendars.info.share

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.color.UDColorUtils
import com.norriren.component.universe_design.tab.TabLayoutMediator
import com.norriren.component.universe_design.tab.UDTab
import com.norriren.component.universe_design.tab.UDTabLayout
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.calendar.impl.databinding.CalendarInfoShareBinding
import com.ss.android.lark.calendar.impl.features.calendars.info.share.CalendarInfoShareViewPageAdapter.CalendarInfoSharePages
import com.ss.android.lark.calendar.impl.features.calendars.info.share.titlebar.action.TitleBarActionManager
import com.ss.android.lark.calendar.impl.features.calendars.info.share.link.CalendarInfoShareLinkFragment
import com.ss.android.lark.calendar.impl.features.calendars.info.share.message.authsetting.callback.AuthSettingCallback
import com.ss.android.lark.calendar.impl.features.calendars.info.share.message.fragment.CalendarInfoShareMessageFragment
import com.ss.android.lark.calendar.impl.features.calendars.info.share.qrcode.CalendarInfoShareQRCodeFragment
import com.ss.android.lark.calendar.impl.features.common.util.nullsafe.NullSafeHelper
import com.ss.android.lark.calendar.impl.framework.components.CalendarBaseActivity
import com.ss.android.lark.calendar.impl.framework.fragment.FragmentStack
import com.ss.android.lark.calendar.impl.framework.fragment.FragmentStackImpl
import com.ss.android.lark.calendar.impl.framework.fragment.FragmentStackOwner
import com.ss.android.lark.calendar.impl.framework.hitpoint.event2.CalendarEventTracker
import com.ss.android.lark.calendar.impl.rustadapter.service.CalendarRustApi
import com.ss.android.lark.calendar.impl.utils.ResourceUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.calendars.GetCalendarShareInfoResponse
import com.ss.android.lark.sdk.SdkSender
import com.suite.lark.component.logger.trace.ComponentLogger

class CalendarInfoShareActivity : CalendarBaseActivity(), AuthSettingCallback, FragmentStackOwner {
    companion object {
        /**
         * Writes the two extras that parseDependency reads back, so the key strings in both
         * methods must stay the same.
         */
        fun createIntent(context: Context, dependency: Dependency) : Intent {
            return Intent(context, CalendarInfoShareActivity::class.java)
                    .putExtra("calendar_id", dependency.calendarId)
                    .putExtra("isAdmin", dependency.isAdmin)
        }

        /**
         * A missing calendar id becomes an empty string and a missing admin flag becomes false, so
         * this never returns null fields.
         */
        fun parseDependency(intent: Intent): Dependency {
            return Dependency(
                    intent.getStringExtra("calendar_id") ?: "",
                    intent.getBooleanExtra("isAdmin", false)
            )
        }
    }

    data class Dependency(
        // 日历id
        val calendarId: String,
        // 是否为管理员
        val isAdmin: Boolean
    )

    /**
     * Set from the launching intent in onCreate, before any view or fragment setup reads it.
     */
    var dependency: Dependency? = null

    private var binding: CalendarInfoShareBinding? = null

    var titleBarActionManager: TitleBarActionManager? = null

    var adapter: CalendarInfoShareViewPageAdapter? = null

    private fun initTitleBar() {
        binding?.titleBar?.run {
            setTitle(ResourceUtils.getString(this@CalendarInfoShareActivity, R.string.Calendar_Share_ShareButton))
            setLeftImageResource(R.drawable.ud_icon_close_small_outlined)
            setMainTitleTextStyle(Typeface.BOLD)
            setBackgroundColor(UDColorUtils.getColor(this@CalendarInfoShareActivity, R.color.bg_float))
        }
    }

    private fun initView() {
        // Uses the same bg_float color as the title bar background set in initTitleBar.
        setStatusBarColorResource(R.color.bg_float)
        initTitleBar()
        initViewPager()

        // 埋点
        CalendarEventTracker.trackShareView(
            NullSafeHelper.safeString(dependency?.calendarId),
            NullSafeHelper.safeBoolean(dependency?.isAdmin),
        )
    }

    private fun initViewPager() {
        binding?.run {
            val calendarId = NullSafeHelper.safeString(dependency?.calendarId)
            // The message page drives the title bar: it reports selection counts, asks for an
            // action refresh and queries multi mode through these lambdas. fragmentStack is passed
            // by value here, so it must already be set, as onCreate does before calling initView.
            val messageArgs = CalendarInfoShareMessageFragment.MessageFragmentArgs(
                NullSafeHelper.safeBoolean(dependency?.isAdmin),
                calendarId,
                fragmentStack,
                { count ->
                    titleBarActionManager?.onSelectedCountChanged(count)
                },
                {
                    titleBarActionManager?.refreshActions()
                },
                {
                    // Reports false when no title bar manager exists.
                    titleBarActionManager?.isMultiMode() ?: false
                }
            )

            // The link and QR pages share dataGetter, so whichever page loads first fills the
            // cache for the other.
            val linkArgs = CalendarInfoShareLinkFragment.LinkFragmentArgs(
                ::dataGetter,
                this@CalendarInfoShareActivity,
                calendarId,
                NullSafeHelper.safeBoolean(dependency?.isAdmin))

            val qrArgs = CalendarInfoShareQRCodeFragment.QrCodeFragmentArgs(
                calendarId,
                ::dataGetter,
                NullSafeHelper.safeBoolean(dependency?.isAdmin))
            adapter = CalendarInfoShareViewPageAdapter(
                this@CalendarInfoShareActivity,
                messageArgs,
                linkArgs,
                qrArgs
            )
            viewPager.run viewPager2@{
                // The pager does not save or restore its own state; together with the cleared
                // bundle in onCreate, each creation starts on a fresh page set.
                isSaveEnabled = false

                // 设置适配器
                adapter = this@CalendarInfoShareActivity.adapter

                // 总是选中第一个 item
                setCurrentItem(0)

                // 取消 RecyclerVIew 过度滚动效果
                getChildAt(0)?.run {
                    // The pager's first child is checked for RecyclerView before its overscroll
                    // mode is changed, so any other child is left untouched.
                    if (this is RecyclerView) {
                        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                    }
                }

                // 调整 TabLayout 样式和标题
                TabLayoutMediator(tabLayout, this@viewPager2) { position, tab ->
                    // 设置每一项的标题
                    tab.setText(this@CalendarInfoShareActivity.adapter?.getPageTitle(position))
                }.attach()

                // TabLayout 选中监听
                tabLayout.addOnTabSelectedListener(object : UDTabLayout.TabSelectedListener {
                    override fun onTabUnselected(tab: UDTab) {
                    }

                    override fun onTabSelected(selectedTab: UDTab) {
                        val index = selectedTab.position
                        val calendarId = NullSafeHelper.safeString(dependency?.calendarId)
                        val isAdmin = NullSafeHelper.safeBoolean(dependency?.isAdmin)
                        // Maps the tab position to a tracking label; a position with no matching
                        // page is reported with an empty label.
                        val shareType = when (CalendarInfoSharePages.fromPosition(index)) {
                            CalendarInfoSharePages.SHARE_MESSAGE -> "share_member"
                            CalendarInfoSharePages.SHARE_LINK -> "calendar_link"
                            CalendarInfoSharePages.SHARE_QR_CODE -> "calendar_qr_code"
                            null -> ""
                        }
                        CalendarEventTracker.trackShareTabClick(
                            calendarId, isAdmin, shareType
                        )
                    }

                    override fun onTabReselected(tab: UDTab) {
                    }

                })

                // ViewPager2 选中监听
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Title bar actions appear only on the first page; every other page clears
                        // all actions from the title bar.
                        if (position == 0) {
                            titleBarActionManager?.showActions()
                        } else {
                            titleBar.removeAllActions()
                        }
                    }
                })
            }
        }
    }

    fun multiModeConfirm() {
        // Waits until the activity is resumed before acting, so a confirm that arrives while
        // paused runs after the next resume.
        lifecycleScope.launchWhenResumed {
            val dependencyVal = dependency ?: return@launchWhenResumed
            val adapterVal = adapter ?: return@launchWhenResumed
            // Both roles confirm on the message page, but for admins multi mode is first exited in
            // the title bar.
            if (dependencyVal.isAdmin) {
                titleBarActionManager?.exitMultiMode()
                with(adapterVal) {
                    getMessageFragment().onMultiModeConfirm()
                }
            } else {
                with(adapterVal) {
                    getMessageFragment().onMultiModeConfirm()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // 停止时手动分发 onPreDraw
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Returns the plain configuration context when the language service says to skip; otherwise it
     * records the call with the hook monitor, logs it, and returns the context wrapped by the
     * language manager.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        LanguageManager.getInstance().getHookMonitor().record("lancet_hook_create_configuration", context)
        ComponentLogger.setCallSite("modules/biz/calendar/calendar-impl/", "CalendarInfoShareActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    /**
     * Holds only a response without an error; a failed response is returned to the caller but not
     * stored, so the next call asks again.
     */
    private var cacheResponse: SdkSender.SdkResponse<GetCalendarShareInfoResponse>? = null

    /**
     * The first successful call stores its response, and later calls return that stored value
     * without a new request. With no dependency, the request is sent with an empty calendar id.
     */
    suspend fun dataGetter(): SdkSender.SdkResponse<GetCalendarShareInfoResponse> {
        val cacheResponseVal = cacheResponse
        return if (cacheResponseVal != null) {
            cacheResponseVal
        } else {
            val response = CalendarRustApi.getCalendarShareInfo(this.dependency?.calendarId ?: "").await()
            // 仅缓存成功的结果
            if (response.error == null) {
                cacheResponse = response
            }
            response
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Empties the saved bundle before super.onCreate, so no state saved earlier is restored
        // into this instance.
        savedInstanceState?.clear()
        super.onCreate(savedInstanceState)
        // Must come before the binding block because the title bar manager reads the admin flag.
        dependency = parseDependency(intent)
        binding =
            CalendarInfoShareBinding.inflate(layoutInflater).also {
                // The stack hosts fragments in the layout's container view and must exist before
                // initView, since the message page args capture it.
                setFragmentStack(
                    FragmentStackImpl(
                        it.container.id,
                        this.supportFragmentManager,
                        { false }
                    )
                )
                // multiModeConfirm is handed over as the callback that the title bar invokes on
                // confirm.
                titleBarActionManager = TitleBarActionManager(
                    this,
                    it,
                    true,
                    0,
                    dependency?.isAdmin ?: false,
                    ::multiModeConfirm
                )
                // The content view is attached inside the also block, so initView runs only after
                // the layout is on screen.
                setContentView(it.root)
            }
        initView()
    }

    fun setFragmentStack(fragmentStack: FragmentStack?) {
        this.fragmentStack = fragmentStack
    }

    private var fragmentStack: FragmentStack? = null
    override fun getFragmentStack(): FragmentStack? = fragmentStack

    /**
     * The fragment stack gets first chance at back; the activity's own back behavior runs only
     * when there is no stack or the stack does not handle it.
     */
    override fun onBackPressed() {
        fragmentStack.let {
            if (!(fragmentStack?.handleBackPressed() ?: false)) super.onBackPressed()
        }
    }

    /**
     * Enter slides up; exit, below, slides out toward the bottom.
     */
    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
    }

    /**
     * Page fragments can change the status bar color through this override, which applies the
     * given color resource.
     */
    override fun changeStatusBarColor(colorRes: Int) {
        setStatusBarColorResource(colorRes)
    }
}
