/*
 * Reads the calendar prompt id from the app setting registered under the notes AI config key,
 * through a companion helper that never throws.
 */
package com.ss.android.lark.calendar.impl.wrapper.doc

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

@AppConfig(key = "notes_ai_config")
class NoteAIPromptSetting {
    @SerializedName("calendar_prompt_id")
    var calendarPromptId: String = ""
        private set

    companion object {
        fun getPromptId(): String {
            // Returns an empty string both when the setting is absent and when reading it throws,
            // so callers cannot tell the two apart.
            return try {
                SettingManager.getInstance().get(NoteAIPromptSetting::class.java)
                    ?.calendarPromptId ?: ""
            } catch (e: Exception) {
                ComponentLogger.record("modules/biz/calendar/calendar-impl/", "NoteAIPromptSetting\$Companion", "23")
                Log.e("NoteAIPromptSetting", e)
                ""
            }
        }
    }
}
