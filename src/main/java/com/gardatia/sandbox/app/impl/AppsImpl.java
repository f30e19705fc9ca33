/*
 * Static facade over ControllerApi for managing sandboxed apps, supplying AppEnv's context where
 * the call needs one. Most methods pass their arguments straight through. Some adapt the result:
 * getAppConfig substitutes a default config when none comes back, and getAppState unpacks a reply
 * Bundle into a UUAppState. cleanAppData turns the remote reply into a listener callback. The
 * control-list methods reject empty input with -1 before calling the controller.
 */
package com.gardatia.sandbox.app.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.sandbox.app.remote.RemoteCallback;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUAppConfig;
import com.gardatia.sandboxsdk.publish.UUAppLauncher;
import com.gardatia.sandboxsdk.publish.UUAppState;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppsImpl {

    static public boolean isSandboxApp(String filePath, String sourceDir) {
        return ControllerApi.isSandboxApp(filePath, sourceDir);
    }

    static public boolean isForeground(String packageName) {
        return ControllerApi.isForeground(packageName);
    }

    static public String getAppPackEngineVersion(String sourceApkPath) {
        return ControllerApi.getAppPackEngineVersion(sourceApkPath);
    }

    static public List<UUAppLauncher> getLaunchers(Set<String> packageNames) {
        return ControllerApi.getAppLaunchers(AppEnv.getContext(), packageNames);
    }

    static public boolean quitApp(String packageName) {
        return ControllerApi.quitApp(AppEnv.getContext(), packageName);
    }

    static public void startApp(String packageName) {
        ControllerApi.startApp(AppEnv.getContext(), packageName);
    }

    static public String getSandboxAppClientId(String packageName) {
        return ControllerApi.getSandboxAppClientId(packageName);
    }

    static public UUAppConfig getAppConfig(String packageName) {
        UUAppConfig state = ControllerApi.getAppConfig(AppEnv.getContext(), packageName);
        if (state == null) {
            // Absent config is replaced with one whose six flags are all false, so callers never
            // receive null here.
            state = UUAppConfig.create(packageName, false, false, false, false, false, false);
        }
        return state;
    }

    static public UUAppState getAppState(String packageName) {
        Bundle bundle = ControllerApi.getAppState(AppEnv.getContext(), packageName);
        // Unlike getAppConfig, a missing state is passed on as null rather than replaced with a
        // default.
        if (bundle == null) return null;
        // Missing keys read as zero, so an absent "s" gives false and absent "r" or "m" give 0L.
        return UUAppState.create(packageName,
                bundle.getInt("s") == 1,
                bundle.getLong("r"),
                bundle.getLong("m")
        );
    }

    static public void installApp(final File file, final String installerPackageName) {
        // The file must be non-null; only its absolute path crosses to the controller.
        ControllerApi.installApp(AppEnv.getContext(), file.getAbsolutePath(), installerPackageName);
    }

    static public void uninstallApp(final String packageName) {
        ControllerApi.uninstallApp(AppEnv.getContext(), packageName);
    }

    static public void cleanAppData(String packageName, final UUSandboxSdk.Listener<Void> listener) {
        ControllerApi.eraseAppData(AppEnv.getContext(), packageName, 0x07, new RemoteCallback.Callback(listener) {
            @Override
            public void call(Bundle reply) {
                // Without a listener the reply is ignored; a reply lacking "b" counts as a failure
                // and is reported as a generic "clear failed" exception.
                if (listener == null) return;
                final boolean success = reply.getBoolean("b", false);
                if (success) listener.onSuccess(null);
                else listener.onFail(new Exception("clear failed"));
            }
        });
    }

    static public void cleanAppData(Bundle conf, final UUSandboxSdk.Listener<Void> listener) {
        // Same reply handling as the overload above, but the caller supplies the erase settings as
        // a Bundle instead of a package name.
        ControllerApi.eraseAppData(AppEnv.getContext(), conf, new RemoteCallback.Callback(listener) {
            @Override
            public void call(Bundle reply) {
                if (listener == null) return;
                final boolean success = reply.getBoolean("b", false);
                if (success) listener.onSuccess(null);
                else listener.onFail(new Exception("clear failed"));
            }
        });
    }

    static public void addAllAppShortCut() {
        // All four shortcut methods share one call keyed by an int: 0 and 1 carry a package name,
        // while 2 and 3 pass null.
        ControllerApi.shortCutApp(AppEnv.getContext(), 2, null);
    }

    static public void delAllAppShortCut() {
        ControllerApi.shortCutApp(AppEnv.getContext(), 3, null);
    }

    static public void addShortCutApp(String packageName) {
        ControllerApi.shortCutApp(AppEnv.getContext(), 0, packageName);
    }

    static public void delShortCutApp(String packageName) {
        ControllerApi.shortCutApp(AppEnv.getContext(), 1, packageName);
    }

    static public int addCtrl(String packageName) {
        // Null or empty names return -1 without reaching the controller.
        if (TextUtils.isEmpty(packageName)) return -1;
        // Wraps the name in a one-element set and reuses the set overload, which checks for
        // emptiness again.
        return addCtrl(new HashSet<String>() {{
            add(packageName);
        }});
    }

    static public int removeCtrl(String packageName) {
        if (TextUtils.isEmpty(packageName)) return -1;
        return ControllerApi.removeCtrl(packageName);
    }

    static public List<String> getCtrlAll() {
        return ControllerApi.getCtrlAll();
    }

    static public int clearCtrl() {
        return ControllerApi.clearCtrl();
    }

    static public int addCtrl(Set<String> packageName) {
        // A null or empty set returns -1 without calling the controller.
        if (packageName == null || packageName.isEmpty()) return -1;
        return ControllerApi.addCtrl(packageName);
    }

    static public boolean revertVsaApk(String apkPath, String outPath) {
        return ControllerApi.revertVsaApk(apkPath, outPath);
    }

    static public boolean isSandboxApk(File apk) {
        return ControllerApi.isSandboxApk(apk);
    }

    static public boolean addPkgNameToSandboxList(String[] packageNames) {
        return ControllerApi.addPkgNameToSandboxList(packageNames);
    }

    static public boolean removePkgNameFromSandboxList(String packageName) {
        return ControllerApi.removePkgNameFromSandboxList(packageName);
    }

    static public void clearAllAddedSandboxList() {
        ControllerApi.clearAllAddedSandboxList();
    }

    static public String[] getAllAddedSandboxList() {
        return ControllerApi.getAllAddedSandboxList();
    }
}
