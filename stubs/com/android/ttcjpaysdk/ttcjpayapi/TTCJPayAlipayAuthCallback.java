// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: a callback of the Alipay authorization.
package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

public interface TTCJPayAlipayAuthCallback {
    void onResult(JSONObject result);
}
