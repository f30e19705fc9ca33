/*
 * Hosts the tool-selection screen as an activity whose whole content is one fragment.
 * launchForResult packs the caller's selected tools, chat identifiers and mode flags into intent
 * extras and starts it for a result. Back presses are handed to the fragment. On finish, the panel
 * background and status bar are set to a transparent color; the status bar is left unchanged when
 * the flag is on and the window's context class is named MainActivity. New configuration contexts
 * are passed through the language manager unless it says to skip that.
 */
package com.ss.android.lark.myai.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.arch.jack.StateSubscriber
import com.norriren.component.universe_design.color.UDColorUtils
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.forsetiutils.ForsetiFlags
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.myai.export.model.ChatContext
import com.ss.android.lark.myai.util.MyAIExperimentConfig
import javax.inject.Inject

class MyAIToolsSelectActivity : BaseFragmentActivity(), StateSubscriber {

    @Inject
    lateinit var mFragment: MyAIToolsSelectFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragment()
    }

    private fun setupFragment() {
        mFragment = MyAIToolsSelectFragment()
        val ft = supportFragmentManager.beginTransaction()
        // Replacing into android.R.id.content makes the fragment fill the window.
        // commitAllowingStateLoss lets the commit go ahead even after state was saved, at the cost
        // of the transaction not being restored.
        ft.replace(android.R.id.content, mFragment).commitAllowingStateLoss()
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
    }

    override fun onBackPressed() {
        // super is not called, so the fragment alone decides whether the activity closes.
        mFragment.handleBackPressed()
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        val superContext = super.createConfigurationContext(configuration)
        // When skipping, the plain context is returned. Otherwise it is stored under the hook key
        // before a wrapped copy is returned.
        if (LanguageServiceImpl.shouldSkipContextHook()) {
            return superContext
        }
        LanguageManager.getInstance().configManager.put(
            "lancet_hook_create_configuration",
            superContext
        )
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper.wrap(superContext)
    }

    override fun finish() {
        // The transparent color is applied after super.finish, so it is in place during the
        // slide-out exit animation.
        super.finish()
        val transparentColor =
            UDColorUtils.getColor(this, R.color.translate)
        findViewById<View>(R.id.panel_container).background =
            ColorDrawable(transparentColor)
        hookWindowStatusBarColor(window, transparentColor)
    }

    companion object {

        // 启动工具选择组件
        fun launchForResult(
            activity: Activity,
            requestCode: Int = -1,
            list: List<String>?,
            isSingleSelect: Boolean,
            chatId: String,
            chatModeId: Long,
            embeddedToolId: String?,
            msgId: String,
            chatContext: ChatContext?
        ) {
            val intent = Intent(activity, MyAIToolsSelectActivity::class.java)
            list?.let {
                // The list is copied into an ArrayList so it can go in as a serializable extra. A
                // null list adds no extra at all.
                intent.putExtra("INTENT_ARG_SELECTED_TOOLS", ArrayList(list))
            }
            intent.apply {
                // isSingleSelect is stored under this key as it stands.
                putExtra("KEY_INTENT_IS_SELECTED", isSingleSelect)
                putExtra("KEY_INTENT_CHAT_ID", chatId)
                putExtra("KEY_INTENT_CHAT_MODE_ID", chatModeId)
                putExtra("KEY_INTENT_EMBEDDED_TOOL_ID", embeddedToolId)
                putExtra("KEY_INTENT_MSG_ID", msgId)
                // This is true only when the experiment value is 0. With the default of 1 it is
                // false.
                putExtra("KEY_INTENT_MODE", MyAIExperimentConfig.instance.getInt("ExtensionMode", 1) == 0)
                putExtra("KEY_INTENT_CHAT_CONTEXT", chatContext)
            }
            // With the default requestCode of -1, Android starts the activity without delivering a
            // result to the caller.
            activity.startActivityForResult(intent, requestCode)
        }


        private fun hookWindowStatusBarColor(window: Window, color: Int) {
            val simpleName = window.context.javaClass.simpleName
            // Both conditions must hold to skip the color change. In that case, only the window's
            // context name and a stack trace are logged.
            if (ForsetiFlags.ForsetiFlag.isEnabled() && "MainActivity" == simpleName) {
                val msg = "intercept setStatusBarColor，this window's context: $simpleName"
                Log.i("Forseti_hook", msg)
                // A fresh Throwable is used to capture the current call path for the log.
                val stackTrace: String = android.util.Log.getStackTraceString(Throwable())
                Log.i("Forseti_hook", stackTrace)
            } else {
                window.statusBarColor = color
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // The pre-draw pass runs only when the optimizer holds a context and the device is on API
        // 21 or higher.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Dispatch pending pre-draw callbacks; errors are ignored
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {

                }
            }
        }
    }
}
