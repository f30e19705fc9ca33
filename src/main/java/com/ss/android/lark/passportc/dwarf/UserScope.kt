package com.ss.android.lark.passportc.dwarf

import javax.inject.Scope

/**
 * One instance per signed-in user: DwarfLocator keeps a class or @Provides result carrying this in
 * the user's scope, and drops it when the user signs out.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class UserScope
