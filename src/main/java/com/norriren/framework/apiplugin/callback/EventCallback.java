package com.norriren.framework.apiplugin.callback;

import org.json.JSONObject;

/** The page's answer to an event the app sent it. */
public interface EventCallback {
    void onEnterProfileSuccess(int eventId, JSONObject response);

    void onEnterProfileError(int eventId, int errorCode, JSONObject response);
}
