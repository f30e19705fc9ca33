/*
 * Carries one API call: the path that selects a bridge, and a mutable map of named arguments that
 * is empty until filled.
 */
package com.gardatia.sandbox.controller.apia;

import com.bytedance.covode.number.Covode;

import java.util.HashMap;
import java.util.Map;

public class SandboxRequest {

    public String api;
    public Map<String, Object> params = new HashMap<>();

    static {
        Covode.recordClassIndex(190820);
    }

}
