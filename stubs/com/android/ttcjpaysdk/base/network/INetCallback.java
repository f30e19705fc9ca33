// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the callback of its HTTP client.
package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

public interface INetCallback {
    void onResponse(JSONObject response);

    void onFailure(JSONObject response);
}
