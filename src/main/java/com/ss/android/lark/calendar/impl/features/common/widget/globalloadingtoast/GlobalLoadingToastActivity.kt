/*
 * Shows one long-lived loading toast while a caller-supplied loading logic runs, then shows an
 * optional follow-up toast and closes itself. The launcher stores a serializable DataDependency in
 * the intent. onCreate reads it back, builds the logic with a host object and runs the logic in
 * the lifecycle coroutine scope. The host object can cancel the toast and finish the screen. If no
 * dependency is found, the screen finishes at once. The back key is ignored, and both enter and
 * exit use hold animations.
 */
package com.ss.android.lark.calendar.impl.features.common.widget.globalloadingtoast

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.jaeger.library.StatusBarUtil
import com.norriren.component.universe_design.toast.LoadingToast
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.calendar.impl.framework.components.CalendarBaseActivity
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlinx.coroutines.launch

/**
 * @des 全局 Loading Toast
 * 界面上只保留一个 loading toast，加载结束后根据结果决定是否展示后续 toast，然后关闭页面
 */
class GlobalLoadingToastActivity : CalendarBaseActivity() {


    companion object Launcher {


        /**
         * Returns null when the extra is missing or is not a DataDependency; logicRun then
         * finishes the screen without showing anything.
         */
        fun parseDataDependency(intent: Intent): LoadingToastLoadDataLogic.DataDependency? =
            intent.getSerializableExtra("data_dependency") as? LoadingToastLoadDataLogic.DataDependency


        /**
         * @des 启动页面
         */
        fun start(context: Context, dataDependency: LoadingToastLoadDataLogic.DataDependency) {
            context.startActivity(createIntent(context, dataDependency))
        }


        /**
         * 创建 intent
         */
        fun createIntent(context: Context, dataDependency: LoadingToastLoadDataLogic.DataDependency): Intent {
            // The extra key must match the one read in parseDataDependency, or the screen will
            // close straight away.
            return Intent(
                context,
                GlobalLoadingToastActivity::class.java
            ).also {
                it.putExtra("data_dependency", dataDependency)
            }
        }

    }

    /**
     * Held as a field so that dismiss, logicRun and onDestroy all cancel the same toast.
     */
    var loadingToast: LoadingToast? = null

    private val uiDependency by lazy {
        // Handed to the logic so it can close the screen itself, cancelling the loading toast
        // first, before or instead of returning from loadContent.
        object : LoadingToastLoadDataLogic.Host2 {

            override val activity: GlobalLoadingToastActivity
                get() = this@GlobalLoadingToastActivity

            override fun dismiss() {
                loadingToast?.cancel()
                finish()
            }

        }
    }


    private var logic: LoadingToastLoadDataLogic? = null


    private fun logicParse() {
        // logic stays null when parsing fails.
        parseDataDependency(intent)?.buildLogic(uiDependency).also { this.logic = it }
    }


    private fun logicRun() {
        // A local copy gives the coroutine a stable non-null value.
        val logic = logic
            ?: run {
                finish()
                return
            }

        // lifecycleScope cancels this coroutine when the activity is destroyed, so a pending
        // loadContent is abandoned with it.
        lifecycleScope.launch {

            // 展示初始 loading toast
            loadingToast = buildToast(logic.content)
                .setDuration(Int.MAX_VALUE.toLong())
                .build()
                .also {
                    it.show()
                }


            // 加载后续内容
            val nextContent = logic.loadContent()


            // 界面上只允许出现一个 loading toast，需要手动取消
            loadingToast?.cancel()


            // 展示后续内容，若无则不展示
            nextContent?.let {
                // Built without a duration, so it uses the toast's default one.
                buildToast(it)
                    .build()
                    .show()
            }


            // Reached whether or not a follow-up toast was shown.
            finish()
        }
    }


    private fun uiConfig() {
        // Passing null gives no image view to offset, so the status bar is only made transparent.
        StatusBarUtil.setTransparentForImageView(this, null)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiConfig()
        logicParse()
        logicRun()
    }


    /**
     * Not calling super disables back, so only the logic, dismiss or the end of loading closes the
     * screen.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }


    override fun getEnterAnimationConfig() =
        ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)


    override fun getExitAnimationConfig() =
        ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)


    override fun onDestroy() {
        // Cancels the loading toast if the screen goes away before loading ends.
        loadingToast?.cancel()
        super.onDestroy()
    }


    override fun onStop() {
        super.onStop()
        // 手动触发 onPreDraw，配合 EnterTransitionCrashOptimizer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                try {
                    // Any error here is swallowed so that stopping the screen never fails.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    //no op
                }
            }
        }
    }


    // region lark base

    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // With the hook disabled, the plain configuration context is returned.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
        ComponentLogger.logCallSite("modules/biz/calendar/calendar-impl/", "GlobalLoadingToastActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    // endregion


    fun buildToast(content: LoadingToastLoadDataLogic.ToastContent) =
        UDToast.build(this).let {
            content.drawable?.let { drawable -> it.setIcon(drawable) }
            // TextRes values are resolved against this activity.
            it.setText(content.text.toString(this))
            content.action?.let { action ->
                it.setAction(action.text.toString(this), action.listener)
            }
            return@let it
        }

}
