package com.ss.android.lark.mm.base

/**
 * The manager of one minutes screen: it holds the controls that the screen's pages share, made on
 * first use, so that a page shown again finds what an earlier page loaded.
 */
open class MmBaseManager {
    private val controls = HashMap<Class<*>, Any>()

    fun <T : Any> getControl(clazz: Class<T>, create: () -> T): T = clazz.cast(controls.getOrPut(clazz, create))
}
