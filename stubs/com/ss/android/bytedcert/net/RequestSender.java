// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.net;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.bytedcert.callback.SDKCallBack;
import com.ss.android.cert.manager.constants.ErrorConstant;

import java.util.Map;

public class RequestSender {
    /** Sends a request of the type (90: OCR of the ID card photo); the answer comes on the main thread. */
    public static void send(SDKCallBack.CommonRequestCallback callback, int type, Map<String, String> params) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(new BDResponse(ErrorConstant.Client.ERROR_SERVICE_UNAVAILABLE)));
    }
}
