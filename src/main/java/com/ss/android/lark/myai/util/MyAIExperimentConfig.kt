package com.ss.android.lark.myai.util

import android.content.Context
import com.ss.android.lark.utils.LarkContext
import org.json.JSONObject

/**
 * The assistant's experiment values, a JSON object under "myai_experiment_config" in the app
 * settings; a value that is not there reads as its default.
 */
class MyAIExperimentConfig private constructor() {
    fun getInt(key: String, default: Int): Int {
        val json = LarkContext.getApplication()?.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            ?.getString("myai_experiment_config", null) ?: return default
        return try {
            JSONObject(json).optInt(key, default)
        } catch (e: Exception) {
            default
        }
    }

    companion object {
        @JvmStatic
        val instance = MyAIExperimentConfig()
    }
}
