/*
 * Resolves the text shown for each ToastType and lets it be changed at runtime. getToastText
 * checks sources in a fixed order. First comes a resource name held in memory or stored in the
 * "display_new" preferences, then literal text held in memory or stored in the "display"
 * preferences, then a built-in default string. setToastText writes one of the two preference files
 * and keeps the matching in-memory map in step. Both maps are static and concurrent, so reads and
 * updates may come from any thread.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.content.res.Resources;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.controller.type.ToastType;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class DisplaySetting {

    static {
        Covode.recordClassIndex(191510);
    }

    // 运行时缓存
    private static final ConcurrentHashMap<ToastType, String> sCache = new ConcurrentHashMap<>();
    /**
     * nCache holds resource names and sCache holds literal text; entries are never null, because
     * the setter removes a key instead of storing null.
     */
    private static final ConcurrentHashMap<ToastType, String> nCache = new ConcurrentHashMap<>();

    /**
     * 默认文案
     */
    private static String getDefToastText(Context context, ToastType toastType) {
        // Only the six listed types have defaults; any other type throws IllegalStateException,
        // which both public lookup paths pass on to the caller.
        switch (toastType) {
            case SANDBOX_DISABLE:
                return context.getResources().getString(R.string.app_start_fail_sandbox_disable);
            case APP_DISABLE_NO_PERMS:
                return context.getResources().getString(R.string.app_start_fail_no_permission);
            case APP_DISABLE_FORBIDDEN:
                return context.getResources().getString(R.string.app_start_fail_not_allowed);
            case APP_DISABLE_RANGE_ZONE:
                return context.getResources().getString(R.string.app_start_fail_range_zone);
            case APP_DISABLE_RANGE_TIME:
                return context.getResources().getString(R.string.app_start_fail_range_time);
            case APP_DISABLE_VPN:
                return context.getResources().getString(R.string.app_start_fail_set_vpn);
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * 通过资源名称获取资源ID
     */
    private static int getIdByResName(Context context, String resName) {
        // The result is Resources.ID_NULL (0) when no string resource of that name exists in this
        // package.
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    /**
     * 获取展示文案
     */
    public static String getToastText(ToastType toastType) {
        Objects.requireNonNull(toastType);

        /*
         * #NOTES
         * * 全局资源缓存
         * * 使用资源名称获取文案
         */
        ConcurrentHashMap<ToastType, String> nMap = nCache;
        // A resource name always wins over literal text, even when both are set for the same type.
        String resName = nMap.get(toastType);
        if (resName != null) {
            return getToastTextByResName(AppEnv.getContext(), resName, toastType);
        }

        // Preference keys are the type's numeric value as a string, so a type with value 3 is
        // stored under "3".
        resName = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "display_new").getString(String.valueOf(toastType.value), null);
        if (resName != null) {
            // 提高缓存命中
            nMap.put(toastType, resName);
            return getToastTextByResName(AppEnv.getContext(), resName, toastType);
        }

        /*
         * #NOTES
         * * 全局文案缓存
         * * 使用直接文案
         */
        ConcurrentHashMap<ToastType, String> sMap = sCache;
        String txt = sMap.get(toastType);
        if (txt != null) {
            return txt;
        }

        txt = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "display").getString(String.valueOf(toastType.value), null);
        if (txt != null) {
            // 提高缓存命中
            sMap.put(toastType, txt);
            return txt;
        }

        // This is reached only when neither source has an entry, and it throws for types without a
        // default.
        return getDefToastText(AppEnv.getContext(), toastType);
    }

    /**
     * #NOTES
     * * 如果资源未定义,将使用默认文案进行展示
     */
    private static String getToastTextByResName(Context context, String resName, ToastType toastType) {
        int id = getIdByResName(context, resName);
        // A stored name that no longer matches any string resource falls back to the default text
        // instead of failing.
        if (id != Resources.ID_NULL) {
            return context.getResources().getString(id);
        }
        return getDefToastText(context, toastType);
    }

    /**
     * 设置展示文案
     */
    public static void setToastText(int value, String text, boolean b) {
        // Values that match no ToastType are ignored, and nothing is written.
        ToastType type = ToastType.valueOf(value);
        if (type == null) {
            return;
        }

        // b picks the store: true saves text as a resource name in "display_new", false saves it
        // as literal text in "display". The map is updated at once, so the next lookup sees the
        // change even before apply() finishes writing.
        if (b) {
            SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "display_new").edit().putString(String.valueOf(type.value), text).apply();
            if (text != null) {
                nCache.put(type, text);
            } else {
                // Null cannot go in the map, so the entry is dropped and the next lookup re-reads
                // the preferences.
                nCache.remove(type);
            }
        } else {
            SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "display").edit().putString(String.valueOf(type.value), text).apply();
            if (text != null) {
                sCache.put(type, text);
            } else {
                sCache.remove(type);
            }
        }
    }
}
