package com.ss.android.lark.chat.chatpreview.throttle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Throttling utility for preventing rapid repeated actions.
 *
 * @param coroutineScope Coroutine scope for running delayed actions
 */
class ThrottledRunner(
    private val coroutineScope: CoroutineScope = MainScope()
) {
    /**
     * This flag is public and non-final for Java callers. Any caller that resets it ends the
     * current window early.
     */
    @JvmField
    var isThrottling = false

    /**
     * Runs action with rate limiting.
     * If currently throttling (within duration), action is ignored.
     * Sets throttling for the duration, then clears.
     *
     * @param duration Time in milliseconds between allowed actions (default 500ms)
     * @param action The action to run
     */
    fun throttle(duration: Long = 500, action: () -> Unit) {
        if (isThrottling) {
            return
        }
        // The flag is set at the call, so a second call made before action has run is ignored.
        // The window of duration ms starts at the end of action, not at the call.
        isThrottling = true
        coroutineScope.launch {
            action()
            delay(duration)
            isThrottling = false
        }
    }
}
