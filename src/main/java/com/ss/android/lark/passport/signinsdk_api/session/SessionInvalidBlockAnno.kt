package com.ss.android.lark.passport.signinsdk_api.session

/** On a screen class: block says whether the "session invalid" prompt waits while it is shown. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SessionInvalidBlockAnno(val block: Boolean)
