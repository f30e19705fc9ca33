package com.gardatia.sandbox.controller.component;

import android.app.Application;
import android.content.Context;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;
import com.gardatia.sandbox.controller.app.model.PermissionAdapterImpl;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.control.action.SdkQuitReceiver;
import com.gardatia.sandbox.controller.control.sandbox.SandboxFgBgManager;
import com.gardatia.sandbox.controller.loading.LoadingManager;
import com.gardatia.sandbox.controller.model.ZLogger;
import com.gardatia.sandbox.controller.model.media.MediaReceiver;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

/**
 * The controller's start in the app's Application. Every process learns the app context (the
 * providers are created right after attachBaseContext), counts the app's own screens and hands the
 * protocol the controller's permission adapter. The controller process (":UUSandbox") holds its
 * providers' calls from attachBaseContext until the engine's key environment is up (the loading
 * gate, which ends the process when it fails), then opens its log, listens for the SDK's quit and
 * media-scan broadcasts and brings up the core service.
 */
public final class ControllerStart {
    private static int sLoadingState;

    private ControllerStart() {
    }

    public static void attachBaseContext(Context context) {
        AppEnv.setContext(context);
        com.android.sandbox.controller.utility.AppEnv.setContext(context);
        sLoadingState = LoadingManager.stateCheck();
    }

    public static void onCreate(Application application) {
        SandboxFgBgManager.init(application);
        ProtocolManager.setAdapter(new PermissionAdapterImpl());
        if (!AppEnv.isSandboxCtrlProcess()) {
            return;
        }
        // 3: the engine was updated since the last start, so the running apps are stopped.
        LoadingManager.launch(application, sLoadingState == 3 ? 1 : 0);
        try {
            File cache = application.getExternalCacheDir();
            File logDir = new File(cache != null ? cache.getParentFile() : application.getFilesDir(), ".uucache/log");
            logDir.mkdirs();
            ZLogger.init(logDir.getAbsolutePath(), "uusandbox");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LoggerUC.initLogConfig();
        SdkQuitReceiver.register();
        MediaReceiver.registerMediaScan();
        SandboxCoreService.startCoreService(application);
    }
}
