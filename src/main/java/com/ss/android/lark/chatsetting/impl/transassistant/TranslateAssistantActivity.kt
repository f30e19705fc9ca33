/*
 * Shows translate assistant settings for one chat passed in the intent: an auto-translate switch,
 * a tip text ending in a tappable settings link, and an embedded typing-translate settings
 * fragment. The chat is read by requireChat in onCreate and again by AssistantViewModelFactory
 * when the lazily created view model is first used. Switch changes go to the view model through
 * setAutoTranslate, and its autoTranslateEnabled LiveData flows back to the switch. prepareContent
 * must run before bindView, which uses the lateinit views it assigns.
 */
package com.ss.android.lark.chatsetting.impl.transassistant

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bytedance.covode.number.Covode
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.udswitch.UDSwitch
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chatsetting.ChatSettingModule
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

class TranslateAssistantActivity : BaseFragmentActivity() {
    companion object {
        init {
            Covode.recordClassIndex(92731)
            Covode.recordClassIndex(92732)
        }
    }

    @JvmField
    val chatDependency = ChatSettingModule.getInstance().chatDependency
    /**
     * The factory is only used when the view model is first read, so the chat is looked up lazily,
     * not when the activity is constructed.
     */
    val assistantViewModel by viewModels<TranslateAssistantViewModel> { AssistantViewModelFactory(this) }
    /**
     * The fragment gets a lambda, not the view model itself, so the lazy delegate above is
     * resolved only when the fragment calls it.
     */
    private val typingTranslateSettingsFragment =
        TypingTranslateSettingsFragment { assistantViewModel }
    lateinit var swAutoTranslate: UDSwitch
    private lateinit var tvAutoTranslateTips: TextView

    // Applies the app language settings to contexts created from a configuration.
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        return super.createConfigurationContext(
            overrideConfiguration
        ).let { context ->
            if (LanguageServiceImpl.shouldSkipContextHook()) {
                return@let context
            }
            LanguageManager.getInstance().getContextRecorder().record(
                "lancet_hook_create_configuration",
                context
            )
            ComponentLogger.recordLocation(
                "modules/biz/im/chatsetting/",
                "TranslateAssistantActivity",
                "75"
            )
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getContextWrapper().wrap(context)
        }
    }

    private fun prepareContent() {
        swAutoTranslate = findViewById(R.id.switch_auto_trans)
        tvAutoTranslateTips = findViewById(R.id.auto_translate_tips)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The settings fragment is built anew each time, never restored.
        savedInstanceState?.clear()
        super.onCreate(savedInstanceState)
        // Called first for its side effect: with no chat in the intent it logs and calls finish,
        // but onCreate still goes on building the views.
        requireChat()
        setContentView(R.layout.activity_translate_assistant)
        setStatusBarColorResource(R.color.bg_base)
        prepareContent()
        bindView()
    }

    private fun bindView() {
        supportFragmentManager.beginTransaction().add(
            R.id.typing_translate_wrapper,
            typingTranslateSettingsFragment
        ).commit()

        swAutoTranslate.setOnCheckedChangeListener { _, isChecked ->
            assistantViewModel.setAutoTranslate(isChecked)
        }
        val settingsStr = getString(
            R.string.Lark_IM_AutoTranslation_TranslateAllMessagesReceived_EditSettings_Button
        )
        // Built as a SpannableStringBuilder but typed as CharSequence, hence the cast when the
        // span is set.
        val finalTips: CharSequence =
            SpannableStringBuilder(
                getString(
                    R.string.Lark_IM_AutoTranslation_TranslateAllMessagesReceived_EditSettings_Desc
                )
            )
                .append(" ")
                .append(settingsStr)
        // indexOf finds the first match, which is at or before the appended text; for example,
        // "Translate all." plus " " plus "Edit" gives index 15, so the span covers 15 to 19.
        finalTips.indexOf(settingsStr).let { index ->
            (finalTips as SpannableStringBuilder).setSpan(
                SettingsLinkSpan(this),
                index,
                index + settingsStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Without LinkMovementMethod the clickable span receives no taps; the transparent
        // highlight keeps a pressed link from drawing a colored background.
        tvAutoTranslateTips.movementMethod = LinkMovementMethod.getInstance()
        tvAutoTranslateTips.text = finalTips
        tvAutoTranslateTips.highlightColor = Color.TRANSPARENT
        assistantViewModel.autoTranslateEnabled.observe(this, Observer {
            swAutoTranslate.setCheckedIgnoreEvent(it)
        })
    }

    override fun onStop() {
        super.onStop()
        // Only when the crash optimizer holds a context is a pre-draw pass forced on the decor
        // view; any exception from it is swallowed by runCatching.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                kotlin.runCatching { window.decorView.viewTreeObserver.dispatchOnPreDraw() }
            }
        }
    }

    fun requireChat(): Chat {
        // Returns the Serializable chat extra; if it is missing or not a Chat, it logs an error,
        // finishes the activity and returns an empty Chat so callers never receive null.
        return intent.getSerializableExtra("key::translate::assistant::chat") as? Chat ?: kotlin.run {
            ComponentLogger.recordLocation(
                "modules/biz/im/chatsetting/",
                "TranslateAssistantActivity",
                "58"
            )
            Log.e(TAG, "chat is empty")
            finish()
            Chat()
        }
    }
}
