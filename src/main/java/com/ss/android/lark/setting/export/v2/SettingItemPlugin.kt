package com.ss.android.lark.setting.export.v2

/**
 * Marks a SettingItemProvider that the settings pages ask for items.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingItemPlugin
