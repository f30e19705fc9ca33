/*
 * Keeps the set of package names the controller treats as controlled, cached in a static set and
 * persisted as a string set in shared preferences. Every public method first loads the stored set
 * lazily when sFlags is 0, then reads or changes the cache, and save writes each change back as a
 * whole. sFlags records which state the cache is in, and the "no stored list" state makes every
 * non-empty package count as controlled.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AppCtrlUC {

    private static final Set<String> sCacher = new HashSet<>();

    /**
     * 0 means not loaded yet, 1 means the cache mirrors a stored or newly added list, and 2 means
     * preferences held no list.
     */
    private static int sFlags = 0;

    static {
        Covode.recordClassIndex(190850);
    }

    public static boolean addCtrl(String[] pkgs) {
        if (pkgs == null || pkgs.length <= 0) {
            return false;
        }
        if (sFlags == 0) {
            load();
        }
        int length = pkgs.length;
        for (int i = 0; i < length; i++) {
            sCacher.add(pkgs[i]);
        }
        // Adding always leaves the no-list state, so from here on only listed packages count as
        // controlled.
        sFlags = 1;
        return save();
    }

    public static boolean clearCtrl() {
        if (sFlags == 0) {
            load();
        }
        // Only a stored list is cleared; in state 2 nothing is written and true is returned.
        if (1 == sFlags) {
            if (sCacher.size() == 0) {
                return true;
            }
            sCacher.clear();
            return save();
        }
        return true;
    }

    public static ArrayList<String> getCtrlAll() {
        if (sFlags == 0) {
            load();
        }
        if (1 == sFlags) {
            return new ArrayList<>(sCacher);
        }
        return null;
    }

    public static boolean isCtrlApp(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (sFlags == 0) {
            load();
        }
        if (1 == sFlags) {
            return sCacher.contains(pkgName);
        }
        return true;
    }

    synchronized private static void load() {
        sCacher.clear();
        SharedPreferences preferences = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "sdk_ca_pref");
        if (preferences.contains("c_a")) {
            // A present key whose set reads back null still counts as a stored, empty list.
            Set<String> ca = preferences.getStringSet("c_a", null);
            if (ca != null) {
                sCacher.addAll(ca);
            }
            sFlags = 1;
        } else {
            sFlags = 2;
        }
    }

    public static boolean removeCtrl(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (sFlags == 0) {
            load();
        }
        if (1 != sFlags) {
            return true;
        }
        if (sCacher.remove(pkgName)) {
            return save();
        }
        return true;
    }

    synchronized private static boolean save() {
        SharedPreferences sp = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "sdk_ca_pref");
        SharedPreferences.Editor edit = sp.edit();
        return edit.putStringSet("c_a", sCacher).commit();
    }

}
