// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: a caller's callback for a pay opened in H5.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface IH5PayCallback {
    void onResult(int code, String message);
}
