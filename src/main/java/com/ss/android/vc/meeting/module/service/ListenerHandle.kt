package com.ss.android.vc.meeting.module.service

/** Returned when a listener is added to a meeting service; dispose removes it again. */
class ListenerHandle<T : DataListener> internal constructor(
    val listener: T,
    private val remover: (T) -> Unit
) {
    fun dispose() = remover(listener)
}
