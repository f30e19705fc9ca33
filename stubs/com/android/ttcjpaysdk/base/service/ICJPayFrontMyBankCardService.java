// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: one of its modules, not installed here (CJPayServiceManager has none).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import org.json.JSONObject;

public interface ICJPayFrontMyBankCardService extends ICJPayService {
    void startFrontMyBankCard(Activity activity, JSONObject hostInfo);
}
