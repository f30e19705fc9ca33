/*
 * Process-wide holder that forwards login and navigation events to a UUVPNBridgeService the host
 * provides, and stores SDP init and login info in preferences. The service must be set with
 * setUuvpnBridgeService before loginSdpSuccess or backToApp can act; while it is null, both return
 * silently. Stored info is kept as JSON: the setters serialize it with Gson2, and the getters
 * parse it back and return null unless the required fields are present.
 */
package com.gardatia.sdp.invoke;

import android.app.Activity;
import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.gardatia.gdcacomm.service.UUVPNBridgeService;
import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpLoginRequestInfo;
import com.gardatia.sdp.invoke.util.PreferenceUtils;
import com.gardatia.sdp.proguard.Gson2;
import com.gardatia.sdp.proguard.SdpException;

public class SdpBridgeManager {

    private static SdpBridgeManager sdpBridgeManager;
    public UUVPNBridgeService uuvpnBridgeService;

    static {
        Covode.recordClassIndex(191920);
    }

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static SdpBridgeManager getInstance() {
        if (sdpBridgeManager == null) {
            sdpBridgeManager = new SdpBridgeManager();
        }
        return sdpBridgeManager;
    }

    public UUVPNBridgeService getUuvpnBridgeService() {
        return uuvpnBridgeService;
    }

    public void setUuvpnBridgeService(UUVPNBridgeService uuvpnBridgeService) {
        this.uuvpnBridgeService = uuvpnBridgeService;
    }

    public void loginSdpSuccess() {
        if (uuvpnBridgeService != null) {
            // newSASdk selects the value passed to startVPNRsp: 5 when it is set, otherwise 1.
            if (uuvpnBridgeService.newSASdk) {
                uuvpnBridgeService.startVPNRsp(5);
            } else {
                uuvpnBridgeService.startVPNRsp(1);
            }
        }
    }

    public void backToApp(Activity activity) {
        if (uuvpnBridgeService != null && activity != null) {
            // The service call is posted to the activity's UI thread, so backToApp can be called
            // from any thread and returns before the call runs.
            activity.runOnUiThread(new Runnable() {
                static {
                    Covode.recordClassIndex(191921);
                }

                @Override
                public void run() {
                    uuvpnBridgeService.backToApp(activity);
                }
            });
        }
    }

    public void clearUserData(Context context) {
        PreferenceUtils.clearSsoData(context);
    }

    public void setSdpInitInfo(Context context, UUSdpInitInfo initInfo) {
        String s = new Gson2().toJson(initInfo);
        PreferenceUtils.setUUSdpInitInfo(s, context);
    }

    public UUSdpInitInfo getSdpInitInfo(Context context) {
        try {
            String sdpInitInfo = PreferenceUtils.getUUSdpInitInfo(context);
            UUSdpInitInfo initInfo = new Gson2().fromJson(sdpInitInfo, UUSdpInitInfo.class);
            // Returns the parsed info only when it has a host. A null parse result, a missing host
            // or an SdpException all give null.
            if (initInfo != null && initInfo.getHost() != null) {
                return initInfo;
            }
        } catch (SdpException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setSdpLoginInfo(Context context, UUSdpLoginRequestInfo loginRequestInfo) {
        String s = new Gson2().toJson(loginRequestInfo);
        PreferenceUtils.setUUSdpLoginRequestInfo(s, context);
    }

    public UUSdpLoginRequestInfo getSdpLoginInfo(Context context) {
        try {
            String sdpLoginRequestInfo = PreferenceUtils.getUUSdpLoginRequestInfo(context);
            UUSdpLoginRequestInfo loginRequestInfo = new Gson2().fromJson(sdpLoginRequestInfo, UUSdpLoginRequestInfo.class);
            // Name and password must both be present. Otherwise, or on an SdpException, null is
            // returned, which callers can treat as nothing stored.
            if (loginRequestInfo != null && loginRequestInfo.getSdpName() != null && loginRequestInfo.getPassword() != null) {
                return loginRequestInfo;
            }
        } catch (SdpException e) {
            e.printStackTrace();
        }
        return null;
    }

}
