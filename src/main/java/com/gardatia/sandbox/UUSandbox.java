/*
 * Starts the sandbox through one of three public entry points, each of which ends in native
 * methods declared at the bottom. initWithFlags and initWithConfig build a SandboxConfig, load it,
 * install once under a shared lock, then System.load the library at config.getSoPath() before
 * calling native code, so that the natives can be bound. Only initWithConfig sets the static
 * config, which isEnabled, hasAppId and isLaunchIgnored read. Every path catches Throwable, so
 * failures are logged or printed and never reach the caller.
 */
package com.gardatia.sandbox;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.internal.SandboxConfig;
import com.gardatia.sandbox.internal.SandboxInstaller;
import com.gardatia.sandbox.internal.SandboxUtils;

public final class UUSandbox {
    static {
        Covode.recordClassIndex(190551);
    }

    /**
     * Guards initialized so that SandboxInstaller.install runs at most once, even when
     * initWithFlags and initWithConfig run concurrently.
     */
    private static final Object lock = new Object();
    private static SandboxConfig config;
    private static volatile boolean initialized = false;

    public static void init(Application app) {
        // isLaunchIgnored reads the static config; while it is null, the resulting exception is
        // swallowed and false is returned.
        if (isWrapperPresent() || isLaunchIgnored()) {
            return;
        }
        try {
            zV3(app);
        } catch (Throwable e) {
            // If zV3 throws, for example because no native library is bound, this reflectively
            // calls the static z2(Application) on ZNativeCall, passing null as the receiver.
            try {
                Class.forName("com.gardatia.wrapper.ZNativeCall")
                        .getDeclaredMethod("z2", Application.class)
                        .invoke(null, app);
            } catch (Throwable t) {
                SandboxUtils.logError(t);
            }
        }
    }

    public static void initWithFlags(Application app, int flags) {
        try {
            if (isWrapperPresent()) {
                zV4(app, flags);
                return;
            }

            // Uses a local config, so isEnabled and hasAppId are unaffected; because "" is
            // non-null, the constructor sets bit 0x400.
            SandboxConfig config = new SandboxConfig(app, "", flags, "");
            config.load(app);
            synchronized (lock) {
                if (!initialized) {
                    SandboxInstaller.install(app, config);
                    initialized = true;
                }
            }
            System.load(config.getSoPath());
            zV4(app, flags);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void initWithConfig(Application app, String lic, String scid, int flags) {
        // Only the first call gets past this check, because config is assigned before the wrapper
        // and ignore checks; even a call that returns early below blocks later calls.
        if (config != null) {
            Log.e("","Trace: abc has inited>>");
            return;
        }
        UUSandbox.config = new SandboxConfig(app, scid, flags, lic);
        if (isWrapperPresent() || isLaunchIgnored()) {
            return;
        }
        try {
            UUSandbox.config.load(app);
            synchronized (lock) {
                if (!initialized) {
                    SandboxInstaller.install(app, UUSandbox.config);
                    initialized = true;
                }
            }

            // The library must be loaded before zV21 runs; zV22 runs only if zV21 returned
            // normally.
            System.load(UUSandbox.config.getSoPath());
            zV21(app, new Object[]{
                    UUSandbox.config.getSandboxPackage(), UUSandbox.config.getEngineDir(),
                    UUSandbox.config.getAppId(), UUSandbox.config.getProviderUri(), lic
            }, UUSandbox.config.getFlags());
            zV22(app);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                // Retries with zV2, using the same five values and flags; if the library never
                // loaded, this fails as well and is only logged.
                zV2(app, new Object[]{
                        UUSandbox.config.getSandboxPackage(), UUSandbox.config.getEngineDir(),
                        UUSandbox.config.getAppId(), UUSandbox.config.getProviderUri(), lic,
                }, UUSandbox.config.getFlags());
            } catch (Throwable t) {
                SandboxUtils.logError(t);
            }
        }
    }

    public static boolean isEnabled() {
        final SandboxConfig config = UUSandbox.config;
        // Requires flags to equal exactly 1: flags 0x401 gives false, and with a non-null lic the
        // constructor has already ORed in 0x400.
        return config != null && config.getFlags() == 1;
    }

    public static boolean hasAppId() {
        final SandboxConfig config = UUSandbox.config;
        return config != null && !TextUtils.isEmpty(config.getAppId());
    }

    /**
     * The wrapper counts as present only if its class loads; any Throwable, including
     * ClassNotFoundException, means absent.
     */
    private static boolean isWrapperPresent() {
        Class<?> wrapperAppClass = null;
        try {
            wrapperAppClass = Class.forName("com.gardatia.sandbox.WrapperApplication");
        } catch (Throwable ignored) {
        }
        return wrapperAppClass != null;
    }

    private static boolean isLaunchIgnored() {
        boolean isLaunchIgnored = false;
        try {
            // Ignoring needs three things: the proxy bit clear, mode bit 1 set, and the current
            // process being an ignored one. A null config throws here and yields false.
            if (!config.isProxyMode() && config.isModeBitSet() && SandboxUtils.isIgnoredProcess()) {
                isLaunchIgnored = true;
            }
            Log.e("UASE", "Launch mode ignore: " + isLaunchIgnored + " proc:" + SandboxUtils.getProcessName());
        } catch (Throwable ignored) {
        }
        return isLaunchIgnored;
    }

    /**
     * Calling any of these natives before its library is bound throws UnsatisfiedLinkError, which
     * the callers above catch.
     */
    private static native void zV2(Application application, Object args, int flags);

    private static native void zV21(Application application, Object args, int flags);

    private static native void zV22(Application application);

    private static native void zV3(Application application);

    private static native void zV4(Application application, int flags);

}
