package com.gardatia.sdp.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.util.ArrayMap;

import java.lang.reflect.Field;

/**
 * Points the app's WebViews at a proxy where AndroidX's proxy controller is missing: the proxy
 * system properties are set, then the app's own receivers are told of the proxy change, as the
 * WebView listens for it.
 */
public final class ProxyReachability {
    /**
     * True once the properties are set and the receivers told; false when the receivers could not
     * be reached.
     */
    public static boolean setWebViewProxy(Context context, String host, int port) {
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
        try {
            Context app = context.getApplicationContext();
            Field loadedApkField = Class.forName("android.app.Application").getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(app);
            Field receiversField = Class.forName("android.app.LoadedApk").getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            ArrayMap<?, ?> receivers = (ArrayMap<?, ?>) receiversField.get(loadedApk);
            for (Object receiverMap : receivers.values()) {
                for (Object receiver : ((ArrayMap<?, ?>) receiverMap).keySet()) {
                    ((BroadcastReceiver) receiver).onReceive(app, new Intent(Proxy.PROXY_CHANGE_ACTION));
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
