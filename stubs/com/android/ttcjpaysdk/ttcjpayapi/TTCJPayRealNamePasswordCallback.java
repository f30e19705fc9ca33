// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: a callback of the password setting after real-name authentication.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayRealNamePasswordCallback {
    enum PasswordResult {
        SET_PASSWORD_SUCCESS, SET_PASSWORD_CANCEL
    }

    void onSetPasswordResult(PasswordResult result);
}
