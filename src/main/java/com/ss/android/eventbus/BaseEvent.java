package com.ss.android.eventbus;

/** An event posted on the app's event bus; each kind of event is its own subclass. */
public class BaseEvent {
}
