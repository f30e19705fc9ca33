package com.gardatia.sandbox.sdk.daemon.utils;

import android.text.TextUtils;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;

import java.io.File;

/**
 * What the management server's answers do to the local data: an erase wipes the apps' data and
 * the login and leaves a mark after which the daemon takes no command; a disabled app is told to
 * the host; new credentials replace the stored ones.
 */
public class LocalDataCleaner {
    private static final int LOGGER_ERASE = 5;

    private static File eraseMark() {
        return new File(AppEnv.getContext().getFilesDir(), ".uu_erased");
    }

    public static boolean isErased() {
        return eraseMark().exists();
    }

    /** The user id and token the erase is reported with. */
    public static String[] getEraseCredentials() {
        return new String[]{ConfigStore.getServerUid(), ConfigStore.getToken()};
    }

    /** Starts an erase: the report to the server, then the wipe. */
    public static void initErase() {
        ZService.sendHandlerCommand(LOGGER_ERASE);
    }

    public static void erase() {
        clearData();
        try {
            eraseMark().createNewFile();
        } catch (Exception e) {
            DebugLog.logError(e);
        }
        DebugLog.log("erase: done");
    }

    /** The server took the erase report. */
    public static void clean() {
        erase();
    }

    /** The secure-access gateway asked for the wipe. */
    public static void sdpErrorErase() {
        erase();
    }

    public static void clearData() {
        AppUtils.clearAppsData();
        ConfigStore.clearLoginInfo();
    }

    /** After a login, the previous session's logout record is no longer needed. */
    public static void clearCache() {
        ConfigStore.clearLogoutInfo();
    }

    /** The session of uid ended on the server. */
    public static void clearLoginData(String uid, String token) {
        if (TextUtils.equals(uid, ConfigStore.getServerUid()) && TextUtils.equals(token, ConfigStore.getToken())) {
            ConfigStore.clearUserCredentials();
        }
    }

    public static void clearDownloadData() {
        ConfigStore.setAppDownloadUrl("");
    }

    public static void handleAppError(String appName) {
        StatusNotifier.notifyStatus(3, 1003, appName);
    }

    public static void refreshToken(String uid, String token) {
        ConfigStore.setServerUid(uid);
        ConfigStore.setToken(token);
    }

    public static void disableApp() {
        ConfigStore.setItem("app_disabled", "1");
        StatusNotifier.notifyStatus(4, 90, null);
    }

    public static void enableApp() {
        ConfigStore.setItem("app_disabled", "0");
    }

    /** 1: the app is closed for the user; 2: its data is wiped too. */
    public static void handleClose(int type) {
        disableApp();
        if (type == 2) {
            erase();
        }
    }

    /** The sandbox wiped this app's own data: the daemon's login and marks go with it. */
    public static void clearLocalData() {
        ConfigStore.clearLoginInfo();
        eraseMark().delete();
    }
}
