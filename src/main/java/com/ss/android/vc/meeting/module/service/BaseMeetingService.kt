package com.ss.android.vc.meeting.module.service

import com.ss.android.vc.meeting.framework.meeting.Meeting
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A service that lives as long as its meeting's screen and hands its data to listeners of type L.
 * The host calls onCreateService when the screen is made and onDestroyService when it goes.
 */
abstract class BaseMeetingService<L : DataListener>(val meeting: Meeting) {
    protected val listenerList = CopyOnWriteArrayList<L>()

    open fun onCreateService() {
    }

    open fun onDestroyService() {
        listenerList.clear()
    }

    @JvmName("addTypedDataListener")
    fun addDataListener(listener: L): ListenerHandle<L> {
        listenerList.addIfAbsent(listener)
        return ListenerHandle(listener) { listenerList.remove(it) }
    }

    /** For callers that hold the listener by its base type; the listener must be an L. */
    @Suppress("UNCHECKED_CAST")
    open fun addDataListener(listener: DataListener): ListenerHandle<*> = addDataListener(listener as L)
}
