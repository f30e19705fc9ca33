package com.ss.android.lark.framework.larkwidget

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A page's widgets, each registered under its key. Back presses and activity results go to the
 * widgets that take them, in the order they were registered.
 */
class WidgetHost private constructor(val fragment: Fragment, val rootView: View) {
    /** A widget that takes back presses or activity results. */
    interface Widget {
        fun handleBackPressed(): Boolean = false

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    }

    private val components = LinkedHashMap<Class<*>, Any>()

    fun <T : Any> register(key: Class<T>, component: T) {
        components[key] = component
    }

    fun <T : Any> get(key: Class<T>): T? = components[key]?.let { key.cast(it) }

    fun handleBackPressed(): Boolean = components.values.any { (it as? Widget)?.handleBackPressed() == true }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        components.values.forEach { (it as? Widget)?.onActivityResult(requestCode, resultCode, data) }
    }

    companion object {
        @JvmStatic
        fun create(fragment: Fragment, rootView: View) = WidgetHost(fragment, rootView)
    }
}
