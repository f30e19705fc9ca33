/*
 * Answers call requests from other processes for tunnel state, the stored ticket, domain and IP
 * lookups, DHCP and the proxy server port, returning each answer in a Bundle. Unlike
 * SdpBridgeProvider, it has no way to read or change the local proxy port and no service bind.
 * Table-style operations return null or 0. Tunnel-dependent lookups read UUSdpClient's state on
 * every call and return false or an empty string without calling GoBackend when that state is 0.
 */
package com.gardatia.sdp.invoke;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.log.ZZLog;
import com.gardatia.sdp.channel.android.backend.GoBackend;
import com.gardatia.sdp.invoke.util.PreferenceUtils;

public class SdpMosProcessProvider extends ContentProvider {
    public final String TAG = "SdpMosProcessProvider";

    public final boolean log = true;

    static {
        Covode.recordClassIndex(191923);
    }

    @Override
    public boolean onCreate() {
        // Startup returns whatever onCreateOriginal reports, after its duration has been measured
        // and logged.
        return onCreateWithTaskTiming(this);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Every call is logged with both the method name and arg before dispatch.
        ZZLog.d(TAG, "call method=" + method + " arg=" + arg);
        Bundle bundle = new Bundle();

        if (method.equals("getTunnelState")) {
            // The client is fetched for each request, so the returned state is read at call time
            // and never cached here.
            UUSdpClient uuSdpClient = UUSdpClient.getInstance(getContext());
            int state = uuSdpClient.getSelfTunnelState();
            bundle.putInt("state", state);
            ZZLog.f(TAG, "getTunnelState=" + ("call : " + method + ", state==" + state));
        } else if (method.equals("getTicket")) {
            String ticket = PreferenceUtils.getTicket(getContext());
            bundle.putString("ticket", ticket);
            // the ticket value itself is kept out of the log
            ZZLog.f(TAG, "getTicket=" + ("call : " + method + ", ticket==" + (ticket != null ? "***" : "null")));
        } else if (method.equals("proxyLookupDomain")) {
            UUSdpClient uuSdpClient = UUSdpClient.getInstance(getContext());
            int state = uuSdpClient.getSelfTunnelState();
            // A state of 0 answers false directly; any nonzero state passes the domain in arg to
            // GoBackend.
            if (state == 0) {
                ZZLog.d(TAG, "call proxyLookupDomain state = 0" + arg);
                bundle.putBoolean("proxyLookupDomain", false);
            } else {
                boolean b = GoBackend.wgLookupProxyDomain(arg);
                ZZLog.d(TAG, b + "=call proxyLookupDomain domain=" + arg);
                bundle.putBoolean("proxyLookupDomain", b);
            }
        } else if (method.equals("proxyLookupDomainFromIP")) {
            UUSdpClient uuSdpClient = UUSdpClient.getInstance(getContext());
            int state = uuSdpClient.getSelfTunnelState();
            if (state == 0) {
                ZZLog.d(TAG, "call getInstance state = 0" + arg);
                // An empty string, not null, marks the no-tunnel case under this key.
                bundle.putString("proxyLookupDomainFromIP", "");
            } else {
                // The address is read from extras as a byte array, not from arg.
                byte[] ip = extras.getByteArray("ip");
                String s = GoBackend.wgLookupDomainFromIP(ip);
                ZZLog.d(TAG, s + "=call proxyLookupDomainFromIP ip=" + ip);
                bundle.putString("proxyLookupDomainFromIP", s);
            }
        } else if (method.equals("proxyLookupResource")) {
            UUSdpClient uuSdpClient = UUSdpClient.getInstance(getContext());
            int state = uuSdpClient.getSelfTunnelState();
            if (state == 0) {
                ZZLog.d(TAG, "call proxyLookupResource state = 0" + arg);
                bundle.putBoolean("proxyLookupResource", false);
            } else {
                // Same source as the IP-to-domain branch: raw address bytes from extras under the
                // key ip.
                byte[] ip = extras.getByteArray("ip");
                boolean b = GoBackend.wgLookupResource(ip);
                ZZLog.d(TAG, b + "=call proxyLookupResource ip=" + ip);
                bundle.putBoolean("proxyLookupResource", b);
            }
        } else if (method.equals("proxyDhcp")) {
            // No tunnel check is done here, so GoBackend handles DHCP even when the state is 0;
            // its int result is returned under the key ip.
            int wgDhcp = GoBackend.wgDhcp(arg);
            ZZLog.d(TAG, wgDhcp + "=call proxyDhcp domain=" + arg);
            bundle.putInt("ip", wgDhcp);
        } else if (method.equals("proxyGetProxyServerPort")) {
            // Also unconditional: the port comes straight from GoBackend whatever the tunnel
            // state.
            int port = GoBackend.wgGetProxyServerPort();
            ZZLog.d(TAG, "call proxyGetProxyServerPort port=" + port);
            bundle.putInt("port", port);
        }
        return bundle;
    }

    /**
     * Measures onCreateOriginal in elapsed milliseconds since boot. For example, readings of 500
     * and 512 give cost=12 in the LaunchTask log line. The boolean is returned unchanged.
     */
    public static boolean onCreateWithTaskTiming(SdpMosProcessProvider provider) {
        long NO_TIME = SystemClock.elapsedRealtime();
        boolean re = provider.onCreateOriginal();
        long WASTE_TIME = SystemClock.elapsedRealtime() - NO_TIME;
        String message = "Task execute" + ", name=" + provider.getClass().getSimpleName() + ", cost=" + WASTE_TIME + ", thread=" + Thread.currentThread();
        ComponentLogger.record("com.suite.lark.alchemy.sankdpyz:gardatia-sdp-sdk", "SdpMosProcessProvider", "52");
        Log.i("LaunchTask", message);
        return re;
    }

    /**
     * Returns false, and onCreate passes this value back to the platform unchanged.
     */
    public boolean onCreateOriginal() {
        return false;
    }
}
