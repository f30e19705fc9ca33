package com.ss.android.eventbus;

/** Receives the events of the class it was registered for. */
public interface BaseEventListener {
    void onEvent(BaseEvent event);
}
