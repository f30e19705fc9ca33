package com.bytedance.ee.bear.contract

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.contract.config.DocDynamicConfig
import com.ss.android.lark.utils.LarkContext
import java.util.function.Consumer
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The docs configuration as the server's settings deliver it ("ccm_dynamic_config" in the app
 * settings, {"primary_domain", "secondary_domain"}): an observer hears it now and on each change.
 * One for the app, kept by the graph (the settings hold their listeners weakly); it reads the
 * settings of the running application.
 */
@Singleton
class DocDynamicConfigSource @Inject constructor() {
    private val preferences: SharedPreferences
        get() = LarkContext.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    private val listeners = mutableListOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    fun observe(observer: Consumer<DocDynamicConfig>) {
        observer.accept(read())
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == KEY) observer.accept(read())
        }
        listeners.add(listener)
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    private fun read(): DocDynamicConfig {
        val json = preferences.getString(KEY, null)?.let { runCatching { JSON.parseObject(it) }.getOrNull() }
            ?: return DocDynamicConfig()
        return DocDynamicConfig(json.getString("primary_domain") ?: "", json.getString("secondary_domain") ?: "")
    }

    companion object {
        private const val KEY = "ccm_dynamic_config"
    }
}
