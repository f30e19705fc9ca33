/*
 * Shows a transparent, full-screen activity whose only content is a blank view, and turns the
 * integer values of the view model's state flow into navigation. onCreate collects viewModel.state
 * while the activity is STARTED and passes each value to onStateChanged. State 0 shows a loading
 * toast, 1 opens the create-team flow, 2 opens the team list and finishes, and any other value
 * finishes. After 1 or 2 is handled, hasOpenOtherPage blocks every later state, and onDestroy
 * cancels the shared loading toast.
 */
package com.ss.android.lark.team.page

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.TeamNavigator
import com.ss.android.lark.team.page.attach.AttachTeamViewModel
import com.ss.android.lark.team.page.attach.BaseAttachTeamActivity
import com.norriren.component.universe_design.loading.LoadingToastFactory
import com.norriren.component.universe_design.toast.LoadingToast
import kotlinx.coroutines.launch

class AttachTeamDialogActivity: BaseAttachTeamActivity() {

    override val viewModel: AttachTeamViewModel by viewModels()
    private var loading: LoadingToast? = null
    /**
     * Set when state 1 or 2 is handled and never cleared, so a state delivered again when
     * collection restarts cannot open a second page.
     */
    private var hasOpenOtherPage = false

    fun onStateChanged(state: Int) {
        if (hasOpenOtherPage) {
            return
        }
        when (state) {
            // 创建团队
            1 -> {
                hasOpenOtherPage = true
                // Cancelling first keeps the toast from staying on screen over the next page.
                loading?.cancel()
                startCreateTeamActivity()
            }
            // 打开团队列表页
            2 -> {
                hasOpenOtherPage = true
                loading?.cancel()
                TeamNavigator.attachTeamList(
                    this,
                    viewModel.chatId,
                    viewModel.isCrossTenant(),
                    viewModel.boundTeamIdsState.value.toLongArray()
                )
                // Only this branch finishes right away; branch 1 keeps the activity open, and
                // onCreateTeamCancel finishes it.
                this.finish()
            }
            // 加载中
            0 -> {
                // The previous toast is cancelled before a new one is shown, so repeated 0 states
                // leave one toast, not a stack.
                loading?.cancel()
                val newLoading = LoadingToastFactory.loading(this, R.string.Lark_Legacy_Loading)
                newLoading.show()
                loading = newLoading
            }
            else -> {
                // An unexpected value such as 3 is logged and the activity closes, so the user is
                // not left on the blank view.
                val msg = "invalid state:${state}"
                Log.e("AttachTeamDialogActivity", msg)
                this.finish()
            }
        }
    }

    override fun onConfirmDialogCancel() {
        this.finish()
    }

    override fun onCreateTeamCancel() {
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //透明主题，去除纯黑态状态栏
        disableBlackStatusBarBeforeOnCreate()
        //透明主题，去除纯黑态导航栏
        disableColorNavigationBarBeforeOnCreate()
        super.onCreate(savedInstanceState)
        setLightTextStatusBar(Color.TRANSPARENT)
        // 点击空白处关闭
        val back = View(this)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        setContentView(back)

        //订阅state
        lifecycleScope.launch {
            // Collection runs only between onStart and onStop and restarts on each start, so no
            // state is handled while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    onStateChanged(state)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This covers the activity finishing while the toast from state 0 is still showing.
        loading?.cancel()
        loading = null
    }

    override fun onStop() {
        super.onStop()
        // Only when getContext() is non-null and the API level is at least 21, each stop forces a
        // pre-draw dispatch on the decor view; any Throwable is swallowed, so onStop cannot fail
        // here.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val preDrawListeners = window.getDecorView().getViewTreeObserver()
                    preDrawListeners.dispatchOnPreDraw()
                } catch (ignore: Throwable) {
                }
            }
        }
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        // Enter and exit both use ANIM_HOLD.
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // If the hook is disabled, the plain configuration context is returned; otherwise the
        // language module is notified before the wrapped context is returned.
        if (LanguageServiceImpl.isContextHookDisabled()) {
            return context
        } else {
            // 通知语言模块并返回应用了当前语言的 Context
            LanguageManager.getInstance().getContextObserver().onContextCreated("lancet_hook_create_configuration", context)
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return LanguageManager.getInstance().getContextWrapper().wrap(context)
        }
    }

    companion object
}
