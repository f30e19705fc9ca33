// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: a callback of the data prefetch.
package com.android.ttcjpaysdk.base.h5.utils;

import org.json.JSONObject;

public interface PrefetchCallback {
    void onResult(JSONObject result);
}
