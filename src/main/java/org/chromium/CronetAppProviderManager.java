package org.chromium;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.ss.android.lark.utils.LarkContext;

/**
 * The app's answers to the network stack's system questions, read from the telephony and Wi-Fi
 * services: "" or 0 when a service or the app's context is not there.
 */
public final class CronetAppProviderManager {
    private static final CronetAppProviderManager INSTANCE = new CronetAppProviderManager();

    private CronetAppProviderManager() {
    }

    public static CronetAppProviderManager inst() {
        return INSTANCE;
    }

    public String getNetworkOperator() {
        TelephonyManager tm = service(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperator();
    }

    public String getSimOperator() {
        TelephonyManager tm = service(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperator();
    }

    public int getWifiFrequency() {
        WifiInfo info = wifiInfo();
        return info == null ? 0 : info.getFrequency();
    }

    public int getWifiRssi() {
        WifiInfo info = wifiInfo();
        return info == null ? 0 : info.getRssi();
    }

    private static WifiInfo wifiInfo() {
        WifiManager wm = service(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    @SuppressWarnings("unchecked")
    private static <T> T service(String name) {
        Context context = LarkContext.getApplication();
        return context == null ? null : (T) context.getSystemService(name);
    }
}
