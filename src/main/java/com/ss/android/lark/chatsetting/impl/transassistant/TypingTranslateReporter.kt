package com.ss.android.lark.chatsetting.impl.transassistant

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Reports the user's typing-translate choices. */
object TypingTranslateReporter {
    private const val EVENT = "im_typing_translate_setting_click"

    private fun report(click: String, target: Any) {
        Statistics.sendEvent(EVENT, JSONObject().put("click", click).put("target", target))
    }

    fun reportTypingTranslate(open: Boolean) = report("typing_translate", open)

    fun reportTranslateWithOrigin(withOrigin: Boolean) = report("with_origin", withOrigin)

    fun reportLanguage(languageKey: String) = report("language", languageKey)
}
