// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: one of its modules, not installed here (CJPayServiceManager has none).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import com.android.ttcjpaysdk.marker.TtcPayMarker;

public interface ICJPayLoginService extends ICJPayService {
    void senselessCheckAndLogin(Activity activity, String merchantId, String appId, String did, String aid, String page,
            String source, String tag, TtcPayMarker marker);

    void senselessLogin(Activity activity, String merchantId, String appId, String did, String aid, String tagAid,
            String loginMode, String loginExt, String page, String source, String tag, TtcPayMarker marker);
}
