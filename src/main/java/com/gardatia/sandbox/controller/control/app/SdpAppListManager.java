package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sandbox.controller.utility.AppEnv;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The sandbox apps whose traffic goes through the secure-access tunnel: an app joins when its
 * SDP permission becomes active and leaves when it stops being so. The list is kept in the
 * preferences "sdp_app_list".
 */
public class SdpAppListManager {
    private static final String PREFS = "sdp_app_list";
    private static final String KEY = "apps";

    private static SharedPreferences prefs() {
        return AppEnv.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void onAppSdpPermChange(String pkgName, boolean active) {
        Set<String> apps = new HashSet<>(prefs().getStringSet(KEY, new HashSet<String>()));
        boolean changed = active ? apps.add(pkgName) : apps.remove(pkgName);
        if (changed) {
            prefs().edit().putStringSet(KEY, apps).apply();
        }
    }

    public static synchronized boolean contains(String pkgName) {
        return prefs().getStringSet(KEY, new HashSet<String>()).contains(pkgName);
    }

    public static synchronized ArrayList<String> getAppList() {
        return new ArrayList<>(prefs().getStringSet(KEY, new HashSet<String>()));
    }
}
