/*
 * Corrects the bounds stored in the activity's hidden window configuration when their width no
 * longer matches the decor view. resetBounds looks up the configuration object and its getBounds
 * and setBounds methods by reflection once. It then reads the current bounds and, on a width
 * mismatch, writes a rect sized to the decor view. Every reflective call goes through
 * invokeMethod.
 */
package com.ss.android.vc.meeting.module.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Rect
import com.ss.android.vc.common.log.VcLogger
import java.lang.reflect.Method

class WindowBoundsHelper {

    /**
     * Set together with both methods on the first initReflection; later calls reuse them even when
     * given a different activity.
     */
    private lateinit var windowConfiguration: Any

    private lateinit var getBoundsMethod: Method

    private lateinit var setBoundsMethod: Method

    @SuppressLint("PrivateApi")
    fun resetBounds(activity: Activity)  {
        try {
            initReflection(activity)
            val decorView = activity.window.decorView
            val current = readBounds()
            // Only width is compared: bounds 1080 wide against a decor view 2208 wide are replaced
            // by (0, 0, 2208, decor height).
            if (current.width() != decorView.width) {
                val newBounds = Rect(
                    0, 0,
                    decorView.width,
                    decorView.height
                )
                applyBounds(newBounds)
            }
        } catch (e: Exception) {
            // Any lookup or invocation failure is logged and leaves the bounds unchanged.
            VcLogger.error(TAG, "[resetBounds]", "ex=${e.message}")
        }
    }

    private fun applyBounds(rect: Rect?) {
        invokeMethod(setBoundsMethod, windowConfiguration, arrayOf<Any?>(rect))
    }

    // Method.invoke routed through the Helios static hook, which may supply the result itself
    private fun invokeMethod(method: Method, o: Any, os: Array<Any?>) : Any? {
        val d1 = com.bytedance.helios.statichook.a.c()
            .a(
                110000, "java/lang/reflect/Method", "invoke", method, arrayOf(o, os), "java.lang.Object",
                com.bytedance.helios.statichook.a.b_2(
                    true,
                    "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
                    "3405561867958397555"
                )
            )
        if (d1.a()) {
            return d1.b()
        }
        // The spread passes each element of os to the reflected method as its own argument.
        return method.invoke(o, *os)
    }

    @SuppressLint("PrivateApi")
    private fun readBounds(): Rect {
        val rect = invokeMethod(getBoundsMethod, windowConfiguration, arrayOf()) as Rect
        return rect
    }

    // Looks up the hidden Configuration.windowConfiguration and its bounds accessors once
    @SuppressLint("PrivateApi", "SoonBlockedPrivateApi")
    private fun initReflection(activity: Activity) {
        if (!::windowConfiguration.isInitialized) {
            val configuration = activity.resources.configuration
            val field = Configuration::class.java.getDeclaredField("windowConfiguration")
            field.isAccessible = true
            val c =  field.get(configuration)
            windowConfiguration = c
            val wc = c::class.java
            getBoundsMethod = wc.getDeclaredMethod("getBounds")
            setBoundsMethod = wc.getDeclaredMethod("setBounds", Rect::class.java)
        }
    }

    companion object {
        private const val TAG = "BoundsHelper"
    }
}
