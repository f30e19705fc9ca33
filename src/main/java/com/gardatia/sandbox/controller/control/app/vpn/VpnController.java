/*
 * Handles VPN login support for the sandbox: it reads gateway credentials and an organization code
 * from a lazily parsed asset JSON, fills request bundles with the device id and client code, and
 * turns VPN error results into toasts, credential prompts or config-change notices. A single
 * instance reached through getVpnController holds the pending VpnLoginState. Error handling and
 * the home/recents key receiver fail that state and then clear it. Login dialogs are shown either
 * through the shared scheduler or after a 3-second delay on a main-looper Handler, where the first
 * queued request to fire cancels the others still waiting. Callers must register and unregister
 * the home-key receiver themselves; unregistering drops it, so a later registration builds a new
 * one.
 */
package com.gardatia.sandbox.controller.control.app.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.ss.android.lark.kacrc.R;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppVpn;
import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.sandbox.controller.control.ControllerContext;

import org.json.JSONObject;

public class VpnController {
    /**
     * Parsed asset config shared by all the static getters; it stays null when the asset text is
     * empty or fails to parse.
     */
    private static JSONObject sConfig;
    /**
     * Set before the first load attempt, so the asset is read and parsed at most once, even when
     * that attempt fails.
     */
    private static boolean sLoadedConfig;

    /**
     * Lazy-holder singleton: the JVM initializes Holder, and so builds the instance, only when
     * getVpnController first touches it.
     */
    private static final class Holder {
        public static VpnController vpnController;
        static {
            Covode.recordClassIndex(191030);
            vpnController = new VpnController(); 
        }
    }

    /**
     * Main-looper handler for the delayed dialog in the six-argument show. It is created on demand
     * and nulled when a delayed dialog runs, and both steps happen under the VpnController.class
     * lock.
     */
    public Handler mHandler;
    /**
     * Built eagerly through getHomeKeyReceiver, which sees the field still null during
     * construction and creates the receiver.
     */
    private BroadcastReceiver mHomekeyReceiver = getHomeKeyReceiver();

    /**
     * Pending login callback. isRelogin and the home-key receiver clear it after calling
     * landingFail, while disUpn calls landingFail but leaves it set.
     */
    public VpnLoginState mVpnLoginState;

    static {
        Covode.recordClassIndex(191025);
    }

    private VpnController() {}

    /**
     * Goes through the hook object first: when the result's a() is true, its b() value is returned
     * as the id; otherwise TelephonyManager.getDeviceId is queried directly.
     */
    private static String getDeviceIdWithHook(TelephonyManager telephonyManager) {
        d hookResult = new c().a(101600, "android/telephony/TelephonyManager", "getDeviceId",
                telephonyManager, new Object[0], "java.lang.String", new b_2(false, "()Ljava/lang/String;", "-1581552988827471298"));
        return hookResult.a() ? (String) hookResult.b() : telephonyManager.getDeviceId();
    }

    /**
     * Acts on only two codes. -105 is forwarded to Common.upnFappCall via showErrInfo, and 1 calls
     * landingFail on the current login state without clearing it. Any other code, or a null state,
     * does nothing, and exceptions are printed rather than propagated.
     */
    public static void disUpn(Context context, ActionAppVpn actionAppVpn, String uuid) {
        int errCode = actionAppVpn.getErrCode();
        try {
            switch (errCode) {
                case -105:
                    showErrInfo(actionAppVpn.getErrCode(), context, uuid);
                    return;
                case 1:
                    VpnLoginState vpnLoginState = getVpnController().mVpnLoginState;
                    if (vpnLoginState != null) {
                        vpnLoginState.landingFail();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Fallback organization code, used only in self-control mode: returns {upn_code, "1"} from the
     * asset config, or null when the mode differs, the config is missing or upn_code is empty.
     */
    private static String[] getClientCode() {
        try {
            if (!AppEnv.isModeSelfControl()) {
                return null;
            }
            JSONObject configJson = getConfigJson();
            if (configJson == null) {
                return null;
            }
            String optString = configJson.optString("upn_code");
            if (TextUtils.isEmpty(optString)) {
                return null;
            }
            return new String[]{optString, "1"};
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Lazy loader behind every config getter; the flag is flipped before reading, so a failure
     * leaves sConfig null for good instead of retrying.
     */
    private static JSONObject getConfigJson() {
        try {
            if (!sLoadedConfig) {
                sLoadedConfig = true;
                String configText = new ZAssetsExportor().getJsonUdbServer();
                if (!TextUtils.isEmpty(configText)) {
                    sConfig = new JSONObject(configText);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return sConfig;
    }

    private static String getDevicesId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return getDeviceIdWithHook(telephonyManager);
    }

    /**
     * Unlike getClientCode, this skips the mode check. With a config present, a missing key yields
     * the empty string from optString; null comes back only when there is no config or an
     * exception occurs.
     */
    public static String getGatewayCompanyCode() {
        try {
            JSONObject configJson = getConfigJson();
            if (configJson == null) {
                return null;
            }
            return configJson.optString("upn_code");
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    private String getResString(Context context, int i) {
        return context.getResources().getString(i);
    }

    /**
     * Same pattern as getGatewayCompanyCode, reading the upn-pwd key.
     */
    public static String getUpnPassword() {
        try {
            JSONObject configJson = getConfigJson();
            if (configJson == null) {
                return null;
            }
            return configJson.optString("upn-pwd");
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Same pattern as getGatewayCompanyCode, reading the upn-user key.
     */
    public static String getUpnUserName() {
        try {
            JSONObject configJson = getConfigJson();
            if (configJson == null) {
                return null;
            }
            return configJson.optString("upn-user");
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static VpnController getVpnController() {
        return Holder.vpnController;
    }

    /**
     * Always returns 0 once deviceId has been put; an exception from the lookup propagates to the
     * caller.
     */
    public static int handleAction(Context context, Bundle bundle) {
        bundle.putString("deviceId", getDevicesId(context));
        return 0;
    }

    /**
     * Prefers the client code from the sandbox config manager and falls back to the asset-based
     * getClientCode, so orgCode can end up null when neither has one. Returns 0 on success and -3
     * if anything throws.
     */
    public static int handlerClientCode(Bundle bundle) {
        try {
            String[] clientCode = ControllerContext.getCtrl().getSandboxCfgManager().getClientCode();
            if (clientCode == null) {
                clientCode = getClientCode();
            }
            bundle.putStringArray("orgCode", clientCode);
            return 0;
        } catch (Throwable th) {
            th.printStackTrace();
            return -3;
        }
    }

    /**
     * Turns a VPN error into user feedback, after cutting errInfo at its first comma so that "A,B"
     * is matched as "A". A branch either sets promptResId, which hands off to Common.vpnFappCall
     * and keeps the login state pending, or fills toastText. In the latter case the pending state
     * is failed and cleared, then the toast is shown; branches that leave toastText empty only
     * fail the state.
     */
    private void isRelogin(Context context, ActionAppVpn actionAppVpn, String uuid) {
        String message = "";
        int errCode = actionAppVpn.getErrCode();
        String errInfo = actionAppVpn.getErrInfo();
        UUSandboxLog.d("VpnController", "ErrCode = " + errCode + "\n errInfo" + errInfo);
        if (!(TextUtils.isEmpty(errInfo) || errInfo.indexOf(",") < 0)) {
            errInfo = errInfo.split(",")[0];
        }
        // Shared prefix for failure texts: the connect-fail text plus a comma. The empty-errInfo
        // branch extends it with the unknown-fail text.
        String failPrefix = getResString(context, R.string.vpn_connect_fail) + ",";
        // Text shown once the pending login has been dropped
        String toastText = "";
        // Credential prompt shown instead of dropping the login, 0 when there is none
        int promptResId = 0;
        // Until the error is classified, a failure reports the connect-fail prefix
        boolean classified = false;
        try {
            String resString = getResString(context, R.string.vpn_off_befor_login);
            // A -2 code whose info mentions the off-before-login text is ignored entirely: no
            // toast, no prompt, and the login state stays pending.
            if (errCode == -2 && errInfo.contains(resString)) {
                return;
            }
            // The same resource text as an exact match, or code 2, shows the login-success text,
            // and still falls through to fail and clear the pending state below.
            if (resString.equals(errInfo) || errCode == 2) {
                classified = true;
                toastText = getResString(context, R.string.vpn_login_sucess);
            } else if ("用户名或者密码错误".equals(errInfo) || "Invalid username or password".equals(errInfo)) {
                promptResId = R.string.vpn_user_or_password_fail_check;
            } else if ("Unknown error!".equals(errInfo)) {
                message = failPrefix + getResString(context, R.string.vpn_user_and_password_input_count_many);
                classified = true;
                message = message + ",";
                toastText = message + getResString(context, R.string.vpn_retest_after_check);
            } else if ("You are trying brute-force login on this IP address. Word verification is enabled!".equals(errInfo)) {
                message = failPrefix + getResString(context, R.string.vpn_user_and_password_input_count_many);
                classified = true;
                message = message + ",";
                message = message + getResString(context, R.string.vpn_has_be_locked_by_sys);
                toastText = message + getResString(context, R.string.vpn_admin);
            } else if ("初始化VPN失败".equals(errInfo) || "获取认证结果失败，请检查网络".equals(errInfo)) {
                classified = true;
                // These two messages only notify a config change for uuid; toastText stays empty,
                // so the login state is failed without a toast.
                VpnUtils.sendConfigChanged(uuid);
            } else if ("null".equals(errInfo)) {
                classified = true;
                message = "" + getResString(context, R.string.vpn_unknown_fail_zn);
                message = message + ",";
                toastText = message + getResString(context, R.string.vpn_retest_after_check);
            } else {
                // Example: code -100 with empty info gives connect-fail + "," + unknown-fail +
                // unreachable + "," + retest-after-check.
                if (TextUtils.isEmpty(errInfo)) {
                    failPrefix = failPrefix + getResString(context, R.string.vpn_unknown_fail_zn);
                }
                // Codes -4 and -1 build their text from scratch and do not use failPrefix.
                if (errCode == -4) {
                    classified = true;
                    message = "" + getResString(context, R.string.vpn_init_fail);
                    message = message + ",";
                    toastText = message + getResString(context, R.string.vpn_init_fail_details);
                } else if (errCode == -1) {
                    classified = true;
                    message = "" + getResString(context, R.string.vpn_connect_fail);
                    message = message + ",";
                    toastText = message + getResString(context, R.string.vpn_retest_after_check);
                } else {
                    switch (errCode) {
                        case -103:
                            // -103 joins the retrying text and the please-wait text with no
                            // separator, and also sends a config change.
                            message = failPrefix + getResString(context, R.string.vpn_server_trying_retry);
                            classified = true;
                            message = message + getResString(context, R.string.vpn_please_wait);
                            VpnUtils.sendConfigChanged(uuid);
                            toastText = message;
                            break;
                        case -102:
                            // For -102, a valid stored user gets a config change and just the
                            // prefix as toast; otherwise the user is prompted for credentials.
                            if (Common.isValidUser()) {
                                VpnUtils.sendConfigChanged(uuid);
                                toastText = failPrefix;
                            } else {
                                promptResId = R.string.vpn_input_user_password;
                            }
                            break;
                        case -101:
                            message = failPrefix + getResString(context, R.string.vpn_server_ip_port_err);
                            classified = true;
                            message = message + ",";
                            toastText = message + getResString(context, R.string.vpn_retest_after_check);
                            break;
                        case -100:
                            message = failPrefix + getResString(context, R.string.vpn_server_unreachable);
                            classified = true;
                            message = message + ",";
                            toastText = message + getResString(context, R.string.vpn_retest_after_check);
                            break;
                        default:
                            // Unknown codes fall here; for example, -5 with info "timeout" toasts
                            // connect-fail + "," + retest-after-check.
                            toastText = failPrefix + getResString(context, R.string.vpn_retest_after_check);
                            break;
                    }
                }
            }
        } catch (Throwable th) {
            // On an exception the pending state is still failed and cleared before rethrowing. The
            // toast uses message, not toastText: the bare prefix when no branch has classified the
            // error yet, otherwise whatever text that branch had built. That text may be empty,
            // and then no toast is shown.
            if (!classified) {
                message = failPrefix;
            }
            VpnLoginState vpnLoginState = this.mVpnLoginState;
            if (vpnLoginState != null) {
                vpnLoginState.landingFail();
                this.mVpnLoginState = null;
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
            }
            throw th;
        }
        // A prompt replaces the toast and leaves mVpnLoginState untouched.
        if (promptResId != 0) {
            Common.vpnFappCall(context, uuid, promptResId);
            return;
        }
        VpnLoginState vpnLoginState = this.mVpnLoginState;
        if (vpnLoginState != null) {
            vpnLoginState.landingFail();
            this.mVpnLoginState = null;
        }
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtil.showToast(context, toastText, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Only forwards the code to Common.upnFappCall, whose parameter order differs from this
     * method's.
     */
    private static void showErrInfo(int errCode, Context context, String uuid) {
        Common.upnFappCall(context, uuid, errCode);
    }

    /**
     * Public entry for error handling. Exceptions that isRelogin rethrows after its own cleanup
     * are logged here and not passed on.
     */
    public void controlReLogin(Context context, String uuid, ActionAppVpn actionAppVpn) {
        try {
            isRelogin(context, actionAppVpn, uuid);
        } catch (Throwable th) {
            UUSandboxLog.logError("VpnController", th);
        }
    }

    /**
     * Creates the receiver once and caches it; after unRegisterHomekeyReceiver nulls the field, a
     * fresh instance is built.
     */
    public final BroadcastReceiver getHomeKeyReceiver() {
        if (this.mHomekeyReceiver == null) {
            this.mHomekeyReceiver = new BroadcastReceiver() {
                final String SYSTEM_REASON = "reason";
                final String SYSTEM_HOME_KEY = "homekey";
                final String SYSTEM_HOME_KEY_LONG = "recentapps";

                static {
                    Covode.recordClassIndex(191028);
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Pressing home or recents closes system dialogs. Either reason fails and
                    // clears the pending login; other reasons are ignored.
                    if (TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                        String stringExtra = intent.getStringExtra("reason");
                        if ((TextUtils.equals(stringExtra, "homekey") || TextUtils.equals(stringExtra, "recentapps")) && VpnController.this.mVpnLoginState != null) {
                            VpnController.this.mVpnLoginState.landingFail();
                            VpnController.this.mVpnLoginState = null;
                        }
                    }
                }
            };
        }
        return this.mHomekeyReceiver;
    }

    public void registerHomekeyReceiver(Context context) {
        try {
            // Registration goes through AppEnv with RECEIVER_EXPORTED; any failure is logged and
            // leaves the receiver unregistered.
            AppEnv.registerReceiver(context, getHomeKeyReceiver(), new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"), Context.RECEIVER_EXPORTED);
        } catch (Throwable th) {
            UUSandboxLog.logError("VpnController", th);
        }
    }

    public void setVpnLoginState(VpnLoginState vpnLoginState) {
        this.mVpnLoginState = vpnLoginState;
    }

    /**
     * Resolves the scheme on the calling thread and shows the dialog from the shared scheduler; an
     * empty scheme shows nothing.
     */
    public void show(final Context context, final String sCheme) {
        if (!TextUtils.isEmpty(sCheme)) {
            final ControllerContext cc = ControllerContext.getCtrl();
            final VpnScheme vpnType = VpnScheme.getType(sCheme);
            Scheduler2.getInstance().post(new Runnable() {

                static {
                    Covode.recordClassIndex(191026);
                }

                @Override
                public void run() {
                    String userName;
                    String password;
                    switch (vpnType) {
                        // Gateway and Upn share the Upn credentials, SangFor uses the general user
                        // name and password, and any other scheme shows no dialog.
                        case Gateway:
                        case Upn:
                            userName = cc.getSandboxCfgManager().getUpnUserName();
                            password = cc.getSandboxCfgManager().getUpnPassword();
                            break;
                        case SangFor:
                            userName = cc.getSandboxCfgManager().getUserName();
                            password = cc.getSandboxCfgManager().getPassword();
                            break;
                        default:
                            return;
                    }
                    // The dialog gets no package, empty ip and port, and a final flag of true,
                    // whereas the delayed overload passes false.
                    VpnActivity.showVpnDialog(context, null, "", "", userName, password, VpnScheme.getType(sCheme), true);
                }
            });
        }
    }

    /**
     * Shows the dialog 3 seconds later on the main thread. All calls share mHandler, and the first
     * runnable to fire removes every other queued callback and drops the handler. Example: calls
     * at 0 s and 1 s queue two runnables; at 3 s the first shows its dialog and cancels the
     * second, so only one dialog appears. Schemes other than SangFor, Gateway and Upn show nothing
     * and leave the handler and its queue in place.
     */
    public void show(final Context context, final String pkgName, final PermissionVpn permissionVpn, final String user, final String pwd, final int msgId) {
        try {
            Runnable runnable = new Runnable() {

                static {
                    Covode.recordClassIndex(191027);
                }

                @Override
                public void run() {
                    synchronized (VpnController.class) {
                        if (VpnScheme.SangFor == permissionVpn.getVpnScheme() || VpnScheme.Gateway == permissionVpn.getVpnScheme() || VpnScheme.Upn == permissionVpn.getVpnScheme()) {
                            if (VpnController.this.mHandler != null) {
                                VpnController.this.mHandler.removeCallbacksAndMessages(null);
                                VpnController.this.mHandler = null;
                            }
                            VpnActivity.showVpnDialog(context, pkgName, permissionVpn.getIp(), permissionVpn.getPort(), user, pwd, msgId, permissionVpn.getVpnScheme(), false);
                        }
                    }
                }
            };
            synchronized (VpnController.class) {
                if (this.mHandler == null) {
                    // Created lazily, so a handler dropped by a fired runnable is replaced on the
                    // next call.
                    this.mHandler = new Handler(Looper.getMainLooper());
                }
                this.mHandler.postDelayed(runnable, 3000);
            }
        } catch (Throwable th) {
            UUSandboxLog.logError("VpnController", th);
        }
    }

    /**
     * After a successful unregister the field is nulled, so a later getHomeKeyReceiver or register
     * call builds a new receiver; failures are logged.
     */
    public void unRegisterHomekeyReceiver(Context context) {
        try {
            if (this.mHomekeyReceiver != null) {
                context.unregisterReceiver(this.mHomekeyReceiver);
                this.mHomekeyReceiver = null;
            }
        } catch (Throwable th) {
            UUSandboxLog.logError("VpnController", th);
        }
    }

    /**
     * Callback for a pending VPN login; landingFail reports that the login did not complete.
     */
    public interface VpnLoginState {
        /**
         * Interface fields are implicitly static final, so this runs begin() once when the
         * interface is initialized, recording a class index and storing true.
         */
        boolean begin = begin();

        static boolean begin() {
            Covode.recordClassIndex(191031);
            return true;
        }

        void landingFail();
    }
}
