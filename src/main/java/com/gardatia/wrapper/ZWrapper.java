package com.gardatia.wrapper;

import android.app.Application;
import android.content.Context;

import com.gardatia.sandbox.app.impl.AppsImpl;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpLoginRequestInfo;
import com.gardatia.sdp.bridge.bean.rsp.UUSdpLoginResponseInfo;
import com.gardatia.sdp.bridge.listener.UUSdpLoginCallback;
import com.gardatia.sdp.bridge.listener.UUSdpLogoutCallback;
import com.gardatia.sdp.channel.android.backend.GoBackend;
import com.gardatia.sdp.proguard.Gson2;
import com.gardatia.sdp.proguard.SdpCrypto;
import com.ixvitro.engine.app.sdk.ZManager;
import com.ixvitro.engine.app.sdk.common.AppEnv2;
import com.velnetec.mbs.sdk.manager.MBSSDK;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.okhttp.OkHttpProvider;
import com.welnetra.net.sdk.MBSConfig;
import com.welnetra.net.sdk.MBSRequest;
import com.welnetra.net.sdk.RequestCallback;
import com.welnetra.net.sdk.additional.GsonConverter;
import com.welnetra.net.sdk.additional.InterceptorImpl;
import com.welnetra.net.sdk.bean.MBSBaseRspBean;
import com.welnetra.net.sdk.bean.MBSLoginRspBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The engine wrapper that the MBS SDK reaches by reflection (WrapperBridge, UUCipherOutputStream).
 * Each event its callers send goes to the class that does the work: the engine SDK's ZManager for
 * init, the management-server client for the configuration, login and logout, the SDP client for
 * the tunnel. Answers that take a request come later through the caller's callback as a map with
 * "code" (0 for success) and "msg".
 */
public final class ZWrapper {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** What the last configuration (event 30) gave: server, organisation, device, SDP settings. */
    private static volatile Map<String, Object> config = new HashMap<>();
    /** The management session, from the configuration or the last login; cleared by logout. */
    private static volatile long userId;
    private static volatile String token;
    /** Whether the tunnel closes when the last page that uses it closes (event 35). */
    private static volatile boolean closeConnection = true;

    private ZWrapper() {
    }

    @SuppressWarnings("unchecked")
    static Object sdk(int event, Object key, Object value) {
        Map<String, Object> options = key instanceof Map ? (Map<String, Object>) key : new HashMap<>();
        MBSSDK.IMBSSDKCallback callback = value instanceof MBSSDK.IMBSSDKCallback ? (MBSSDK.IMBSSDKCallback) value : null;
        Context context = AppEnv2.getAppContext();
        switch (event) {
            case 20:
                return "abc".equals(options.get("mbssdk-key-init"))
                        ? ZManager.initWithAttachBaseContext((Application) value, options)
                        : ZManager.initWithOnCreate((Application) value);
            case 21:
                return login(context, options, callback);
            case 22:
                return logout(context, callback);
            case 30:
                return configure(context, options, callback);
            case 32:
            case 33:
                return openTunnel(context, callback);
            case 34:
                UUSdpClient.getInstance(context).logout(closed(callback));
                return true;
            case 35:
                if (closeConnection && UUSdpClient.getInstance(context).getSelfTunnelState() == 1) {
                    UUSdpClient.getInstance(context).logout(closed(null));
                }
                return true;
            case 36:
                return closeConnection;
            case 37:
                closeConnection = Boolean.TRUE.equals(options.get("status"));
                return true;
            case 38:
                return UUSdpClient.getInstance(context).getSelfTunnelState();
            case 39:
                return UUSdpClient.getInstance(context).getTunnelState(true) == 1;
            case 40: {
                UUSdpClient sdp = UUSdpClient.getInstance(context);
                return sdp.getSelfTunnelState() == 1
                        && GoBackend.wgTunnelConnect(sdp.getBackend().getTunnelHandle(), options.get("host") + ":" + options.get("port"), 5000);
            }
            default:
                return null;
        }
    }

    /** Whether the sandbox's configuration of this app has file encryption on. */
    static boolean isEnableFileEncrypt() {
        return AppsImpl.getAppConfig(AppEnv.getPackageName()).isEncryptEnable;
    }

    private static void answer(MBSSDK.IMBSSDKCallback callback, int code, String msg, String token) {
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        if (token != null) {
            result.put("token", token);
        }
        callback.handleMBSSDKEvent("result", result);
    }

    /**
     * Points the management client at the server and the SDP client at its controller. Without a
     * management session the answer is -3, which asks the caller to log in.
     */
    private static boolean configure(Context context, Map<String, Object> options, MBSSDK.IMBSSDKCallback callback) {
        config = new HashMap<>(options);
        MBSConfig.getInstance().init(MBSConfig.getInstance().getLoginType(), (String) options.get("perm_url"),
                (String) options.get("com_code"), (String) options.get("nj_device_id"));
        HttpManager.init(OkHttpProvider.getInstance(), new InterceptorImpl(), GsonConverter.create()).setTimeOut(30).build();
        if (options.get("nj_usrId") != null && options.get("nj_token") != null) {
            userId = Long.parseLong((String) options.get("nj_usrId"));
            token = (String) options.get("nj_token");
        }
        if ("true".equals(options.get("enableH5Sdp"))) {
            try {
                String info = new JSONObject().put("host", options.get("sdpHost"))
                        .put("port", Integer.parseInt((String) options.get("sdpPort"))).put("ec", options.get("com_code")).toString();
                UUSdpClient.getInstance(context).init(new Gson2().fromJson(info, UUSdpInitInfo.class));
            } catch (Exception e) {
                answer(callback, -1, "sdp config: " + e.getMessage(), null);
                return true;
            }
        }
        answer(callback, token == null ? -3 : 0, token == null ? "not logged in" : "ok", null);
        return true;
    }

    private static boolean login(final Context context, final Map<String, Object> options, final MBSSDK.IMBSSDKCallback callback) {
        if (config.get("perm_url") == null) {
            return false;
        }
        worker.execute(() -> {
            final ErrorModel[] failure = {null};
            if (options.get("mbsLoginType") != null) {
                MBSConfig.getInstance().setLoginType(Integer.parseInt(String.valueOf(options.get("mbsLoginType"))));
            }
            String password = (String) options.get("password");
            MBSLoginRspBean rsp = MBSRequest.login(context, (String) options.get("userName"), password, password, failed(failure));
            if (rsp == null) {
                answer(callback, failure[0] == null ? -1 : failure[0].getCode(), failure[0] == null ? "no answer" : failure[0].getMessage(), null);
                return;
            }
            if (rsp.getCode() == 0 && rsp.getData() != null) {
                token = rsp.getData().getToken();
                userId = rsp.getData().getUserInfo() == null ? 0 : rsp.getData().getUserInfo().getUserId();
            }
            answer(callback, rsp.getCode(), rsp.getMsg(), rsp.getCode() == 0 ? token : null);
        });
        return true;
    }

    /** Runs after any login still going, so that it logs out the session that login kept. */
    private static boolean logout(final Context context, final MBSSDK.IMBSSDKCallback callback) {
        worker.execute(() -> {
            if (token == null) {
                answer(callback, -3, "not logged in", null);
                return;
            }
            final ErrorModel[] failure = {null};
            MBSBaseRspBean rsp = MBSRequest.logout(context, userId, token, failed(failure));
            if (rsp == null) {
                answer(callback, failure[0] == null ? -1 : failure[0].getCode(), failure[0] == null ? "no answer" : failure[0].getMessage(), null);
                return;
            }
            if (rsp.getCode() == 0) {
                token = null;
                userId = 0;
            }
            answer(callback, rsp.getCode(), rsp.getMsg(), null);
        });
        return true;
    }

    private static RequestCallback failed(final ErrorModel[] failure) {
        return new RequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(ErrorModel errorModel) {
                failure[0] = errorModel;
            }
        };
    }

    /**
     * Logs in to the SDP controller with the configured application key and secret, for this
     * device; an open tunnel answers at once.
     */
    private static Boolean openTunnel(Context context, final MBSSDK.IMBSSDKCallback callback) {
        final UUSdpClient sdp = UUSdpClient.getInstance(context);
        if (sdp.getSelfTunnelState() == 1) {
            answer(callback, 0, "ok", null);
            return true;
        }
        if (!"true".equals(config.get("enableH5Sdp"))) {
            return null;
        }
        UUSdpLoginRequestInfo request = new UUSdpLoginRequestInfo();
        request.setCid(SdpCrypto.md5OrCid(String.valueOf(config.get("nj_device_id"))));
        request.setUserName((String) config.get("appKey"));
        request.setPassword((String) config.get("secretKey"));
        sdp.login(request, new UUSdpLoginCallback() {
            @Override
            public void onSuccess(UUSdpLoginResponseInfo responseInfo) {
                answer(callback, 0, "ok", null);
            }

            @Override
            public void onError(int statusCode, UUSdpLoginResponseInfo responseInfo) {
                answer(callback, statusCode, sdp.getErrorMsg(statusCode), null);
            }
        });
        return true;
    }

    private static UUSdpLogoutCallback closed(final MBSSDK.IMBSSDKCallback callback) {
        return new UUSdpLogoutCallback() {
            @Override
            public void onSuccess() {
                answer(callback, 0, "ok", null);
            }

            @Override
            public void onError(int statusCode) {
                answer(callback, statusCode, "close failed", null);
            }
        };
    }
}
