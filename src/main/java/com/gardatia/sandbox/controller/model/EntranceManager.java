package com.gardatia.sandbox.controller.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Pair;

import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The entrance mode. In the profile (apop) mode, present once the auditor engine's entrance is
 * installed, the sandbox apps run in a work profile, not in the engine: the apps attached here
 * (preferences "entrance_apps") are reached in the profile's user.
 */
public class EntranceManager {
    private static final String PREFS = "entrance_apps";

    private static SharedPreferences prefs() {
        return AppEnv.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEntranceModeApop() {
        return new File(SandboxUpdater.getAuditorEntrancePath()).exists();
    }

    /** True once the app is attached, and always outside the profile mode. */
    public static boolean attachApp(String pkgName) {
        if (!isEntranceModeApop()) {
            return true;
        }
        Set<String> apps = new HashSet<>(prefs().getStringSet("apps", new HashSet<String>()));
        apps.add(pkgName);
        return prefs().edit().putStringSet("apps", apps).commit();
    }

    public static void detachApp(String pkgName) {
        Set<String> apps = new HashSet<>(prefs().getStringSet("apps", new HashSet<String>()));
        if (apps.remove(pkgName)) {
            prefs().edit().putStringSet("apps", apps).apply();
        }
    }

    public static boolean isApopSupportApp(String pkgName) {
        return isEntranceModeApop() && prefs().getStringSet("apps", new HashSet<String>()).contains(pkgName);
    }

    /** The app and the id of the profile user it runs in, or null when it runs in no profile. */
    public static Pair<String, Integer> getProfileUserId(String pkgName) {
        if (!isApopSupportApp(pkgName)) {
            return null;
        }
        UserManager um = (UserManager) AppEnv.getContext().getSystemService(Context.USER_SERVICE);
        UserHandle self = Process.myUserHandle();
        for (UserHandle handle : um.getUserProfiles()) {
            if (!handle.equals(self)) {
                return new Pair<>(pkgName, handle.hashCode());
            }
        }
        return null;
    }
}
