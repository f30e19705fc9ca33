// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: a callback of the fingerprint module.
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFingerprintSwitchCallback {
    void onResult(boolean isSuccess, boolean isOpen, String msg, int style);
}
