package com.norriren.framework.apiplugin.common;

import org.json.JSONException;
import org.json.JSONObject;

/** Requests the app sends to a page's API plugins. */
public final class Messenger {
    private Messenger() {
    }

    /** Opens a user's profile in the page; its string form is its JSON. */
    public static class EnterProfileAsyncHandlerRequest {
        public String mOpenId;

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("openId", mOpenId == null ? "" : mOpenId);
            } catch (JSONException ignored) {
                // keys are never null
            }
            return json.toString();
        }
    }
}
