/*
 * Holds lookup tables from integer keys to display texts and icon drawables, filled through
 * lambda-taking add methods so callers can build it with the buildEmptyState DSL. The register
 * methods load defaults for keys 0 to 5, 7 and 99. Each add overwrites an existing key, so entries
 * added after registration replace the defaults.
 */
package com.bytedance.ee.bear.facade.common.empty

import android.content.Context
import com.bytedance.ee.bear.appsetting.AppSettings
import com.ss.android.lark.kacrc.R
import java.util.Locale

class EmptyState {
    private val textMap = mutableMapOf<Int, CharSequence>()
    private val iconMap = mutableMapOf<Int, Int>()
    private var textOverrides = mutableMapOf<Int, CharSequence>()
    var emptyViewId = 0
        private set
    var language: String = Locale.ENGLISH.language
    //单独失败页文案优化
    private val errorOptimizationFlag = "ccm.newerror.optimization"

    /**
     * Casts rather than copies, so readers see the same map, including any later additions.
     */
    val texts
        get() = textMap as Map<Int, CharSequence>

    val icons
        get() = iconMap as Map<Int, Int>

    private var extraTexts = mutableMapOf<Int, CharSequence>()

    fun registerDefaultIcons() {
        addIcon { 2 to R.drawable.illustration_empty_neutral_no_content }
        addIcon { 0 to R.drawable.illustration_empty_neutral_no_content }
        addIcon { 1 to R.drawable.illustration_empty_neutral_no_content }
        addIcon { 3 to R.drawable.illustration_empty_negative_load_failed }
        addIcon { 4 to R.drawable.illustration_empty_negative_no_wifi }
        addIcon { 5 to R.drawable.illustration_empty_negative_load_failed }
        addIcon { 7 to R.drawable.illustration_empty_negative_load_failed }
        addIcon { 99 to R.drawable.illustration_empty_negative_load_failed }
    }

    fun registerDefaultTexts(context: Context) {
        addText { 2 to "" }
        addText { 0 to context.getString(R.string.Doc_Facade_Loading) }
        addText { 1 to context.getString(R.string.Doc_Facade_NoContent) }
        addText { 3 to context.getString(R.string.Doc_Facade_LoadFailed) }
        addText { 4 to context.getString(R.string.Doc_Facade_NetworkInterrutedRetry) }
        addText { 5 to context.getString(R.string.Doc_Facade_FolderNoExist) }
        //根据配置开关决定使用哪种超时文案
        if (AppSettings.getInstance().getBoolean(errorOptimizationFlag, false)) {
            addText {
                7 to context.getString(R.string.LarkCCM_Docs_Error_LoadOT_Mob)
            }
        } else {
            addText { 7 to context.getString(R.string.Doc_Facade_LoadOverTime) }
        }

        addText { 99 to context.getString(R.string.Doc_Facade_LoadFailed) }
    }

    /**
     * Runs the block at once with no extra handling, exactly as invokeAction does.
     */
    fun invokeBuild(build: () -> Unit) {
        build()
    }

    /**
     * A key already present is overwritten, so the last addText for a key wins; e.g. registering
     * defaults and then adding key 3 replaces the load-failed text.
     */
    fun addText(build: () -> Pair<Int, CharSequence>) {
        with(build()) {
            textMap[this.first] = this.second
        }
    }

    fun addIcon(build: () -> Pair<Int, Int>) {
        with(build()) {
            iconMap[this.first] = this.second
        }
    }

    fun setEmptyViewId(build: () -> Int) {
        emptyViewId = build()
    }

    fun invokeAction(build: () -> Unit) {
        build()
    }
}
