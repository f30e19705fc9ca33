package com.ixvitro.engine.app.sdk.module;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvitro.engine.app.sdk.common.AppEnv2;
import com.ixvitro.engine.app.sdk.common.ZLog2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the engine SDK modules. A module reaches two sides, both with "zzy-eas-*" bundles:
 * call() asks the sandbox controller through its receiver provider (method "6", argument
 * "call_arg_engappsdk", the module type under "zzy-eas-typ"); invoke() asks the sandbox engine
 * loaded in this process (its native entry). Either gives null when its side does not answer.
 * Declares no anonymous class: ZModule$1 is taken.
 */
public abstract class ZModule {

    public enum TModuleType {
        App(1),
        Config(2),
        Sso(3),
        File(4),
        Watermark(5),
        ScreenShot(6),
        Clipboard(7),
        SafeInput(8),
        Collector(9),
        ZLogger(10),
        UserCheckUpdate(11),
        CIPHER(12);

        private final int value;

        TModuleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface IModuleCallback {
        void onReceive(Bundle bundle);
    }

    private final List<IModuleCallback> callbacks = new CopyOnWriteArrayList<>();

    public abstract TModuleType getType();

    /**
     * The module registered under a name (the type's name in lower case, "checkupdate" for the
     * update check); null for an unknown name.
     */
    public static ZModule createModule(String name) {
        if (name == null) {
            return null;
        }
        switch (name.toLowerCase()) {
            case "app": return new ZModuleApp();
            case "config": return new ZModuleConfig();
            case "sso": return new ZModuleSso();
            case "file": return new ZModuleFile();
            case "watermark": return new ZModuleWatermark();
            case "screenshot": return new ZModuleScreenShot();
            case "clipboard": return new ZModuleClipboard();
            case "safeinput": return new ZModuleSafeInput();
            case "collector": return ZModuleCollector.getInstance();
            case "zlogger": return new ZModuleZLogger();
            case "checkupdate": return new ZModuleCheckUpdate();
            default: return null;
        }
    }

    protected void addCallback(IModuleCallback callback) {
        callbacks.add(callback);
    }

    protected Bundle call(Bundle arg) {
        return call(getType().getValue(), arg);
    }

    /**
     * The controller's reply, which also goes to every registered callback; null when no
     * controller answers.
     */
    protected Bundle call(int type, Bundle arg) {
        Bundle reply = null;
        try {
            Bundle extras = new Bundle(arg);
            extras.putInt("zzy-eas-typ", type);
            extras.putString("a2upkg", AppEnv2.getPackageName());
            reply = AppEnv2.getAppContext().getContentResolver()
                    .call(getControllerUri(), "6", "call_arg_engappsdk", extras);
        } catch (Throwable e) {
            ZLog2.logException("ZModule", e);
        }
        if (reply != null) {
            for (IModuleCallback callback : callbacks) {
                callback.onReceive(reply);
            }
        }
        return reply;
    }

    /** The control app's receiver provider: the sandbox's own package, else this app's. */
    private static Uri getControllerUri() {
        String pkg = null;
        try {
            pkg = AppEnv2.getSandboxName();
        } catch (Throwable e) {
            ZLog2.logException("ZModule", e);
        }
        if (TextUtils.isEmpty(pkg)) {
            pkg = AppEnv2.getPackageName();
        }
        return Uri.parse("content://" + pkg + ".gardatia.sandbox.pvdrcv");
    }

    protected Bundle invoke(Bundle arg) {
        return invokeByType(getType().getValue(), arg);
    }

    protected Bundle invokeByType(int type, Bundle arg) {
        return asBundle(invoke(type, arg.getInt("zzy-eas-act", 0), arg, null));
    }

    /** The engine answers the listener later; the reply only says whether it took the request. */
    protected Bundle invokeByTypeAsync(int type, Bundle arg, ZModuleFile.IStatusListener listener) {
        return asBundle(invoke(type, arg.getInt("zzy-eas-act", 0), arg, listener));
    }

    protected Bundle invokeWithObjects(int type, Object... objects) {
        return asBundle(invoke(type, 0, objects, null));
    }

    protected void setPushControl(int type, Map<String, Object> content) {
        invoke(type, 0, content, null);
    }

    private static Bundle asBundle(Object reply) {
        return reply instanceof Bundle ? (Bundle) reply : null;
    }

    /**
     * Hands the request to the engine; null when the engine is not loaded or does not answer.
     */
    public static Object invoke(int type, int op, Object arg0, Object arg1) {
        try {
            return zI(type, op, arg0, arg1);
        } catch (Throwable e) {
            ZLog2.logException("ZModule", e);
        }
        return null;
    }

    private static native Object zI(int type, int op, Object arg0, Object arg1);
}
