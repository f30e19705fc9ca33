package com.ss.android.lark.passport.signinsdk_api.session

/** On a screen class: block says whether a pushed logout waits while it is shown. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PushUserLogoutBlockAnno(val block: Boolean)
