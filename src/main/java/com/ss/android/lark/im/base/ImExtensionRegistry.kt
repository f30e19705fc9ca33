package com.ss.android.lark.im.base

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.biz.im.api.extension.ImExtension
import com.ss.android.lark.biz.im.api.extension.ImExtensionType

/** The IM's extensions of each kind, from the modules the app's service map lists. */
object ImExtensionRegistry {
    @JvmStatic
    fun <T> getExtensions(type: ImExtensionType, clazz: Class<T>): List<T> =
        ClaymoreServiceLoader.loadAll(ImExtension::class.java)
            .flatMap { it.getExtensions(type) }
            .filter { clazz.isInstance(it) }
            .map { clazz.cast(it) }
}
