/*
 * Collects local DNS server addresses as strings and declares native resolvers that accept such
 * server lists. getDnsServers2 reads the active network's LinkProperties first, which runs only on
 * API 23 or newer, and falls back to the net.dns1 to net.dns4 system properties, which are read
 * only below API 26. Each lookup path returns an empty list instead of throwing when it fails.
 */
package com.gardatia.sdp.auth.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DnsQuery {
    static {
        Covode.recordClassIndex(191846);
    }

    /**
     * 通过系统属性获取本地DNS
     * 方式一：仅在 Android O 以下可用，出错时返回空列表
     */
    public static List<String> getSystemPropertyDnsServers() {
        // From Android O onward this returns an empty list without reading properties, so on those
        // versions only the active-network path can yield servers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Collections.emptyList();
        }
        List<String> results = new ArrayList<>();
        try {
            @SuppressLint("PrivateApi")
            Class<?> systemClazz = Class.forName("android.os.SystemProperties");
            Method get = systemClazz.getMethod("get", String.class);
            String[] propKeys = new String[]{
                    "net.dns1",
                    "net.dns2",
                    "net.dns3",
                    "net.dns4",
            };
            for (String propKey : propKeys) {
                String value = (String) get.invoke(null, propKey);
                if (value == null) {
                    continue;
                }
                if (!value.matches("^\\d+(\\.\\d+){3}$")
                        && !value.matches("^[0-9a-f]+(:[0-9a-f]*)+:[0-9a-f]+$")) {
                    continue;
                }
                // Duplicates across the four properties are dropped, and first-seen order is kept.
                if (!results.contains(value)) {
                    results.add(value);
                }
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 获取本地DNS
     * 方式二：优先取当前活跃网络的DNS，取不到时退回系统属性
     */
    public static List<String> getDnsServers2(Context ctx) {
        List<String> dns = getActiveNetworkDnsServers(ctx);
        // A failure inside the active-network lookup also yields an empty list, so it falls back
        // too.
        if (!dns.isEmpty()) return dns;

        dns = getSystemPropertyDnsServers();
        return dns;
    }

    /**
     * 获取当前活跃网络的DNS
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public static List<String> getActiveNetworkDnsServers(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ConnectivityManager cm = (ConnectivityManager) ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = cm.getActiveNetwork();
                if (network == null) return Collections.emptyList();
                LinkProperties linkProperties = cm.getLinkProperties(network);
                // A null LinkProperties here throws NullPointerException, which the catch below
                // turns into an empty list.
                List<InetAddress> dns = linkProperties.getDnsServers();
                List<String> list = new ArrayList<>();
                for (InetAddress host : dns) {
                    list.add(getHostAddress(host));
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Collections.emptyList();
    }
    
    /**
     * 原生实现：通过指定的DNS服务器解析主机的所有地址
     */
    public static native List<String> getAllAddressByName(String[] servers, String host, int net);

    /**
     * 原生实现：解析主机的所有地址
     */
    public static native List<String> getAllByName(String host, int net);

    // 先交给 Helios 静态钩子处理，未拦截时直接调用 getHostAddress
    private static String getHostAddress(InetAddress inetAddress) {
        d result = new c()
                .a(102400, "java/net/InetAddress", "getHostAddress", inetAddress, new Object[]{}, "java.lang.String", new b_2(false, "()Ljava/lang/String;", "364282839434532544"));
        // When this check is true, its value is cast to String and returned in place of calling
        // getHostAddress directly.
        if (result.a()) {
            return (String)result.b();
        }
        return inetAddress.getHostAddress();
    }
}
