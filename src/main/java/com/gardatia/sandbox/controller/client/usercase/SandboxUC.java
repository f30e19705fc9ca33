/*
 * Static entry points through which the controller's client interface changes sandbox state: login
 * and logout, watermark, VPN allow list, certificate digests, encryption settings, protector
 * flags, and engine, rule database and dex updates. Most setters first ask the caller's UCContext
 * whether a user is logged in and whether the Bundle is non-null. They then read values from the
 * Bundle and pass them to the SandboxConfigManager, reached either through ControllerContext or
 * through ctx.sandboxMgr. Login state lives both in the LoginManager and in a token file and a
 * user name file at paths from PathUtil2. The long updates run inside a Callable given to
 * RemoteCallbackList.execute with the Messenger stored under "call_messenger", and the Callable's
 * Bundle is the reply.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.android.emm.keyword.KeywordManager;
import com.android.emm.uunetprotocol.base.PathUtil2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandboxsdk.publish.LogException;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.sandbox.controller.client.RemoteCallbackList;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.app.vpn.VpnController;
import com.gardatia.sandbox.controller.control.base.UHandler;
import com.gardatia.sandbox.controller.control.core.UProtector;
import com.gardatia.sandbox.controller.control.export.BaseCollector;
import com.gardatia.sandbox.controller.control.export.BaseConfig;
import com.gardatia.sandbox.controller.control.export.CustomConfig;
import com.gardatia.sandbox.controller.control.login.LoginManager;
import com.gardatia.sandbox.controller.control.login.LoginResult;
import com.gardatia.sandbox.controller.dexoptimizer.ArtDexOptimizer;
import com.gardatia.sandbox.controller.model.EncryptPathBwManager;
import com.gardatia.sandbox.controller.model.media.MediaManager;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.update.UdbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Callable;

public class SandboxUC {
    static {
        Covode.recordClassIndex(190891);
    }

    /**
     * Returns true when no client id is configured, so any caller matches. Otherwise an empty
     * caller id fails and any other id must equal the configured one exactly. Example: configured
     * "" with caller "x" gives true, and configured "a" with caller "" gives false.
     */
    public static boolean isClientIdMatch(String clientId) {
        String strClientId = ControllerContext.getCtrl().getSandboxCfgManager().getClientId();
        if (TextUtils.isEmpty(strClientId))
            return true;
        if (TextUtils.isEmpty(clientId))
            return false;
        return TextUtils.equals(clientId, strClientId);
    }

    /**
     * Needs a login and a bundle. A missing "loginname" or "orgcode" entry reads as null and is
     * passed on as null.
     */
    public static boolean setLoginName(UCContext ctx, Bundle bundle) {
        if (!ctx.checkLogin() || !ctx.checkNotNull(bundle)) {
            return false;
        }
        String loginName = bundle.getString("loginname");
        String orgCode = bundle.getString("orgcode");
        return ControllerContext.getCtrl().getSandboxCfgManager().setLoginName(loginName, orgCode);
    }

    public static String getLoginName() {
        return ControllerContext.getCtrl().getSandboxCfgManager().getLoginName();
    }

    public static String getOrgCode() {
        return ControllerContext.getCtrl().getSandboxCfgManager().getOrgCode();
    }

    public static String getAppUsage() {
        return ControllerContext.getCtrl().getSandboxCfgManager().getAppsUsage();
    }

    /**
     * A missing "usage" entry is rejected here, while empty text is still passed on.
     */
    public static boolean setAppsUsage(UCContext ctx, Bundle bundle) {
        if (!ctx.checkLogin() || !ctx.checkNotNull(bundle)) {
            return false;
        }
        String usage = bundle.getString("usage");
        if (usage == null)
            return false;
        return ControllerContext.getCtrl().getSandboxCfgManager().setAppsUsage(usage);
    }

    /**
     * The list is stored first, and the VPN service is then notified whether or not storing
     * succeeded, so the return value reflects only the store.
     */
    public static boolean setVpnWhiteInfo(UCContext ctx, Bundle bundle) {
        if (!ctx.checkLogin() || !ctx.checkNotNull(bundle)) {
            return false;
        }
        ArrayList<String> whiteList = bundle.getStringArrayList("");
        boolean isOK = ControllerContext.getCtrl().getSandboxCfgManager().setVpnListInfo(whiteList);
        VpnSettingUC.notifyVpnService("setVpnWhiteInfo");
        return isOK;
    }

    /**
     * Only a missing text entry is rejected; empty text is accepted.
     */
    public static boolean setWatermarkText(UCContext ctx, Bundle bundle) {
        if (!ctx.checkLogin() || !ctx.checkNotNull(bundle)) {
            return false;
        }
        String text = bundle.getString("");
        if (text == null)
            return false;
        return ControllerContext.getCtrl().getSandboxCfgManager().setWatermarkText(text);
    }

    public static String getWatermarkText() {
        return ControllerContext.getCtrl().getSandboxCfgManager().getWatermarkText();
    }

    public static boolean clearWatermarkText(UCContext ctx) {
        if (!ctx.checkLogin()) {
            return false;
        }
        return ControllerContext.getCtrl().getSandboxCfgManager().clearWatermarkText();
    }

    /**
     * None of the three values is checked here, so null entries reach the config manager as they
     * are.
     */
    public static boolean setWatermarkInfo(UCContext ctx, Bundle bundle) {
        if (!ctx.checkLogin() || !ctx.checkNotNull(bundle)) {
            return false;
        }
        String orientation = bundle.getString("");
        String transparency = bundle.getString("");
        String watermarkText = bundle.getString("");
        return ControllerContext.getCtrl().getSandboxCfgManager().setWatermarkInfo(orientation, transparency, watermarkText);
    }

    public static boolean clearWatermarkInfo(UCContext ctx) {
        if (!ctx.checkLogin()) {
            return false;
        }
        return ControllerContext.getCtrl().getSandboxCfgManager().clearWatermarkInfo();
    }

    /**
     * The boolean goes to setEnable unchanged once the login check passes.
     */
    public static boolean setConfig(UCContext ctx, boolean isNoRoot) {
        if (!ctx.checkLogin()) {
            return false;
        }
        return ctx.sandboxMgr.setEnable(isNoRoot);
    }

    public static boolean setCertMD5(UCContext ctx, Bundle bundle) {
        if (!ctx.checkLogin()) {
            return false;
        }
        ArrayList<String> md5s = bundle.getStringArrayList("");
        return ctx.sandboxMgr.setCertMD5(md5s);
    }

    public static boolean clearCertMD5(UCContext ctx) {
        if (!ctx.checkLogin()) {
            return false;
        }
        return ctx.sandboxMgr.clearCertMD5();
    }

    /**
     * Returns null, not an empty list, when nobody is logged in, so callers must tell that case
     * apart from an empty result.
     */
    public static ArrayList<String> getCertMD5(UCContext ctx) {
        if (!ctx.checkLogin()) {
            return null;
        }
        return ctx.sandboxMgr.getCertMD5();
    }

    public static boolean setKeywordToken(UCContext ctx, String token) {
        if (!ctx.checkLogin()) {
            return false;
        }
        return ctx.sandboxMgr.setKeyToken(token);
    }

    /**
     * The key is stored only after three checks pass: a login exists, the bytes are non-empty, and
     * NativeCall.l returns non-null. Its result is saved as Base64 text.
     */
    public static boolean setEncryptKey(UCContext ctx, byte[] key) {
        if (!ctx.checkLogin()) {
            return false;
        }
        if (key == null || key.length == 0) {
            // Arrays.toString gives "null" for a null array and "[]" for an empty one, so the log
            // reads "encrypt key:null" or "encrypt key:[]".
            LogException.log(LogException.ErrorType.ILLEGAL_ARGUMENT, "encrypt key:" + Arrays.toString(key));
            return false;
        }
        byte[] encrypted = NativeCall.l(key);
        // A null from the native step stores nothing and returns false.
        if (encrypted == null) {
            return false;
        }

        // DEFAULT flags wrap lines and end the text with a newline, and that exact text is what
        // gets stored.
        String pwd = Base64.encodeToString(encrypted, Base64.DEFAULT);
        return ctx.sandboxMgr.setEncryptKey(pwd);
    }

    /**
     * Clearing stores null through the same setter that setEncryptKey uses.
     */
    public static boolean clearEncryptKey(UCContext ctx) {
        if (!ctx.checkLogin()) {
            return false;
        }
        return ctx.sandboxMgr.setEncryptKey(null);
    }

    /**
     * Unlike most setters, this needs no login. Only a null bundle fails, and a missing id is set
     * as null.
     */
    public static boolean setCompanyId(Bundle bundle) {
        if (bundle == null)
            return false;
        String companyId = bundle.getString("", null);
        KeywordManager.getInstance().setCompanyId(companyId);
        return true;
    }

    public static boolean setEncryptPathList(UCContext ctx,
                                             int flag, ArrayList<String> list) {
        if (!ctx.checkLogin()) {
            return false;
        }
        return EncryptPathBwManager.saveList(ctx, flag, list);
    }

    /**
     * Returns null when not logged in; otherwise returns the flag and path set from
     * EncryptPathBwManager.
     */
    public static Pair<Integer, Set<String>> getEncryptPathList(UCContext ctx) {
        if (!ctx.checkLogin()) {
            return null;
        }
        return EncryptPathBwManager.getList();
    }

    /**
     * Writes the login token to the token path, replacing any old file. The order is delete,
     * create parent directories, write, then set permissions. Each step stops at the first failure
     * and returns false, and earlier steps are not undone.
     */
    private static boolean createFlagFile(Context context, String loginToken) {
        File file = PathUtil2.getTokenDir(context);
        if (file.exists()) {
            boolean del = file.delete();
            if (!del) {
                return false;
            }
        }

        File parentFile = file.getParentFile();
        if (!parentFile.isDirectory()) {
            boolean mkdir = parentFile.mkdirs();
            if (!mkdir) {
                return false;
            }
        }

        if (!FileUtils2.writeStringToFile2(file, loginToken)) {
            return false;
        }

        // ownerOnly false grants the permission to all users: execute on the parent lets them
        // enter the directory, and read on the file lets them read the token.
        if (!parentFile.setExecutable(true, false)) {
            return false;
        }
        return file.setReadable(true, false);
    }

    /**
     * Follows the same steps and permission rules as createFlagFile, on the user name path and
     * with the user name as content.
     */
    private static boolean createUserNameFile(Context context, String userName) {
        File file = PathUtil2.getUsernameDir(context);
        if (file.exists()) {
            boolean del = file.delete();
            if (!del) {
                return false;
            }
        }

        File parentFile = file.getParentFile();
        if (!parentFile.isDirectory()) {
            boolean mkdir = parentFile.mkdirs();
            if (!mkdir) {
                return false;
            }
        }

        if (!FileUtils2.writeStringToFile2(file, userName)) {
            return false;
        }

        if (!parentFile.setExecutable(true, false)) {
            return false;
        }
        return file.setReadable(true, false);
    }

    /**
     * Succeeds when the file is already absent or is deleted now.
     */
    private static boolean deleteFlagFile(Context context) {
        File file = PathUtil2.getTokenDir(context);
        return !file.exists() || file.delete();

    }

    private static boolean deleteUserNameFile(Context context) {
        File file = PathUtil2.getUsernameDir(context);
        return !file.exists() || file.delete();

    }

    /**
     * Checks only that the token file exists, not its content or LoginManager state. It stays true
     * for as long as that file remains.
     */
    public static boolean isLoginInited() {
        File tokenFile = PathUtil2.getTokenDir(AppEnv.getContext());
        return tokenFile.exists();
    }

    /**
     * Order matters. The token and bundle are checked, the company id is set, both files are
     * written, and only then is the LoginManager told. A failed file write returns false before
     * setLogin, but the company id is already set by then.
     */
    public static boolean login(UCContext ctx, String loginToken, Bundle bundle) {
        if (TextUtils.isEmpty(loginToken)) {
            LogException.log(LogException.ErrorType.ILLEGAL_ARGUMENT, "token error:" + loginToken);
            return false;
        }

        if (null == bundle) {
            LogException.log(LogException.ErrorType.ILLEGAL_ARGUMENT, "no reload value:");
            return false;
        }

        boolean reload = bundle.getBoolean("", false);
        String loginName = bundle.getString("", null);
        String companyId = bundle.getString("", null);
        KeywordManager.getInstance().setCompanyId(companyId);

        // Short-circuit: if the token file fails, the user name file is not written.
        if (!createFlagFile(AppEnv.getContext(), loginToken) || !createUserNameFile(AppEnv.getContext(), loginName)) {
            LogException.log(LogException.ErrorType.None, "createFlagFile fail:");
            return false;
        }

        ctx.loginManager.setLogin(new LoginResult(loginToken, loginName, reload));
        // When media handling is needed, MediaManager.checkIsolate is posted to UHandler with the
        // value 2000 rather than being called inside this method.
        if (MediaManager.isNeedMedia()) {
            UHandler.post(new Runnable() {
                @Override
                public void run() {
                    MediaManager.checkIsolate();
                }
            }, 2000);
        }
        LogException.log(LogException.ErrorType.None, "login success:");
        return true;
    }

    /**
     * The bundle must be non-null, since its "token" entry is read directly. An empty Bundle
     * reports success and null reports failure.
     */
    public static Bundle clearUserData(Bundle bundle) {
        String loginToken = bundle.getString("token");

        if (LoginManager.clearUserData(loginToken)) {
            return new Bundle();
        }

        return null;
    }

    /**
     * LoginManager is set to logged out only when both files are gone. If the token file cannot be
     * deleted, the user name file is left untouched and the manager stays logged in.
     */
    public static void logout(UCContext ctx) {
        if (deleteFlagFile(AppEnv.getContext()) && deleteUserNameFile(AppEnv.getContext())) {
            ctx.loginManager.setLogout();
        }
    }

    public static String getClientId() {
        return ControllerContext.getCtrl().getSandboxCfgManager().getClientId();
    }

    /**
     * A missing id is rejected; an empty string is accepted.
     */
    public static boolean setClientId(UCContext ctx, Bundle bundle) {
        if (!ctx.checkLogin() || !ctx.checkNotNull(bundle)) {
            return false;
        }
        String clientId = bundle.getString("");
        if (clientId == null)
            return false;
        return ControllerContext.getCtrl().getSandboxCfgManager().setClientId(clientId);
    }

    /**
     * The mode is checked before login, so an unsupported mode fails even when logged out and
     * leaves only an Android log line. After the login check the mode is checked again, this time
     * with a LogException entry.
     */
    public static boolean setEncryptMode(UCContext ctx, String mode) {
        if (!FileEncryptType.isValid(FileEncryptType.getType(mode))) {
            Log.e("LogException", "not supported yet");
            return false;
        }
        if (!ctx.checkLogin()) {
            return false;
        }
        if ((mode == null) || (!FileEncryptType.isValid(FileEncryptType.getType(mode)))) {
            LogException.log(LogException.ErrorType.ILLEGAL_ARGUMENT, "encrypt mode:" + mode);
            return false;
        }
        return ctx.sandboxMgr.setEncryptMode(mode);
    }

    /**
     * No login check is done here; the string goes straight to the config manager.
     */
    public static boolean setDataProtect(UCContext ctx, String dataProtectEnable) {
        return ControllerContext.getCtrl().getSandboxCfgManager().setDataProtect(dataProtectEnable);
    }

    public static void showVpnDlg(UCContext ctx, String msg) {
        if (!ctx.checkLogin()) {
            return;
        }

        VpnController.getVpnController().show(ctx.context, msg);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-decimal text, and nothing here
     * catches it, so callers must pass text such as "3".
     */
    public static boolean setProtectFlags(UCContext ctx, String flagsStr) {
        if (!ctx.checkLogin()) {
            return false;
        }
        int flags = Integer.parseInt(flagsStr);
        return ctx.sandboxMgr.setProtector(flags);
    }

    /**
     * The same parsing rule as setProtectFlags applies to the log flags.
     */
    public static boolean setProtectLogFlags(UCContext ctx, String flagsStr) {
        if (!ctx.checkLogin()) {
            return false;
        }
        int flags = Integer.parseInt(flagsStr);
        return ctx.sandboxMgr.setLogFlags(flags);
    }

    /**
     * The same parsing rule applies to the action code.
     */
    public static boolean setProtectAction(UCContext ctx, String action) {
        if (!ctx.checkLogin()) {
            return false;
        }
        int actionCode = Integer.parseInt(action);
        return ctx.sandboxMgr.setProtectorAction(actionCode);
    }

    /**
     * Runs only the checks the caller asked for and reports the ones that came back true. Example:
     * request "3" where checkRoot is true and checkEmulator is false gives 1, and request "2" on
     * that device gives 0. Without a login it returns 0, which looks the same as nothing detected.
     */
    public static int checkProtectFlags(UCContext ctx, String flagStr) {
        if (!ctx.checkLogin()) {
            return 0;
        }

        // bit 1: root check, bit 2: emulator check
        int flags = 0;
        int flag = Integer.parseInt(flagStr);
        if ((flag & 1) != 0 && UProtector.checkRoot()) {
            flags |= 1;
        }
        if ((flag & 2) != 0 && UProtector.checkEmulator()) {
            flags |= 2;
        }
        return flags;
    }

    public static void updateUdb(final UCContext ctx, final Bundle bundle) {
        // The path is read before the callable runs because the callable later clears this same
        // bundle.
        final String import_udb = bundle.getString("");
        RemoteCallbackList.execute((Messenger) bundle.getParcelable("call_messenger"), new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                try {
                    // Only status 0 refreshes the UDB config with true and calls stopAllAppSoft.
                    // Any status returns the cleared bundle, and a throwable returns null.
                    int udbStatus = UdbManager.updateFromFile(import_udb);
                    if (udbStatus == 0) {
                        CustomConfig.updateUdbConfig(true);
                        SandboxAppManager.stopAllAppSoft(ctx.context, "udb updated");
                    }
                    bundle.clear();
                    return bundle;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /**
     * The path and the "stop" flag (default true) are read up front. The work is done by the
     * overload below, inside the callable, with log lines before and after.
     */
    public static void updateEngine(Bundle bundle) {
        final String import_engine = bundle.getString("");
        final boolean stopVsaApps = bundle.getBoolean("stop", true);
        RemoteCallbackList.execute((Messenger) bundle.getParcelable("call_messenger"), new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                UUSandboxLog.log("SandboxUC", "sdk update start, stop apps: " + stopVsaApps);
                Bundle result = updateEngine(import_engine, stopVsaApps);
                UUSandboxLog.log("SandboxUC", "sdk update end: " + result);
                return result;
            }
        });
    }

    /**
     * Result codes: 0 for success; -4 when the import status is -11, reported as not changed with
     * the engine version; -1 for any other nonzero status; -2 when the library version is empty
     * after import; -3 for any throwable. Only on 0 are apps stopped (when requested), the
     * broadcast sent and the UDB config refreshed with false. Example: old version null and new
     * "5" give msg " -> 5".
     */
    public static Bundle updateEngine(String import_engine, boolean stopVsaApps) {
        Bundle result = new Bundle();
        try {
            String oldVer = SandboxUpdater.getLibVersion();
            int nativeStatus = SandboxUpdater.updateFromFile(import_engine);
            if (nativeStatus != 0) {
                if (-11 == nativeStatus) {
                    result.putInt("code", -4);
                    result.putString("msg", "not changed: " + SandboxUpdater.getEngineVersion());
                } else {
                    result.putString("msg", "parse fail:" + nativeStatus);
                    result.putInt("code", -1);
                }
                return result;
            }
            String newVer = SandboxUpdater.getLibVersion();
            if (TextUtils.isEmpty(newVer)) {
                result.putString("msg", "flush fail, new version is null");
                result.putInt("code", -2);
                return result;
            }
            result.putInt("code", 0);
            if (stopVsaApps) {
                SandboxAppManager.stopAllAppSoft(AppEnv.getContext(), "engine_updated");
            }
            Intent intent = new Intent("");
            // setPackage limits delivery of the broadcast to receivers in this app's own package.
            intent.setPackage(AppEnv.getContext().getPackageName());
            AppEnv.getContext().sendBroadcast(intent);
            CustomConfig.updateUdbConfig(false);

            StringBuilder builder = new StringBuilder();
            if (oldVer == null) {
                oldVer = "";
            }
            builder.append(oldVer);
            builder.append(" -> ");
            builder.append(newVer);

            result.putString("msg", builder.toString());
        } catch (Throwable e) {
            result.putString("msg", e.toString());
            result.putInt("code", -3);
        }

        return result;
    }

    /**
     * Uses the same code scheme as updateEngine, with the auditor's own version and import calls.
     * Unlike updateEngine, it does not refresh the UDB config after success.
     */
    public static Bundle updateAuditorEngine(String import_engine, boolean stopVsaApps) {
        Bundle result = new Bundle();
        try {
            String oldVer = SandboxUpdater.getAuditorVersion();
            Log.e("SandboxUC", "auditor update oldVer " + oldVer);
            int nativeStatus = SandboxUpdater.updateAuditorFromFile(import_engine);
            if (nativeStatus != 0) {
                if (-11 == nativeStatus) {
                    result.putInt("code", -4);
                    result.putString("msg", "auditor not changed: " + SandboxUpdater.getAuditorVersion());
                } else {
                    result.putString("msg", "auditor parse fail:" + nativeStatus);
                    result.putInt("code", -1);
                }
                return result;
            }
            String newVer = SandboxUpdater.getAuditorVersion();
            Log.e("SandboxUC", "auditor update newVer " + newVer);
            if (TextUtils.isEmpty(newVer)) {
                result.putString("msg", "auditor flush fail, new version is null");
                result.putInt("code", -2);
                return result;
            }
            result.putInt("code", 0);
            if (stopVsaApps) {
                SandboxAppManager.stopAllAppSoft(AppEnv.getContext(), "engine_updated");
            }
            Intent intent = new Intent("");
            intent.setPackage(AppEnv.getContext().getPackageName());
            AppEnv.getContext().sendBroadcast(intent);

            StringBuilder builder = new StringBuilder();
            if (oldVer == null) {
                oldVer = "";
            }
            builder.append(oldVer);
            builder.append(" -> ");
            builder.append(newVer);

            result.putString("msg", builder.toString());
        } catch (Throwable e) {
            result.putString("msg", e.toString());
            result.putInt("code", -3);
        }

        return result;
    }

    /**
     * Returns true only when all five stores report success.
     */
    public static boolean clearData(UCContext ucc) {
        if (!ucc.checkLogin()) {
            return false;
        }

        // every store is cleared even if an earlier one failed
        boolean success = ucc.stratManager.clearAll();
        // Each call sits before "&& success" so that it still runs after an earlier failure; with
        // the operands reversed, short-circuit would skip it.
        success = ucc.sandboxMgr.clearConfig() && success;
        success = ucc.protocolManager.clearProtocol() && success;
        success = BaseCollector.clearAll() && success;
        success = BaseConfig.clearAll() && success;
        return success;
    }

    /**
     * The dex path and apk id are read before the callable runs, and a missing "in_dex_apk_id"
     * reads as 0. The first value of ArtDexOptimizer's pair is returned as an int. The second is
     * returned under "in_dex_apk_id" when it is an Integer, otherwise under "in_dex_pkgName". Any
     * throwable, including a failed cast, gives a null reply.
     */
    public static void interpretDex2Oat(UCContext ctc, Bundle bundle) {
        final String source = bundle.getString("in_dex");
        final int apkId = bundle.getInt("in_dex_apk_id");
        RemoteCallbackList.execute((Messenger) bundle.getParcelable("call_messenger"), new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                try {
                    Pair status = ArtDexOptimizer.execute(source, apkId);
                    Bundle bundle = new Bundle();
                    bundle.putInt("", (Integer) status.first);
                    if (status.second instanceof Integer) {
                        bundle.putInt("in_dex_apk_id", (Integer) status.second);
                    } else {
                        bundle.putString("in_dex_pkgName", (String) status.second);
                    }
                    return bundle;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }
}
