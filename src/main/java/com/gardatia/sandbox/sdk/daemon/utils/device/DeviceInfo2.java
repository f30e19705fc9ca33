/*
 * Collects device identifiers and a form-factor label from Android system services: a Wi-Fi MAC
 * address, or a random UUID when none is usable, the primary and a second IMEI, the Android ID,
 * and a phone-or-pad device type. The MAC, connection info, Android ID, device ID and reflective
 * invoke reads each go through a private wrapper. Each wrapper first builds a
 * com.bytedance.helios.statichook request and calls the real platform API only when that result's
 * a() is false. Hidden TelephonyManager methods for the SIM count and the per-slot IMEI are
 * reached through ReflectUtils.callMethod. Public methods catch their own failures and return
 * null, a default or a fallback rather than throwing.
 */
package com.gardatia.sandbox.sdk.daemon.utils.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo2 {

    static {
        Covode.recordClassIndex(191671);
    }

    /**
     * callMethod returns the default 0 when getSimCount cannot be found or fails, so findOtherImei
     * then treats the device as single-SIM and stops early.
     */
    private static int getSimCount(TelephonyManager tm) {
        return (Integer) ReflectUtils.callMethod(tm, "getSimCount", 0, null, (Object[]) null);

    }

    /**
     * Returns an uppercase colon-separated MAC such as "1A:2B:3C:4D:5E:6F", or a fresh random UUID
     * string when no usable address was read, so two calls on the same device can give different
     * values.
     */
    public static String getMacAddress(Context context) {
        // 如果是6.0以下，直接通过wifimanager获取
        String macAddress = "";

        try {
            if (isAtLeastMarshmallow()) {
                // From API 23 on, the MAC comes from the wlan0 network interface, because the
                // WifiManager path is not used here.
                Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaceEnumeration.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        // The hardware address can be null, for example when the interface has
                        // none; macAddress then stays "" and the UUID fallback below applies.
                        byte[] arrayOfByte = networkInterfaceGetHardwareAddress(networkInterface);
                        if(arrayOfByte != null) {
                            StringBuilder localStringBuilder = new StringBuilder();
                            int arrayOfByteLen = arrayOfByte.length;
                            for (int i = 0; i < arrayOfByteLen; i++) {
                                // For Byte arguments %02X prints the unsigned value, so byte -86
                                // becomes "AA:" and not a sign-extended value; each byte adds
                                // three characters.
                                localStringBuilder.append(String.format("%02X:", Byte.valueOf(arrayOfByte[i])));
                            }

                            // Strips the trailing colon, turning "1A:2B:" into "1A:2B"; the length
                            // check guards a zero-length address.
                            if (localStringBuilder.length() > 0)
                                localStringBuilder.deleteCharAt(localStringBuilder.length() - 1);
                            macAddress = localStringBuilder.toString();
                        }
                        // Stops at the first wlan0 match even when its address was null.
                        break;
                    }
                }
            } else {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManagerGetConnectionInfo(wifiManager);
                    if (wifiInfo != null) {
                        // A null returned here passes the empty and placeholder checks below and
                        // is returned as null.
                        macAddress = wifiInfoGetMacAddress(wifiInfo);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 02:00:00:00:00:00 is the fixed value Android reports in place of the real MAC on newer
        // releases, so it is treated the same as no address.
        if ("".equals(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
            return UUID.randomUUID().toString();
        }

        return macAddress;
    }

    private static String getImeiBySlot(TelephonyManager tm, int slot) {
        String ret = null;
        ret = (String) ReflectUtils.callMethod(tm, "getImei", null, new Class<?>[]{int.class}, slot);
        return ret;
    }

    /**
     * Looks for an IMEI that differs from the given primary, scanning slots from the highest index
     * down, e.g. with 2 SIMs it tries slot 1 and then slot 0, and returns the first differing
     * value, which may itself be null from a failed slot read.
     */
    private static String findOtherImei(TelephonyManager tm, String imei) {
        String ret = null;
        int simCount = getSimCount(tm);
        // With 0 or 1 SIM there is no second slot to check.
        if (simCount <= 1) {
            return null;
        }
        for (int i = simCount - 1; i >= 0; i--) {
            String tmpImei = getImeiBySlot(tm, i);
            if (!imei.equals(tmpImei)) {
                return tmpImei;
            }
        }

        // Reached only when every slot returned the primary IMEI, giving null.
        return ret;
    }

    private static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns the primary IMEI, or null when the telephony service or any read throws.
     */
    public static String getImei(Context context) {
        String imei = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // On API 20 and above, a public no-arg getImei is tried first through the hooked
            // reflective invoke; an empty or null result falls back to the device ID.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Without a public no-arg getImei, this falls through to getDeviceId.
                Method method = null;
                try {
                    method = TelephonyManager.class.getMethod("getImei");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (method != null) {
                    method.setAccessible(true);
                    imei = (String) methodInvoke(method, telephonyManager, new Object[0]);
                    if (!TextUtils.isEmpty(imei)) {
                        return imei;
                    }
                }
            }

            imei = telephonyGetDeviceId(telephonyManager);

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        return imei;
    }

    /**
     * A secondary IMEI is only looked for once a non-empty primary exists, because findOtherImei
     * compares every slot against it.
     */
    public static String getSecondaryImei(Context context) {
        try {
            String mainImei = getImei(context);
            if (TextUtils.isEmpty(mainImei)) {
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return findOtherImei(telephonyManager, mainImei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If the hook result's a() is true, its b() value is cast and used instead of calling
     * WifiInfo.getMacAddress; the same pattern repeats in each wrapper below with its own method
     * id and signature.
     */
    private static String wifiInfoGetMacAddress(WifiInfo wifiInfo) {
        String macAddress = "";
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
                .a(
                        101700,
                        "android/net/wifi/WifiInfo",
                        "getMacAddress",
                        wifiInfo,
                        new Object[0],
                        "java.lang.String",
                        new com.bytedance.helios.statichook.a.b_2(
                                false,
                                "()Ljava/lang/String;",
                                "-1797519053210985315"));
        if (result.a()) {
            macAddress = (String) result.b();
        } else {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }

    /**
     * Same hook-then-fallback pattern, around WifiManager.getConnectionInfo.
     */
    private static WifiInfo wifiManagerGetConnectionInfo(WifiManager wifiManager) {
        WifiInfo wifiInfo = null;
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
                .a(
                        102301,
                        "android/net/wifi/WifiManager",
                        "getConnectionInfo",
                        wifiManager,
                        new Object[0],
                        "android.net.wifi.WifiInfo",
                        new com.bytedance.helios.statichook.a.b_2(
                                false,
                                "()Landroid/net/wifi/WifiInfo;",
                                "-1797519053210985315"));
        if (result.a()) {
            wifiInfo = (android.net.wifi.WifiInfo) result.b();
        } else {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        return wifiInfo;
    }

    /**
     * Same pattern for the static Settings.Secure.getString, so the class object is passed as the
     * target and the resolver and key as arguments.
     */
    private static String secureSettingsGetString(ContentResolver cr, String key ) {
        String ret = null;
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
                .a(
                        102004,
                        "android/provider/Settings$Secure",
                        "getString",
                        Settings.Secure.class,
                        new Object[]{
                                cr,
                                key,
                        },
                        "java.lang.String",
                        new com.bytedance.helios.statichook.a.b_2(
                                false,
                                "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;",
                                "-1797519053210985315"));
        if (result.a()) {
            ret = (String) result.b();
        } else {
            ret = Settings.Secure.getString(cr, key);
        }
        return ret;
    }

    /**
     * Same pattern around TelephonyManager.getDeviceId, used as the IMEI fallback.
     */
    private static String telephonyGetDeviceId(TelephonyManager telephonyManager) {
        String imei = null;
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
                .a(
                        101600,
                        "android/telephony/TelephonyManager",
                        "getDeviceId",
                        telephonyManager,
                        new Object[0],
                        "java.lang.String",
                        new com.bytedance.helios.statichook.a.b_2(
                                false,
                                "()Ljava/lang/String;",
                                "-1797519053210985315"));
        if (result.a()) {
            imei = (String) result.b();
        } else {
            imei = telephonyManager.getDeviceId();
        }
        return imei;
    }

    /**
     * The hook receives the target object and argument array; when a() is false the method is
     * invoked directly and its exceptions propagate to the caller.
     */
    private static Object methodInvoke(java.lang.reflect.Method method, Object obj, Object[] args) throws IllegalAccessException, java.lang.reflect.InvocationTargetException {
        Object ret = null;
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
                .a(
                        110000,
                        "java/lang/reflect/Method",
                        "invoke",
                        method,
                        new Object[]{
                                obj,
                                args,
                        },
                        "java.lang.Object",
                        new com.bytedance.helios.statichook.a.b_2(
                                true,
                                "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
                                "-1797519053210985315"));
        if (result.a()) {
            ret = result.b();
        } else {
            ret = method.invoke(obj, args);
        }
        return ret;
    }

    /**
     * Same pattern around NetworkInterface.getHardwareAddress; a SocketException from the direct
     * call propagates to getMacAddress, which catches it.
     */
    private static byte[] networkInterfaceGetHardwareAddress(NetworkInterface networkInterface) throws SocketException {
        byte[] ret = null;
        com.bytedance.helios.statichook.a.d result = new com.bytedance.helios.statichook.a.c()
                .a(
                        101701,
                        "java/net/NetworkInterface",
                        "getHardwareAddress",
                        networkInterface,
                        new Object[0],
                        "byte[]",
                        new com.bytedance.helios.statichook.a.b_2(
                                false,
                                "()[B",
                                "-1797519053210985315"));
        if (result.a()) {
            ret = (byte[]) result.b();
        } else {
            ret = networkInterface.getHardwareAddress();
        }
        return ret;
    }

    /**
     * Returns null if anything throws, for example when the telephony service is unavailable.
     */
    public static String getDeviceType(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // "Android Pad" needs both no phone radio and a large screen; a large device with a
            // radio, or a small one without, is reported as a phone.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE && isTablet(context)) {
                return "Android Pad";
            }

            return "Android Phone";
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取androidID
     */
    public static String getAndroidId(Context paramContext) {
        String str = null;
        try {
            // Any failure is swallowed silently, leaving null.
            str = secureSettingsGetString(paramContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }
        return str;
    }

    /**
     * 是否为平板电脑
     */
    public static boolean isTablet(Context context) {
        boolean result = false;
        try {
            // Compares only the size bits of screenLayout, so both LARGE and XLARGE count as
            // tablets while SMALL, NORMAL and UNDEFINED do not.
            result = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

}
