/*
 * Java front end to a native encryption module. loadLib loads the library file named by
 * EngineManager and lifts hidden API limits. setKeyType passes a key and type to the native side
 * and records them with the reported block size. Encrypt, decrypt, header and read calls forward
 * to NativeCore only while a positive type is recorded. getPassword derives a value natively from
 * device identifiers gathered in initAK, and identifier reads and reflective calls go through hook
 * wrappers that may return a substituted value.
 */
package com.gardatia.sandbox.controller.ntv;

import android.content.ContentResolver;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.update.EngineManager;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;

public class NativeApi {
    /**
     * Defaults to 16; only a positive block size reported during init replaces it.
     */
    private static int sBlockSize;
    private static boolean sIsLoaded;
    private static boolean sIsPasswordInited;
    private static byte[] sKey;
    /**
     * Zero means no key is set, and the guarded calls require a positive value. Together with sKey
     * it lets setKeyType skip re-initializing for the same key and type.
     */
    private static int sType;

    static {
        Covode.recordClassIndex(191396);
        sBlockSize = 16;
    }

    /**
     * Each wrapper passes an id, the owner class path, the member name, the target, the arguments
     * and the return type to the hook. When result.a() is true it returns result.b(); otherwise it
     * reads or calls the real platform member.
     */
    private static String getWifiInfoMacAddress(WifiInfo wifiInfo) {
        d result = new c().a(101700, "android/net/wifi/WifiInfo", "getMacAddress", wifiInfo, new Object[0], "java.lang.String", new b_2(false, "()Ljava/lang/String;", ""));
        return result.a() ? (String) result.b() : wifiInfo.getMacAddress();
    }

    private static WifiInfo getWifiManagerConnectionInfo(WifiManager wifiManager) {
        d result = new c().a(102301, "android/net/wifi/WifiManager", "getConnectionInfo", wifiManager, new Object[0], "android.net.wifi.WifiInfo", new b_2(false, "()Landroid/net/wifi/WifiInfo;", ""));
        return result.a() ? (WifiInfo) result.b() : wifiManager.getConnectionInfo();
    }

    private static String getBuildSerial() {
        d result = new c().a(102002, "android/os/Build", "SERIAL", Build.class, new Object[0], "java.lang.String", new b_2(false, "Ljava/lang/String;", ""));
        return result.a() ? (String) result.b() : Build.SERIAL;
    }

    private static String getSecureSettingString(ContentResolver contentResolver, String str) {
        d result = new c().a(102004, "android/provider/Settings$Secure", "getString", Settings.Secure.class, new Object[]{contentResolver, str}, "java.lang.String", new b_2(false, "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;", ""));
        return result.a() ? (String) result.b() : Settings.Secure.getString(contentResolver, str);
    }

    private static Object invokeMethod(Method method, Object obj, Object[] objArr) throws IllegalAccessException, InvocationTargetException {
        d result = new c().a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{obj, objArr}, "java.lang.Object", new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", ""));
        return result.a() ? result.b() : method.invoke(obj, objArr);
    }

    private static byte[] getNetworkInterfaceHardwareAddress(NetworkInterface networkInterface) throws SocketException {
        d result = new c().a(101701, "java/net/NetworkInterface", "getHardwareAddress", networkInterface, new Object[0], "byte[]", new b_2(false, "", ""));
        return result.a() ? (byte[]) result.b() : networkInterface.getHardwareAddress();
    }

    /**
     * Throws when no key is set, unlike encrypt and readFile, which return null.
     */
    public static int decryptFile(String srcFile, String dstFile) {
        if (sType <= 0) {
            throw new RuntimeException("encrypt module has not inited !!!");
        }
        return NativeCore.f(srcFile, dstFile);
    }

    public static byte[] encrypt(byte[] input, int offset, int length, boolean increase) {
        if (sType <= 0) {
            return null;
        }
        return NativeCore.b(input, offset, length, increase);
    }

    public static int encryptFile(String srcFile, String dstFile) {
        if (sType <= 0) {
            throw new RuntimeException("encrypt module has not inited !!!");
        }
        return NativeCore.e(srcFile, dstFile);
    }

    // On Android P and later, lift hidden API restrictions through VMRuntime.setHiddenApiExemptions
    public static void exemptHiddenApis() {
        // Runs before the SDK check and outside the try, so the library must already be loaded, as
        // loadLib ensures.
        NativeCore.p();
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (android.os.Build.VERSION_CODES.P <= sdkInt) {
            try {
                Class<?> cls = (Class) Class.class.getDeclaredMethod("forName", String.class).invoke(null, "dalvik.system.VMRuntime");
                Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
                // Invokes VMRuntime.getRuntime statically with no arguments to get the runtime
                // instance, which then receives the prefix list. Any failure is printed and
                // ignored.
                Method method = (Method) getDeclaredMethod.invoke(cls, "getRuntime", null);
                Object invoke = invokeMethod(method, null, new Object[0]);
                invokeMethod((Method) getDeclaredMethod.invoke(cls, "setHiddenApiExemptions", new Class[]{String[].class}), invoke, new Object[]{new String[]{"Landroid/", "Lcom/android/", "Ljava/lang/", "Ldalvik/system/", "Llibcore/io/"}});
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public static int getBlockSize() {
        return sBlockSize;
    }

    public static byte[] getHeader() {
        if (sType <= 0) {
            throw new RuntimeException("encrypt module has not inited !!!");
        }
        return NativeCore.c();
    }

    /**
     * Returns null whenever initAK reports a non-zero code.
     */
    public static byte[] getPassword() {
        if (initAK() == 0) {
            return NativeCore.j(AppEnv.getUUFilesDir(), AppEnv.getPackageName());
        }
        return null;
    }

    public static String getPasswordBase64Str() {
        byte[] passwd = getPassword();
        // Base64.DEFAULT ends with a newline, so a 16-byte password gives 24 characters plus a
        // newline.
        if (passwd != null && passwd.length > 0) {
            return Base64.encodeToString(passwd, Base64.DEFAULT);
        }
        return null;
    }

    private static String getWifiMacAddr() {
        String str;
        try {
            str = getWifiInfoMacAddress(getWifiManagerConnectionInfo((WifiManager) AppEnv.getContext().getApplicationContext().getSystemService("wifi")));
            if (str == null || str.contains("")) {
                // Fallback Base64-encodes the wlan0 interface address, so six bytes become eight
                // characters plus a newline. A null address, or any exception, yields null.
                byte[] bytes = getNetworkInterfaceHardwareAddress(NetworkInterface.getByName("wlan0"));
                if (bytes != null) {
                    str = Base64.encodeToString(bytes, Base64.DEFAULT);
                } else {
                    str = null;
                }
            }
        } catch (Throwable th) {
            UUSandboxLog.e("NativeCore", th);
            str = null;
        }
        return str;
    }

    private static synchronized boolean init(byte[] key, int type) {
        try {
            // Only the first init loads the library. If it is not loaded, the native call throws
            // UnsatisfiedLinkError, which is logged, and false is returned.
            if (sType == 0) {
                loadLib();
            }
            if (NativeCore.a(key, type)) {
                int blockSize = NativeCore.d();
                // A non-positive block size still returns true but leaves the static fields
                // unchanged, so the next setKeyType runs init again.
                if (blockSize > 0) {
                    sBlockSize = blockSize;
                    sType = type;
                    sKey = key;
                }
                return true;
            }
        } catch (Throwable th) {
            UUSandboxLog.e("NativeCore", th);
        }
        return false;
    }

    private static int initAK() {
        // Only success is cached, so after a failure the device values are gathered again on each
        // call.
        if (sIsPasswordInited) {
            return 0;
        }
        loadLib();
        try {
            // Nine values in fixed order: Android ID, build serial, product, device, board,
            // manufacturer, brand, model and Wi-Fi MAC. The MAC is null when it cannot be read,
            // and any exception returns -9.
            int i = NativeCore.i(new String[]{getSecureSettingString(AppEnv.getContext().getContentResolver(), "android_id"), getBuildSerial(), Build.PRODUCT, Build.DEVICE, Build.BOARD, Build.MANUFACTURER, Build.BRAND, Build.MODEL, getWifiMacAddr()});
            sIsPasswordInited = i == 0;
            return i;
        } catch (Throwable th) {
            UUSandboxLog.e("NativeCore", th);
            return -9;
        }
    }

    /**
     * sIsLoaded is set only after both the load and the exemption succeed, so a failure is retried
     * on the next call; a missing file returns false without trying.
     */
    public static boolean loadLib() {
        try {
            if (!sIsLoaded) {
                if (!new File(EngineManager.uuLibName()).exists()) {
                    return false;
                }
                System.load(EngineManager.uuLibName());
                exemptHiddenApis();
                sIsLoaded = true;
            }
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public static byte[] readFile(String filename, long position, int size) {
        if (sType <= 0) {
            return null;
        }
        return NativeCore.q(filename, position, size);
    }

    public static boolean setKeyType(byte[] key, int type) {
        // Arrays.equals compares contents, so a repeated setKeyType(k, 2) with equal bytes returns
        // true without native work.
        boolean ret = sType != 0 && sType == type && Arrays.equals(sKey, key);
        if (!ret) {
            ret = NativeApi.init(key, type);
            if (!ret) {
                UUSandboxLog.e("NativeCore", "encrypt key set fail:" + "\t" + type);
            }
        }
        return ret;
    }
}
