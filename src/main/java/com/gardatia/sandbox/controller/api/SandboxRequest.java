/*
 * Mutable request made of an api path, used as the bridges' lookup key, and a parameter map that
 * starts empty for callers to fill.
 */
package com.gardatia.sandbox.controller.api;

import com.bytedance.covode.number.Covode;

import java.util.HashMap;
import java.util.Map;

public class SandboxRequest {
    /**
     * 请求的接口路径
     */
    public String api;
    /**
     * 请求参数
     */
    public Map<String, Object> params = new HashMap<>();

    static {
        Covode.recordClassIndex(190792);
    }
}
