package com.bytedance.ee.larkwebview.bridge;

/** Answers one call of the page: the status and the result (a JSON object, a string or a bean). */
public interface BridgeCallback {
    void invoke(Status status, Object data);
}
