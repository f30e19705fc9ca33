package com.ss.android.lark.chat.forwardpreview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewTreeObserver
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.utils.CollectionUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.chatwindow.chat.message.cache.warmup.MessageCacheWarmer
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.widget.light.layout.TextLayoutBuilder

/**
 * Hosts the forward preview: start packs the message ids, chat id and optional extra bundle into
 * the intent, onCreate checks them, and the fragment receives the same extras.
 */
class ForwardMessagePreviewActivity : BaseFragmentActivity() {
    private fun checkParams() {
        val extras = intent.extras

        // A missing or empty "message_id_list", or an empty "key_chat_id", closes the activity;
        // finish() only schedules the close, so onCreate still goes on to initView.
        if (extras == null || extras.getStringArrayList("message_id_list") == null || CollectionUtils.isEmpty(
                extras.getStringArrayList(
                    "message_id_list"
                )
            ) || TextUtils.isEmpty(extras.getString("key_chat_id"))
        ) {
            finish()
        }
    }

    private fun initView() {
        // A fragment restored with the activity's state is kept, not added again.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) return
        val fragment = ForwardMessagePreviewFragmentV2()
        // The fragment reads the same bundle, including "key_ext_param" when start supplied one.
        fragment.arguments = intent.extras
        // The add runs synchronously and does not throw if the activity state has already been
        // saved.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment)
            .commitNowAllowingStateLoss()
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context: Context = super.createConfigurationContext(overrideConfiguration)
        // With the hook disabled, the context from super is returned without reporting or
        // wrapping.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        // Each call that gets wrapped is reported and logged before the wrapper is applied.
        LanguageManager.getInstance().getReporter().report("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        // Apply the app language to the new configuration context
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Warm-up runs before the parameter check, so it also happens for an intent that is then
        // rejected.
        MessageCacheWarmer.warmUp(this)
        checkParams()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        TextLayoutBuilder.d()
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw callbacks while the enter-transition optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return
            }
            try {
                // Any Throwable from the dispatch is swallowed, so onStop always completes.
                val observer: ViewTreeObserver = window.decorView.viewTreeObserver
                observer.dispatchOnPreDraw()
            } catch (t: Throwable) {
                //ignored
            }
        }
    }
    companion object {
        /**
         * 会话入口 [context]上下文实例 [chatId]会话号  [messageList]需要转发的消息id,
         * [bundle]附加参数，以key_ext_param传入
         */
        @JvmStatic
        fun start(context: Context, messageList: List<String>, chatId: String, bundle: Bundle?) {
            val startIntent = Intent(context, ForwardMessagePreviewActivity::class.java)
            // The list is copied because the extra needs an ArrayList; for example, listOf("a",
            // "b") becomes an ArrayList of two ids.
            startIntent.putStringArrayListExtra("message_id_list", ArrayList(messageList))
            startIntent.putExtra("key_chat_id", chatId)
            // "key_ext_param" is written only for a non-null bundle, so the receiver must allow it
            // to be absent.
            bundle?.let {
                startIntent.putExtra("key_ext_param", bundle)
            }
            // A context that is not an Activity, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Only the id count is logged, e.g. "message:3", not the ids themselves.
            val msg = "start forward preview with message:" + messageList.size + ", chatId:" + chatId
            Log.i("ForwardMessagePreviewActivity", msg)
            context.startActivity(startIntent)
        }
    }
}
