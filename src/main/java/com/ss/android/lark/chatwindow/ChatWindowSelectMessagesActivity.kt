/*
 * Opens a chat window in a message-selection mode and hands the chosen message ids back to a
 * callback supplied by the caller. launch stores the callback in the shared companion map under a
 * fresh UUID key and passes that key in the chat bundle; onCreate reads it back from the intent
 * extras. A chat window result, a back press or a final destroy then delivers through
 * deliverResult, which removes the entry before invoking it, so later attempts for the same key
 * find nothing. If opening the chat fails, StartActivityCallback reports the error and drops the
 * entry.
 */
package com.ss.android.lark.chatwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.ChatBundle
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import java.util.UUID

class ChatWindowSelectMessagesActivity : ChatWindowActivity() {

    /**
     * Key read from the intent in onCreate; if it is null or empty, the activity finishes right
     * away.
     */
    private var randomKey: String? = null
    /**
     * Set once setChatWindowResult has delivered, so a later back press does not deliver a second,
     * null result.
     */
    private var setResultCalled = false

    companion object {

        /**
         * Shared by all instances and keyed per launch, so a callback can outlive the activity
         * that launched the chat; entries stay until they are delivered or the launch fails.
         */
        @JvmField
        val callbackMap: MutableMap<String, IGetDataCallback<List<String>>> = mutableMapOf()

        fun launch(activity: Activity, chatId: String, callback: IGetDataCallback<List<String>>) {
            val randomKey = UUID.randomUUID().toString()
            Log.i("ChatWindowSelectMessages", "startActivity called, generate random key for this request: $randomKey")
            callbackMap[randomKey] = callback
            val bundle = ChatBundle.builder().chatId(chatId).selectMessagesRandomKey(randomKey).build()
            Log.i("ChatWindowSelectMessages", "call openChat")
            ChatWindowLauncher.getInstance().openChat(activity, bundle, StartActivityCallback(callback, randomKey))
        }

        /**
         * A null list marks cancellation, and callers still get onSuccess with null in that case.
         */
        fun deliverResult(randomKey: String, list: List<String>? = null) {
            if (randomKey.isEmpty()) {
                Log.e("ChatWindowSelectMessages", "random key is empty")
                return
            }
            // Removing instead of reading makes a repeat call with the same key find null and only
            // log.
            val callback = callbackMap.remove(randomKey)
            callback?.onSuccess(list) ?: run {
                Log.e("ChatWindowSelectMessages", "callback from callback map for key $randomKey is null")
                return
            }
            Log.i("ChatWindowSelectMessages", "invoke callback onSuccess, list size is ${list?.size ?: 0}")
        }

        private class StartActivityCallback(
            private val callback: IGetDataCallback<List<String>>,
            private val randomKey: String
        ) : IGetDataCallback<Unit> {
            override fun onSuccess(result: Unit?) {}

            /**
             * On an open failure the caller gets the error and the key is dropped, so the map does
             * not keep a callback that nothing can deliver.
             */
            override fun onError(err: ErrorResult) {
                Log.e("ChatWindowSelectMessages", err.debugMsg)
                callback.onError(err)
                callbackMap.remove(randomKey)
            }

        }
    }

    // Applies the app language settings to configuration contexts unless the hook is disabled.
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.isContextHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().eventReporter().report("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper().wrap(context)
    }

    override fun onBackPressed() {
        Log.i("ChatWindowSelectMessages", "onBackPressed")
        randomKey?.let { randomKey ->
            if (!setResultCalled) {
                Log.i("ChatWindowSelectMessages", "invoke callback when onBackPressed")
                deliverResult(randomKey)
            } else {
                Log.i("ChatWindowSelectMessages", "setResult called, no need to invoke callback when pressing back")
            }
        } ?: Log.e("ChatWindowSelectMessages", "random key is null when pressing back")
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("ChatWindowSelectMessages", "onCreate")
        // Missing extras give null and a missing key gives an empty string; both lead to finish
        // below.
        randomKey = intent?.extras?.getString("extra_select_messages_random_key", "")
        if (randomKey.isNullOrEmpty()) {
            Log.e(TAG, "random key is null or empty")
            finish()
        } else {
            Log.i("ChatWindowSelectMessages", "random key is $randomKey")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("ChatWindowSelectMessages", "onDestroy")
        randomKey?.let { randomKey ->
            val containsKey = callbackMap.containsKey(randomKey)
            Log.i("ChatWindowSelectMessages", "callback in callbackMap is $containsKey")
            // During a configuration change the recreated activity reads the same key from its
            // intent, so the entry is kept for it rather than delivered as a cancellation.
            if (containsKey && !isChangingConfigurations) {
                Log.i("ChatWindowSelectMessages", "invoke callback when onDestroy")
                deliverResult(randomKey)
            }
        } ?: Log.e("ChatWindowSelectMessages", "random key is null, no need to clean resource when destroy activity")
    }

    override fun onStop() {
        super.onStop()
        // Dispatches pre-draw on stop to run listeners still waiting for a frame, and only when
        // the optimizer holds a context.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (throwable: Throwable) {
                // Failures while flushing pending pre-draw work are ignored.
            }
        }
    }

    override fun setChatWindowResult(resultCode: Int, data: Intent?) {
        Log.i("ChatWindowSelectMessages", "setChatWindowResult")
        super.setChatWindowResult(resultCode, data)
        // The ids come from the result intent; if the extra is missing, the caller receives a null
        // list.
        randomKey?.let { randomKey ->
            val list = data?.getStringArrayListExtra("key_selected_message_id_list")
            deliverResult(randomKey, list)
            setResultCalled = true
        } ?: Log.e("ChatWindowSelectMessages", "random key is null when set chat window result")
    }
}
