// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: a callback of the real-name authentication.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayRealNameAuthCallback {
    void onRealNameAuthResult(byte result);
}
