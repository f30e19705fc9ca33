package com.gardatia.sandbox.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.ixvitro.engine.app.sdk.common.AppEnv2;

import java.util.ArrayList;
import java.util.List;

/**
 * The sandbox loader's context, log and process helpers.
 */
public final class SandboxUtils {
    private static final String TAG = "UASE";
    private static Context sContext;

    private SandboxUtils() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, "", t);
    }

    /**
     * Each control provider that answers the action "com.gardatia.sandbox.action.PVDRCV", as its
     * package and authority.
     */
    public static List<Pair<String, String>> getProviders(Context context) {
        List<Pair<String, String>> providers = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentContentProviders(new Intent("com.gardatia.sandbox.action.PVDRCV"), 0)) {
            if (info != null && info.providerInfo != null) {
                providers.add(new Pair<>(info.providerInfo.packageName, info.providerInfo.authority));
            }
        }
        return providers;
    }

    public static String getProcessName() {
        AppEnv2.init(sContext);
        return AppEnv2.getProcessName();
    }

    /** A secondary process of the app (one named "package:suffix"). */
    public static boolean isIgnoredProcess() {
        String name = getProcessName();
        return !TextUtils.isEmpty(name) && name.contains(":");
    }
}
