// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the listener of its flows' steps.
package com.android.ttcjpaysdk.marker;

/** Hears the steps of an SDK flow. */
public interface TtcPayMarker {
    void onMessage(String message);

    void onMarker(int step, String name, String value, String extra);

    void onResult(int code, String message, String data);

    void setStatusBarInfo();
}
