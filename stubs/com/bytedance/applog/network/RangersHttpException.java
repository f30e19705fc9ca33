// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog.network;

/** A request of the SDK failed with an HTTP error. */
public class RangersHttpException extends Exception {
    private final int code;

    public RangersHttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
