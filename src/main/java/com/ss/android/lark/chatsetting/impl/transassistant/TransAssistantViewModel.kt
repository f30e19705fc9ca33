package com.ss.android.lark.chatsetting.impl.transassistant

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norriren.rucket.job.result.JobResult
import com.ss.android.lark.chat.entity.translate.LanguageInfo
import com.ss.android.lark.chat.typingtrans.TypingTranslateSettingMeta
import com.ss.android.lark.chatsetting.dependency.ChatWindowNavigator
import com.ss.android.lark.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The translate-while-typing setting a page shows. Each change is saved whole through
 * updateTypingTranslateSetting; a failed save shows the setting as it was.
 */
abstract class TransAssistantViewModel(chatDependency: ChatWindowNavigator) : ViewModel() {
    private val setting = MutableLiveData<TypingTranslateSettingMeta>()
    private var saving: TypingTranslateSettingMeta? = null

    val typingTranslateSetting: LiveData<TypingTranslateSettingMeta> get() = setting

    protected fun updateSettingInner(meta: TypingTranslateSettingMeta) {
        setting.value = meta
    }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    open fun setTypingTranslate(open: Boolean) = save { copy(isOpen = open) }

    open fun setTranslateWithOrigin(isWithOrigin: Boolean) = save { copy(withOrigin = isWithOrigin) }

    open fun setTypingTranslateLanguage(targetInfo: LanguageInfo) = save { copy(languageKey = targetInfo.key) }

    private fun save(change: TypingTranslateSettingMeta.() -> TypingTranslateSettingMeta) {
        val old = setting.value ?: return
        val new = (saving ?: old).change()
        saving = new
        launch {
            val result = updateTypingTranslateSetting(new.isOpen, new.withOrigin, new.languageKey)
            if (saving === new) saving = null
            if (result.isSuccess) {
                updateSettingInner(result.data())
            } else {
                Log.e("TransAssistantViewModel", "typing translate setting not saved")
                updateSettingInner(old)
            }
        }
    }

    abstract suspend fun updateTypingTranslateSetting(
        isOpen: Boolean,
        withOrigin: Boolean,
        languageKey: String
    ): JobResult<TypingTranslateSettingMeta>
}
