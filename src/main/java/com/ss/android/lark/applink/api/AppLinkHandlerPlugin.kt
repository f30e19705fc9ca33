package com.ss.android.lark.applink.api

/** Marks a module's AppLinkHandlerProvider. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AppLinkHandlerPlugin
