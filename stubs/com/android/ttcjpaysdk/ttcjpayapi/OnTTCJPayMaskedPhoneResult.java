// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: a callback of the phone carrier service.
package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

public interface OnTTCJPayMaskedPhoneResult {
    void onResult(JSONObject result);
}
