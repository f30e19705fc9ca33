package com.bytedance.ee.util;

/** A value sent through LiveData that is to be handled once, however often it is observed. */
public class Event<T> {
    private final T content;
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    /** The value the first time; null after that. */
    public synchronized T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
