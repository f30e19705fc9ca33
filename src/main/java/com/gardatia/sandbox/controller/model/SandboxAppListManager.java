/*
 * Keeps a persisted set of package names attached through EntranceManager, cached in a static set
 * that is read once from the "appListManager" preferences under the key "app_list". contain,
 * getAppList, add and remove call loadList first, and loadList reads the preferences only once per
 * process. Each change then rewrites the whole set through saveList.
 */
package com.gardatia.sandbox.controller.model;

import android.content.SharedPreferences;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.util.HashSet;
import java.util.Set;

public class SandboxAppListManager {
    static {
        Covode.recordClassIndex(191294);
    }

    /**
     * Shared by every method, and saveList hands this same object to putStringSet.
     */
    private static Set<String> sPkgNameSet = new HashSet<>();
    /**
     * Set to true before the preference read, so a failed or empty read is not retried in this
     * process.
     */
    private static boolean sLoaded = false;

    /**
     * Attaches packages in order and stops at the first failed attach, returning false without
     * saving. For example, with {a, b} where b fails, a is already in the in-memory set but is not
     * written until a later save. An empty array saves and returns true, and a null array ends in
     * the catch and returns false.
     */
    public static Boolean addPkgNameToAppList(String[] pkgName) {
        try {
            loadList();

            for (String pkg : pkgName) {
                boolean succAttach = EntranceManager.attachApp(pkg);
                if (!succAttach) {
                    return false;
                }

                sPkgNameSet.add(pkg);
            }

            return saveList();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does not call loadList or detach anything; it empties and persists the set, so a later first
     * load reads back the stored empty set.
     */
    public static void clearAppList() {
        sPkgNameSet.clear();

        saveList();
    }

    public static boolean contain(String pkgName) {
        loadList();

        return sPkgNameSet.contains(pkgName);
    }

    public static String[] getAppList() {
        loadList();

        return sPkgNameSet.toArray(new String[sPkgNameSet.size()]);
    }

    // load data from shared preferences.
    public synchronized static void loadList() {
        try {
            if (sLoaded) {
                return;
            }

            sLoaded = true;

            SharedPreferences sp = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "appListManager");
            // The null default separates never-saved from saved-empty; on null the in-memory set
            // is kept as it is.
            Set<String> pkgs = sp.getStringSet("app_list", null);
            if (pkgs == null) {
                return;
            }

            // Replaces rather than merges, so the stored set overrides anything added before the
            // first load.
            sPkgNameSet.clear();
            sPkgNameSet.addAll(pkgs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 将一个App移出沙盒区。
    public static boolean removePkgNameFromAppList(String pkgName) {
        try {
            loadList();

            // Removal comes before detachApp, and the list is saved whatever detach does; a
            // package that was never listed still leads to a save and true.
            sPkgNameSet.remove(pkgName);

            EntranceManager.detachApp(pkgName);

            return saveList();
        } catch (Throwable e) {
            e.printStackTrace();

            return false;
        }
    }

    // Save data into shared preferences.
    private static boolean saveList() {
        try {
            SharedPreferences sp = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "appListManager");
            SharedPreferences.Editor editor = sp.edit();
            editor.putStringSet("app_list", sPkgNameSet);
            // commit's own boolean is ignored, so a true from this method means only that no
            // exception was thrown.
            editor.commit();

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }
}
