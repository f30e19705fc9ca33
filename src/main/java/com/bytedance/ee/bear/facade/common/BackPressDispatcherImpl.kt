/*
 * Keeps an ordered list of back-press handlers and offers a press to them from the most recently
 * added to the oldest, stopping at the first one that consumes it.
 */
package com.bytedance.ee.bear.facade.common

import com.bytedance.ee.log.Logger

import java.util.ArrayList

class BackPressDispatcherImpl : BackPressHandlerRegistry {

    /**
     * Insertion order matters: the handler added last is asked first.
     */
    private val backListeners: MutableList<BackPressHandler> = ArrayList()

    /**
     * 拦截返回键
     */
    fun dispatchBackPress(): Boolean {
        // The loop walks backwards by index. With A added before B, B is asked first, and A runs
        // only if B returns false.
        var i = backListeners.size - 1
        while (i >= 0) {
            val handler = backListeners[i]
            if (handler.onBackPressed()) {
                Logger.info("BaseBackPressDispatcher", "onBackPressed intercept by " + handler.javaClass)
                return true
            }
            i--
        }
        // False means no handler consumed the press, so the caller should do its default back
        // action.
        return false
    }

    override fun addBackPressHandler(backListener: BackPressHandler) {
        // Duplicates are ignored, so a handler is asked at most once per dispatch and keeps its
        // first position.
        if (backListeners.contains(backListener)) {
            return
        }
        backListeners.add(backListener)
    }

    override fun removeBackPressHandler(backListener: BackPressHandler) {
        // Removing a handler that was never added has no effect.
        backListeners.remove(backListener)
    }
}
