/*
 * Keeps the sandbox media area in step with the logged-in user: checkIsolate compares the login
 * token with one stored in a marker file, then either clears or refreshes the isolated media. Both
 * paths call initIsolate first, which hands the encryption key, the primary storage paths from
 * MediaHelper.getStorageList and the client id to IsolateSetup, and caches two root names that
 * mediaClear and isNeedKillAllApp read later. Errors are logged, not rethrown.
 */
package com.gardatia.sandbox.controller.model.media;

import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.PathUtil2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.isolate.IsolateSetup;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.client.usercase.SandboxUC;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.model.media.scan.MediaScannerService;

import java.io.File;

public class MediaManager {

    /**
     * Set only by initIsolate; they stay null until a key and root names are available.
     */
    private static String sIsolateV1RootName;
    private static String sIsolateV2RootName;

    static {
        Covode.recordClassIndex(191349);
    }

    public static void checkIsolate() {
        try {
            // 检测数据隔离版本，或者登陆用户隔离信息
            int type = checkUpdateType();
            // Type 0 matches no case, so nothing happens.
            switch (type) {
                case 1: {
                    mediaClear();
                    break;
                }
                case 2: {
                    refreshMedia();
                    break;
                }
            }
        } catch (Throwable e) {
            UUSandboxLog.error("MediaManager", e);
        }
    }

    /**
     * 0: 无需处理
     * 1: 更新隔离信息
     * 2: 刷新媒体
     */
    private static int checkUpdateType() {
        try {
            // Marker file holding the token seen on the last check.
            File userInfo = new File(uuMediaDir(), ".u.tk.1");
            if (!userInfo.exists()) {
                // First run: create the directory, store the current token and request a clear.
                userInfo.getParentFile().mkdirs();
                FileUtils2.writeStringToFile2(userInfo, ControllerContext.getCtrl().getLoginManager().getToken());
                return 1;
            }

            String user = FileUtils2.readFileToString(userInfo);
            // An empty stored token is replaced once a token is available, and a clear is requested.
            if (TextUtils.isEmpty(user)) {
                String token = ControllerContext.getCtrl().getLoginManager().getToken();
                if (TextUtils.isEmpty(token)) {
                    return 0;
                }
                FileUtils2.writeStringToFile2(userInfo, token);
                return 1;
            }

            String newUser = ControllerContext.getCtrl().getLoginManager().getToken();
            // Same token as last time: refresh instead of clearing.
            if (user.equals(newUser)) {
                return 2;
            }

            // Token changed: store the new one so the next check compares against it, and request
            // a clear.
            FileUtils2.writeStringToFile2(userInfo, newUser);
            return 1;
        } catch (Throwable e) {
            UUSandboxLog.error("MediaManager", e);
        }
        return 0;
    }

    private static void initIsolate() {
        byte[] keys = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptKey();
        // Without a key nothing is set up and the root names keep any earlier values.
        if (keys != null) {
            IsolateSetup.setup(keys, MediaHelper.getStorageList(), ControllerContext.getCtrl().getSandboxCfgManager().getClientId());

            Object[] isolateRootNames = IsolateSetup.getRootNames();
            if (isolateRootNames != null) {
                // The array is read at indexes 0 and 1, for the v1 and v2 roots.
                sIsolateV1RootName = (String) isolateRootNames[0];
                sIsolateV2RootName = (String) isolateRootNames[1];
            }
        }
    }

    private static boolean isNeedKillAllApp() {
        try {
            File rootV1 = new File("/sdcard/", sIsolateV1RootName);
            File rootV2 = new File("/sdcard/", sIsolateV2RootName);

            // True only when the v1 root exists under /sdcard and the v2 root does not.
            return !rootV2.exists() && rootV1.exists();
        } catch (Throwable e) {
            UUSandboxLog.error("MediaManager", e);
        }
        return false;
    }

    public static boolean isNeedMedia() {
        return !AppEnv.isModeMbsSdk() && !AppEnv.isModeSelfControl();
    }

    public static void mediaClear() {
        try {
            initIsolate();

            MediaProvider.createDefaultFolders();

            // Runs after the default folders exist and clears only the v2 root.
            IsolateSetup.clearPath("/sdcard/" + sIsolateV2RootName);
        } catch (Throwable e) {
            UUSandboxLog.error("MediaManager", e);
        }
    }

    public static void refreshMedia() {
        try {
            if (!SandboxUC.isLoginInited()) {
                return;
            }

            initIsolate();

            MediaProvider.createDefaultFolders();

            // When only the v1 root is present, apps are stopped while in background instead of
            // scanning.
            if (isNeedKillAllApp()) {
                SandboxAppManager.stopAllAppWhenIsBg(ControllerContext.getCtrl().getContext(), "refresh_media");
            } else {
                MediaScannerService.doInitScan();
            }
        } catch (Throwable e) {
            UUSandboxLog.error("MediaManager", e);
        }
    }

    private static String uuMediaDir() {
        return PathUtil2.getBaseDir(AppEnv.getContext()) + File.separator + "uu_media";
    }
}
