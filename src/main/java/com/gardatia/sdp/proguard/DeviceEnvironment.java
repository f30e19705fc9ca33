/*
 * Probes the Android device and its network for this client: root traces (su files and `which
 * su`), ADB, storage encryption, fingerprint enrollment, keyguard, Bluetooth, SIM and VPN state,
 * plus network type, local IP, DNS servers, Wi-Fi SSID and security, and host resolution. Calls
 * that read Wi-Fi info, run a process or format an address go through private wrappers that ask
 * the hook builder first and use its result when it reports the call intercepted, else the real
 * API. The static block sets TAG and SU_BINARY_DIRS before any method reads them.
 * isDeviceCompliant chains several checks, and isConnectedToInternet polls isNetworkConnected on
 * the client's executor.
 */
package com.gardatia.sdp.proguard;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.api.HookBuilder;
import com.bytedance.helios.statichook.api.HookParams;
import com.bytedance.helios.statichook.api.HookResult;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.bridge.log.ZZLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class DeviceEnvironment {
  /**
   * Log tag shared by every log call in this class, set to the simple class name in the static
   * block.
   */
  public static final String TAG;
  /**
   * Directories isRooted probes for a file named "su", in probe order; filled in the static block.
   */
  public static final String[] SU_BINARY_DIRS;

  public static String getDeviceModel() {
    return android.os.Build.MODEL;
  }

  public static String getReleaseVersion() {
    return android.os.Build.VERSION.RELEASE;
  }

  /**
   * Tries the cheap file probes first and returns true on the first directory holding "su"; only
   * when none exists does it spawn `which su` processes. One exact model string returns false
   * before any probe.
   */
  public static boolean isRooted() {
    // The match is exact and case-sensitive, so any other model string, even a near variant, runs
    // the full check.
    if ("iFlytek AiNote X2".equals(getDeviceModel())) {
      return false;
    }
    boolean found = false;
    int length = SU_BINARY_DIRS.length;
    boolean foundInDirs = false;
    int i = 0;
    while (true) {
      if (i < length) {
        String str = SU_BINARY_DIRS[i];
        if (!new File(str, "su").exists()) {
          i++;
        } else {
          foundInDirs = true;
          break;
        }
      } else {
        break;
      }
    }
    if (foundInDirs) {
      return true;
    }
    // Short-circuit || stops at the first command that prints output, so at most three processes
    // run; a command that fails to start returns false and the next one is tried.
    if (execShellCommand("/system/xbin/which su") || execShellCommand("/system/bin/which su") || execShellCommand("which su")) {
      found = true;
    }
    return found;
  }

  public static boolean isSamsungDevice() {
    String manufacturer = Build.MANUFACTURER;
    String brand = Build.BRAND;
    // Manufacturer is tested before brand; each test is a substring match on the lower-cased
    // value, so "Samsung Electronics" matches.
    if (ArrayUtils2.isNotEmpty(new String[]{manufacturer}) && manufacturer.toLowerCase().contains("samsung")) {
      return true;
    }
    return ArrayUtils2.isNotEmpty(new String[]{brand}) && brand.toLowerCase().contains("samsung");
  }

  /**
   * Success means at least one non-empty stdout line; the exit code is never read. Stdout is
   * drained fully before stderr, and stderr lines are only logged. Any exception, including a
   * failed exec, yields false.
   */
  public static boolean execShellCommand(String command) {
    try {
      Process process = runtimeExec(Runtime.getRuntime(), command);

      BufferedReader stdInput = new BufferedReader(new
              InputStreamReader(process.getInputStream()));
      BufferedReader stdError = new BufferedReader(new
              InputStreamReader(process.getErrorStream()));

      boolean isCommandSuccess = false;

      String s;
      while ((s = stdInput.readLine()) != null) {
        if (!TextUtils.isEmpty(s)) {
          isCommandSuccess = true;
          ZZLog.e(TAG, s);
        }
      }

      while ((s = stdError.readLine()) != null) {
        if (!TextUtils.isEmpty(s)) {
          ZZLog.e(TAG, "error: " + s);
        }
      }
      return isCommandSuccess;
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Gathers DNS servers from each connected network whose type and subtype both equal the active
   * network's, e.g. two connected Wi-Fi networks both contribute. Returns an empty list when
   * nothing is active; on an exception it logs and returns whatever was gathered so far.
   */
  public static List<InetAddress> getDnsServers3(Context context) {
    Set<InetAddress> set = new HashSet<>();
    List<InetAddress> list = new ArrayList<>();
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo an = cm.getActiveNetworkInfo();
      if (an == null) {
        ZZLog.e(TAG, "getDnsServers null");
        return list;
      }
      for (Network network : cm.getAllNetworks()) {
        NetworkInfo networkInfo = cm.getNetworkInfo(network);

        if (null != networkInfo && networkInfo.isConnected()) {
          if (networkInfo.getType() == an.getType() && networkInfo.getSubtype() == an.getSubtype()) {
            LinkProperties lp = cm.getLinkProperties(network);
            List<InetAddress> servers = lp.getDnsServers();

            // 过滤掉重复的ip 地址
            for (InetAddress address : servers) {
              // The set removes duplicates while the list keeps first-seen order, so a server
              // shared by two matching networks appears once, where it was first met.
              if (set.add(address)) {
                list.add(address);
              }
            }
          }
        }
      }

    } catch (Exception e) {
      ZZLog.e(TAG, "getDnsServers exception" + e);
    }
    ZZLog.f(TAG, "getDnsServer result=" + list.toString());
    return list;
  }

  /**
   * Mobile returns the first non-loopback IPv4 address of any interface, in the order
   * NetworkInterface lists them; Wi-Fi converts the integer address from WifiInfo. Returns null
   * when disconnected, for other types, when no address qualifies, or after a caught error.
   */
  public static String getLocalIpAddress(Context context) {
    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo an = connMgr.getActiveNetworkInfo();

    if (an != null && an.isConnected()) {
      if (an.getType() == ConnectivityManager.TYPE_MOBILE) {
        try {
          for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
              InetAddress inetAddress = enumIpAddr.nextElement();
              if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                return hostAddressOf(inetAddress);
              }
            }
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      } else if (an.getType() == ConnectivityManager.TYPE_WIFI) {
        try {
          int addr = getWifiIpAddress(getConnectionInfo((WifiManager) context.getSystemService(Context.WIFI_SERVICE)));
          // The Wi-Fi address arrives as one int; intToIpString turns it into dotted form.
          return intToIpString(addr);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * 这是当前的网络类型
   *
   * @param context
   * @return 0:移动网络;
   * 1:WIFI;
   * -1:未知
   */
  public static int getNetworkType(Context context) {
    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo an = connMgr.getActiveNetworkInfo();
    if (an == null) {
      return -1;
    }
    // Any non-Wi-Fi active type, not only cellular, falls through to 0.
    int nt = an.getType();
    if (nt == ConnectivityManager.TYPE_WIFI) {
      return 1;
    }
    return 0;
  }

  /**
   * 当前的WiFi加密方式
   *
   * @param context
   * @return -1:未知错误，检查WiFi是否开启;
   * 0:WIFI开放;
   * 1:WEP;
   * 2:WPA/WPA2-Personal;
   * 3:WPA/WPA2-Enterprise
   */
  public static int getWifiSecurityType(Context context) {
    // Finds the saved configuration whose SSID equals the connected one, then tests key management
    // in order: WPA_PSK gives 2, WPA_EAP or IEEE8021X gives 3, a non-null first WEP key gives 1,
    // else 0. A missing manager, a null or failing list, or no match gives -1.
    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    if (wm == null) {
      return -1;
    }
    WifiInfo info = getConnectionInfo(wm);
    List<WifiConfiguration> l = null;
    try {
      l = getConfiguredNetworks(wm);
      if (l == null) {
        return -1;
      }
    } catch (Exception e) {
      return -1;
    }

    for (int i = 0; i < l.size(); i++) {
      WifiConfiguration config = l.get(i);
      // The SSID is compared as returned, without stripping quotes, so both sides must use the
      // same quoted form to match.
      if (getSsid(info).equals(config.SSID)) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
          return 2;
        } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
          return 3;
        } else if (config.wepKeys[0] != null) {
          return 1;
        }
        return 0;
      }
    }
    return -1;
  }

  /**
   * From KITKAT on, double quotes are removed, so "\"Office\"" becomes Office; older versions
   * return the value unchanged.
   */
  public static String getWifiSsid(Context context) {
    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    assert wm != null;
    WifiInfo info = getConnectionInfo(wm);
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
      return getSsid(info);
    }
    return getSsid(info).replace("\"", "");
  }

  public static boolean isAdbEnabled(Context context) {
    // A missing setting defaults to 0 and reads as disabled; any positive value counts as enabled.
    return (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0)) > 0;
  }

  /**
   * Tests connection state only, not reachability of any host. The task polls every 300 ms and
   * gives up after 3000 ms; the caller also waits at most 3 s, so whichever limit hits first ends
   * it. On timeout or any exception the task is cancelled with interrupt and false is returned.
   */
  public static boolean isConnectedToInternet(final Context context) {
    Callable<Boolean> getIps = () -> {
      long startTime = System.currentTimeMillis();
      while (!isNetworkConnected(context)) {
        try {
          Thread.sleep(300);
        } catch (Exception e) {
        }
        // The elapsed check follows each sleep, so the loop ends on the first poll after 3000 ms.
        if (System.currentTimeMillis() - startTime > 3000) {
          ZZLog.f(TAG, "isConnectedToInternet timeout=");
          return false;
        }
      }
      return true;
    };
    FutureTask<Boolean> futureTask = new FutureTask<>(getIps);
    UUSdpClient.getInstance(context).getExecutorService().execute(futureTask);
    try {
      return futureTask.get(3L, TimeUnit.SECONDS);
    } catch (Exception e) {
      ZZLog.f(TAG, "isConnectedToInternet Exception " + e.getMessage());
      futureTask.cancel(true);
    }
    return false;
  }

  /**
   * && stops at the first failing check, so a rooted device never reaches the environment, ADB,
   * encryption or fingerprint checks; all five must pass.
   */
  public static boolean isDeviceCompliant(Context context) {
    return !isRooted()
            && !isSuspiciousEnvironment(context)
            && !isAdbEnabled(context)
            && isStorageEncrypted(context)
            && hasFingerprintEnrolled(context);
  }

  /**
   * True when Bluetooth is on.
   */
  public static boolean isBt(Context context) {
    android.bluetooth.BluetoothManager manager =
        (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    try {
      // A SecurityException from the adapter calls is reported as Bluetooth off.
      return manager != null && manager.getAdapter() != null && manager.getAdapter().isEnabled();
    } catch (SecurityException e) {
      return false;
    }
  }

  /**
   * True when a SIM card is ready.
   */
  public static boolean isSim(Context context) {
    android.telephony.TelephonyManager manager =
        (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Only SIM_STATE_READY counts; absent, locked or unknown states all give false.
    return manager != null && manager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY;
  }

  public static boolean isSuspiciousEnvironment(Context context) {
    // Delegates with a null second argument and passes the result through unchanged.
    return EnvironmentChecks.check(context, null);
  }

  /**
   * Looks the compat class up by name at run time, so if it is absent the caught exception leads
   * to false; a non-Boolean result also gives false.
   */
  public static boolean hasFingerprintEnrolled(Context context) {
    try {
      Class<?> clz = Class.forName("androidx.core.hardware.fingerprint.FingerprintManagerCompat");
      Object fmc = clz.getMethod("from", new Class[]{Context.class}).invoke(null, context);
      Object hasEnrolled = clz.getMethod("hasEnrolledFingerprints").invoke(fmc);
      if (hasEnrolled instanceof Boolean) {
        return (boolean) hasEnrolled;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Connecting counts as connected; no active network or any exception gives false.
   */
  public static boolean isNetworkConnected(Context context) {
    boolean ret = false;
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
      mNetworkInfo.isConnected();
      if (mNetworkInfo != null) {
        if (mNetworkInfo.isConnectedOrConnecting()) {
          ret = true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Only ACTIVE and ACTIVE_PER_USER count; inactive, activating, default-key and unsupported
   * statuses all give false.
   */
  public static boolean isStorageEncrypted(Context context) {
    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    int status = devicePolicyManager.getStorageEncryptionStatus();
    return status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER || status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE;
  }

  /**
   * Returns the connected state of the first VPN-type entry only; later VPN entries are not
   * inspected, and no VPN entry gives false.
   */
  public static boolean isVpnConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    for (NetworkInfo networkInfo : cm.getAllNetworkInfo()) {
      if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
        ZZLog.e("VPN IS CONNECTED " + networkInfo.isConnected());
        return networkInfo.isConnected();
      }
    }
    return false;
  }

  /**
   * Asks the hook builder first; when it reports the call intercepted, its boxed result replaces
   * the real getIpAddress call, which runs only otherwise.
   */
  private static int getWifiIpAddress(WifiInfo wm) {
    HookResult __result = new HookBuilder()
            .invoke(102401, "android/net/wifi/WifiInfo", "getIpAddress", wm, new Object[0], "int",
                    new HookParams(false, "()I", "-3737891758574007668"));
    if (__result.isIntercepted()) {
      return (Integer) __result.getResult();
    }
    return wm.getIpAddress();
  }

  /**
   * Same hook-first pattern for getSSID; callers use the returned string without a null check.
   */
  private static String getSsid(WifiInfo wm) {
    HookResult __result = new HookBuilder()
            .invoke(101000, "android/net/wifi/WifiInfo", "getSSID", wm, new Object[0], "java.lang.String",
                    new HookParams(false, "()Ljava/lang/String;", "-3737891758574007668"));
    if (__result.isIntercepted()) {
      return (String) __result.getResult();
    }
    return wm.getSSID();
  }

  /**
   * Same hook-first pattern; a null list from either path makes getWifiSecurityType return -1.
   */
  private static List getConfiguredNetworks(WifiManager wm) {
    HookResult __result = new HookBuilder()
            .invoke(101001, "android/net/wifi/WifiManager", "getConfiguredNetworks", wm, new Object[0], "java.util.List",
                    new HookParams(false, "()Ljava/util/List;", "-3737891758574007668"));
    if (__result.isIntercepted()) {
      return (List) __result.getResult();
    }
    return wm.getConfiguredNetworks();
  }

  /**
   * Same hook-first pattern; every Wi-Fi read in this class obtains its WifiInfo here.
   */
  private static WifiInfo getConnectionInfo(WifiManager wm) {
    HookResult __result = new HookBuilder()
            .invoke(102301, "android/net/wifi/WifiManager", "getConnectionInfo", wm, new Object[0], "android.net.wifi.WifiInfo",
                    new HookParams(false, "()Landroid/net/wifi/WifiInfo;", "-3737891758574007668"));
    if (__result.isIntercepted()) {
      return (WifiInfo) __result.getResult();
    }
    return wm.getConnectionInfo();
  }

  /**
   * Same hook-first pattern around Runtime.exec, so an intercepted result stands in for the
   * started process; IOException from the real exec propagates.
   */
  private static Process runtimeExec(Runtime runtime, String command) throws IOException {
    HookResult __result = new HookBuilder()
            .invoke(102900, "java/lang/Runtime", "exec", runtime, new Object[]{command}, "java.lang.Process",
                    new HookParams(false, "(Ljava/lang/String;)Ljava/lang/Process;", "-3737891758574007668"));
    if (__result.isIntercepted()) {
      return (Process) __result.getResult();
    }
    return runtime.exec(command);
  }

  public static String intToIpString(int i) {
    return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
  }

  static {
    Covode.recordClassIndex(192566);
    // Both fields are assigned here, before any static method runs.
    TAG = DeviceEnvironment.class.getSimpleName();
    SU_BINARY_DIRS = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
  }

  /**
   * Returns textual addresses in resolver order; an unknown host gives null.
   */
  public static String[] resolveHostAddresses(String host) {
    try {
      final InetAddress[] ret = InetAddress.getAllByName(host);
      String[] retStr = null;
      if (ret != null && ret.length > 0) {
        retStr = new String[ret.length];
        for (int j = 0; j < ret.length; j++) {
          retStr[j] = hostAddressOf(ret[j]);
        }
      }
      return retStr;
    } catch (UnknownHostException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static boolean isKeyguardSecure(Context cxt) {
    // Below JELLY_BEAN this always reports false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      return ((KeyguardManager) cxt.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    } else {
      return false;
    }
  }

  /**
   * Hands the list to the collection detector before adding, so every add made through this method
   * is seen by it first.
   */
  public static boolean addToList(final ArrayList list, final Object item) {
    BigCollectionDetectHook.detect(list, null);
    return list.add(item);
  }

  public static InetAddress[] resolveByFamily(final String host, final UUSdpInitInfo.UUProtocolFamily family) throws UnknownHostException {
    if (family == null) {
      return InetAddress.getAllByName(host);
    }
    final InetAddress[] resolved = InetAddress.getAllByName(host);
    final ArrayList<InetAddress> list = new ArrayList<InetAddress>();
    if (resolved != null && resolved.length > 0) {
      for (int j = 0; j < resolved.length; ++j) {
        // The family is judged from the text form: any colon marks IPv6.
        final boolean isV6 = hostAddressOf(resolved[j]).contains(":");
        if (family == null) {
          addToList(list, resolved[j]);
        } else if (family == UUSdpInitInfo.UUProtocolFamily.INET6 && isV6) {
          addToList(list, resolved[j]);
        } else if (family == UUSdpInitInfo.UUProtocolFamily.INET4 && !isV6) {
          addToList(list, resolved[j]);
        }
      }
    }
    if (list.size() == 0) {
      return resolved;
    }
    return list.toArray(new InetAddress[list.size()]);
  }

  /**
   * Same hook-first pattern; every address-to-text conversion in this class goes through here.
   */
  private static String hostAddressOf(InetAddress inetAddress) {
    HookResult result = new HookBuilder()
            .invoke(102400, "java/net/InetAddress", "getHostAddress", inetAddress, new Object[0], "java.lang.String",
                    new HookParams(false, "()Ljava/lang/String;", "-3737891758574007668"));
    if (result.isIntercepted()) {
      return (String) result.getResult();
    }
    return inetAddress.getHostAddress();
  }
}
