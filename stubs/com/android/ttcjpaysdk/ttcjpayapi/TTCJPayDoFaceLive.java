// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: face liveness checks.
package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

/** Face liveness checks. */
public interface TTCJPayDoFaceLive {
    interface TTCJPayFaceLiveCallback {
        /** faceResultData: errorCode (0 passed), errorMsg, ticket, jsonData.sdk_data. */
        void onResult(JSONObject faceResultData);
    }
}
