/*
 * Narrower protocol exception for version errors; a handler for JsonProtocolException or
 * JSONException also catches it.
 */
package com.gardatia.sandbox.controller.infrastructure.exception;

import com.bytedance.covode.number.Covode;

/**
 * json版本协议相关异常
 */
public class JsonVersionException extends JsonProtocolException {
    static {
        Covode.recordClassIndex(191267);
    }

    public JsonVersionException(String message) {
        super(message);
    }
}
