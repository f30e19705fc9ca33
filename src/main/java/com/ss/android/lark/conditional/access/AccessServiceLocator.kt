package com.ss.android.lark.conditional.access

import com.ss.android.lark.conditional.access.dependency.AccessDependency
import com.ss.android.lark.conditional.access.dependency.AccessDependencyImpl

/** Where the conditional-access module finds the app's side. */
class AccessServiceLocator private constructor() {
    private val dependency: AccessDependency = AccessDependencyImpl()

    fun getDependency(): AccessDependency = dependency

    companion object {
        @JvmStatic
        val instance = AccessServiceLocator()
    }
}
