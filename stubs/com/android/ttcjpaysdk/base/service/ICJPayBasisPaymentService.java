// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: one of its modules, not installed here (CJPayServiceManager has none).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;
import org.json.JSONObject;

public interface ICJPayBasisPaymentService extends ICJPayService {
    interface OnPayResultCallback {
        void onShowErrorInfo(Context context, String errorInfo);

        void onSuccess(int payChannel);

        void onFailure(int payChannel);

        void onCancel(int payChannel);

        void onDisplayCMBEnterToast(Context context, String text);

        void onEvent(String eventName, String paramsJson);
    }

    interface OnResultCallback {
        void onResult(JSONObject result);
    }
}
