// Stand-in for the app's client-core listener registry (com.ss.android.lark.sdk), which no registry
// serves: keeps a listener list and runs an action when it gains its first or loses its last
// listener, so a push is subscribed once for all listeners.
package com.ss.android.lark.sdk;

import java.util.List;

public final class CallbackRegistry {
    private CallbackRegistry() {
    }

    public interface ActionHandler {
        void handle();
    }

    /** Adds the listener once; the handler runs when it is the first one. */
    public static <T> void register(List<T> listeners, T listener, ActionHandler onFirst) {
        boolean first;
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            first = listeners.isEmpty();
            listeners.add(listener);
        }
        if (first) {
            onFirst.handle();
        }
    }

    /** Removes the listener; the handler runs when it was the last one. */
    public static <T> void unregister(List<T> listeners, T listener, ActionHandler onLast) {
        boolean last;
        synchronized (listeners) {
            last = listeners.remove(listener) && listeners.isEmpty();
        }
        if (last) {
            onLast.handle();
        }
    }
}
