package com.gardatia.sdp.proguard;

import com.gardatia.sdp.channel.android.backend.GoBackend;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Probes of the tunnel: whether the check domain resolves, and whether the gateway's port 9081
 * answers through the tunnel (or directly, without one).
 */
public final class DnsChecker {
    private static final int GATEWAY_PORT = 9081;
    private static final int DNS_TIMEOUT_SECONDS = 3;

    /**
     * Lets a lookup that failed before the tunnel came up be made again, not answered from the
     * cache of failures.
     */
    public static void check() {
        java.security.Security.setProperty("networkaddress.cache.negative.ttl", "0");
    }

    /**
     * True when the check domain resolves within three seconds, or when there is none to check.
     */
    public static boolean queryDns(final String checkDns, ExecutorService executor) {
        if (ArrayUtils2.isBlank(checkDns)) {
            return true;
        }
        Future<Boolean> lookup = executor.submit(() -> InetAddress.getAllByName(checkDns.trim()).length > 0);
        try {
            return lookup.get(DNS_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            lookup.cancel(true);
            return false;
        }
    }

    public static boolean isDnsOk(String checkDns, ExecutorService executor) {
        return queryDns(checkDns, executor);
    }

    public static boolean isReachable(int tunnelHandle, String host) {
        return isReachable(tunnelHandle, host, 3);
    }

    /**
     * True when a connection to host:9081 opens within the seconds given.
     */
    public static boolean isReachable(int tunnelHandle, String host, int seconds) {
        if (ArrayUtils2.isBlank(host)) {
            return false;
        }
        if (tunnelHandle >= 0) {
            return GoBackend.wgTunnelConnect(tunnelHandle, host + ":" + GATEWAY_PORT, seconds * 1000);
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, GATEWAY_PORT), seconds * 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
