// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: one of its modules, not installed here (CJPayServiceManager has none).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import org.json.JSONObject;

public interface ICJPayThirdPartyPaymentService extends ICJPayService {
    void executePay(Activity activity, String appId, JSONObject data, ICJPayBasisPaymentService.OnPayResultCallback payCallback,
            ICJPayBasisPaymentService.OnResultCallback resultCallback);
}
