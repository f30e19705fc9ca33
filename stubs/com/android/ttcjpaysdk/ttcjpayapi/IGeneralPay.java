// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the host app's general pay entry.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;
import com.android.ttcjpaysdk.base.CJPayHostInfo;

/** The host app's general pay entry. */
public interface IGeneralPay {
    interface IGeneralPayCallback {
        void callback(ITTCJPAYResult result);
    }

    void pay(Activity activity, String sdkInfo, int service, String subWay, String referer, String ext, String from,
            CJPayHostInfo hostInfo, IGeneralPayCallback callback);
}
