package com.ss.android.lark.biz.im.api.extension

/** A module's additions to the IM; the app's service map lists each module's. */
interface ImExtension {
    /** This module's extensions of a kind; none by default. */
    fun getExtensions(type: ImExtensionType): List<Any> = emptyList()
}
