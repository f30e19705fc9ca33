/*
 * Builds the pieces of MBS requests: a JSON body describing the device and sandbox, and an
 * "Authorization-Client" header. Both methods read settings from the MBSConfig singleton and
 * device facts from DeviceUtils, share no state, and may be called in any order; getSignParams
 * does not use its token argument.
 */
package com.gardatia.sandbox.sdk.daemon.mbs;

import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.welnetra.net.sdk.MBSConfig;
import com.welnetra.net.sdk.utils.DeviceUtils;
import com.welnetra.net.sdk.utils.JsonUtil;
import com.welnetra.net.sdk.utils.UiUtil;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builder for MBS request parameters and HTTP headers.
 */
public class RequestParamsBuilder {
    static {
        Covode.recordClassIndex(191653);
    }

    /**
     * isRoot is encoded as 1 or 0, pushtoken and labelConfigVersion are sent empty, and the whole
     * body is logged before it is returned.
     */
    public static String getSignParams(Context context, String token) {
        JSONObject json = JsonUtil.string2JsonObject("");
        JsonUtil.putString(json, "ip", DeviceUtils.getIPAddress(context));
        JsonUtil.putString(json, "clientVersion", DeviceUtils.getVersion(context));
        JsonUtil.putString(json, "sandboxVersion", MBSConfig.getInstance().getSandboxVersion());
        JsonUtil.putInt(json, "isRoot", DeviceUtils.isDeviceRooted() ? 1 : 0);
        JsonUtil.putString(json, "osVersion", DeviceUtils.getDeviceSDKVersion());
        JsonUtil.putString(json, "pushtoken", "");
        JsonUtil.putString(json, "oldSecurityId", MBSConfig.getInstance().getDeviceUniqueId());
        JsonUtil.putString(json, "labelConfigVersion", "");
        JsonUtil.putString(json, "pkgName", context.getPackageName());
        DebugLog.log("getSignParams sign reqestbody=" + json.toString());
        return json.toString();
    }

    public static Map<String, String> getAuthHeaders(Context context, long uid, String token, String serviceVersion) {
        // A null token becomes empty so the header does not contain the text "null".
        if (token == null) {
            token = "";
        }
        int language = MBSConfig.getInstance().getLanguage();
        StringBuilder authHeaderBuilder = new StringBuilder();
        // The fields are pipe-separated in fixed order, with an empty field between timestamp and
        // org code; uid 5, version "2.0", token "t", time 1000, org "O" on a phone with language 1
        // gives "5|Android|2.0|t|1000||O|1|1", and a pad gives 2 in that slot.
        authHeaderBuilder.append(uid).append("|")
                .append("Android").append("|")
                .append(serviceVersion).append("|")
                .append(token).append("|")
                .append(System.currentTimeMillis()).append("||")
                .append(MBSConfig.getInstance().getOrgCode()).append("|")
                .append(UiUtil.isPad(context) ? 2 : 1).append("|")
                .append(language);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization-Client", authHeaderBuilder.toString());
        return headers;
    }
}
