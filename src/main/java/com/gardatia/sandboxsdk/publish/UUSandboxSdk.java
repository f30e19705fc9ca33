package com.gardatia.sandboxsdk.publish;

import android.app.Application;
import android.content.Intent;

import com.gardatia.sandbox.UUSandbox;
import com.gardatia.sandbox.app.impl.AppsImpl;
import com.gardatia.sandbox.app.impl.ConfigImpl;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.app.impl.PermissionsImpl;
import com.gardatia.sandbox.app.impl.SandboxImpl;
import com.gardatia.sandbox.app.impl.VpnImpl;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.component.SandboxCoreService;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.List;
import java.util.Map;

/**
 * The sandbox SDK's public facade: each group hands on to its *Impl class, which calls the
 * sandbox controller (ControllerApi). Declares no anonymous class: UUSandboxSdk$1 is taken.
 */
public final class UUSandboxSdk {

    /** Broadcast that asks the document viewer (FileViewActivity) to close. */
    public static final String ACTION_FINISH_DOC_VIEW = "com.gardatia.ubs.action.FINISH_DOC_VIEW";

    private UUSandboxSdk() {
    }

    public interface Listener<T> {
        void onSuccess(T data);

        void onFail(Exception error);
    }

    public interface ResultListener<T> {
        void onResult(T result);
    }

    public static final class Init {
        /** The sandbox controller's own processes (":UUSandbox" and ":UUSandboxDaemon"). */
        public static boolean isSandboxProcess() {
            return AppEnv.isSandboxProcess();
        }

        /** args: {Integer flags, String appId, String apkPath}, as ZApplication passes them. */
        public static void attachBaseContext(Application application, Object[] args) {
            UUSandbox.initWithConfig(application, null, (String) args[1], (Integer) args[0]);
        }

        public static void onCreate(Application application) {
            SandboxCoreService.startCoreService(application);
        }
    }

    public static final class Sandbox {
        public static String getSdkVersion() {
            return SandboxImpl.getSdkVersion();
        }

        public static String getEngineVersion() {
            return SandboxImpl.getEngineVersion();
        }

        /** 0 when the protect check passes (or cannot be made). */
        public static int checkProtect(int entry) {
            return ControllerApi.checkProtect(AppEnv.getContext(), entry);
        }

        public static void finishDocView() {
            Intent intent = new Intent(ACTION_FINISH_DOC_VIEW);
            intent.setPackage(AppEnv.getContext().getPackageName());
            AppEnv.getContext().sendBroadcast(intent);
        }

        /**
         * The outcome of UpdateImpl.update, one status for each of its three steps: the engine
         * lib, the shell and the sdk core (plugins).
         */
        public static final class UpdateResult {
            public static final int NONE = 0;
            public static final int SUCCESS = 1;
            public static final int NOT_CHANGE = 2;
            public static final int FAIL = 3;

            private int engineLib = NONE;
            private int shell = NONE;
            private int sdkCore = NONE;
            private boolean zipParseFail;
            private Exception engineLibError;
            private int shellCode;
            private int sdkCoreCode;

            public void setEngineLibSuccess() {
                engineLib = SUCCESS;
            }

            public void setEngineLibNotChange() {
                engineLib = NOT_CHANGE;
            }

            public void setEngineLibFail(Exception error) {
                engineLib = FAIL;
                engineLibError = error;
            }

            public void setZipParseFail() {
                zipParseFail = true;
            }

            public void setShellSuccess() {
                shell = SUCCESS;
            }

            public void setShellNotChange() {
                shell = NOT_CHANGE;
            }

            public void setShellFail(int code) {
                shell = FAIL;
                shellCode = code;
            }

            public void setSdkCoreSuccess() {
                sdkCore = SUCCESS;
            }

            public void setSdkCoreNotChange() {
                sdkCore = NOT_CHANGE;
            }

            public void setSdkCoreFail(int code) {
                sdkCore = FAIL;
                sdkCoreCode = code;
            }

            public int getEngineLib() {
                return engineLib;
            }

            public int getShell() {
                return shell;
            }

            public int getSdkCore() {
                return sdkCore;
            }

            public boolean isZipParseFail() {
                return zipParseFail;
            }

            @Override
            public String toString() {
                return "lib:" + engineLib + (engineLibError == null ? "" : "(" + engineLibError.getMessage() + ")")
                        + " shell:" + shell + "(" + shellCode + ") core:" + sdkCore + "(" + sdkCoreCode + ")"
                        + (zipParseFail ? " zip parse fail" : "");
            }
        }
    }

    public static final class Apps {
        public static List<String> getAppList() {
            return ControllerApi.getAppList();
        }

        public static boolean quitApp(String packageName) {
            return AppsImpl.quitApp(packageName);
        }

        public static void cleanAppData(String packageName, Listener<Void> listener) {
            AppsImpl.cleanAppData(packageName, listener);
        }
    }

    public static final class Permissions {
        /** The permission policy JSON of one or more apps. */
        public static boolean setAppPerm(String json) {
            return PermissionsImpl.setAppPerm(json);
        }

        public static boolean clearAppPerm(String packageName) {
            return PermissionsImpl.clearAppPerm(packageName);
        }
    }

    public static final class Vpn {
        /** The client environment (e.g. company code and mode); size must be its length. */
        public static boolean setClientCfg(String[] cfg, int size) {
            return VpnImpl.setMosEnv(cfg, size);
        }

        public static boolean setVpnConfig(String user, String password, String type) {
            return ControllerApi.setVpnConfig(AppEnv.getContext(), user, password, type);
        }

        public static boolean setGatewayConfig(String user, String token, String companyCode, String type) {
            return ControllerApi.setGatewayConfig(AppEnv.getContext(), user, token, companyCode, type);
        }

        public static boolean clearGatewayConfig() {
            return VpnImpl.clearGatewayConfig();
        }
    }

    public static final class Config {
        public static String pullApp(String pkg, String key) {
            return ConfigImpl.pullApp(pkg, key);
        }

        public static boolean pushApp(String pkg, String key, String value) {
            return ConfigImpl.pushApp(pkg, key, value);
        }

        public static String pullGlobal(String key) {
            return ConfigImpl.pullGlobal(key);
        }

        public static boolean pushGlobal(String key, String value) {
            return ConfigImpl.pushGlobal(key, value);
        }

        public static boolean pushGlobal(Map<String, String> values) {
            return ConfigImpl.pushGlobal(values);
        }

        public static boolean removeGlobal(String key) {
            return ConfigImpl.removeGlobal(key);
        }
    }

    public static final class Login {
        public static String getToken() {
            return ControllerApi.getToken(AppEnv.getContext());
        }
    }

    public static final class Logger {
        /** The log policy JSON from the management server. */
        public static boolean setLogConfig(String configJson) {
            return LoggerUC.setLoggerConfig(configJson);
        }
    }

    public static final class Display {
        /** Why an app did not start; value is the key the sandbox keeps the toast text under. */
        public enum ToastType {
            SANDBOX_DISABLE(1),
            APP_DISABLE_NO_PERMS(2),
            APP_DISABLE_FORBIDDEN(3),
            APP_DISABLE_RANGE_ZONE(4),
            APP_DISABLE_RANGE_TIME(5),
            APP_DISABLE_VPN(6);

            public final int value;

            ToastType(int value) {
                this.value = value;
            }
        }
    }
}
