package com.ss.android.lark.chat.typingtrans

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.sdk.SdkCore
import com.norriren.rucket.job.result.JobResult
import com.ss.android.lark.pb.im.TypingTranslateSetting
import com.ss.android.lark.sdk.SdkSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's translate-while-typing setting as the client core keeps it. Changes made anywhere,
 * here or by another device's push, reach every observer.
 */
object TypingTranslateDependency {
    private val setting: MutableStateFlow<TypingTranslateSettingMeta> by lazy {
        SdkCore.getInstance().registerPush(Command.PUSH_TYPING_TRANSLATE_SETTING) { _, payload ->
            setting.value = TypingTranslateSettingMeta.from(TypingTranslateSetting.ADAPTER.decode(payload))
        }
        MutableStateFlow(load().data ?: TypingTranslateSettingMeta.from(TypingTranslateSetting.Builder().build()))
    }

    private fun load() = SdkSender.sendRequest(Command.GET_TYPING_TRANSLATE_SETTING, TypingTranslateSetting.Builder()) {
        TypingTranslateSettingMeta.from(TypingTranslateSetting.ADAPTER.decode(it))
    }

    /** Merges the given fields into the kept setting and answers the whole setting as kept now. */
    private suspend fun update(request: TypingTranslateSetting.Builder): JobResult<TypingTranslateSettingMeta> =
        withContext(Dispatchers.IO) {
            val sent = SdkSender.sendRequest(Command.UPDATE_TYPING_TRANSLATE_SETTING, request) { true }
            val kept = if (sent.error == null) load() else SdkSender.SdkResponse(null, sent.error)
            kept.error?.let { JobResult.JobResultError(it) } ?: JobResult.JobResultSuccess(kept.data!!).also { setting.value = kept.data!! }
        }

    class Source internal constructor() {
        fun currentTranslateSetting(): TypingTranslateSettingMeta = setting.value

        /** Calls onUpdate in scope with each later setting. */
        fun observeUpdate(scope: CoroutineScope, onUpdate: (TypingTranslateSettingMeta) -> Unit) {
            scope.launch { setting.drop(1).collect { onUpdate(it) } }
        }

        suspend fun updateTypingTranslateSetting(isOpen: Boolean, withOrigin: Boolean, languageKey: String) =
            update(TypingTranslateSetting.Builder().is_open(isOpen).with_origin(withOrigin).language_key(languageKey))
    }

    /** Whether the setting applies to every chat. */
    class EffectGlobalController internal constructor() {
        fun isEffectGlobal(): Boolean = setting.value.effectGlobal

        fun observeEffectGlobal(scope: CoroutineScope, onChange: (Boolean) -> Unit) {
            scope.launch { setting.map { it.effectGlobal }.distinctUntilChanged().drop(1).collect { onChange(it) } }
        }

        suspend fun setEffectGlobal(effect: Boolean) = update(TypingTranslateSetting.Builder().effect_global(effect))
    }

    private val source = Source()
    private val effectGlobalController = EffectGlobalController()

    fun getSource(): Source = source

    fun getEffectGlobalController(): EffectGlobalController = effectGlobalController
}
