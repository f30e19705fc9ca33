package com.norriren.framework.apiplugin;

import org.json.JSONObject;

/**
 * One call from the page's JS bridge: its name and parameters; sendResult answers the page.
 */
public class LKEvent {
    /** Takes the answer back to the page. */
    public interface ResultSender {
        void send(Object result);
    }

    private final String eventName;
    private final JSONObject params;
    private final ResultSender resultSender;

    public LKEvent(String eventName, JSONObject params, ResultSender resultSender) {
        this.eventName = eventName;
        this.params = params == null ? new JSONObject() : params;
        this.resultSender = resultSender;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getParams() {
        return params;
    }

    public void sendResult(Object result) {
        resultSender.send(result);
    }
}
