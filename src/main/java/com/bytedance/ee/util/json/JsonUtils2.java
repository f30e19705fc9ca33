package com.bytedance.ee.util.json;

import com.alibaba.fastjson.JSON;

public final class JsonUtils2 {
    private JsonUtils2() {
    }

    /** A bean as JSON, its fields named as declared. */
    public static String toJson(Object data) {
        return JSON.toJSONString(data);
    }

    /** A "javascript:" url that calls the page's function with the data (a JSON object, or nothing). */
    public static String toJsUrl(String function, Object data) {
        return "javascript:" + function + "(" + (data == null ? "" : data.toString()) + ")";
    }
}
