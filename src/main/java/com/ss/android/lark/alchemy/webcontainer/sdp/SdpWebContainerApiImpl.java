/*
 * Ties web page open and close calls to MBSSDK: opening a page passes its URL to action 32, and
 * closing the last open page calls action 35. A static page counter is shared by all instances, so
 * opens and closes from any instance balance against each other. setErrorMessage stores failures
 * in static errorMsg and errorCode, and getErrorPageConfig later shows that message with a retry
 * button carrying an sdpControl event.
 */
package com.ss.android.lark.alchemy.webcontainer.sdp;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ss.android.lark.alchemy.emm.EmmApiImpl;
import com.ss.android.lark.alchemy.emm.util.EmmContextHolder;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.web.ErrorPageConfig;
import com.ss.android.lark.web.IWebContainerApi;
import com.ss.android.lark.web.TabParams;
import com.velnetec.mbs.sdk.manager.MBSSDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdpWebContainerApiImpl implements IWebContainerApi {
    /**
     * Number of pages opened and not yet closed, counted across every instance.
     */
    private static int pageCount = 0;
    /**
     * Last failure message, null until setErrorMessage first runs.
     */
    private static String errorMsg;
    private static int errorCode = -1;

    @Override
    public void onTabVisibilityChanged(boolean isVisible, TabParams tabParams) {
    }

    @Override
    public void onOpen(String url, Callback callback) {
        // The count rises before the empty check, so an empty URL is still counted as an open
        // page.
        pageCount++;
        EmmApiImpl.log("WebContainerApiImpl", "wca onOpen url:" + url + ";sPageCount:" + pageCount);
        if (TextUtils.isEmpty(url)) {
            callback.onSuccess();
            return;
        }

        Map<String, Object> input = new ArrayMap<>();
        input.put("url", url);
        // Action 32 receives the URL. Its SDK callback reports a Map with "code" and "msg", where
        // 0 means success and any other code is stored and passed to onFail.
        Boolean ret = (Boolean) MBSSDK.invoke(32, input, new MBSSDK.IMBSSDKCallback() {
            @Override
            public Object handleMBSSDKEvent(String eventName, Object eventObject) {
                if (eventObject instanceof Map<?, ?>) {
                    Map<Object, Object> resMap = (Map<Object, Object>) eventObject;
                    Integer code = (Integer) resMap.get("code");
                    String msg = (String) resMap.get("msg");
                    EmmApiImpl.log("WebContainerApiImpl", "wca SDP_OPEN_URL code:" + code + ";msg:" + msg + ";url:" + url);
                    if (code == null) {
                        return null;
                    }
                    if (code.intValue() == 0) {
                        callback.onSuccess();
                    } else {
                        setErrorMessage(msg, code);
                        callback.onFail(code);
                    }
                }

                return null;
            }
        });

        EmmApiImpl.log("WebContainerApiImpl", "wca SDP_OPEN_URL ret:" + ret + ";url:" + url);
        // A null or false return from invoke fails with -9 at once, whatever the SDK callback
        // does.
        if (ret == null || ret != null && (ret instanceof Boolean) && !ret) {
            setErrorMessage("invoke failed", -9);
            callback.onFail(-9);
        }
    }

    @Override
    public ErrorPageConfig getErrorPageConfig() {
        ErrorPageConfig config = new ErrorPageConfig();
        EmmApiImpl.log("WebContainerApiImpl", "wca getErrorPageConfig sMsg:" + errorMsg + ",sCode:" + errorCode + ";wcb:" + this);

        // Shows the message from the most recent failure, which may come from a different page or
        // instance because the fields are static.
        config.setCustomContent(errorMsg);

        // the VPN button retries by reopening the SDP tunnel
        ErrorPageConfig.ButtonConfig vpnConfig = new ErrorPageConfig.ButtonConfig();
        vpnConfig.setCustomEvent("sdpControl");
        // The extra string {"status":true} has the shape handleSdpControl reads, where true
        // selects action 33.
        JSONObject res = new JSONObject();
        try {
            res.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        vpnConfig.setCustomExtraString(res.toString());
        // Uses the localized retry label when EmmContextHolder has a Context, otherwise a literal
        // fallback.
        if (EmmContextHolder.getContext() != null) {
            vpnConfig.setCustomText(EmmContextHolder.getContext().getString(R.string.emm_sdp_retry));
        } else {
            vpnConfig.setCustomText("重试");
        }

        ErrorPageConfig.ButtonConfig refreshConfig = new ErrorPageConfig.ButtonConfig();
        // The refresh button is configured hidden, while the VPN button keeps its retry event.
        refreshConfig.setHideBtn(true);

        config.setCustomRefreshBtnConfig(refreshConfig);
        config.setCustomVPNBtnConfig(vpnConfig);

        return config;
    }

    /**
     * Overwrites both static fields, so the next getErrorPageConfig call from any instance shows
     * this failure.
     */
    public void setErrorMessage(String msg, int code) {
        SdpWebContainerApiImpl.errorMsg = msg;
        SdpWebContainerApiImpl.errorCode = code;
        EmmApiImpl.log("WebContainerApiImpl", "wca setMsg msg:" + errorMsg + ",sCode:" + SdpWebContainerApiImpl.errorCode + ";wcb:" + this);
    }

    @Override
    public void onClose(String url) {
        // Example: two open pages give a count of 2; the first close leaves 1 and returns, and the
        // second reaches 0 and calls action 35.
        pageCount--;
        if (pageCount > 0) {
            EmmApiImpl.log("WebContainerApiImpl", "wca SDP_CLOSE_URL url:" + url + ";sPageCount:" + pageCount + ";no need close sdp");
            return;
        }

        EmmApiImpl.log("WebContainerApiImpl", "wca SDP_CLOSE_URL url:" + url + ";sPageCount:" + pageCount + ";need close sdp");

        // A close without a matching open drops the count to -1; it is reset to 0 and action 35
        // still runs.
        if (pageCount < 0) {
            pageCount = 0;
        }

        Object ret = MBSSDK.invoke(35, null, null);

        EmmApiImpl.log("WebContainerApiImpl", "wca SDP_CLOSE_URL ret:" + ret + ";url:" + url);
    }
}
