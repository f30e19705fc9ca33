package com.ss.android.lark.widget.codeblock.theme

import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide cache of code-block themes, keyed by theme name. Pages that show code blocks clear
 * it when they are destroyed.
 */
object CodeBlockThemeCache {
    private val themes = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun clear() {
        themes.clear()
    }
}
