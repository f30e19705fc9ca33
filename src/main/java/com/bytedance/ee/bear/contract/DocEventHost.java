package com.bytedance.ee.bear.contract;

import org.json.JSONObject;

import java.util.Map;

/** A docs page that reports analytics: its named parameter maps, and the events it sends. */
public interface DocEventHost {
    Map<String, Object> getParamMap(String name);

    void reportEvent(String event, Map<String, Object> params);

    void reportDevEvent(String event, JSONObject params);
}
