/*
 * Identifies the currently connected network so it can be compared or used as a map key. A Wi-Fi
 * network is keyed by its BSSID and any other type by NetworkInfo extra info, both lower-cased.
 * create returns null when there is no connected active network. equals and hashCode both use
 * isWifi and key, so two keys built from the same access point match.
 */
package com.gardatia.emm.uunetprotocol.vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;

public class NetKey {
    public final String key;
    public final boolean isWifi;

    static {
        Covode.recordClassIndex(190476);
    }

    /**
     * A null or empty value becomes "", so key is never null. Any other value is lower-cased with
     * the default locale.
     */
    public NetKey(boolean isWifi, String value) {
        this.isWifi = isWifi;
        if (TextUtils.isEmpty(value)) {
            this.key = "";
        } else {
            this.key = value.toLowerCase();
        }
    }

    private static String getBssid(WifiInfo wifiInfo) {
        // Uses the result's b() when a() is set; otherwise it calls getBSSID directly.
        d hookResult = new c().a(101100, "android/net/wifi/WifiInfo", "getBSSID", wifiInfo, new Object[0], "java.lang.String", new b_2(false, "()Ljava/lang/String;", "7158435811502989301"));
        return hookResult.a() ? (String) hookResult.b() : wifiInfo.getBSSID();
    }

    private static WifiInfo getWifiConnectionInfo(WifiManager wifiManager) {
        d hookResult = new c().a(102301, "android/net/wifi/WifiManager", "getConnectionInfo", wifiManager, new Object[0], "android.net.wifi.WifiInfo", new b_2(false, "()Landroid/net/wifi/WifiInfo;", "7158435811502989301"));
        // Uses the result's b() when a() is set; otherwise it calls getConnectionInfo directly.
        return hookResult.a() ? (WifiInfo) hookResult.b() : wifiManager.getConnectionInfo();
    }

    public static NetKey create(Context context) {
        NetworkInfo networkInfo;
        // The string names match Context.CONNECTIVITY_SERVICE and Context.WIFI_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            networkInfo = null;
        } else {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (networkInfo == null || !networkInfo.isConnected()) {
            return null;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // A null BSSID gives an empty key, so all such Wi-Fi networks compare equal.
            return new NetKey(true, getBssid(getWifiConnectionInfo((WifiManager) context.getSystemService("wifi"))));
        }
        return new NetKey(false, networkInfo.getExtraInfo());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetKey)) {
            return false;
        }
        NetKey netKey = (NetKey) obj;
        if (this.isWifi != netKey.isWifi || !TextUtils.equals(this.key, netKey.key)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int keyHash;
        // For a Wi-Fi key "", the result is (527 + 1) * 31 + 0 = 16368.
        int seed = 527 + (this.isWifi ? 1 : 0);
        String str = this.key;
        int base = seed * 31;
        if (str == null) {
            keyHash = 0;
        } else {
            keyHash = str.hashCode();
        }
        return base + keyHash;
    }

    @Override
    public String toString() {
        // Prints the flag and the key separated by a tab, such as {true<tab>key}.
        return "{" + this.isWifi + "\t" + this.key + "}";
    }
}
