package com.ss.android.vc.framework.ui.immersed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether the meeting screen may go immersed: the user's choice, unless a block is pending.
 * Listeners hear the resulting value on every change.
 */
object ImmersedSetting {
    private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

    var userEnabled: Boolean = true
        set(value) {
            field = value
            notifyChanged()
        }

    val isImmersedAllowed: Boolean
        get() = userEnabled && !ImmersedOperations.isBlocked()

    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Boolean) -> Unit) {
        listeners.remove(listener)
    }

    internal fun notifyChanged() {
        val allowed = isImmersedAllowed
        for (listener in listeners) listener(allowed)
    }
}
