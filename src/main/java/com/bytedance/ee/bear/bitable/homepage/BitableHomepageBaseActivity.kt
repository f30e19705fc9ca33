/*
 * Provides a base activity that records landscape, magic window, dark mode, locale and font scale
 * state each time it resumes. On a configuration change it finishes if dark mode or locale
 * changed, or if the font scale changed once a scale has been stored. Otherwise it re-reads the
 * state, and subclasses react to orientation through onLandscapeChanged.
 */
package com.bytedance.ee.bear.bitable.homepage

import android.content.res.Configuration
import com.bytedance.ee.bear.facade.common.BaseActivity
import com.bytedance.ee.util.ui.UiUtils
import com.norriren.component.universe_design.util.DarkModeUtils
import com.ss.android.lark.language.LanguageManager
import java.util.Locale

open class BitableHomepageBaseActivity : BaseActivity() {
    private var isDarkMode: Boolean = false
    private var locale: Locale? = null
    private var fontScale: Float = 0.0f
    var isLandscape: Boolean = false
        /**
         * Calls onLandscapeChanged on every assignment, even when the value is unchanged, so each
         * onResume triggers it.
         */
        private set(value) {
            field = value;
            onLandscapeChanged(value)
        }
    var isMagicWindow: Boolean = false
        private set

    private fun initEnv(newConfig: Configuration? = null) {
        isLandscape = UiUtils.isLandscape(this)
        isMagicWindow = UiUtils.isMagicWindow(this)
        isDarkMode = DarkModeUtils.isDarkMode(this)
        locale = LanguageManager.getInstance().getLanguageSetting().getLocale()
        // onResume passes no configuration, so fontScale resets to 0 and the font check is
        // skipped. For example, after resuming, a change to 1.15 only stores 1.15, and a later
        // change to 1.3 finishes the activity.
        fontScale = newConfig?.fontScale ?: 0.0f
    }

    /**
     * 在initEnv中更新横竖屏状态时会调用此方法
     */
    open fun onLandscapeChanged(isLandscape: Boolean) {

    }

    override fun onResume() {
        super.onResume()
        this.initEnv()
    }

    /**
     * 深色模式、语言或字体缩放变化时关闭页面
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isDark = DarkModeUtils.isDarkMode(this)
        val locale = LanguageManager.getInstance().getLanguageSetting().getLocale()
        val fontScale = newConfig.fontScale
        if (isDark != isDarkMode || locale != this.locale || (this.fontScale != 0f && fontScale != this.fontScale)) {
            finish()
        } else {
            this.initEnv(newConfig)
        }

    }
}
