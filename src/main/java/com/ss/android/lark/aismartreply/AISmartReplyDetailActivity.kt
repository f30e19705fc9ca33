/*
 * Shows a detail screen by hosting an injected fragment as the whole content of an activity that
 * slides up on entry and slides down on exit. The companion's start checks the launch parameters,
 * packs them into intent extras, optionally registers a reply listener under the chat id, attaches
 * the session and launches from the calling fragment for a result. onCreate hands those same
 * extras to the fragment as its arguments before adding it, so the fragment reads exactly what
 * start packed. Configuration contexts created here pass through the language module unless its
 * skip check says otherwise.
 */
package com.ss.android.lark.aismartreply

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.LarkContext
import com.suite.lark.component.logger.trace.ComponentLogger
import dagger.hilt.android.dwarf.DwarfInjectPoint
import javax.inject.Inject

@DwarfInjectPoint(parent = ActivityComponent::class)
class AISmartReplyDetailActivity : Hilt_AISmartReplyDetailActivity(), ActivityHost {

    @Inject
    lateinit var fragment: AISmartReplyDetailFragment

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig = ActivityAnimationManager.AnimationConfig(
        ActivityAnimationManager.ANIM_SLIDE_UP_IN,
    )

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig = ActivityAnimationManager.AnimationConfig(
        ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT,
    )

    override fun provideUserSession(): UserSession? = SessionHelper.userSessionOf(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.bg_body)
        // The extras written by start become the fragment's arguments, and they must be set before
        // the transaction below adds the fragment.
        fragment.arguments = intent.extras
        val transaction = supportFragmentManager.beginTransaction()
        // Replacing the window's content container lets the fragment fill the screen without a
        // layout file for the activity.
        transaction.replace(android.R.id.content, fragment, null)
        // The commit runs synchronously, so the fragment is attached when onCreate returns, and it
        // does not throw if state was already saved.
        transaction.commitNowAllowingStateLoss()
    }

    override fun onStop() {
        super.onStop()
        // The pre-draw dispatch only runs when the optimizer has a context set.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Runs pending pre-draw callbacks once the activity is stopped; failures are ignored.
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    // Unless disabled, hands the new context to the language module to be wrapped.
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // When skipping is requested, the plain context is returned, and nothing is recorded,
        // logged or wrapped.
        if (LanguageServiceImpl.shouldSkipContextHook()) {
            return context
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", context)
        ComponentLogger.logLocation("modules/biz/im/chat/", "AISmartReplyDetailActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    companion object {
        init {
            Covode.recordClassIndex(67965)
            Covode.recordClassIndex(67966)
        }

        fun start(params: AISmartReplyDetailLaunchParams) {
            // A reply message id of 0 counts as missing, so nothing is launched and only a warning
            // is logged.
            if (params.replyMessageId == 0L) {
                ComponentLogger.logLocation("modules/biz/im/chat/", "AISmartReplyDetailActivity\$Companion", "61")
                Log.w("AISmartReplyDetailActivity", "start detail activity failed, reply is 0L")
                return
            }
            val fragment = params.fragment
            // A fragment that is no longer attached has no activity to build the intent from, so
            // the launch stops here.
            val context = fragment.activity ?: run {
                ComponentLogger.logLocation("modules/biz/im/chat/", "AISmartReplyDetailActivity\$Companion", "68")
                Log.w("AISmartReplyDetailActivity", "start detail activity failed, activity is null")
                return
            }
            val intent = Intent(
                context , AISmartReplyDetailActivity::class.java
            ).apply {
                putExtra("reply_message_id", params.replyMessageId)
                putExtra("ai_smart_reply_result", params.aiSmartReplyResult)
                putExtra("current_chat_id", params.chatId)
                putExtra("allow_show_collect_checkbox", params.allowShowCollectCheckbox)
                putExtra("from_scene", params.fromScene)
            }
            val replyListener = params.replyListener
            // The listener is not put into the intent; when present, it is registered under the
            // chat id before the activity starts.
            replyListener?.run {
                ReplyRegistry.register(params.chatId, this)
            }

            SessionHelper.attachSession(intent, LarkContext.getApplication())
            // Because the fragment starts the activity, the result comes back to that fragment's
            // onActivityResult under params.requestCode.
            fragment.startActivityForResult(intent, params.requestCode)
        }
    }
}
