package com.ss.android.lark.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    /** The JSON text read as the type; null when it is empty or does not parse. */
    public static <T> T parseObject(String json, Class<T> type) {
        try {
            return json == null || json.isEmpty() ? null : JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
