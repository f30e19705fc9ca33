package com.gardatia.sandbox.controller;

import android.content.Context;
import android.os.Bundle;

import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * The controller's calls to the host app, through the host's config provider
 * ("<package>.gardatia.sandbox.pvdcfg"): 1 the SDK must log in, 3 the settings of the given apps
 * ("q") changed, 6 the location is needed, 8 the time base changed, 15 an app event (its bundle,
 * with its kind under "ac_t"). The host hands each on to its InformImpl service.
 */
public class ClientApi {

    private static void call(Context context, int code, Bundle extras) {
        try {
            context.getContentResolver().call(AppEnv.getConfigUri(), String.valueOf(code), null, extras == null ? new Bundle() : extras);
        } catch (Throwable t) {
            UUSandboxLog.e("ClientApi", t);
        }
    }

    public static void login(Context context) {
        call(context, 1, null);
    }

    public static void reloadSettings(Context context, String[] packages) {
        Bundle extras = new Bundle();
        extras.putStringArray("q", packages);
        call(context, 3, extras);
    }

    public static void startLocation(Context context) {
        call(context, 6, null);
    }

    public static void adjustTime(Context context) {
        call(context, 8, null);
    }

    public static void onAppCallBack(Bundle extras) {
        call(AppEnv.getContext(), 15, extras);
    }
}
