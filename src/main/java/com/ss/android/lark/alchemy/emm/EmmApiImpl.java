/*
 * Connects the host's EMM service interface to a sandbox SDK. The application lifecycle hooks
 * start the SDK. onInit then reads the "emm_config" and "sdp_config" maps from the dependency and
 * passes them to the SDK, together with a cached user id and token. onLogin exchanges a login
 * token from the dependency for an SDK login. All state sits in static fields, so every instance
 * shares the dependency, logger, app id, SDP settings, the single broadcast receiver and the login
 * flag. onLogin returns early until onInit has set the app id and dependency, and a failed SDK
 * login ends in the dependency's logout.
 */
package com.ss.android.lark.alchemy.emm;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.alchemy.emm.compat.EmmReceiverRegistrar;
import com.ss.android.lark.alchemy.emm.util.EmmContextHolder;
import com.ss.android.lark.alchemy.emm.util.EmmPrefsStore;
import com.ss.android.lark.alchemy.emm.util.EmmStringChecker;
import com.ss.android.lark.emm.api.IEMMCallback;
import com.ss.android.lark.emm.api.IEMMDependency;
import com.ss.android.lark.emm.api.IEMMLogger;
import com.ss.android.lark.emm.api.IEMMService;
import com.velnetec.mbs.sdk.manager.MBSSDK;

import java.util.Map;

public class EmmApiImpl implements IEMMService {
    /**
     * Created once by registerReceiver; while it is non-null, later onInit calls skip registering
     * again.
     */
    private static BroadcastReceiver sReceiver;
    /**
     * Set from "emm_app_id" in onInit and cleared when the config map is missing or empty; onLogin
     * does nothing while it is empty.
     */
    private static String sAppId;
    /**
     * These four SDP values come from "sdp_config" in onInit, or are all set to null when that map
     * is missing or empty.
     */
    private static String sSdpHost;
    private static String sSdpPort;
    private static String sAppKey;
    private static String sAppSecretKey;
    private static IEMMDependency sDependency;
    private static IEMMLogger sLogger;
    /**
     * One-shot skip flag. handleInitCallback sets it after it has already called onLogin, so the
     * next onLogin call clears it and returns instead of logging in a second time; onInit resets
     * it to false.
     */
    private static boolean sAlreadyCallLogin;

    static {
        Covode.recordClassIndex(68562);
    }

    private void enableAlreadyCallLogin() {
        logE("onInit cb need to login,already call onLogin enableAlreadyCallLogin b "
                + "sAlreadyCallLogin:" + sAlreadyCallLogin);
        sAlreadyCallLogin = true;
        logE("onInit cb need to login,already call onLogin enableAlreadyCallLogin a "
                + "sAlreadyCallLogin true");
    }

    private boolean isAlreadyCallLogin() {
        return sAlreadyCallLogin;
    }

    /**
     * True only when all four values are non-empty. For example, a config with host and port but
     * no "sdp_sc" gives false, so onInit adds no SDP keys to the SDK parameters.
     */
    private boolean isSdpEnable() {
        return !TextUtils.isEmpty(sSdpHost) && !TextUtils.isEmpty(sSdpPort) &&
                !TextUtils.isEmpty(sAppKey) && !TextUtils.isEmpty(sAppSecretKey);
    }

    /**
     * The hint is put in front of both log lines, so the logs show which caller cleared the flag.
     */
    private void disableAlreadyCallLogin(String hint) {
        logE(hint + ", disableAlreadyCallLogin b sAlreadyCallLogin:"
                + sAlreadyCallLogin);
        sAlreadyCallLogin = false;
        logE(hint + ", disableAlreadyCallLogin a sAlreadyCallLogin false");
    }

    private boolean isSdpPrepare(Context context) {
        if (context == null) {
            return false;
        }
        boolean ret = false;
        try {
            Intent ic = VpnService.prepare(context);
            //已经授过权限
            if (ic == null) {
                ret = true;
            }
        } catch (Throwable ignore) {
        }
        return ret;
    }

    /**
     * Messages reach the dependency logger under the fixed tag only after onInit has stored a
     * logger; EmmContextHolder gets them only while its logging is enabled.
     */
    public static void logE(String logStr) {
        if (sLogger != null) {
            sLogger.e("EmmServiceImpl", logStr, null);
        }
        if (EmmContextHolder.isLogEnabled()) {
            EmmContextHolder.writeLog(logStr);
        }
    }

    /**
     * The func text is logged as the reason; when onInit has not stored a dependency, only that
     * log line happens.
     */
    public static void logoutFeishu(final String func) {
        logE(func);
        if (sDependency != null) {
            logE("sDependency is not null-> start logoutFeishu");
            sDependency.logoutFeishu();
        }
    }

    @Override
    public boolean onApplicationAttachBaseContext(Context context) {
        // The context is stored with EmmContextHolder before the first log call here.
        EmmContextHolder.saveContext(context);
        logE("onApplicationAttachBaseContext : " + context + ";this:" + this);
        // The context must be an Application, because the SDK call below casts it; any other
        // Context throws ClassCastException.
        Map<String, Object> params = new ArrayMap<>();
        params.put("flag", 512);
        //sdk初始化attachBaseContext
        int ret = MBSSDK.Init.initWithOptions((Application)
                context, params);
        logE("onApplicationAttachBaseContext attachBaseContext ret:" + ret);
        // Only an SDK return of 1 counts as success; every other value gives false.
        return ret == 1;
    }

    @Override
    public boolean onApplicationCreate(Context context) {
        logE("onApplicationCreate : " + context + ";this:" + this);
        //sdk onCreate
        int ret = MBSSDK.Init.init((Application) context);
        logE("onApplicationCreate onCreate ret:" + ret);
        return ret == 1;
    }

    @Override
    public void onInit(final Context context, final IEMMDependency dependency) {
        // The dependency and its logger are stored before the first log, so logE reaches that
        // logger from here on; a null dependency leaves the earlier logger in place.
        sDependency = dependency;
        if (sDependency != null) {
            sLogger = sDependency.getLogger();
        }
        logE("--onInit ctx: " + context + ";dependency:" + dependency
                + ";this:" + this);
        // Clearing the flag here keeps a stale skip from an earlier run from blocking the first
        // login after this init.
        disableAlreadyCallLogin("onInit");
        logE("onInit sDependency: " + sDependency);
        logE("onInit sLogger:" + sLogger);
        Map<String, Object> map = null;
        if (sDependency != null) {
            map = sDependency
                    .getConfig("zzy", "emm_config");
        }
        logE("onInit config:" + map);
        // A non-null map means sDependency was non-null, so the direct dependency calls below
        // cannot hit a null dependency.
        if (map != null && !map.isEmpty()) {
            sAppId = (String) map.get("emm_app_id");
            logE("onInit sAppId:" + sAppId);
            String securityId = dependency.getDeviceId();
            logE("onInit securityId:" + securityId);
            // Each early return (no device id, domain or org code) leaves sAppId already set, so
            // onLogin can still run even though the SDK was never configured.
            if (EmmStringChecker.isEmpty(securityId)) {
                logE("onInit SecurityId null");
                return;
            }
            String serverUrl = (String) map.get("emm_domain");
            logE("onInit serverUrl:" + serverUrl);
            if (EmmStringChecker.isEmpty(serverUrl)) {
                logE("onInit serverUrl null");
                return;
            }

            if (!serverUrl.startsWith("https") && !serverUrl.startsWith("http")) {
                serverUrl = "https://" + serverUrl;
                logE("onInit add scheme serverUrl:" + serverUrl);
            }
            logE("onInit final serverUrl:" + serverUrl);
            //企业名称标签
            String orgCode = (String) map.get("emm_org_code");
            logE("onInit orgCode:" + orgCode);

            if (EmmStringChecker.isEmpty(orgCode)) {
                logE("onInit orgCode null");
                return;
            }
            Map<String, Object> configSdpMap = dependency.getConfig("zzy", "sdp_config");
            logE("onInit configSdpMap:"+map);
            // The SDP settings are replaced as a whole on every init, so values from an earlier
            // config never mix with new ones.
            if (configSdpMap != null && !configSdpMap.isEmpty()) {
                sSdpHost = (String) configSdpMap.get("sdp_host");
                sSdpPort = (String) configSdpMap.get("sdp_port");
                sAppKey = (String) configSdpMap.get("sdp_app_name");
                sAppSecretKey = (String) configSdpMap.get("sdp_sc");
                logE("onInit sdpHost:" + sSdpHost + ";sdpPort:" + sSdpPort +
                        ";appKey" + sAppKey + ";appSecretKey:"
                        + (TextUtils.isEmpty(sAppSecretKey) ? "empty" : "***"));
            } else {
                sSdpHost = null;
                sSdpPort = null;
                sAppKey = null;
                sAppSecretKey = null;
                logE("onInit configSdpMap is null or empty set sdpConfig");
            }

            //初始化参数
            Map<String, Object> paramsMap = new ArrayMap<>();
            //必填 服务器地址
            paramsMap.put("perm_url", serverUrl);
            //必填， 企业名称
            paramsMap.put("com_code", orgCode);
            //必填，设备id
            paramsMap.put("nj_device_id", securityId);

            // These flags record which cached values were sent, so the init callback clears only
            // those.
            boolean needUpdateUserId = false;
            //如果已经从管控获取到了用户id，则将之前获取到的id传入
            long userId = EmmPrefsStore.getUserId(context);
            // Only a positive stored id is sent; 0, which the callback writes after a successful
            // init, means there is no id.
            if (userId > 0) {
                String strId = "" + userId;
                paramsMap.put("nj_usrId", strId);
                needUpdateUserId = true;
            }
            boolean needUpdateToken = false;
            String token = EmmPrefsStore.getSecureString(context,
                    "YOUR_PREF_KEY", "mbs_token");
            // The token is masked in the log; only "empty" or "***" is written.
            if (EmmStringChecker.isNoneEmpty(token)) {
                logE("onInit start initConfig token=" + (TextUtils.isEmpty(token) ? "empty" : "***"));
                paramsMap.put("nj_token", token);
                needUpdateToken = true;
            }

            //沙盒模式
            paramsMap.put("type", 1);
            // Only a full SDP config adds the SDP keys; otherwise the SDK gets just the base
            // parameters.
            boolean enableH5Sdp = isSdpEnable();
            logE("onLogin enableH5Sdp:"+enableH5Sdp);
            if (enableH5Sdp) {
                paramsMap.put("sdpModel", "4");
                paramsMap.put("sdpHost", sSdpHost);
                paramsMap.put("sdpPort", sSdpPort);
                paramsMap.put("appKey", sAppKey);
                paramsMap.put("secretKey", sAppSecretKey);
                paramsMap.put("sdpType", "3");
                paramsMap.put("callbackVpnPermErr", true);
                paramsMap.put("enableH5Sdp", "true");
            }
            // Because of the sReceiver check, the receiver is registered once per process, even
            // across repeated onInit calls.
            registerReceiver(context);
            // Copied into final locals so the anonymous callback can read them.
            final boolean hasUserId = needUpdateUserId;
            final boolean hasToken = needUpdateToken;
            Object ret = MBSSDK.invoke(30, paramsMap, new MBSSDK.IMBSSDKCallback() {
                static {
                    Covode.recordClassIndex(68563);
                }

                @Override
                public Object handleMBSSDKEvent(String type, Object data) {
                    if (data instanceof Map) {
                        Map result = (Map) data;
                        // A null code ends the callback without any action; a non-zero code goes
                        // to handleInitCallback.
                        Integer code = (Integer) result.get("code");
                        String msg = (String) result.get("msg");
                        logE("initConfig cb:" + code + ";msg:" + msg);
                        if (code == null) {
                            return null;
                        }
                        // On code 0 the cached user id is reset to 0 and the token to an empty
                        // string, so the next onInit sends neither of them.
                        if (code == 0) {
                            if (hasUserId) {
                                EmmPrefsStore.setUserId(context, 0L);
                            }
                            if (hasToken) {
                                EmmPrefsStore.putSecureString(context,
                                        "YOUR_PREF_KEY", "mbs_token", "");
                            }
                        } else {
                            handleInitCallback(context, code);
                        }
                    }
                    return null;
                }
            });
            // The SDK's return value is only logged, and only when it is a Boolean.
            if (ret instanceof Boolean) {
                logE("onInit start initConfig ret=" + (Boolean) ret);
            }

        } else {
            // With no config, sAppId is cleared so that later onLogin calls return at once.
            sAppId = null;
            logE("onInit config is null or empty set sAppId to null--");
        }
    }

    private void registerReceiver(final Context context) {

        if (sReceiver == null) {
            logE("onInit registerSignReceiver start");
            sReceiver = new BroadcastReceiver() {
                static {
                    Covode.recordClassIndex(68567);
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Missing extras default to -1 and so match neither check; only type 9 with
                    // code 1017 starts onLogin, and other sign failures are only logged.
                    if (TextUtils.equals("com.ixvitro.action.self.ctrl.status", intent.getAction())) {
                        int type = intent.getIntExtra("type", -1);
                        if (type == 9) {
                            int code = intent.getIntExtra("code", -1);
                            String msg = intent.getStringExtra("msg");
                            logE("onSign failed code:" + code + ";msg:" + msg);
                            if (code == 1017) {
                                onLogin(context);
                            }
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter("com.ixvitro.action.self.ctrl.status");
            // The arguments ask for a non-exported receiver guarded by a permission named after
            // the app's package.
            EmmReceiverRegistrar.register(context, sReceiver,
                    intentFilter, context.getPackageName() + ".gardatia.sandbox.permission", null,
                    Context.RECEIVER_NOT_EXPORTED);
            logE("onInit registerSignReceiver end");
        }
    }

    /**
     * The order matters: onLogin runs first and only then is the flag set. Setting the flag first
     * would make this very onLogin call return without logging in.
     */
    public void handleInitCallback(Context context, int code) {
        // 初始化回调要求重新登录
        if (code == -102 || code == -3) {
            logE("onInit cb need to login:" + code);
            onLogin(context);
            enableAlreadyCallLogin();
        }
    }

    @Override
    public void onLogin(final Context context) {
        logE("onLogin start ctx:" + context + ";sAppId:" + sAppId +
                ";sDependency:" + sDependency + ";sLogger:" + sLogger +
                ";this:" + this);
        // Both guards depend on onInit having run with a config and a dependency.
        if (EmmStringChecker.isEmpty(sAppId)) {
            logE("onLogin sAppId is empty");
            return;
        }
        if (sDependency == null) {
            logE("onLogin sDependency is empty");
            return;
        }
        // Uses up the one-shot flag. For example, after an init callback with code -3 has logged
        // in and set the flag, the host's next onLogin clears it and returns, and a third call
        // logs in normally.
        if (isAlreadyCallLogin()) {
            disableAlreadyCallLogin("onLogin");
            logE("onLogin isAlreadyCallLogin return");
            return;
        }
        // The app id checked above is copied, and that copy is what is sent with the token
        // request.
        final String localAppId = sAppId;
        logE("onLogin localAppId:" + localAppId);
        sDependency.getLoginToken(localAppId, new IEMMCallback() {
            static {
                Covode.recordClassIndex(68564);
            }

            @Override
            public void onSuccess(final String token) {
                logE("onLogin getLoginToken onSuccess token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
                Map<String, Object> params = new ArrayMap<>();
                // The token obtained from the dependency is passed as both user name and password,
                // with login type "8".
                params.put("userName", token);
                params.put("password", token);
                //令牌登录
                params.put("mbsLoginType", "8");
                //监听更新开关
                params.put("enableAutoUpdate", true);
                // Three paths end in the dependency's logout: the call returns false, the callback
                // data is not a Map, or the code is null or non-zero.
                boolean ret = MBSSDK.Report.report(params, new MBSSDK.IMBSSDKCallback() {
                    static {
                        Covode.recordClassIndex(68565);
                    }

                    @Override
                    public Object handleMBSSDKEvent(String type, Object data) {
                        if (data instanceof Map) {
                            Map map = (Map) data;
                            Integer code = (Integer) map.get("code");
                            String msg = (String) map.get("msg");
                            String resultToken = (String) map.get("token");
                            if (code != null && code == 0) {
                                logE("start login onSuccess code=" + code);
                            } else {
                                logE("onLogin start login onFailure code=" + code + ";msg:" + msg);
                                logoutFeishu("onLogin start login onFailure logoutFeishu");
                            }
                        } else {
                            logoutFeishu(" -2 onLogin call sdk login failed logoutFeishu");
                        }
                        return null;
                    }
                });
                if (!ret) {
                    logoutFeishu(" -1 onLogin call vsa failed logoutFeishu");
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed token request also logs the user out, with the failure message as the
                // reason.
                logoutFeishu("onLogin getLoginToken onFail:" + msg);
            }
        });
    }

    @Override
    public void onLogout(Context context) {
        logE("onLogout: " + context + ";this:" + this);
        // The logout result is only logged; unlike login failures, no path here calls the
        // dependency's logout.
        boolean ret = MBSSDK.Report.reportWithReason("sdk-logout", new MBSSDK.IMBSSDKCallback() {
            static {
                Covode.recordClassIndex(68566);
            }

            @Override
            public Object handleMBSSDKEvent(String type, Object data) {
                if (data instanceof Map) {
                    Map map = (Map) data;
                    Integer code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code != null && code == 0) {
                        logE("onLogout start logout onSuccess code=" + code);
                    } else {
                        logE("onLogout start logout onFailure code=" + code + ";msg:" + msg);
                    }
                } else {
                    logE("-2 onLogout call sdk logout failed");
                }
                return null;
            }
        });
        if (!ret) {
            logE("-1onLogout call vsa failed");
        }
    }

    /**
     * Like the static logE, but the caller picks the tag for the dependency logger.
     */
    public static void log(String tag, String msg) {
        if (sLogger != null) {
            sLogger.e(tag, msg, null);
        }
        if (EmmContextHolder.isLogEnabled()) {
            EmmContextHolder.writeLog(msg);
        }
    }

    /**
     * Unlike the static one-argument logE, this overload passes the throwable to the logger and
     * writes to EmmContextHolder without checking isLogEnabled.
     */
    public void logE(String logStr, Throwable t) {
        if (sLogger != null) {
            sLogger.e("EmmServiceImpl", logStr, t);
        }
        EmmContextHolder.writeLog(logStr);
    }
}
