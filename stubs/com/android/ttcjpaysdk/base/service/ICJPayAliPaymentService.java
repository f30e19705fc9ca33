// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: one of its modules, not installed here (CJPayServiceManager has none).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

public interface ICJPayAliPaymentService extends ICJPayService {
    interface OnSignResultCallback {
        void onResult(int code, String message);
    }

    void independentSign(Activity activity, String signParams, String appId, String merchantId, OnSignResultCallback callback);
}
