/*
 * Base JSON exception for protocol errors; it carries only a message and can be caught as
 * org.json.JSONException.
 */
package com.gardatia.sandbox.controller.infrastructure.exception;

import com.bytedance.covode.number.Covode;

import org.json.JSONException;

/**
 * json版本协议相关异常
 */
public class JsonProtocolException extends JSONException {
    static {
        Covode.recordClassIndex(191266);
    }

    public JsonProtocolException(String message) {
        super(message);
    }
}
