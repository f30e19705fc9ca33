/*
 * Builds a short "type|info" summary of the active network, reading the Wi-Fi access point's BSSID
 * or the mobile network's extra info. The two hooked helpers wrap WifiManager.getConnectionInfo
 * and WifiInfo.getBSSID. In each helper, when the object returned by the check reports a() true,
 * its b() value replaces the platform result. formatWifiInfo chains the two helpers only when
 * Wi-Fi is connected or connecting.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;

public class DeviceInfoUtil
{
    static
    {
        Covode.recordClassIndex(191476);
    }

    // 经由 helios 钩子调用 WifiInfo.getBSSID
    private static String hookedGetBssid(WifiInfo paramWifiInfo){
      d hookResult = new c().a(101100,"android/net/wifi/WifiInfo","getBSSID",paramWifiInfo,new Object[0],"java.lang.String",new b_2(false,"()Ljava/lang/String;","-5016131741426100896"));
      // A true a() returns the cast b() value, and the real getBSSID call is skipped.
      if (hookResult.a())
        return (String)hookResult.b();
      return paramWifiInfo.getBSSID();
    }

    // 经由 helios 钩子调用 WifiManager.getConnectionInfo
    private static WifiInfo hookedGetConnectionInfo(WifiManager paramWifiManager){
      d hookResult = new c().a(102301,"android/net/wifi/WifiManager","getConnectionInfo",paramWifiManager,new Object[0],"android.net.wifi.WifiInfo",new b_2(false,"()Landroid/net/wifi/WifiInfo;","-5016131741426100896"));
      // Same pattern as hookedGetBssid: a true a() returns the cast b() value and skips the
      // WifiManager call.
      if (hookResult.a())
        return (WifiInfo)hookResult.b();
      return paramWifiManager.getConnectionInfo();
    }

    /**
     * 返回 "网络类型|信息"：wifi 为 1 与 BSSID，移动网络为 0 与 extraInfo
     */
    public static  String formatWifiInfo(){
      try{
        Context localContext = AppEnv.getContext();
        // "connectivity" and "wifi" are the values of Context.CONNECTIVITY_SERVICE and
        // Context.WIFI_SERVICE. A null active network leaves the result as "0|".
        NetworkInfo localNetworkInfo = ((ConnectivityManager)localContext.getSystemService("connectivity")).getActiveNetworkInfo();
        String str = null;
        int i = 0;
        if (localNetworkInfo != null) {
          // Network types other than Wi-Fi and mobile leave i at 0 and str null.
          if (ConnectivityManager.TYPE_WIFI == localNetworkInfo.getType()) {
            i = 1;
            NetworkInfo.State localState = localNetworkInfo.getState();
            // A Wi-Fi network in any other state still reports type 1 but with no BSSID, giving
            // "1|".
            if ((localState == NetworkInfo.State.CONNECTED) || (localState == NetworkInfo.State.CONNECTING)) {
              str = hookedGetBssid(hookedGetConnectionInfo((WifiManager)localContext.getSystemService("wifi")));
            }
          }else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            str = localNetworkInfo.getExtraInfo();
          }
        }
        // Null info is written as an empty string. The output is, for example, "1|" followed by
        // the BSSID on connected Wi-Fi, or "0|" followed by the extra info on mobile; any
        // exception returns null instead.
        return String.format("%s|%s", new Object[]{String.valueOf(i), str == null ? "" : str});
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
        return null;
      }
    }

}
