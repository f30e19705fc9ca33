package com.ss.android.lark.mm.module.minifloatwindow.utils

/** Marks a page over which the recording's floating window is not shown. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ForbiddenMini
