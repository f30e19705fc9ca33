/*
 * Singleton for app-lock state. It packs AppLockConfig values and the plugin login state into a
 * Bundle, owns a flag file under the UU files directory, and holds a screen-off flag. The nested
 * holder class creates the one instance when getInstance first reaches it.
 */
package com.gardatia.sandbox.applock;

import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.InvokeUtils;

import java.io.File;

public class CurrentAppLockController {

    private File flagFile;
    /**
     * Field initializers run before the constructor body, so path is already set when the
     * constructor builds flagFile.
     */
    private String path = AppEnv.getUUFilesDir() + "/lockFlagDir";
    private boolean isScreenOff;

    static {
        Covode.recordClassIndex(190745);
    }

    private CurrentAppLockController() {
        flagFile = new File(path);
    }

    /**
     * Static: each call rereads AppLockConfig and asks the plugin for isLogin, then stores each
     * value under a short key that readers must match, such as "s" for isAppLockOpen and "k" for
     * getAppLockGesPass.
     */
    public static Bundle getAppLockConfig(String pkgName) {
        int status = AppLockConfig.isAppLockOpen();
        String key = AppLockConfig.getAppLockGesPass();
        String digitalKey = AppLockConfig.getAppLockDigitalPass();
        long lastVisitTime = AppLockConfig.getLastSandboxAppVisitTime(pkgName);
        int errorCount = AppLockConfig.getErrCount();
        int digitalErrorCount = AppLockConfig.getDigitalErrCount();
        String appPkgName = AppLockConfig.getAppPkgName();
        int unlockTime = AppLockConfig.getUnlockTime(pkgName);
        boolean firstValue = AppLockConfig.getFirstValue();
        boolean fingerPrintValue = AppLockConfig.getFirstValueFP();
        boolean background = AppLockConfig.getAppStatus();
        boolean isLogin = (Boolean) InvokeUtils.invokeSyncFun0("/Plugin/isLogin");

        Bundle sBd = new Bundle();
        sBd.putInt("s", status);
        sBd.putString("k", key);
        sBd.putString("digital_key", digitalKey);
        sBd.putLong("t", lastVisitTime);
        sBd.putInt("e", errorCount);
        sBd.putInt("digital_error_count", digitalErrorCount);
        sBd.putInt("u", unlockTime);
        sBd.putBoolean("f", firstValue);
        sBd.putBoolean("fp", fingerPrintValue);
        sBd.putBoolean("b", background);
        sBd.putString("p", appPkgName);
        sBd.putBoolean("s_login", isLogin);
        return sBd;
    }

    public static CurrentAppLockController getInstance() {
        return SingletonHolder.instance;
    }


    public void deleteFlagFile() {
        if (flagFile != null && flagFile.exists()) {
            flagFile.delete();
        }
    }

    public boolean isScreenOff() {
        return this.isScreenOff;
    }

    /**
     * Stores the negation of value. setScreenOff(false) sets the flag true and resets the last
     * visit time with a null package and 0, while setScreenOff(true) only clears the flag.
     */
    public void setScreenOff(boolean value) {
        this.isScreenOff = !value;
        if (this.isScreenOff) {
            AppLockConfig.setLastSandboxAppVisitTime(null, 0L);
        }
    }

    private static class SingletonHolder {
        public static CurrentAppLockController instance;

        static {
            Covode.recordClassIndex(190747);
            instance = new CurrentAppLockController();
        }
    }
}
