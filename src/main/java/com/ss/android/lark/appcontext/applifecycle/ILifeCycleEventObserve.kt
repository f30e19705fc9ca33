package com.ss.android.lark.appcontext.applifecycle

/**
 * A page that hands its lifecycle events to one registered listener.
 */
interface ILifeCycleEventObserve {
    enum class Event

    interface LifeCycleEventListener {
        fun onEventChanged(event: Event)
    }

    fun registerObserver(observer: LifeCycleEventListener)

    fun unRegisterObserver(observer: LifeCycleEventListener?)
}
