package com.ss.android.lark.setting.export.applink

/** Marks an AppLinkProvider of the settings app links. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingAppLinkPlugin
