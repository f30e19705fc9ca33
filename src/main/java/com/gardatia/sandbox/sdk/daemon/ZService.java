/*
 * Runs as a started Android service that turns numbered commands, read from the "command" intent
 * extra, into messages for two static handlers. onCreate must run first: it sets up the HTTP
 * manager and creates mainHandler on AppEnv.getThreadLooper() and sdpHandler on
 * AppEnv.getThreadLooperHard(). onStartCommand then prepares ServerConfig and ConfigStore and
 * queues work for the handlers, which call EventReporter, ReportUploader, LocalDataCleaner and
 * related helpers one message at a time. Static helpers let other code queue handler work directly
 * or start the service with a command. The class also keeps a colon-separated inline app list in a
 * cache file and a SandboxConfig that is parsed once and then cached.
 */
package com.gardatia.sandbox.sdk.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.EnvApp;
import com.welnetra.net.sdk.additional.GsonConverter;
import com.welnetra.net.sdk.additional.InterceptorImpl;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.config.SandboxConfig;
import com.gardatia.sandbox.sdk.daemon.mbs.EventReporter;
import com.gardatia.sandbox.sdk.daemon.mbs.InitChecker;
import com.gardatia.sandbox.sdk.daemon.mbs.ServerConfig;
import com.gardatia.sandbox.sdk.daemon.sdp.SdpClient;
import com.gardatia.sandbox.sdk.daemon.sdp.UrlChecker;
import com.gardatia.sandbox.sdk.daemon.utils.LoggerPermChangeListener;
import com.gardatia.sandbox.sdk.daemon.utils.NotificationReceiver;
import com.gardatia.sandbox.sdk.daemon.utils.DeviceInfo2;
import com.gardatia.sandbox.sdk.daemon.utils.LocalDataCleaner;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;
import com.gardatia.sandbox.sdk.daemon.utils.AppUtils;
import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.ReportUploader;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.okhttp.OkHttpProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZService extends Service {

    /**
     * Cached parse of the inline JSON config, filled by the first successful getConfig call; while
     * it is null, each getConfig call tries to parse again.
     */
    private static SandboxConfig inlineConfig = null;
    /**
     * Single file shared by addInlineApp, delInlineApp and getInlineAppList, kept in the app's
     * cache directory.
     */
    private static String getInlineAppListPath() {
        return AppEnv.getContext().getCacheDir().getAbsolutePath() + "/gardatia_inline_app_list.udb";
    }

    /**
     * Copies the four fields into a pooled Message for mainHandler; there is no null check, so
     * onCreate must already have run.
     */
    private static void sendMessageWithArgs(final int what, final Object obj, final int arg1,
            final int arg2) {
        final Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        message.arg1 = arg1;
        message.arg2 = arg2;
        mainHandler.sendMessage(message);
    }

    /**
     * Overwrites the stored device unique id with did unless all of these hold: the app is Lark,
     * the user is logged in, a stored id exists, and did starts with
     * DeviceInfo2.getUUID(storedId). Example: stored id "S" gives exchgId U = getUUID("S"); a did
     * of U followed by more characters returns early and keeps "S", while any other did replaces
     * it.
     */
    private static void updateNanJingDid(final String did) {
        String logs = "updateNanJingInit did:" + did;
        if (AppUtils.isLarkApp() && ConfigStore.isLoggedIn()) {
            final String confLdid = ConfigStore.getDeviceUniqueId();
            if (TextUtils.isEmpty(confLdid)) {
                logs = "updateNanJingInit-1 lark did:" + did + ";ldid:" + confLdid;
            } else {
                final String exchgId = DeviceInfo2.getUUID(confLdid);
                DebugLog.log("updateNanJingInit-2 lark did:" + did + ";ldid:" + confLdid + ";oldid:" + exchgId);
                // the stored id is already derived from the lark device id
                if (did.startsWith(exchgId)) {
                    return;
                }
                logs = "updateNanJingInit-2 lark set did:" + did;
            }
        }
        DebugLog.log(logs);
        ConfigStore.setDeviceUniqueId(did);
    }

    /**
     * arg1 is 1 when a callback is wanted; the LOGIN branch of the handler passes 1 == arg1 to
     * EventReporter.login.
     */
    private static void sendLoginMessage(final boolean needCallback) {
        final Message message = Message.obtain();
        message.what = LOGIN;
        message.arg1 = needCallback ? 1 : 0;
        mainHandler.sendMessage(message);
    }

    /**
     * Is true only when the "re_login" extra is exactly "true" (case-sensitive) and ConfigStore
     * already reports a login; a missing key reads as "" and gives false.
     */
    private boolean checkReLogin(final Bundle extras) {
        if (extras == null) {
            return false;
        }
        final String reLogin = extras.getString("re_login", "");
        final boolean reLoginBool = TextUtils.isEmpty(reLogin) ? false : "true".equals(reLogin);

        return reLoginBool && ConfigStore.isLoggedIn();
    }

    /**
     * Makes ServerConfig usable before an erase report. A valid config is left as is. Otherwise
     * init is tried with empty token and password, and initConfig is used only when that init
     * returns false.
     */
    private void initConfig4Erase() {
        if (ServerConfig.isConfigValid()) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("initConfig4Erase ServerConfig isValid");
            }
        } else {
            if (DebugLog.isEnabled()) {
                DebugLog.log("initConfig4Erase ServerConfig is not Valid");
            }

            if (!ServerConfig.init("", "")) {
                if (DebugLog.isEnabled()) {
                    DebugLog.log("initConfig4Erase ServerConfig.init is not Valid");
                }

                ServerConfig.initConfig();
            }
        }
    }

    /**
     * The flag is true only for the exact string "true"; a missing key, "TRUE" or "1" all give
     * false.
     */
    private boolean isCallbackRequested(final Bundle extras) {
        if (extras == null) {
            return false;
        }
        final String callback = extras.getString("callback", "");
        return TextUtils.isEmpty(callback) ? false : "true".equals(callback);
    }

    /**
     * Follows the same exact-"true" rule as isCallbackRequested, but reads the "coldLaunch" key.
     */
    private boolean isColdLaunchRequested(final Bundle extras) {
        if (extras == null) {
            return false;
        }
        final String coldLaunch = extras.getString("coldLaunch", "");
        return TextUtils.isEmpty(coldLaunch) ? false : "true".equals(coldLaunch);
    }

    /**
     * Returns null until onCreate has created the handler.
     */
    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * Only the first successful call parses jsonString through ZAssetsExportor; after that the
     * argument is ignored and values come from the cached config. Any Throwable, from parsing or
     * from the rule lookup, is logged and gives null.
     */
    public static Object getConfig(final String jsonString, final int ruleId) {
        try {
            if (inlineConfig == null) {
                final String content =
                        new ZAssetsExportor().getJsonUdbLogin(jsonString);
                inlineConfig = new SandboxConfig(content);
            }
            return inlineConfig.getRuleValue(ruleId);
        } catch (Throwable e) {
            DebugLog.logError(e);
            return null;
        }
    }

    /**
     * Queues GET_URL_LIST with arg1 as the cold-launch flag; the handler passes 1 == arg1 to
     * EventReporter.syncUrlListIfNeeded.
     */
    private void sendUpdatePermissionCmd(final boolean coldLaunch) {
        DebugLog.log("updatePermission: cold launch getUrlList:" + coldLaunch);
        final Message message = Message.obtain();
        message.what = GET_URL_LIST;
        message.arg1 = coldLaunch ? 1 : 0;
        mainHandler.sendMessage(message);
    }

    /**
     * Packs isRsaSame into arg1 and needCallback into arg2; the handler gives the whole Message to
     * EventReporter.handleLogout, which reads these args.
     */
    private void sendPermissionMessage(final boolean isRsaSame, final boolean needCallback) {
        final Message message = Message.obtain();
        message.what = PERMISSION_CHANGE;
        message.arg1 = isRsaSame ? 1 : 0;
        message.arg2 = needCallback ? 1 : 0;
        mainHandler.sendMessage(message);
    }

    /**
     * Is called on both outcomes of the UPDATE_PERMISSION config init: with true when init fails
     * and with false when it succeeds. It does nothing unless a last-logout user name is stored.
     * With false and a name equal to the default user, the logout info is cleared; in every other
     * case PERMISSION_CHANGE is queued with isRsaSame true and no callback. Throwables are logged.
     */
    private void handleUpdatePermissionFailure(final boolean fromSDCard) {
        try {
            final String lastUserName = ConfigStore.getLastLogoutUserName();
            if (!TextUtils.isEmpty(lastUserName)) {
                if (!fromSDCard && lastUserName.equals(ServerConfig.getDefaultUser())) {
                    ConfigStore.clearLogoutInfo();
                } else {
                    sendPermissionMessage(true, false);
                }
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * Each of nj_device_id, nj_usrId and nj_token is stored only when non-empty, so a missing key
     * keeps the earlier value. ServerConfig is always re-initialised with the bundle. The init
     * commands are queued only when both usrId and token come non-empty in this same bundle;
     * values already held in ConfigStore do not count.
     */
    private void updateNanJingInit(final Bundle extras) {
        if (null == extras) {
            DebugLog.log("updateNanJingInit: null == extras");
            return;
        }

        final String did = extras.getString("nj_device_id", "");
        if (!TextUtils.isEmpty(did)) {
            updateNanJingDid(did);
        }
        final String usrId = extras.getString("nj_usrId", "");
        final String token = extras.getString("nj_token", "");
        if (!TextUtils.isEmpty(usrId)) {
            DebugLog.log("updateNanJingInit usrId:" + usrId);
            ConfigStore.setServerUid(usrId);
        }

        if (!TextUtils.isEmpty(token)) {
            DebugLog.log("updateNanJingInit token updated");
            ConfigStore.setToken(token);
        }

        ServerConfig.initWithExtras("", "", extras);
        if (!TextUtils.isEmpty(usrId) && !TextUtils.isEmpty(token)) {
            DebugLog.log("updateNanJingInit send COMMAND_UPDATE_PERMISSION");
            sendInitCommands();
        }
    }

    /**
     * The check is for null, not empty: an absent key keeps the current ServerConfig value, while
     * a key that is present, even with an empty string, replaces it. The logs record only whether
     * each value was present, never its content.
     */
    private void updateKeyword(final Bundle extras) {
        if (null == extras) {
            DebugLog.log("updateKeyword: null == extras");
            return;
        }
        String tmp = extras.getString("secureHttpKeyword", null);
        DebugLog.log("updateKeyword keyword bf:" + (null != tmp));
        if (null != tmp) {
            DebugLog.log("updateKeyword keyword updated");
            ServerConfig.setKeyword(tmp);
        }
        tmp = extras.getString("secureSm2Key", null);
        DebugLog.log("updateKeyword sm2Key bf:" + (null != tmp));
        if (null != tmp) {
            DebugLog.log("updateKeyword sm2Key updated");
            ServerConfig.setSm2Key(tmp);
        }
    }

    /**
     * Does nothing when the service has not been created yet, because mainHandler is still null.
     */
    public static void postHandler(final Runnable job) {
        if (mainHandler != null) {
            mainHandler.post(job);
        }
    }

    public static void postHandlerDelayed(final Runnable job, final long delay) {
        if (mainHandler != null) {
            mainHandler.postDelayed(job, delay);
        }
    }

    /**
     * Takes a mainHandler what code, not an intent command code; it is dropped while mainHandler
     * is null.
     */
    public static void sendHandlerCommand(final int cmd) {
        if (mainHandler != null) {
            mainHandler.sendEmptyMessage(cmd);
        }
    }

    /**
     * duration is in seconds and is multiplied by 1000 for the delay, so 30 becomes 30000 ms. Zero
     * means no report is scheduled. Removing pending COMMAND_LOGGER_REPORT messages first leaves
     * at most one scheduled report, at the newest delay.
     */
    public static void sendLoggerReportCmd(final int duration) {
        if (mainHandler != null && 0 != duration) {
            mainHandler.removeMessages(COMMAND_LOGGER_REPORT);
            final Message message = Message.obtain();
            message.what = COMMAND_LOGGER_REPORT;
            mainHandler.sendMessageDelayed(message, duration * 1000);
        }
    }

    /**
     * Unlike sendLoggerReportCmd, duration is used directly as milliseconds. Any earlier pending
     * check is replaced.
     */
    public static void sendLoggerCheckStartCmd(final long duration) {
        if (mainHandler != null && 0 != duration) {
            mainHandler.removeMessages(COMMAND_LOGGER_CHECK_START);
            final Message message = Message.obtain();
            message.what = COMMAND_LOGGER_CHECK_START;
            mainHandler.sendMessageDelayed(message, duration);
        }
    }

    public static void sendHandlerCommandDelayed(final int cmd, final long delay) {
        if (mainHandler != null) {
            mainHandler.sendEmptyMessageDelayed(cmd, delay);
        }
    }

    /**
     * arg1 carries the silent flag to EventReporter.sign; there is no null guard on mainHandler.
     */
    public static void sendSignCmd(final boolean isSilentSign) {
        final Message message = Message.obtain();
        message.what = COMMAND_SIGN;
        message.arg1 = isSilentSign ? 1 : 0;
        mainHandler.sendMessage(message);
    }

    /**
     * Sends the list through startService so it reaches the COMMAND_DOWNLOAD_APP case of
     * onStartCommand. The cast needs the caller to pass an ArrayList; any other List type throws
     * ClassCastException here.
     */
    public static void sendAppDownloadCommand(final List<String> packages) {
        final Intent intent = new Intent(AppEnv.getContext(), ZService.class);
        intent.putExtra("command", COMMAND_DOWNLOAD_APP);
        intent.putExtra("package_name", (ArrayList<String>) packages);
        AppEnv.getContext().startService(intent);
    }

    /**
     * cmd must be one of the COMMAND_* intent codes handled in onStartCommand; any other value
     * reaches the default branch and is ignored.
     */
    public static void sendCommand(final int cmd) {
        final Intent intent = new Intent(AppEnv.getContext(), ZService.class);
        intent.putExtra("command", cmd);
        DebugLog.log("handleCode: sendCommand startService cmd:" + cmd);
        AppEnv.getContext().startService(intent);
    }

    public static String getSDKVersion() {
        return UUSandboxSdk.Sandbox.getSdkVersion();
    }

    public static String getVSAVersion() {
        return UUSandboxSdk.Sandbox.getEngineVersion();
    }

    /**
     * The membership test puts ":" in front of the stored list so that the first entry is also
     * matched as a whole token. Example: with "a:b:", adding "b" tests ":a:b:" for ":b:", finds
     * it, and returns true without writing; adding "c" writes "a:b:c:". Otherwise the result is
     * that of FileUtils.writeFile.
     */
    public static boolean addInlineApp(final String inlineApp) {
        final String filePath = getInlineAppListPath();
        String inlineAppList = FileUtils.readFile(filePath);

        // entries are stored as "pkg1:pkg2:..."
        if (TextUtils.isEmpty(inlineAppList)) {
            inlineAppList = inlineApp + ":";
        } else {
            if ((":" + inlineAppList).contains(":" + inlineApp + ":")) {
                return true;
            }

            inlineAppList = inlineAppList + inlineApp + ":";
        }

        DebugLog.log("addInlineApp: " + inlineApp + "," + inlineAppList);
        return FileUtils.writeFile(filePath, inlineAppList);
    }

    /**
     * contains() is only a quick substring check; the removal itself matches whole tokens and
     * drops every copy. Example: "a:b:c:" minus "b" becomes ":a:b:c:", then ":a:c:", then "a:c:".
     * With "ab:" and a request to delete "a", the check passes but nothing is replaced, so the
     * same text is written back. The method returns true when there is nothing to remove.
     */
    public static boolean delInlineApp(final String inlineApp) {
        final String filePath = getInlineAppListPath();
        String inlineAppList = FileUtils.readFile(filePath);
        if (!TextUtils.isEmpty(inlineAppList) && inlineAppList.contains(inlineApp)) {
            inlineAppList = (":" + inlineAppList).replace(":" + inlineApp + ":", ":").substring(1);
            DebugLog.log("delInlineApp: " + inlineApp + "," + inlineAppList);
            return FileUtils.writeFile(filePath, inlineAppList);
        }

        return true;
    }

    /**
     * split drops the trailing empty piece, so "a:b:" gives [a, b], and a file of only separators
     * gives an empty array and null. The list from Arrays.asList has a fixed size, so callers
     * cannot add or remove items. A Throwable is printed and null is returned.
     */
    public static List<String> getInlineAppList() {
        List<String> inlineList = null;
        String inlineAppList = null;
        try {
            final String filePath = getInlineAppListPath();
            inlineAppList = FileUtils.readFile(filePath);
            if (TextUtils.isEmpty(inlineAppList)) {
                return null;
            }

            String[] parts = inlineAppList.split(":");
            if (parts.length < 1) {
                return null;
            }

            inlineList = Arrays.asList(parts);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return inlineList;
    }

    /**
     * Returns false when ServerConfig.init(null, null) fails; otherwise returns whether a
     * non-empty URL is configured for file_type.
     */
    public static boolean needDownloadDocApp(final int file_type) {
        if (!ServerConfig.init(null, null)) {
            return false;
        }

        DebugLog.log("needDownloadDocApp: " + file_type);

        return !TextUtils.isEmpty(ServerConfig.getAppUrl(file_type));
    }

    /**
     * All six messages go to the same looper and are handled in this order: platform permission
     * query, safe report, app policy sync, app update report, app scan, app scan init. There is no
     * null guard on mainHandler.
     */
    private static void sendInitCommands() {
        mainHandler.sendEmptyMessage(GET_SYS_INFO);
        mainHandler.sendEmptyMessage(REPORT_SAFE);
        mainHandler.sendEmptyMessage(GET_MESSAGE);
        mainHandler.sendEmptyMessage(COMMAND_APP_UPDATE_REPORT);
        mainHandler.sendEmptyMessage(COMMAND_APP_SCAN);
        mainHandler.sendEmptyMessage(COMMAND_APP_SCAN_INIT);
    }

    /**
     * LOGIN is queued ahead of the init commands, so the login runs first on the handler thread.
     */
    public static void reLogin() {
        sendLoginMessage(false);
        sendInitCommands();
    }

    /**
     * Intent command codes read from the "command" extra. They form a separate channel from the
     * handler what codes below, which is why COMMAND_LOGIN and LOGIN can both be 4.
     * COMMAND_DOWNLOAD_APP, COMMAND_SIGN and COMMAND_SDP_ERR_ERASE also serve as mainHandler what
     * codes.
     */
    private static final int COMMAND_UPDATE_PERMISSION = 1;
    private static final int COMMAND_LOGOUT = 2;
    private static final int COMMAND_DOWNLOAD_APP = 3;
    private static final int COMMAND_LOGIN = 4;
    private static final int COMMAND_DOWNLOAD_DOC_APP = 7;
    private static final int COMMAND_RE_LOGIN = 11;
    private static final int COMMAND_SIGN = 16;
    private static final int COMMAND_NANJING_INIT = 17;
    private static final int COMMAND_SDP_ERR_ERASE = 22;
    private static final int COMMAND_SDP_CHECK_URL = 23;
    private static final int COMMAND_UPDATE_KEYWORD = 27;

    /**
     * mainHandler what codes. All codes dispatched by mainHandler, including the three COMMAND_*
     * values it reuses, are distinct, and handleMessage relies on that for its if-chain.
     */
    private static final int LOGIN = 4;
    private static final int PERMISSION_CHANGE = 2;

    private static final int LOGGER_ERASE = 5;
    private static final int LOGGER_INIT_ERASE = 6;
    private static final int OFFLINE_UPDATE = 9;
    private static final int INIT_CHECK_APP = 10;

    private static final int GET_SYS_INFO = 1;
    private static final int REPORT_SAFE = 8;

    private static final int GET_MESSAGE = 12;

    private static final int COMMAND_LOGGER_REPORT = 13;
    private static final int COMMAND_APP_UPDATE_REPORT = 15;
    private static final int COMMAND_APP_SCAN = 18;
    private static final int LOGOUT = 19;
    private static final int SDP_CONNECT = 20;
    private static final int CONFIG_SYNC = 21;
    private static final int GET_URL_LIST = 24;
    private static final int COMMAND_LOGGER_POLICY = 25;
    private static final int COMMAND_APP_SCAN_INIT = 26;
    private static final int COMMAND_LOGGER_CHECK_START = 14;
    /**
     * Both handlers are static and are set only in onCreate, so they are null before the service
     * is first created.
     */
    private static Handler mainHandler, sdpHandler;

    /**
     * Every path returns START_NOT_STICKY, so the system does not recreate the service after
     * killing it. Once local data is erased, every command is ignored. Any Throwable, such as the
     * NullPointerException from a null intent or a null extras bundle, is logged and does not
     * escape.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            if (LocalDataCleaner.isErased()) {
                return START_NOT_STICKY;
            }

            DebugLog.checkDebugFile();

            final Bundle extras = intent.getExtras();

            // A missing key gives -1, which falls into the default branch.
            final int command = extras.getInt("command", -1);
            switch (command) {
                // The steps below are ordered gates: config init, re-login check, the type-one
                // login requirement, the type-two license path, safe mode, and only then the
                // login, init, sign and URL-list messages. Each break skips every later step.
                case COMMAND_UPDATE_PERMISSION: {
                    DebugLog.log("onStartCommand: UPDATE_PERMISSION");
                    final boolean needCallback = isCallbackRequested(extras);
                    if (!ServerConfig.initWithExtras(extras.getString("token", ""),
                            extras.getString("passwd", ""), extras)) {
                        DebugLog.log("updatePermission: invalid config!");
                        handleUpdatePermissionFailure(true);
                        break;
                    }

                    handleUpdatePermissionFailure(false);

                    if (checkReLogin(extras)) {
                        DebugLog.log("updatePermission: checkReLogin return!");
                        break;
                    }

                    // In type-one mode, without an explicit callback and without a login, no
                    // permission fetch starts automatically.
                    if (!needCallback && ServerConfig.isAppTypeOne() && !ConfigStore.isLoggedIn()) {
                        DebugLog.log("updatePermission: app ctrl mode, not login, don't get permission automatically");
                        break;
                    }

                    final String app_name = extras.getString("app_name", "");
                    if (!TextUtils.isEmpty(app_name)) {
                        ConfigStore.setAppName(AppEnv.getPackageName(), app_name);
                    }

                    // Type-two apps always stop here; when the license is invalid, the default
                    // permissions from the assets are applied.
                    if (ServerConfig.isAppTypeTwo()) {
                        if (!ServerConfig.isLicenseValid()) {
                            DebugLog.log("isPlatformFixedMode: auth out date: " + System.currentTimeMillis());
                            UUSandboxSdk.Permissions.setAppPerm(new ZAssetsExportor().getJsonUdbDefPermit(AppEnv.getPackageName()));
                        }
                        break;
                    }

                    // Safe mode queues only the offline update and skips login and every later
                    // step.
                    if (ServerConfig.isSafeMode()) {
                        mainHandler.sendEmptyMessage(OFFLINE_UPDATE);
                        break;
                    }

                    final boolean coldLaunch = isColdLaunchRequested(extras);
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("updatePermission: coldLaunch:" + coldLaunch + ";type:"+ EnvApp.getAppType()+ ";"+ EnvApp.isPcApp());
                    }

                    // coldLaunch is boxed into obj for the logger-policy message.
                    if (EnvApp.isPcApp()) {
                        sendMessageWithArgs(COMMAND_LOGGER_POLICY, coldLaunch, 0, 0);
                    }

                    // Login messages are queued before LOGOUT or the init commands, so they are
                    // handled first.
                    if (needCallback) {
                        DebugLog.log("updatePermission: login needCallback true!");
                        sendLoginMessage(true);
                    } else if (!ConfigStore.isLoggedIn()) {
                        DebugLog.log("updatePermission: login !isLogin ");
                        sendLoginMessage(false);
                    }

                    // A logged-in device that has an old device id only triggers
                    // onDeviceIdChanged; the init commands, sign and URL list are skipped.
                    if (ConfigStore.isLoggedIn() && !TextUtils.isEmpty(ServerConfig.getOldDeviceId())) {
                        DebugLog.log("updatePermission: isLogin and old did logout mbs");
                        sendHandlerCommand(LOGOUT);
                        break;
                    }

                    sendInitCommands();

                    boolean appUpdate = ServerConfig.isApkUpdated();

                    // A non-silent sign runs only outside the callback flow, for a logged-in user
                    // whose login is out of date or whose APK was updated.
                    if (!needCallback && ConfigStore.isLoggedIn() && (ConfigStore.isLoginOutDate() || appUpdate)) {
                        DebugLog.log("updatePermission: sign isLoginOutDate or isApkUpdated.");
                        sendSignCmd(false);
                    }

                    sendUpdatePermissionCmd(coldLaunch);
                    break;
                }
                // App permissions are cleared right away on the calling thread, before
                // PERMISSION_CHANGE is queued with isRsaSame false.
                case COMMAND_LOGOUT: {
                    DebugLog.log("onStartCommand: LOGOUT");
                    ServerConfig.init("", "");

                    final boolean needCallback = isCallbackRequested(extras);
                    AppUtils.clearAppsPermission();

                    sendPermissionMessage(false, needCallback);
                    break;
                }
                // A missing "package_name" extra sends nothing and leaves the obtained message
                // unsent.
                case COMMAND_DOWNLOAD_APP: {
                    DebugLog.log("onStartCommand: DOWNLOAD_APP");
                    final Message message = mainHandler.obtainMessage();
                    message.what = COMMAND_DOWNLOAD_APP;
                    message.obj = extras.getSerializable("package_name");
                    if (message.obj == null) {
                        break;
                    }

                    mainHandler.sendMessage(message);
                    break;
                }
                // A missing docType reads as -1. The single URL is wrapped in a one-element list
                // and sent through the same COMMAND_DOWNLOAD_APP handler branch as package lists.
                case COMMAND_DOWNLOAD_DOC_APP: {
                    DebugLog.log("onStartCommand: DOWNLOAD_DOC_APP");
                    final String url = ServerConfig.getAppUrl(extras.getInt("docType", -1));
                    if (TextUtils.isEmpty(url)) {
                        break;
                    }
                    final Message message = mainHandler.obtainMessage();
                    message.what = COMMAND_DOWNLOAD_APP;
                    final List<String> urlList = new ArrayList<String>();
                    urlList.add(url);
                    message.obj = urlList;

                    mainHandler.sendMessage(message);
                    break;
                }
                case COMMAND_RE_LOGIN:
                    DebugLog.log("onStartCommand: RE_LOGIN");
                    reLogin();
                    break;
                // The callback flag from the extras becomes the silent flag of the sign.
                case COMMAND_SIGN:
                    DebugLog.log("onStartCommand: SIGN");
                    ServerConfig.init("", "");

                    sendSignCmd(isCallbackRequested(extras));
                    break;
                case COMMAND_NANJING_INIT:
                    DebugLog.log("onStartCommand: NANJING_INIT");
                    updateNanJingInit(extras);
                    break;
                // sendEmptyMessage leaves arg1 at 0, so this login always calls
                // EventReporter.login(false).
                case COMMAND_LOGIN: {
                    DebugLog.log("onStartCommand: LOGIN");
                    if (ServerConfig.init(extras.getString("token", ""),
                            extras.getString("passwd", ""))) {
                        mainHandler.sendEmptyMessage(LOGIN);
                    } else {
                        DebugLog.log("login: invalid config!");
                    }
                    break;
                }
                case COMMAND_SDP_ERR_ERASE: {
                    DebugLog.log("onStartCommand: COMMAND_SDP_ERR_ERASE");
                    mainHandler.sendEmptyMessage(COMMAND_SDP_ERR_ERASE);
                    break;
                }
                // The whole extras Bundle is passed to sdpHandler, which runs on the
                // getThreadLooperHard() looper instead of mainHandler's queue.
                case COMMAND_SDP_CHECK_URL:
                    DebugLog.log("onStartCommand: COMMAND_SDP_CHECK_URL");
                    final Message checkUrlMessage = Message.obtain();
                    checkUrlMessage.what = COMMAND_SDP_CHECK_URL;
                    checkUrlMessage.obj = extras;
                    sdpHandler.sendMessage(checkUrlMessage);
                    break;
                case COMMAND_UPDATE_KEYWORD:
                    DebugLog.log("onStartCommand: COMMAND_UPDATE_KEYWORD");
                    updateKeyword(extras);
                    break;
                default:
                    break;
            }
        } catch (final Throwable e) {
            DebugLog.logError(e);
        }

        return START_NOT_STICKY;
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * Android calls onCreate before any onStartCommand, so the handlers exist by the time commands
     * arrive. EnvApp.init runs first because the debug log below reads the app type. The HTTP
     * manager is built with a timeout value of 30.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        EnvApp.init(AppEnv.getPackageName());
        DebugLog.checkDebugFile();
        if (DebugLog.isEnabled()) {
            DebugLog.log("onCreate: appType:" + EnvApp.getAppType()+ ";pcApp:"+ EnvApp.isPcApp());
        }

        HttpManager.init(OkHttpProvider.getInstance(),
                new InterceptorImpl(), GsonConverter.create())
                .setTimeOut(30)
                .build();

        mainHandler = new Handler(AppEnv.getThreadLooper()) {

            @Override
            public void handleMessage(final Message msg) {
                // Dispatches on what through one if-chain; a code that is not listed is ignored.
                if (LOGIN == msg.what) {
                    EventReporter.login(1 == msg.arg1);
                } else if (GET_SYS_INFO == msg.what) {
                    EventReporter.queryPlatformPermission();
                } else if (PERMISSION_CHANGE == msg.what) {
                    EventReporter.handleLogout(msg);
                } else if (COMMAND_DOWNLOAD_APP == msg.what) {
                    NotificationReceiver.init();
                    EventReporter.downloadAppList((List<String>) msg.obj);
                } else if (LOGGER_ERASE == msg.what) {
                    final String[] values = LocalDataCleaner.getEraseCredentials();
                    if (null == values || 2 != values.length
                            || TextUtils.isEmpty(values[0])
                            || TextUtils.isEmpty(values[1])) {
                        LocalDataCleaner.erase();
                    } else {
                        ZService.this.initConfig4Erase();
                        EventReporter.reportErase(values[0], values[1]);
                    }
                } else if (LOGGER_INIT_ERASE == msg.what) {
                    LocalDataCleaner.initErase();
                } else if (REPORT_SAFE == msg.what) {
                    ReportUploader.reportSafe();
                } else if (OFFLINE_UPDATE == msg.what) {
                    EventReporter.updateOffline();
                } else if (INIT_CHECK_APP == msg.what) {
                    InitChecker.check();
                } else if (GET_MESSAGE == msg.what) {
                    EventReporter.syncAppPolicy();
                } else if (COMMAND_LOGGER_REPORT == msg.what) {
                    ReportUploader.report(false);
                } else if (COMMAND_LOGGER_CHECK_START == msg.what) {
                    LoggerPermChangeListener.check();
                } else if (COMMAND_APP_UPDATE_REPORT == msg.what) {
                    ReportUploader.report(true);
                } else if (COMMAND_SIGN == msg.what) {
                    EventReporter.sign(1 == msg.arg1);
                } else if (COMMAND_APP_SCAN == msg.what) {
                    ReportUploader.scanApps();
                } else if (LOGOUT == msg.what) {
                    EventReporter.onDeviceIdChanged();
                } else if (SDP_CONNECT == msg.what) {
                    // one retry when the first attempt fails
                    if (!SdpClient.getInstance().connect()) {
                        SdpClient.getInstance().connect();
                    }
                } else if (CONFIG_SYNC == msg.what) {
                    ServerConfig.initConfig();
                } else if (COMMAND_SDP_ERR_ERASE == msg.what) {
                    LocalDataCleaner.sdpErrorErase();
                } else if (GET_URL_LIST == msg.what) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("getUrlList: handler.");
                    }
                    EventReporter.syncUrlListIfNeeded(1 == msg.arg1);
                } else if (COMMAND_LOGGER_POLICY == msg.what) {
                    EventReporter.fetchLoggerConfig();
                } else if (COMMAND_APP_SCAN_INIT == msg.what) {
                    ReportUploader.initAppScan();
                }
            }
        };

        sdpHandler = new Handler(AppEnv.getThreadLooperHard()) {

            @Override
            public void handleMessage(final Message msg) {
                if (COMMAND_SDP_CHECK_URL == msg.what) {
                    DebugLog.log("handleMessage: COMMAND_SDP_CHECK_URL");
                    UrlChecker.getInstance().check((Bundle) msg.obj);
                }
            }
        };

        // INIT_CHECK_APP runs 2 * 1000 = 2000 ms after creation; the listener starts only after
        // both handlers exist.
        mainHandler.sendEmptyMessageDelayed(INIT_CHECK_APP, 2 * 1000);
        LoggerPermChangeListener.start();
    }
}
