// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: one of its modules, not installed here (CJPayServiceManager has none).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;

public interface ICJPayAlipayAuthService extends ICJPayService {
    void authAlipay(Activity activity, String infoStr, boolean fromH5, TTCJPayAlipayAuthCallback callback);
}
