/*
 * Keeps a chat settings screen's typing-translate state in step with a shared setting source. On
 * creation it loads the current setting, then subscribes to source updates and to the
 * effect-global flag, all bound to viewModelScope. User changes go through the base class, and the
 * overrides then report each changed value. Writes to the setting go to the source, and writes to
 * the effect-global flag go to its controller.
 */
package com.ss.android.lark.chatsetting.impl.transassistant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norriren.rucket.job.result.JobResult
import com.ss.android.lark.chat.entity.translate.LanguageInfo
import com.ss.android.lark.chat.typingtrans.TypingTranslateSettingMeta
import com.ss.android.lark.chatsetting.dependency.ChatWindowNavigator
import com.ss.android.lark.log.Log

class TypingTranslateViewModel(chatDependency: ChatWindowNavigator) : TransAssistantViewModel(chatDependency) {

    companion object {
        private const val TAG = "UserTypingTranslateViewModel"
    }

    @JvmField
    val typingTranslateDependency = chatDependency.getTypingTranslateDependency()

    private val source = typingTranslateDependency.getSource()

    private val effectGlobalController = typingTranslateDependency.getEffectGlobalController()

    val effectGlobal = MutableLiveData(effectGlobalController.isEffectGlobal())

    init {
        // The current setting is applied before subscribing, so the screen has state even if no
        // update is ever emitted.
        updateSettingInner(source.currentTranslateSetting())
        source.observeUpdate(viewModelScope, ::updateSettingInner)

        // This collector and the source observer both end when viewModelScope is cancelled, as the
        // view model is cleared.
        effectGlobalController.observeEffectGlobal(viewModelScope) {
            effectGlobal.value = it
        }
    }

    override fun setTranslateWithOrigin(isWithOrigin: Boolean) {
        super.setTranslateWithOrigin(isWithOrigin)
        TypingTranslateReporter.reportTranslateWithOrigin(isWithOrigin)
    }

    override fun setTypingTranslate(open: Boolean) {
        super.setTypingTranslate(open)
        TypingTranslateReporter.reportTypingTranslate(open)
    }

    fun setTypingTranslateEffectGlobal(effect: Boolean) {
        launch {
            val controller = typingTranslateDependency.getEffectGlobalController()
            val result = controller.setEffectGlobal(effect)

            // On success the flag shows the requested value, and the returned setting meta is
            // applied so the other fields match what the controller stored.
            if (result.isSuccess) {
                effectGlobal.value = effect
                updateSettingInner(result.data())
            } else {
                // Revert the switch to the opposite of the requested value when the update fails
                effectGlobal.value = !effect
                val error = "setTypingTranslateEffectGlobal: update value to $effect failed"
                Log.e(TAG, error)
            }
        }

    }

    override fun setTypingTranslateLanguage(targetInfo: LanguageInfo) {
        super.setTypingTranslateLanguage(targetInfo)
        TypingTranslateReporter.reportLanguage(targetInfo.key)
    }

    /**
     * The source does the combined update with all three values at once, and its JobResult is
     * returned unchanged.
     */
    override suspend fun updateTypingTranslateSetting(
        isOpen: Boolean,
        withOrigin: Boolean,
        languageKey: String
    ): JobResult<TypingTranslateSettingMeta> =
        source.updateTypingTranslateSetting(isOpen, withOrigin, languageKey)
}
