/*
 * Static entry point for a sandbox SDK that a host Application calls in two phases: an
 * attachBaseContext variant first, then an onCreate variant, with each phase returning the shared
 * static status. initWithAttachBaseContext copies integer bits from a config map into the static
 * flags and flagsEx fields. Those bits choose between a reflective self-control path through the
 * sandbox ZApplication class and a ZBuilder path, and initWithOnCreate makes the same choice from
 * the same fields later. Login, inline-app and logging calls are delegated to modules, with named
 * modules cached by getModule.
 */
package com.ixvitro.engine.app.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.UUSandbox;
import com.ixvitro.engine.app.sdk.common.AppEnv2;
import com.ixvitro.engine.app.sdk.common.IoUtils;
import com.ixvitro.engine.app.sdk.common.StatusReceiver;
import com.ixvitro.engine.app.sdk.common.ZLog2;
import com.ixvitro.engine.app.sdk.module.ZModule;
import com.ixvitro.engine.app.sdk.module.ZModuleApp;
import com.ixvitro.engine.app.sdk.module.ZModuleCheckUpdate;
import com.ixvitro.engine.app.sdk.module.ZModuleSso;
import com.ixvitro.engine.app.sdk.module.ZModuleZLogger;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ZManager {

    public interface IStatusListener {
        /**
         * Initializing this field runs begin$, so Covode records the interface index once when the
         * interface is initialized; the value is always true.
         */
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(194313);
            return true;
        }

        /**
         * 登录失败
         *
         * @param errorCode   errorCode
         * @param description 描述
         */
        void onFail(int errorCode, String description);

        /**
         * 登录成功
         */
        void onSuccess();
    }

    static {
        Covode.recordClassIndex(194310);
    }

    /**
     * Set by every attachBaseContext variant that returns a status, and by the onCreate variants
     * only while it is still null; null until one of them runs.
     */
    private static ZStatus status;

    /**
     * Filled only by getModule, which writes under a lock on ZManager.class.
     */
    private static final Map<String, ZModule> modules = new HashMap<String, ZModule>();

    /**
     * Cached by getBuildInfo; it stays null when the asset cannot be read, so the next call tries
     * again.
     */
    private static String buildInfo = null;

    /**
     * Filled by loadAppInfo from manifest metadata; attachBaseContext4H5 also reads appId, which
     * is null until loadAppInfo has run.
     */
    private static int sandboxFlags = 0;
    private static String appId = null;

    /**
     * Set from the config map by initWithAttachBaseContext and tested bit by bit by the mode
     * checks below; flagsEx is only set on the non-self-control branch.
     */
    private static int flags = 0;
    private static int flagsEx = 0;

    /**
     * Set on entry to onCreateSSDK, before the reflective call, so it is true even when that call
     * fails.
     */
    private static boolean daemonStarted = false;

    /**
     * On any failure it prints the stack trace and returns whatever was obtained, possibly null,
     * leaving the fields unchanged if lookup failed first.
     */
    private static ApplicationInfo loadAppInfo(Context context) {
        ApplicationInfo aInfo = null;
        try {
            aInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 0x201 is always ORed in, so bits 0 and 9 are set even without metadata; for example,
            // a metadata value of 4 gives 0x205.
            sandboxFlags = getMetaInt(aInfo, "gardatia.sandbox") | 0x201;
            appId = getMetaString(aInfo, "gardatia.sandbox.id");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return aInfo;
    }

    private static String getMetaString(ApplicationInfo aInfo, String key) {
        // A missing key gives null and any other value is returned as its toString form; a null
        // metaData bundle throws to the caller.
        Object obj = aInfo.metaData.get(key);
        if (obj != null)
            return obj.toString();
        return null;
    }

    private ZManager() {
    }

    private static boolean isControlMode() {
        // Bit 0 of flags.
        return (flags & ((1 << 0))) != 0;
    }

    public static ZStatus attachBaseContext(ZBuilder builder) {
        // The order is logger level, then AppEnv2, then the sandbox. AppEnv2 must be initialized
        // before getProcessName is used to build the status.
        ZLog2.setLevel(builder.loggerFlag);
        AppEnv2.init(builder.application);
        if (builder.modeFlags != 0)
            UUSandbox.initWithConfig(builder.application, builder.subPkgInfo, builder.appId, (builder.modeFlags | builder.flagsEx));
        // UUSandbox is only initialized when at least one mode bit is set; flagsEx bits alone
        // never trigger it.
        status = new ZStatus(AppEnv2.getProcessName());
        return status;
    }

    public static void attachBaseContext4H5(Application application, String subPkgInfo) {
        try {
            // Builds a control-mode builder with "||" appended to the given package info and the
            // static appId; exceptions are printed and swallowed, and no status is returned.
            ZBuilder builder = new ZBuilder(application);
            builder.enableControlMode();
            builder.setSubPkgInfo(subPkgInfo + "||");
            builder.setAppID(appId);
            attachBaseContext(builder);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void attachBaseContext4Sdp(Application application) {
        // No status is created here, so getStatus keeps its previous value.
        AppEnv2.init(application);
        UUSandbox.initWithFlags(application, 524288);
    }

    public static void attachBaseContextSAPP(Application application) {
        // Sets bit 9 in modeFlags and logger level 0xf1, so attachBaseContext always initializes
        // the sandbox on this path.
        ZBuilder builder = new ZBuilder(application);
        builder.enableSelfControlMode();
        builder.setLogger(true);
        attachBaseContext(builder);
    }

    public static ZStatus attachBaseContextSSDK(Application application) {
        try {
            AppEnv2.init(application);
            ApplicationInfo aInfo = loadAppInfo(application);
            // The daemon method receives sandbox flags, app id and APK path in this order. If
            // aInfo is null, the sourceDir access throws and is caught below.
            Object[] args = new Object[]{
                    sandboxFlags,
                    appId,
                    aInfo.sourceDir
            };
            Class<?> clazz = Class.forName("com.gardatia.sandbox.sdk.daemon.ZApplication");
            Method method = clazz.getDeclaredMethod("attachBaseContextSSDK", Application.class, Object[].class);
            method.invoke(null, application, args);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The status is created even when the reflective call failed, so callers still get a
        // non-null result.
        status = new ZStatus(AppEnv2.getProcessName());
        return status;
    }

    private static int getMetaInt(ApplicationInfo aInfo, String key) {
        // A missing, non-numeric or unreadable value yields 0.
        try {
            Object obj = aInfo.metaData.get(key);
            if (obj != null)
                return Integer.parseInt(obj.toString());
        } catch (Throwable t) {
            // ignore
        }
        return 0;
    }

    private static boolean isSingleMode() {
        // Bit 2 of flags.
        return (flags & ((1 << 2))) != 0;
    }

    private static boolean isCtrlSdkSelfMode() {
        // Bit 14 of flags.
        return (flags & ((1 << 14))) != 0;
    }

    public interface ICheckUpdateCallback {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(194312);
            return true;
        }

        void onFinish(int status);
    }

    public static void checkUpdate(ICheckUpdateCallback callback) {
        // A new update module is created on every call instead of being taken from the module
        // cache.
        new ZModuleCheckUpdate().checkUpdat(callback);
    }

    public static boolean enableFlagRomPosed() {
        // Bit 13 of flagsEx.
        return (flagsEx & ((1 << 13))) != 0;
    }

    public static boolean enableFlagZbox() {
        // Bit 8 of flagsEx.
        return (flagsEx & ((1 << 8))) != 0;
    }

    public static boolean enableFunctionMode() {
        return (flags & 0) != 0;
    }

    public static boolean enableMbsSdkMode() {
        // Bit 18 of flags.
        return (flags & ((1 << 18))) != 0;
    }

    public static boolean enableSelfControlMode() {
        // Bit 9 of flags; it selects the reflective self-control path in both init methods.
        return (flags & ((1 << 9))) != 0;
    }

    public static boolean enableWeakControlMode() {
        // Bit 11 of flags.
        return (flags & ((1 << 11))) != 0;
    }

    public static String getBuildInfo() {
        // The asset is read once with a single 64-byte read, so at most 64 bytes are kept, decoded
        // with the default charset and trimmed.
        if (buildInfo == null) {
            InputStream is = null;
            try {
                is = AppEnv2.getAppContext().getAssets().open("zzy-engine-app-sdk.ver");
                final byte[] bytes = new byte[64];
                int len = is.read(bytes, 0, 64);
                if (len > 0)
                    buildInfo = new String(bytes, 0, len).trim();
            } catch (Throwable t) {
                ZLog2.logException("ZManager", t);
            } finally {
                // Runs on success and failure, so the stream is closed even when reading throws.
                IoUtils.close(is);
            }
        }
        return buildInfo;
    }

    public static String getCtrlPackageName() {
        return new ZModuleApp().getHostPkgName();
    }

    public static List<String> getInlineAppList() {
        return ZModuleApp.getInlineAppList();
    }

    public static List<String> getInlineApps() {
        return null;
    }

    public static ZModule getModule(String name) {
        // Double-checked lookup: the unlocked get serves cached modules, and the locked recheck
        // stops two threads from both creating the same name. A null from createModule is not
        // cached, so it is retried on the next call.
        ZModule module = modules.get(name);
        if (module == null) {
            synchronized (ZManager.class) {
                module = modules.get(name);
                if (module == null) {
                    module = ZModule.createModule(name);
                    if (module != null)
                        modules.put(name, module);
                }
            }
        }
        return module;
    }

    public static boolean getPermmission(String key, String secret) {
        // A module for "sso" that is null or of another type makes this line or the next throw.
        ZModuleSso module = (ZModuleSso) getModule("sso");
        return module.login(key, secret);
    }

    public static String getSDKVersion() {
        return ZModuleApp.getSDKVersion();
    }

    public static ZStatus getStatus() {
        return status;
    }

    public static String getVSAVersion() {
        return ZModuleApp.getVSAVersion();
    }

    public static int getVersion() {
        return -1;
    }

    /**
     * Returns 1 in a sandbox process, 0 in any other process, and -1 if anything throws. For
     * example, {"flag": 512} sets bit 9 and takes the self-control branch, where flagEx, appId,
     * subPkgInfo and enableLogger are ignored.
     */
    public static int initWithAttachBaseContext(Application application, Map<String, Object> config) {
        try {
            Object obj = null;
            obj = config.get("flag");
            // Values that are not Integer are skipped, and flags then keeps its previous value.
            if (obj != null && obj instanceof Integer)
                flags = (Integer) obj;
            if (enableSelfControlMode()) {
                return attachBaseContextSSDK(application).isSandboxProcess() ? 1 : 0;
            } else {
                ZBuilder builder = new ZBuilder(application);
                obj = config.get("flagEx");
                if (obj != null && obj instanceof Integer)
                    flagsEx = (Integer) obj;
                obj = config.get("appId");
                if (obj != null && obj instanceof String)
                    builder.setAppID((String) obj);
                obj = config.get("subPkgInfo");
                if (obj != null && obj instanceof String)
                    builder.setSubPkgInfo((String) obj);
                obj = config.get("enableLogger");
                if (obj != null && obj instanceof Boolean)
                    builder.setLogger((Boolean) obj);
                // Only the bits tested here are copied into the builder. For example, flag 5 gives
                // modeFlags 5 through control and single mode, while bit 18 is never copied on
                // this path.
                if (isCtrlSdkSelfMode())
                    builder.enableCtrlSdkSelfMode();
                if (isControlMode())
                    builder.enableControlMode();
                if (isSingleMode())
                    builder.enableSingleMode();
                if (enableFunctionMode())
                    builder.enableFunctionMode();
                if (enableWeakControlMode())
                    builder.enableWeakControlMode();
                if (enableFlagZbox())
                    builder.enableFlagZbox();
                if (enableFlagRomPosed())
                    builder.enableFlagRomPosed();
                return attachBaseContext(builder).isSandboxProcess() ? 1 : 0;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return -1;
    }

    /**
     * 初始化
     */
    public static int initWithOnCreate(Application application) {
        // Depends on flags set by an earlier initWithAttachBaseContext; with flags still 0, the
        // plain onCreate path runs.
        if (enableSelfControlMode()) {
            return onCreateSSDK(application).isSandboxProcess() ? 1 : 0;
        } else {
            return onCreate(application).isSandboxProcess() ? 1 : 0;
        }
    }

    public static boolean installInlineApp(final String appName) {
        if (TextUtils.isEmpty(appName))
            return false;
        return ZModuleApp.installInlineApp(appName);
    }

    public static boolean lanuchInlineApp(final String appName) {
        if (TextUtils.isEmpty(appName))
            return false;
        return new ZModuleApp().launchInlineApp(appName);
    }

    public static boolean login(final Context context, final String appKey, final String appSecret, final String accessToken,
                                final String extraData, final String loginType, final boolean isSave, final IStatusListener listener) {
        // All string arguments are required; any that is null or empty returns false before a
        // listener is registered.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) ||
                TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(loginType) ||
                TextUtils.isEmpty(extraData))
            return false;
        boolean started = false;
        // The listener is registered only when both context and listener are given, and started
        // tells the module whether that registration happened.
        if (context != null && listener != null) {
            StatusReceiver.register(context, listener);
            started = true;
        }
        ZModuleSso module = (ZModuleSso) getModule("sso");
        return module.login(appKey, appSecret, accessToken, extraData, loginType, isSave, started);
    }

    public static boolean login(final String appKey, String appSecret, final String accessToken, final boolean isSave) {
        // Only key, secret and token are checked here; the module receives no extra data or login
        // type.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(accessToken))
            return false;
        ZModuleSso module = (ZModuleSso) getModule("sso");
        return module.login(appKey, appSecret, accessToken, isSave);
    }

    public static boolean login(final String appKey, String appSecret, final String accessToken,
                                final String extraData, final String loginType, final boolean isSave) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) ||
                TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(loginType) ||
                TextUtils.isEmpty(extraData))
            return false;
        // Passes false for started because this overload never registers a listener.
        ZModuleSso module = (ZModuleSso) getModule("sso");
        return module.login(appKey, appSecret, accessToken, extraData, loginType, isSave, false);
    }

    public static boolean logout() {
        // The receiver is unregistered before the module logs out, even if logout then fails.
        StatusReceiver.unregister();
        ZModuleSso module = (ZModuleSso) getModule("sso");
        return module.logout();
    }

    public static ZStatus onCreate(Application application) {
        // The sandbox is initialized only when it already has an app id, normally set by an
        // earlier attach call.
        if (UUSandbox.hasAppId())
            UUSandbox.init(application);
        // An existing status from the attach phase is kept. Otherwise the status gets an empty
        // process name, which isSandboxProcess reports as false.
        if (status == null)
            status = new ZStatus();
        return status;
    }

    public static void onCreateSAPP(Application application) {
        onCreate(application);
    }

    public static ZStatus onCreateSSDK(Application application) {
        try {
            // Failures of the reflective call are printed and swallowed; a status is still
            // returned.
            daemonStarted = true;
            Class<?> clazz = Class.forName("com.gardatia.sandbox.sdk.daemon.ZApplication");
            Method method = clazz.getDeclaredMethod("onCreateSSDK", Application.class);
            method.invoke(null, application);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (status == null)
            status = new ZStatus(AppEnv2.getProcessName());
        return status;
    }

    public static boolean stopInlineApp(final String appName) {
        if (TextUtils.isEmpty(appName))
            return false;
        return new ZModuleApp().stopInlineApp(appName);
    }

    public static boolean uninstallInlineApp(final String appName) {
        if (TextUtils.isEmpty(appName))
            return false;
        return ZModuleApp.uninstallInlineApp(appName);
    }

    public static int update() {
        // Calls the SSO login with two empty strings and ignores its result, so this method always
        // returns 0.
        ZManager.getPermmission("", "");
        return 0;
    }

    public static class Logger {
        static {
            Covode.recordClassIndex(194314);
        }

        /**
         * Looks up the "zlogger" module on every call through the cache; a null or differently
         * typed module makes each logging method throw.
         */
        private static ZModuleZLogger getLogger() {
            return (ZModuleZLogger) ZManager.getModule("zlogger");
        }

        public static void d(String tag, String msg) {
            getLogger().d(tag, msg);
        }

        public static void e(String tag, String msg) {
            getLogger().e(tag, msg);
        }

        public static void e(String tag, String msg, Throwable t) {
            getLogger().e(tag, msg, t);
        }

        public static void w(String tag, String msg) {
            getLogger().w(tag, msg);
        }
    }

    /**
     * Collects settings that attachBaseContext reads directly from its private fields; every
     * setter returns this so calls can be chained.
     */
    public static class ZBuilder {
        private int flagsEx;
        private final Application application;
        /**
         * Stays 0 unless setLogger is called, and is passed unchanged to ZLog2.setLevel.
         */
        private int loggerFlag;
        /**
         * Bits ORed in by the enable methods; a non-zero value is what makes attachBaseContext
         * initialize the sandbox.
         */
        private int modeFlags;

        private String appId;
        private String subPkgInfo;

        static {
            Covode.recordClassIndex(194315);
        }

        public ZBuilder(Application application) {
            this.application = application;
        }

        public ZBuilder enableControlMode() {
            this.modeFlags |= (1 << 0);
            return this;
        }

        public ZBuilder enableCtrlSdkSelfMode() {
            this.modeFlags |= (1 << 14);
            return this;
        }

        /**
         * ORs into flagsEx, so any earlier flagsEx bits are kept.
         */
        public ZBuilder enableFlagRomPosed() {
            this.flagsEx |= (1 << 13);
            return this;
        }

        /**
         * Also ORs, so calling both flag setters keeps both bits.
         */
        public ZBuilder enableFlagZbox() {
            this.flagsEx |= (1 << 8);
            return this;
        }

        public ZBuilder enableFunctionMode() {
            this.modeFlags |= 0;
            return this;
        }

        public ZBuilder enableMbsSdkMode() {
            this.modeFlags |= (1 << 18);
            return this;
        }

        public ZBuilder enableSelfControlMode() {
            this.modeFlags |= (1 << 9);
            return this;
        }

        public ZBuilder enableSingleMode() {
            this.modeFlags |= (1 << 2);
            return this;
        }

        public ZBuilder enableWeakControlMode() {
            this.modeFlags |= (1 << 11);
            return this;
        }

        public ZBuilder setAppID(String appId) {
            this.appId = appId;
            return this;
        }

        public ZBuilder setLogger(boolean enable) {
            // true gives level 0xf1 and false gives 0x30.
            loggerFlag = enable ? 0xf1 : 0x30;
            return this;
        }

        public ZBuilder setSubPkgInfo(String subPkgInfo) {
            this.subPkgInfo = subPkgInfo;
            return this;
        }


    }

    /**
     * Holds the process name captured at init and classifies it.
     */
    public static class ZStatus {

        private final String processName;

        static {
            Covode.recordClassIndex(194316);
        }

        private ZStatus() {
            // An empty name matches none of the checks in isSandboxProcess, so it reports false.
            this.processName = "";
        }

        private ZStatus(String processName) {
            this.processName = processName;
        }

        public boolean isSandboxProcess() {
            // The two names starting with a dot are exact matches; every other check is a suffix
            // after a colon. For example, "com.example:UUSandbox" returns true and "com.example"
            // returns false.
            if (processName.equals(".com.zpvd"))
                return true;
            if (processName.endsWith(":UUSandbox"))
                return true;
            if (processName.endsWith(":UUSandboxDaemon"))
                return true;
            if (processName.equals(".com.zentry"))
                return true;
            if (processName.endsWith(":Zpvd"))
                return true;
            if (processName.endsWith(":ZEntry"))
                return true;

            if (processName.endsWith(":UUFileView"))
                return true;

            return false;
        }
    }
}
