/*
 * Holds a list of fragment extensions and forwards back presses, type lookups and activity results
 * to them in list order. Subclasses fill and clear the list through getExtensions.
 */
package com.bytedance.ee.bear.facade.common

import android.content.Intent

import java.util.ArrayList

open class ExtensionContainer : ExtensionHost {

    private val extensions: MutableList<FragmentExtension> = ArrayList()

    /**
     * Returns the live list itself, so changes made by subclasses are seen by every dispatch
     * method.
     */
    protected fun getExtensions(): MutableList<FragmentExtension> {
        return extensions
    }

    /**
     * Extensions are asked in list order, the opposite of BackPressDispatcherImpl, and the first
     * to return true stops the loop.
     */
    fun handleBackPressed(): Boolean {
        for (extension in extensions) {
            if (extension.onBackPressed()) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the first extension whose runtime class is the requested type or a subtype of it, or
     * null if none matches.
     */
    override fun <T> findExtension(type: Class<T>): T? {
        if (type == null) {
            return null
        }
        for (extension in extensions) {
            if (type.isAssignableFrom(extension::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return extension as? T
            }
        }
        return null
    }

    /**
     * Every extension receives the result, and none can stop it from reaching the ones after it.
     */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (extension in extensions) {
            extension.onActivityResult(requestCode, resultCode, data)
        }
    }
}
