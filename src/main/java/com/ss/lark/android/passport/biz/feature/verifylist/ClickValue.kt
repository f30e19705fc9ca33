package com.ss.lark.android.passport.biz.feature.verifylist

/** Marks a verify-list click's "click" value, such as "change_to_verify_authn_methods". */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ClickValue
