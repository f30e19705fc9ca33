package com.norriren.framework.apiplugin;

import com.norriren.framework.apiplugin.entity.LKPluginHandleResult;
import com.norriren.framework.apiplugin.event.EventRegistry;

/**
 * A handler of JS bridge events for a WebView: it names its events once, then gets each call of
 * them on the main thread.
 */
public abstract class BaseApiPlugin {
    private EventRegistry registry;

    public abstract void addEvents(EventRegistry events);

    /** The events this plugin named. */
    public final EventRegistry getEvents() {
        if (registry == null) {
            registry = new EventRegistry();
            addEvents(registry);
        }
        return registry;
    }

    /** The default takes the event as handled. */
    public LKPluginHandleResult handleEvent(LKEvent event) {
        return LKPluginHandleResult.HANDLED;
    }

    public abstract void onRelease();
}
