package com.norriren.framework.apiplugin.event;

import java.util.LinkedHashSet;
import java.util.Set;

/** The events of the page's JS bridge that one plugin handles. */
public class EventRegistry {
    private final Set<String> events = new LinkedHashSet<>();

    public void addEvent(String eventName) {
        events.add(eventName);
    }

    public boolean contains(String eventName) {
        return events.contains(eventName);
    }
}
