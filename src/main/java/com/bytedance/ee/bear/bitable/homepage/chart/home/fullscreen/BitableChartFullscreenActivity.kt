/*
 * Shows one chart full screen, either fetched by its token or bound straight from the entity
 * passed in the launch intent, and adapts the layout to device rotation and window insets. launch
 * packs the entity and two context strings into the intent, and onDoCreate reads them back through
 * lazy properties. Setup then runs in a fixed order: window insets, chart, title, base-info row,
 * orientation handling. Inset values cached in safePadding, statusBarHeight and
 * navigationBarHeight feed updateViewWhenSizeChanged. Rotation callbacks keep deviceOrientation
 * and contentOrientation in step and show or hide a tip that lets the user rotate.
 */
package com.bytedance.ee.bear.bitable.homepage.chart.home.fullscreen

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.bytedance.ee.bear.bitable.core.usercomponent.UserComponentManager
import com.bytedance.ee.bear.bitable.core.usercomponent.UserComponentSwitch
import com.bytedance.ee.bear.bitable.homepage.chart.BitableChartReport
import com.bytedance.ee.bear.bitable.homepage.chart.container.JSContextTag
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataFetcher
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartEntity
import com.bytedance.ee.bear.bitable.homepage.chart.ext.loadBaseLogo
import com.bytedance.ee.bear.bitable.homepage.chart.widget.chart.ChartItemView
import com.bytedance.ee.bear.bitable.utils.TokenMaskUtil
import com.bytedance.ee.bear.route.CardRouter
import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.anim.AnimUtils
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.ui.avatar.v2.LarkAvatarView
import com.ss.android.lark.forsetiutils.ForsetiFlags
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.StatusBarUtil
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.location.LogLocation as CodeLocation

import dagger.hilt.android.dwarf.DwarfInjectPoint

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

import org.koin.java.KoinJavaComponent

@DwarfInjectPoint(parent = ActivityComponent::class)
class BitableChartFullscreenActivity : Hilt_BitableChartFullscreenActivity(), ActivityHost {

    companion object ChartLauncher {
        /**
         * Puts the entity and the two strings under the keys read later by the chartEntity,
         * containerEnv and hpFrom lazies. When the user-component switch is on, it also attaches
         * the current session, which provideUserSession reads back.
         */
        fun launch(context: Context, entity: ChartEntity, containerEnv: String?, hpFrom: String?) {
            val intent = Intent(context, BitableChartFullscreenActivity::class.java)
            intent.putExtra(
                "chart_entity",
                entity
            )
            intent.putExtra(
                "container_env",
                containerEnv
            )
            intent.putExtra(
                "hp_from",
                hpFrom
            )

            if (UserComponentSwitch.isEnabled()) {
                val userSession = UserComponentManager.getInstance().getCurrentSession()
                SessionHelper.attachSession(intent, userSession)
            }
            // startActivity is always issued on the main thread: it runs directly when already
            // there, and otherwise is posted to a main-looper Handler, so the activity starts on a
            // later loop turn.
            val mainLooper = Looper.myLooper() == Looper.getMainLooper()
            if (mainLooper) {
                context.startActivity(intent)
            } else {
                Handler(Looper.getMainLooper()).post {
                    context.startActivity(intent)
                }
            }
        }

        /**
         * Sets the status bar colour, except when ForsetiFlags.ForsetiFlag is enabled and the
         * window's context class is named MainActivity. In that case it only logs a message and
         * the current stack trace, then returns without changing the colour.
         */
        private fun hookWindowStatusBarColor(window: Window, color: Int) {
            val contextName = window.context.javaClass.simpleName
            if (ForsetiFlags.ForsetiFlag.isEnabled() && contextName == "MainActivity") {
                val message = "intercept setStatusBarColor，" +
                        "this window's context: " +
                        contextName
                CodeLocation.mark(
                    "modules/biz/ccm/business/docs/bitable-impl/",
                    "BitableChartFullscreenActivity",
                    "31"
                )
                Log.i("Forseti_hook", message)
                // A fresh Throwable is created only to capture the caller's stack for the log; it
                // is never thrown.
                val stackTrace = android.util.Log.getStackTraceString(Throwable())
                CodeLocation.mark(
                    "modules/biz/ccm/business/docs/bitable-impl/",
                    "BitableChartFullscreenActivity",
                    "33"
                )
                Log.i("Forseti_hook", stackTrace)
                return
            }
            window.statusBarColor = color
        }

    }

    @Inject
    lateinit var chartDataFetcher: ChartDataFetcher

    /**
     * Created on first access with this activity as context; initChart adds it to chartContainer.
     */
    val chartItemView by lazy { ChartItemView(this) }

    /**
     * Throws on first access if the intent has no entity under this key, because the result is
     * cast to a non-null type.
     */
    val chartEntity by lazy {
        intent.getSerializableExtra(
            "chart_entity"
        ) as ChartEntity
    }
    /**
     * Every findViewById lazy below must be read only after setContentView in onDoCreate.
     * Otherwise the lookup finds no view, and the non-null declared types make the first access
     * fail.
     */
    private val rootContainer by lazy { findViewById<View>(R.id.root_container) }
    val containerEnv by lazy { intent.getStringExtra("container_env") }
    val hpFrom by lazy { intent.getStringExtra("hp_from") }

    private val baseInfoLayout: View by lazy { findViewById<View>(R.id.base_info_layout) }
    private val backIv: View by lazy { findViewById<View>(R.id.back_iv) }
    private val chartTitle by lazy { findViewById<AppCompatTextView>(R.id.chart_title) }

    private val baseName by lazy { findViewById<AppCompatTextView>(R.id.base_name) }
    private val logoIv: LarkAvatarView by
    lazy { findViewById<LarkAvatarView>(R.id.base_logo) }
    private val chartContainer by lazy { findViewById<FrameLayout>(R.id.container) }
    private val templateTag by lazy { findViewById<View>(R.id.template_tag) }
    private val fromText by lazy { findViewById<View>(R.id.from_text) }
    private val moreIcon by lazy { findViewById<View>(R.id.more_icon) }
    val orientationTip: View by lazy { findViewById<View>(R.id.screen_orientation_tip) }
    private val orientationTipIcon by lazy { findViewById<View>(R.id.screen_orientation_tip_icon) }

    // content orientation
    // 页面内容的方向，land(landscape) port(portrait)
    // 例如设备横屏状态下的竖向magic window
    private var contentOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    // orientation
    // 表示设备旋转的方向，land port rev-land rev-port
    // 若系统允许屏幕旋转，只需要根据传感器识别出deviceOrientation再强行转过去
    @JvmField
    var deviceOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    // 开启了系统旋屏后，根据传感器实时更新orientationTip
    private val orientationHelper: BitableChartOrientationHelper by lazy {
        // The helper reports sensor orientation while listening, which happens only between
        // onResume and onPause.
        BitableChartOrientationHelper(this,
            object :
                BitableChartOrientationHelper.OrientationStateCallback {
                override fun onOrientationChange(orientation: Int, isRotateForced: Boolean) {
                    //如果是反向竖屏，deviceOrientation取值需要转换为 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    deviceOrientation = if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        orientation
                    }

                    // When the helper reports a forced rotation, it rotates at once; the
                    // overridden setRequestedOrientation then updates contentOrientation and hides
                    // the tip.
                    if (isRotateForced) {
                        requestedOrientation = deviceOrientation
                        return
                    }

                    // 分屏模式下隐藏提示
                    if (isMagicWindow) {
                        hideOrientationTip()
                        return
                    }

                    // isReverse is true only for landscape content with a portrait device, or
                    // portrait content with a plain landscape device. Reverse landscape against
                    // portrait content still shows the tip, but with isReverse false.
                    val isReverse = (isLandscape && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ||
                            (!isLandscape && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    // The tip appears only when the device's orientation disagrees with the
                    // content's; a matching orientation hides it.
                    if (isLandscape) {
                        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            showOrientationTip(isReverse)
                        } else {
                            hideOrientationTip()
                        }
                    } else {
                        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        ) {
                            showOrientationTip(isReverse)
                        } else {
                            hideOrientationTip()
                        }
                    }
                }
            })
    }

    /**
     * Horizontal space held back in adjustBaseNameTvWidth for the gaps between the row's elements.
     */
    private val gapOfBaseInfoElements by lazy { UIHelper.dp2px(26f) }

    /**
     * -1 means not yet measured. The inset listener recomputes all three values while any of them
     * is still negative, and updateViewWhenSizeChanged clamps them to 0 before use.
     */
    @JvmField
    var safePadding: Int = -1
    @JvmField
    var statusBarHeight: Int = -1
    @JvmField
    var navigationBarHeight: Int = -1

    /**
     * Falls back to the untitled-base string when the name is null or empty.
     */
    private fun baseNameText(): String {
        val baseName = chartEntity.baseName
        return if (baseName.isNullOrEmpty()) {
            this.resources.getString(R.string.Doc_List_UntitledBitable)
        } else {
            baseName
        }
    }

    /**
     * Unless the language hook is disabled, it records the new context and returns it wrapped by
     * LanguageManager's wrapper instead of the plain configuration context.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", context)
        CodeLocation.mark(
            "modules/biz/ccm/business/docs/bitable-impl/",
            "BitableChartFullscreenActivity",
            "75"
        )
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    /**
     * The order matters: the layout must exist before any lazy view is touched, and the inset
     * listener is registered before the views it pads are configured. The show report runs last,
     * after the views are set up.
     */
    override fun onDoCreate(savedInstanceState: Bundle?) {
        super.onDoCreate(savedInstanceState)
        setContentView(R.layout.activity_bitable_chart_fullscreen)
        setFitSystemWindow()
        initChart()
        initTitle()
        initBaseInfo()
        initOrientation()
        BitableChartReport.reportShow(chartEntity, containerEnv, hpFrom)
    }

    private fun initTitle() {
        backIv.setOnClickListener { finish() }
        // A null chart name shows an empty title.
        chartTitle.text = chartEntity.chartName ?: ""
    }

    /**
     * The chart view is configured fully before data arrives. observe() starts collecting before
     * the first fetch is issued. A chart with no token is bound once from the entity with null
     * data, and no fetch or refresh happens for it.
     */
    private fun initChart() {
        chartContainer.addView(chartItemView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        chartItemView.background = null
        chartItemView.setTagForJsContext(JSContextTag.TAG_FOR_JS_CONTEXT_FULLSCREEN)
        chartItemView.setLifecycleOwner(this)
        chartItemView.setChartType(chartEntity.chartTypeEnum)
        chartItemView.setMeasureHeightStrategy(ChartItemView.MeasureHeightStrategy.BY_SYSTEM)
        // Pull-to-refresh forces a new fetch, the true argument, only when the chart has a token.
        // The listener returns true either way.
        chartItemView.setOnRefreshListener { view: View ->
            val chartToken = chartEntity.chartToken
            chartToken?.let { token ->
                chartDataFetcher.fetchChartData(token, true, "fullscreen")
            }
            true
        }
        chartItemView.setChartStyle(ChartItemView.ChartStyle.PAGE)
        observe()
        val chartToken = chartEntity.chartToken
        if (chartToken != null) {
            chartDataFetcher.bindLifecycle(this)
            chartDataFetcher.fetchChartData(chartToken, from = "fullscreen")
        } else {
            chartItemView.bindChartData(chartEntity, null, "fullscreen")
        }
    }

    /**
     * Show time in milliseconds. Each resume stores the time, and each pause adds the elapsed
     * part; for example, a resume at 1000 and a pause at 4000 add 3000 to the total. onDestroy
     * reports the sum.
     */
    private var timestampOfLastResume: Long = 0
    private var totalShowDuration: Long = 0

    /**
     * The flow is shared, so emissions are filtered by this entity's token. Collection runs in
     * lifecycleScope and stops when the activity is destroyed.
     */
    private fun observe() {
        lifecycleScope.launch {
            chartDataFetcher.getChartDataFlow().filter {
                it.chartToken == chartEntity.chartToken
            }.collect {
                chartItemView.bindChartData(chartEntity, it.chartData, "fullscreen")
            }
        }
    }


    private fun initBaseInfo() {
        // The base name's max width is recomputed after every layout pass of the row, since
        // sibling widths are known only after layout.
        baseInfoLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            adjustBaseNameTvWidth()
        }
        baseName.text = baseNameText()
        templateTag.visibility = if (chartEntity.isTemplate) View.VISIBLE else View.GONE
        // The logo is shown only when baseUrl is non-null; an empty string still shows it and
        // passes it to loadBaseLogo.
        val icon = chartEntity.baseUrl
        if (icon != null) {
            logoIv.visibility = View.VISIBLE
            logoIv.loadBaseLogo(icon)
        } else {
            logoIv.visibility = View.GONE
        }
        // A null or empty baseUrl only logs a warning with the masked chart token. Otherwise it
        // opens the base URL with three query parameters appended and reports the click. Template
        // charts get a different event name and carry the base token.
        baseInfoLayout.setOnClickListener {
            val baseUrl = chartEntity.baseUrl
            if (baseUrl.isNullOrEmpty()) {
                Logger.w(
                    "BitableChartFullscreenActivity", "can not open empty base url, " + TokenMaskUtil.mask(
                        chartEntity.chartToken
                    )
                )
                return@setOnClickListener
            }
            val url = Uri.parse(chartEntity.baseUrl).buildUpon()
                .appendQueryParameter(
                    "ccm_open_type",
                    openType
                )
                .appendQueryParameter("from", getSource())
                .appendQueryParameter("template_source", getSource())
                .build()
                .toString()
            KoinJavaComponent.get(CardRouter::class.java).open(url)
            if (chartEntity.isTemplate) {
                BitableChartReport.reportClick(
                    chartEntity,
                    "template_preview",
                    containerEnv,
                    hpFrom,
                    mapOf(
                        "template_token" to (chartEntity.baseToken ?: "")
                    )
                )
            } else {
                BitableChartReport.reportClick(
                    chartEntity,
                    "base_view",
                    containerEnv,
                    hpFrom
                )
            }
        }
    }

    /**
     * Content is laid out edge to edge, and the status bar is made transparent unless
     * hookWindowStatusBarColor intercepts it. Insets are applied here as root padding instead of
     * through system window fitting.
     */
    private fun setFitSystemWindow() {
        window.decorView.setBackgroundColor(resources.getColor(R.color.bg_body))
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window?.let { hookWindowStatusBarColor(it, Color.TRANSPARENT) }
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<ViewGroup>(android.R.id.content)
        ) { v, windowInsets ->
            if (safePadding < 0 || statusBarHeight < 0 || navigationBarHeight < 0) {
                val insets =
                    windowInsets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                    )

                val cutoutInsets =
                    windowInsets.getInsets(
                        WindowInsetsCompat.Type.displayCutout()
                    )

                val navigationInsets =
                    windowInsets.getInsets(
                        WindowInsetsCompat.Type.navigationBars()
                    )

                statusBarHeight = insets.top
                navigationBarHeight = navigationInsets.bottom
                // safePadding is the largest of the four cutout edges, the status bar height and
                // the navigation bar height. For example, a 90 cutout top, a 60 status bar and a
                // 120 navigation bar give 120.
                safePadding =
                    (cutoutInsets.top.coerceAtLeast(cutoutInsets.left))
                        .coerceAtLeast(cutoutInsets.right)
                        .coerceAtLeast(cutoutInsets.bottom)
                        .coerceAtLeast(statusBarHeight)
                        .coerceAtLeast(navigationBarHeight)
                Logger.i(
                    "BitableChartFullscreenActivity",
                    "ApplyWindowInsets " + "systemBars: " + insets + " cutout: " + cutoutInsets + " navigation: " + navigationInsets
                )

                updateViewWhenSizeChanged()
            }
            // Returning CONSUMED stops the insets from reaching child views, so the root padding
            // set in updateViewWhenSizeChanged is the only inset handling.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Gives the base name the row width left after its siblings and the fixed gap. For example,
     * with a 1000 px row, sibling widths of 100, 80, 120 and 60, and a 78 px gap, it gets 562. It
     * does nothing until the row has been measured, when its width is 0.
     */
    fun adjustBaseNameTvWidth() {
        if (baseInfoLayout.width > 0) {
            val width =
                baseInfoLayout.width -
                        fromText.width -
                        logoIv.width -
                        templateTag.width -
                        moreIcon.width -
                        gapOfBaseInfoElements
            baseName.maxWidth = width
        }
    }

    /**
     * Chooses one of two fixed strings depending on whether containerEnv equals the lark-tab
     * value. TextUtils.equals accepts null, so a null env picks the second string.
     */
    val openType: String
        get() = if (TextUtils.equals(containerEnv, "larktab_bitable")) {
            "base_hp_larktab_dashboard_hpmobile_v2"
        } else {
            "base_hp_workbench_dashboard_hpmobile_v2"
        }

    /**
     * Returns the same choice as openType; initBaseInfo uses it for both the from and
     * template_source parameters.
     */
    fun getSource(): String {
        return if (TextUtils.equals(containerEnv, "larktab_bitable")) {
            "base_hp_larktab_dashboard_hpmobile_v2"
        } else {
            "base_hp_workbench_dashboard_hpmobile_v2"
        }
    }


    // 初始化
    private fun initOrientation() {
        // Converts the Configuration orientation into the ActivityInfo constant stored in
        // contentOrientation. Square or undefined configurations map to UNSPECIFIED.
        val originOrientation = resources.configuration.orientation
        if (originOrientation == Configuration.ORIENTATION_PORTRAIT) {
            contentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (originOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            contentOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        // Tapping the tip rotates to the last sensed device orientation, if one has been sensed
        // yet.
        orientationTipIcon.setOnClickListener {
            if (deviceOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                requestedOrientation = deviceOrientation
            }
        }
        // Relayouts that leave the decor size unchanged are ignored, so padding and visibility are
        // recomputed only on real size changes.
        window.decorView.addOnLayoutChangeListener { _: View?, l: Int, t: Int, r: Int, b: Int, oldl: Int, oldt: Int, oldr: Int, oldb: Int ->
            val oldHeight = oldb - oldt
            val oldWidth = oldr - oldl
            val newHeight = b - t
            val newWidth = r - l
            if (newHeight == oldHeight && newWidth == oldWidth) {
                return@addOnLayoutChangeListener
            }
            updateViewWhenSizeChanged()
        }
    }

    override fun onLandscapeChanged(isLandscape: Boolean) {
        super.onLandscapeChanged(isLandscape)
        updateViewWhenSizeChanged()
    }

    /**
     * Decides landscape from the decor's current size when it is measured, falling back to the
     * base class's isLandscape when not. For example, 2400×1080 gives landscape. This handles the
     * several callbacks that arrive during one rotation.
     */
    fun updateViewWhenSizeChanged() {
        val calculateLandscape = this@BitableChartFullscreenActivity.isLandscape
        val newWidth: Int = window.decorView.width
        val newHeight: Int = window.decorView.height

        //当屏幕高宽变化时，计算此时横屏或竖屏。处理横竖屏旋转过程中的多次回调
        val isLandscape = if (newHeight > 0 && newWidth > 0) {
            newWidth > newHeight
        } else {
            calculateLandscape
        }

        // 全面屏横屏是全屏、沉浸式，否则是原本分享页面的视图
        if (!this.isMagicWindow && isLandscape) {
            StatusBarUtil.hideStatusBar(this)
            baseInfoLayout.visibility = View.GONE
            val paddingLeft = safePadding.coerceAtLeast(0)
            val paddingRight = safePadding.coerceAtLeast(0)
            val paddingBottom = navigationBarHeight.coerceAtLeast(0)
            rootContainer.setPadding(paddingLeft, 0, paddingRight, paddingBottom)
        } else {
            StatusBarUtil.showStatusBar(this)
            baseInfoLayout.visibility = View.VISIBLE
            //反向竖屏需要padding系统的底部navigationBar
            val paddingTop =
                if (contentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    statusBarHeight
                } else {
                    safePadding.coerceAtLeast(0)
                }
            val paddingBottom =
                if (contentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    safePadding.coerceAtLeast(0) + navigationBarHeight.coerceAtLeast(0)
                } else {
                    navigationBarHeight.coerceAtLeast(0)
                }
            rootContainer.setPadding(0, paddingTop, 0, paddingBottom)
        }
    }

    /**
     * The icon is rotated 90° and pinned to the parent's end when isReverse is true, and rotated
     * -90° and pinned to the start otherwise. A 46dp top margin is added only when the content is
     * portrait.
     */
    fun showOrientationTip(isReverse: Boolean) {
        orientationTipIcon.rotation = if (isReverse) 90f else -90f
        val params =
            orientationTip.layoutParams as ConstraintLayout.LayoutParams
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        if (isReverse) {
            params.startToStart = ConstraintLayout.LayoutParams.UNSET
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET
        }
        params.topMargin = if (!isLandscape) UIHelper.dp2px(46f) else 0
        orientationTip.layoutParams = params
        // The tip's ViewPropertyAnimator is shared with hideOrientationTip, and setListener
        // replaces that method's listener. A fade-in started during a fade-out therefore cancels
        // the pending GONE. The tip is made visible and reset to alpha 0 as the fade-in starts.
        orientationTip.animate().alpha(1f)
            .setDuration(200).setListener(object : AnimUtils.SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    orientationTip.visibility = View.VISIBLE
                    orientationTip.alpha = 0f
                }
            })
    }

    /**
     * Fades the tip out over 200 ms and sets it to GONE only when the fade ends, so it keeps its
     * space until then.
     */
    fun hideOrientationTip() {
        orientationTip.animate().alpha(0f).setDuration(200)
            .setListener(object : AnimUtils.SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    orientationTip.visibility = View.GONE
                }
            })
    }

    /**
     * Reports the show time accumulated across every resume–pause pair.
     */
    override fun onDestroy() {
        super.onDestroy()
        BitableChartReport.reportDuration(
            chartEntity,
            totalShowDuration,
            containerEnv,
            hpFrom
        )
    }


    /**
     * Sensor listening is paired with onResume, and the elapsed visible time is added only if a
     * resume has been recorded.
     */
    override fun onPause() {
        super.onPause()
        orientationHelper.stopListening()
        if (timestampOfLastResume > 0) {
            totalShowDuration += System.currentTimeMillis() - timestampOfLastResume
        }
    }

    override fun onResume() {
        super.onResume()
        orientationHelper.startListening()
        timestampOfLastResume = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // When EnterTransitionCrashOptimizer returns a context, it dispatches a pre-draw pass on
        // the decor view. Any Throwable from that call is ignored.
        val context = EnterTransitionCrashOptimizer.getContext()
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (th: Throwable) {
                    // best effort, failures are ignored
                }
            }
        }
    }

    /**
     * Every rotation request, from the tip icon or a forced rotation, adopts deviceOrientation as
     * the content orientation and hides the tip.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(requestedOrientation)
        contentOrientation = deviceOrientation
        hideOrientationTip()
    }

    /**
     * Matches launch: with the user-component switch on, it returns the session attached to this
     * activity's intent; otherwise it returns the application-wide session.
     */
    override fun provideUserSession(): UserSession? {
        return if (UserComponentSwitch.isEnabled()) {
            SessionHelper.getSessionFromActivity(this)
        } else {
            SessionHelper.getSessionFromApplication(LarkContext.getApplication())
        }
    }

}
