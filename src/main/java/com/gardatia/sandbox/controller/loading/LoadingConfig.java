/*
 * Holds process-wide loading configuration through a lazily created singleton: init resolves the
 * external storage path, runs AuthenManager.authentication, then passes device build fields, the
 * files directory and that path to native code through initKeyEnv and returns its code. The
 * SandboxGlobal it exposes supplies the encryption key, preferring a self-control SDK key and
 * otherwise asking the controller's config manager.
 */
package com.gardatia.sandbox.controller.loading;

import android.os.Build;
import android.os.Environment;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxGlobal;
import com.gardatia.sandbox.controller.client.usercase.SdkConfig;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.model.AuthenManager;
import com.gardatia.sandbox.controller.ntv.NativeCall;

public class LoadingConfig {
    private final static String TAG = LoadingConfig.class.getSimpleName();

    static {
        Covode.recordClassIndex(191268);
    }

    @SuppressWarnings("all")
    private static String mSdcardPath = null;
    public static LoadingConfig g_self = null;
    /**
     * Creation is double-checked under the class lock, so concurrent first callers share one
     * instance.
     */
    public static LoadingConfig instance() {
        if ( g_self == null ) {
            synchronized (LoadingConfig.class) {
                if ( g_self == null ) {
                    g_self = new LoadingConfig();
                }
            }
        }
        return g_self;
    }

    private static boolean isKeyInited = false;

    /**
     * getEncryptKey is resolved on every call, so a key set later in SdkConfig or the config
     * manager is picked up; a null self-control key falls through to the controller's key.
     */
    private SandboxGlobal sGlobalConfig = new SandboxGlobal(1) {
        static {
            Covode.recordClassIndex(191269);
        }

        @Override
        public byte[] getEncryptKey() {

            if ( AppEnv.isModeSelfControl()) {
                byte[] ret = SdkConfig.getSelfCtrlEncryptKey();
                if ( ret != null ) {
                    return NativeCall.n(ret);
                }
            }

            return ControllerContext.getCtrl().getSandboxCfgManager().getEncryptKey();
        }
    };

    public SandboxGlobal getGlobalConfig() {
        return sGlobalConfig;
    }
    public String getSdcardPath() {

        // Only a non-null result is cached: when storage is unmounted or the lookup throws, the
        // field stays null and the next call queries Environment again.
        if ( mSdcardPath != null ) {
            return mSdcardPath;
        }

        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mSdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } catch ( Throwable e ) {
            NativeCall.logException(e);
        }
        return mSdcardPath;
    }
    public int init () {

        // Must run before initKeyEnv, which copies mSdcardPath into its parameter array; without
        // it that slot would be null.
        getSdcardPath();
        int keyEnv = 0;

        AuthenManager.authentication();
        keyEnv = initKeyEnv();

        if ( UUSandboxLog.DEBUG ) {
            UUSandboxLog.debug(TAG, "mSdcardPath: " + mSdcardPath);
            UUSandboxLog.debug(TAG, "keyEnv: " + keyEnv);
        }

        return keyEnv;
    }

    /**
     * The flag is set just before the native call, so once that point is reached later calls
     * return 0 even if the call threw or failed. An exception while building the parameters leaves
     * the flag clear and returns -9, allowing a retry.
     */
    public static int initKeyEnv() {

        if ( isKeyInited ) {
            return 0;
        }

        int ret = -9;
        try {
            String mainDir = AppEnv.getUUFilesDir();
            // mSdcardPath is whatever getSdcardPath last cached and may be null when storage was
            // not mounted.
            String[] params = new String[] { "YOUR_KEY_ENV_ID", getSerial(), Build.PRODUCT,
                    Build.DEVICE, Build.BOARD, Build.MANUFACTURER,
                    Build.BRAND, Build.MODEL,
 mainDir, mSdcardPath, };

            isKeyInited = true;
            ret = NativeCall.h(params);

        } catch ( Throwable e ) {
            NativeCall.logException(e);
        }

        return ret;
    }

    // Build.SERIAL read through the Helios privacy hook
    private static String getSerial() {
        d hook = new c().a(102002, "android/os/Build", "SERIAL", Build.class, new Object[]{}, "java.lang.String", new b_2(false, "Ljava/lang/String;", "-8252974063931374316"));
        if ( hook.a() ){
            return (String)hook.b();
        }
        return Build.SERIAL;
    }
}
