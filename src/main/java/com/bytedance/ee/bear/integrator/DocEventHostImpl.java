package com.bytedance.ee.bear.integrator;

import com.bytedance.ee.bear.contract.DocEventHost;
import com.ss.android.lark.statistics.Statistics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The docs' analytics: events go to the app's statistics; named parameter maps are kept here. */
public class DocEventHostImpl implements DocEventHost {
    private final Map<String, Map<String, Object>> paramMaps = new ConcurrentHashMap<>();

    @Override
    public Map<String, Object> getParamMap(String name) {
        return paramMaps.computeIfAbsent(name, key -> new ConcurrentHashMap<>());
    }

    @Override
    public void reportEvent(String event, Map<String, Object> params) {
        Statistics.sendEvent(event, new JSONObject(params == null ? new HashMap<>() : params));
    }

    @Override
    public void reportDevEvent(String event, JSONObject params) {
        Statistics.sendEvent(event, params);
    }
}
