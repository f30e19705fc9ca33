package com.gardatia.sdp.proguard;

import java.util.concurrent.ThreadFactory;

/**
 * Tells numeric host names and names threads, as OkHttp does.
 */
public final class IpAddressUtil {
    public static boolean isIpAddress(String host) {
        return okhttp3.internal.Util.verifyAsIpAddress(host);
    }

    public static ThreadFactory threadFactory(String name, boolean daemon) {
        return okhttp3.internal.Util.threadFactory(name, daemon);
    }
}
