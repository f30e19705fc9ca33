package com.gardatia.sandbox.sdk.daemon.utils;

import android.content.Context;
import android.os.Build;

import com.gardatia.sandbox.sdk.daemon.utils.device.DeviceInfoCache;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/** The device as the management server sees it; the ids come from DeviceInfoCache. */
public class DeviceInfo2 {

    public static String getDeviceId() {
        return DeviceInfoCache.getDeviceId();
    }

    public static String getSecurityId() {
        return DeviceInfoCache.getAndroidId();
    }

    public static String getMacAddress() {
        return DeviceInfoCache.getWifiMac();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The same seed always gives the same id. */
    public static String getUUID(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** A su binary in one of the system's command folders. */
    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** The first IPv4 address of an interface that is up and not the loopback, or "". */
    public static String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
        return "";
    }

    public static String getIpAddress(Context context) {
        return getLocalIp();
    }
}
