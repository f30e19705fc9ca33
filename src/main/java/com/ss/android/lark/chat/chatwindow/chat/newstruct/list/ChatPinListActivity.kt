/*
 * Hosts the pin list screen for one chat. On create, it closes itself if the extras have no chat
 * id; otherwise it puts a ChatPinListFragment over the content view, passing the intent extras as
 * the fragment's arguments. Later intents go to that same fragment instead of rebuilding it.
 * createConfigurationContext and onStop are routed through companion functions, which first call
 * back into the super* methods and then add language wrapping or a pre-draw dispatch. onDestroy
 * clears several shared text-rendering caches and asks the chat dependency to release its
 * resources.
 */
package com.ss.android.lark.chat.chatwindow.chat.newstruct.list

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.columns.ColumnsUtils
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.table.TableUtils
import com.ss.android.lark.chat.chatwindow.chat.newstruct.list.view.ChatPinListFragment
import com.ss.android.lark.export.api.ExportablePage
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.widget.codeblock.theme.CodeBlockThemeCache
import com.ss.android.lark.widget.light.layout.TextLayoutBuilder
import com.suite.lark.component.logger.trace.ComponentLogger

class ChatPinListActivity : BaseFragmentActivity(), ExportablePage {

    /**
     * Null until setupFragment runs. It stays null when validation fails, so the safe call in
     * onNewIntent then does nothing.
     */
    private var fragment: ChatPinListFragment? = null

    override fun createConfigurationContext(overrideConfiguration: Configuration?): Context {
        // The companion gets the base context from superCreateConfigurationContext before it
        // decides whether to wrap it.
        return com.ss.android.lark.chat.chatwindow.chat.newstruct.list.ChatPinListActivity.Companion.hookCreateConfigurationContext(this, overrideConfiguration)
    }

    override fun onStop() {
        // super.onStop is not called here directly; hookOnStop reaches it through superOnStop, so
        // that call must stay for the framework's stop handling to run.
        com.ss.android.lark.chat.chatwindow.chat.newstruct.list.ChatPinListActivity.Companion.hookOnStop(this)
    }

    // Direct access to the superclass implementation for the hooks below
    fun superCreateConfigurationContext(configuration: Configuration?): Context {
        return super.createConfigurationContext(configuration)
    }

    fun superOnStop() {
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle or a missing or empty chat id finishes the activity before any fragment is
        // created.
        if (!checkValid(intent.extras)) {
            finish()
            return
        }
        setupFragment()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The fragment handles any later intent delivered to this existing instance.
        fragment?.handleNewIntent(intent)
    }

    private fun setupFragment() {
        fragment = ChatPinListFragment()
        // The fragment reads the same bundle that checkValid inspected, including KEY_CHAT_ID and,
        // when startWithPin was used, KEY_CREATE_RESULT.
        fragment!!.arguments = intent.extras
        val trans = supportFragmentManager.beginTransaction()
        trans.replace(android.R.id.content, fragment!!, null)
        // Commits synchronously, so the fragment is attached when onCreate returns, and does not
        // throw if the state was already saved.
        trans.commitNowAllowingStateLoss()
        setStatusBarColorResource(R.color.bg_base)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cleanup runs on every destroy, including the early finish() path taken for invalid
        // extras.
        CodeBlockThemeCache.clear()
        TableUtils.clearCache()
        ColumnsUtils.clearCache()
        TextLayoutBuilder.clearCache()
        com.ss.android.lark.chat.core.module.ChatCoreModule.getInstance().getChatDependency().releaseResources()
    }

    private fun checkValid(bundle: Bundle?): Boolean {
        // TextUtils.isEmpty treats a null bundle, a null string and "" alike as invalid.
        if (TextUtils.isEmpty(bundle?.getString(ChatPinListLauncher.KEY_CHAT_ID))) {
            ComponentLogger.recordLocation("modules/biz/im/chat/", TAG, "64")
            Log.e(TAG, "enter pin list failed, no chatId")
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "ChatPinListActivity"

        // Applies the language configuration to the context created by the activity
        @JvmStatic
        fun hookCreateConfigurationContext(activity: ChatPinListActivity, configuration: Configuration?): Context {
            val context = activity.superCreateConfigurationContext(configuration)
            // When the language hook is disabled, the plain context is returned and nothing is
            // reported or logged.
            if (LanguageServiceImpl.isHookDisabled()) {
                return context
            }
            LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
            ComponentLogger.recordLocation("modules/biz/im/chat/", TAG, "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            // The caller receives the language manager's wrapper around the base context instead
            // of the context itself.
            return LanguageManager.getInstance().getContextWrapper().wrap(context)
        }

        // Dispatches a pending pre-draw after stopping to avoid enter transition crashes
        @JvmStatic
        fun hookOnStop(activity: ChatPinListActivity) {
            activity.superOnStop()
            // The pre-draw dispatch runs only when the optimizer has a context and the API level
            // is 21 or higher. Any Throwable it raises is swallowed, so stopping still completes.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // ignored
                    }
                }
            }
        }
    }
}
