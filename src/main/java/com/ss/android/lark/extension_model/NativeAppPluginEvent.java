package com.ss.android.lark.extension_model;

import org.json.JSONObject;

/** An API call made to a native plug-in: its name and JSON parameters. */
public class NativeAppPluginEvent {
    private final String eventName;
    private final JSONObject params;

    public NativeAppPluginEvent(String eventName, JSONObject params) {
        this.eventName = eventName;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getParams() {
        return params;
    }
}
