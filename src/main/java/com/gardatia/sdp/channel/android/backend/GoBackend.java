/*
 * Drives a native tunnel engine on Android: it loads the engine's libraries, builds a VpnService
 * interface from a TunnelConfig, packs session, TLS and DNS settings into a map, and hands the
 * interface descriptor and the map to native code, which returns a handle. setStateWithFallback
 * and restartState decide which tunnel goes down and which comes up, and they roll back on
 * failure. Both funnel into setStateInternal, which does the work and owns the shared state in
 * tunnelHandle, tunnel, tunnelConfig, tunnelFd and goConfigMap. A handle of -1 means no tunnel is
 * running. In SAG_SDK mode no OS VPN interface is created, and a native proxy server is started in
 * its place. The net service instance reaches this code through the static serviceSlot, which
 * setStateInternal waits on for up to two seconds.
 */
package com.gardatia.sdp.channel.android.backend;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.netsvr.UUNetService;
import com.gardatia.sdp.auth.bean.info.DnsInfo;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.bridge.log.ZZLog;
import com.gardatia.sdp.proguard.AddressList;
import com.gardatia.sdp.proguard.ArrayUtils2;
import com.gardatia.sdp.proguard.ClockUtils;
import com.gardatia.sdp.proguard.DeviceEnvironment;
import com.gardatia.sdp.proguard.DnsChecker;
import com.gardatia.sdp.proguard.DnsSettings;
import com.gardatia.sdp.proguard.Gson2;
import com.gardatia.sdp.proguard.IpNetwork;
import com.gardatia.sdp.proguard.LocalPortManager;
import com.gardatia.sdp.proguard.NativeLibraryLoader;
import com.gardatia.sdp.proguard.Peer;
import com.gardatia.sdp.proguard.ProcessNameUtil;
import com.gardatia.sdp.proguard.SdpAuthClient;
import com.gardatia.sdp.proguard.SdpCrypto;
import com.gardatia.sdp.proguard.Tunnel;
import com.gardatia.sdp.proguard.TunnelConfig;
import com.gardatia.sdp.proguard.TunnelException;
import com.velnetec.platform.log.ZLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Only restartState and setStateInternal are synchronized, and the static fields are shared by
 * every instance in the process.
 */
public final class GoBackend {
    static {
        Covode.recordClassIndex(191906);
    }

    /**
     * Recomputed at the start of each setStateInternal call outside SAG_SDK mode: true when the
     * client's check-DNS value is not blank.
     */
    public static boolean addDnsTest = false;
    /**
     * Guards the native library loads so they happen once per process, whether the constructor or
     * loadLibraries triggers them. It is set only after both loads have returned.
     */
    public static boolean soLoaded = false;
    public static StateCallback listener;
    public UUNetService netService;
    /**
     * Hands the running UUNetService to setStateInternal. It holds at most one service, and
     * resetServiceSlot swaps in an empty slot so the next bring-up waits for a fresh offer.
     */
    public static ResultSlot<UUNetService> serviceSlot = new ResultSlot<>(null);
    public final Context context;
    public Tunnel tunnel;
    /**
     * Key/value settings passed to wgTurnOn or wgTurnOnProxyServer. setStateInternal clears and
     * refills it on each bring-up, and protectSockets reads its preferIPv4 entry.
     */
    public HashMap goConfigMap = new HashMap();
    public TunnelConfig tunnelConfig;
    public String endpoint;
    /**
     * Native handle returned by wgTurnOn or wgTurnOnProxyServer. The value -1 means down, and
     * setStateInternal checks it to skip a repeated up or down.
     */
    public int tunnelHandle = -1;
    /**
     * Descriptor from the last successful establish; the down path closes it. It stays null in
     * SAG_SDK mode.
     */
    public ParcelFileDescriptor tunnelFd;
    /**
     * Reset at the start of every setStateInternal call and set once an IPv6 interface address is
     * added. getSdpConfig runs later in the same call and reads it to decide whether to add its
     * own IPv6 address.
     */
    public boolean hasIpv6Address = false;
    public boolean pending = false;

    /**
     * Reading INDEX_RECORDED forces interface initialization, and its initializer runs recordIndex
     * exactly once.
     */
    public interface StateCallback {
        boolean INDEX_RECORDED = recordIndex();

        static boolean recordIndex() {
            Covode.recordClassIndex(191908);
            return true;
        }

        void onEvent();
    }

    /**
     * A fresh slot has no service, so isReady turns false and the next bring-up starts the service
     * again and waits for a new offer.
     */
    public static void resetServiceSlot() {
        serviceSlot = serviceSlot.newSlot();
    }

    public Context getContext() {
        return context;
    }

    public int getTunnelHandle() {
        return tunnelHandle;
    }

    /**
     * Loads both native libraries before any native method can be called. If soLoaded is already
     * true, the constructor only stores the context.
     */
    public GoBackend(final Context context) {
        this.context = context;
        if (soLoaded) {
            return;
        }
        NativeLibraryLoader.load(context, "uu_sdp");
        NativeLibraryLoader.load(context, "sdpnative");
        Log.i("SafeLink", "GoBackend loadSo success");
        soLoaded = true;


    }

    /**
     * Last non-blank host that getSdpConfig resolved. It is used in place of a blank result, for
     * example after the two-second lookup times out.
     */
    public String lastSdpHost;
    /**
     * Config string last handed to native code. It is reused when the first peer has a dynamic
     * endpoint, so a reconnect keeps the earlier endpoint.
     */
    public String lastEndpoint = "";

    /**
     * Re-protects the four native sockets (DNS and data, each for IPv4 and IPv6) through
     * VpnService.protect so their traffic does not loop back into the tunnel. It needs a live
     * tunnelHandle and netService. It does nothing in SAG_SDK mode or when goConfigMap holds
     * preferIPv4 = true.
     */
    public void protectSockets() {
        if (UUSdpClient.SAG_SDK) {
            return;
        }

        if (goConfigMap.get("preferIPv4") != null) {
            if (((boolean) goConfigMap.get("preferIPv4"))) {
                return;
            }
        }
        int protectDNSV4 = wgGetDNSSocketV4(tunnelHandle);
        int protectDNSV6 = wgGetDNSSocketV6(tunnelHandle);
        boolean dnsV4 = netService.protect(protectDNSV4);
        boolean dnsV6 = netService.protect(protectDNSV6);

        int protectV4 = wgGetSocketV4(tunnelHandle);
        int protectV6 = wgGetSocketV6(tunnelHandle);
        boolean v4 = netService.protect(protectV4);
        boolean v6 = netService.protect(protectV6);
        ZZLog.errorAndFlush("SafeLink", "protect start V4=" + v4 + v6 + "=protectDNSV4=" + dnsV4 + dnsV6);
    }


    /**
     * setStateInternal calls this only when serviceSlot is empty, then waits up to two seconds for
     * a service to be offered into the slot.
     */
    public final void startNetService() {
        Intent vpnIntent = new Intent(this.context, UUNetService.class);
        this.context.startService(vpnIntent);
    }

    /**
     * Builds the ssl entry of goConfigMap. For example, with certificate checks on and isSslGm
     * false the result is {"mode":1,"tls":{"skip":0,"ca":"<pem text>"}}. With skip on, no ca key
     * is written, and isSslGm switches mode to 2.
     */
    public final String getSslConfig() throws Exception {
        JSONObject sslConfigJson = new JSONObject();
        JSONObject tlsConfigJson = new JSONObject();
        if (UUSdpClient.getInstance(context).isSsl_skipCertificate()) {
            tlsConfigJson.put("skip", 1);
        } else {
            tlsConfigJson.put("skip", 0);
            tlsConfigJson.put("ca", UUSdpClient.getInstance(context).getSsl_caPublicKeyPemStr());
        }
        if (SdpAuthClient.getInstance(context).isSslGm()) {
            sslConfigJson.put("mode", 0x02);
        } else {
            sslConfigJson.put("mode", 0x01);
        }
        sslConfigJson.put("tls", tlsConfigJson);

        ZZLog.errorAndFlush("SafeLink", "getSslConfig==" + tlsConfigJson);

        return sslConfigJson.toString();
    }

    /**
     * Builds the sdp entry of goConfigMap from the auth client's session data: cid, hex key pair,
     * ss, ea, and an endpoint of host:port. It may also add an IPv6 address to the builder, so it
     * has to run before establish.
     */
    public final String getSdpConfig(VpnService.Builder builder) throws Exception {
        final JSONObject sdpConfigJson = new JSONObject();

        sdpConfigJson.put("cid", UUSdpClient.getInstance(context).getLoginReq().getCid());
        byte[] pk;
        byte[] sk;
        // In SM_ENCRYPT mode the raw key bytes are hex-encoded with SdpCrypto.toHexLower;
        // otherwise the key objects' own getHexString output is used.
        if (UUSdpClient.SM_ENCRYPT) {
            pk = SdpAuthClient.getInstance(context).getKeyPair().getPublicKey().getBytes();

            sk = SdpAuthClient.getInstance(context).getKeyPair().getPrivateKey().getBytes();

            sdpConfigJson.put("pk", SdpCrypto.toHexLower(pk));
            sdpConfigJson.put("sk", SdpCrypto.toHexLower(sk));
        } else {
            sdpConfigJson.put("pk", SdpAuthClient.getInstance(context).getKeyPair().getPublicKey().getHexString());
            sdpConfigJson.put("sk", SdpAuthClient.getInstance(context).getKeyPair().getPrivateKey().getHexString());
        }

        sdpConfigJson.put("ss", SdpCrypto.hexKey);
        // ea is written as 1 or 0 from isAdvance().
        sdpConfigJson.put("ea", (Object) (SdpAuthClient.getInstance(context).isAdvance() ? 1 : 0));
        final String host = SdpAuthClient.getInstance(context).getHost();
        final String sessionId = SdpAuthClient.getInstance(context).getSessionId();
        final UUSdpInitInfo.UUProtocolFamily family = SdpAuthClient.getInstance(context).channel.getProtocolFamily();


        // Resolves the SDP host, preferring an IPv4 address over IPv6.
        final Callable<String> callable = () -> {
            // A non-blank session id short-circuits resolution and is returned as the host string
            // itself.
            if (ArrayUtils2.isNoBlank(new String[]{sessionId})) {
                return sessionId;
            }
            String ret = null;
            InetAddress[] address = null;
            try {
                // Resolves only addresses of the channel's protocol family. A null or empty result
                // falls through to return null.
                address = DeviceEnvironment.resolveByFamily(host, family);
                if (address != null && address.length > 0) {
                    String[] str = new String[address.length];

                    for (int i = 0; i < address.length; i++) {
                        str[i] = getHostAddress(address[i]);
                        if (!str[i].contains(":")) {
                            ret = str[i];
                        }
                    }

                    if (ret != null) {
                        return ret;
                    } else if (str.length > 0) {
                        return str[0];
                    } else {
                        return "";
                    }
                }
            } catch (Exception e) {
                // A lookup failure yields null, and the caller then falls back to lastSdpHost.
                ZZLog.errorAndFlush("SafeLink", "getSdpHost e==" + e.getMessage());
                return null;
            }
            return ret;
        };

        String sdpHost = null;

        try {
            // Runs the lookup on the client's executor and waits at most two seconds. A timeout or
            // failure is logged and leaves sdpHost null.
            FutureTask<String> futureTask = new FutureTask<>(callable);
            UUSdpClient.getInstance(context).getExecutorService().execute(futureTask);
            sdpHost = futureTask.get(2, TimeUnit.SECONDS).toString();
            if (ArrayUtils2.isNoBlank(new String[]{sdpHost})) {
                lastSdpHost = sdpHost;
            }
        } catch (Exception e) {
            ZZLog.errorAndFlush("SafeLink", "getSdpConfig=getAllByName e=" + e.getMessage());
        }

        // A blank or missing result falls back to the previous good host.
        if (ArrayUtils2.isBlank(sdpHost)) {
            sdpHost = lastSdpHost;
        }

        final int port = SdpAuthClient.getInstance(context).getPort();

        StringBuffer buffer = new StringBuffer();
        if (sdpHost.contains(":")) {
            buffer.append("[");
            buffer.append(sdpHost);
            buffer.append("]");
            buffer.append(":");
            buffer.append(port);
            // If the interface got no IPv6 address from the config but the client has IPv6
            // enabled, a fixed /128 IPv6 address is added to the builder for the IPv6 endpoint.
            if (!hasIpv6Address && UUSdpClient.getInstance(getContext()).isIpv6()) {
                ZZLog.errorAndFlush("SafeLink", "getSdpConfig=addAddress v6=");
                builder.addAddress("2000::1:2345:6789:1234", 128);
            }
        } else {
            buffer.append(sdpHost);
            buffer.append(":");
            buffer.append(port);
        }

        sdpConfigJson.put("endpoint", buffer.toString());

        // Logs a copy with sk and ss removed, so the secret values never reach the log.
        JSONObject logJson = new JSONObject(sdpConfigJson.toString());
        logJson.remove("sk");
        logJson.remove("ss");
        ZZLog.errorAndFlush("SafeLink", "getSdpConfig==" + logJson);
        return sdpConfigJson.toString();
    }

    /**
     * Packages from the tunnel's allowed-app list that are not installed; rebuilt from empty by
     * each checkUnInstallAppList call.
     */
    public ArrayList<String> unInstallAppList = new ArrayList<>();

    public ArrayList<String> getUnInstallAppList() {
        return unInstallAppList;
    }

    /**
     * Keeps input order, and a name that appears twice in the input and is missing from the device
     * appears twice in the result.
     */
    public final void checkUnInstallAppList(ArrayList<String> arrayList) {
        ZZLog.errorAndFlush("SafeLink", "checkUnInstallAppList start arrayList=" + arrayList.toString());
        unInstallAppList.clear();
        Iterator<String> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            String packageName = iterator.next();

            if (!isPackageInstalled(context, packageName)) {
                addToList(unInstallAppList, packageName);
            }
        }
        ZZLog.errorAndFlush("SafeLink", "checkUnInstallAppList end unInstallAppList=" + unInstallAppList.toString());
    }

    // Reports the list to the collection monitor before adding.
    public static boolean addToList(ArrayList list, Object item) {
        com.ss.android.lark.monitor.b.b_2.a(list, null);
        // Returns the result of ArrayList.add, which is always true.
        return list.add(item);
    }

    /**
     * Returns false for a null or empty name, and for any exception from the package manager, such
     * as an unknown package.
     */
    public final boolean isPackageInstalled(Context context, String packageName) {
        if (packageName != null && !packageName.isEmpty()) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception exception) {

            }
            return packageInfo != null;
        } else {
            return false;
        }
    }

    // Reports the map to the collection monitor before putting.
    public static Object putToMap(HashMap map, Object key, Object value) {
        com.ss.android.lark.monitor.b.b_2.a(null, map);
        // Returns the value previously mapped to the key, or null if there was none.
        return map.put(key, value);
    }

    /**
     * Application-level variant of the constructor's loading, guarded by the same soLoaded flag.
     */
    public static void loadLibraries(final Application app) {
        if (soLoaded) {
            return;
        }
        NativeLibraryLoader.load(app, "uu_sdp");
        NativeLibraryLoader.load(app, "sdpnative");

        // When ProcessNameUtil.isUUMosProcessApp reports false, the native layer is switched into
        // slave mode before the flag is set.
        if (!ProcessNameUtil.isUUMosProcessApp(app)) {
            wgSetSlave(true);
            Log.i("SafeLink", "not isWgProcess");
        }
        Log.i("SafeLink", "loadSo success");
        soLoaded = true;


    }

    /**
     * Applies one flag to the DNS and packet logs of the current handle and to the process-wide
     * hook log. setStateInternal sets the same three at bring-up.
     */
    public void setLogEnable(boolean logEnable) {
        wgSetDNSLogEnable(tunnelHandle, logEnable);
        wgSetPacketLogEnable(tunnelHandle, logEnable);
        wgSetHookLogEnable(logEnable);
    }


    /**
     * Compares by identity with the tunnel that is currently up. Any other tunnel, or a null
     * current tunnel, reads as DOWN, and the native side is never queried.
     */
    public Tunnel.TunnelState getState(final Tunnel tunnel) {
        final boolean running = this.tunnel == tunnel;
        return running ? Tunnel.TunnelState.UP : Tunnel.TunnelState.DOWN;
    }

    /**
     * Returns false if a service is already held, since the slot accepts only the first offer.
     */
    public static boolean offerNetService(final UUNetService tunnelService) {
        return serviceSlot.offer(tunnelService);
    }

    /**
     * Public state switch: it resolves TOGGLE, skips a no-op, and on UP replaces the current
     * tunnel and restores it if the new one fails. It passes isRestart = false, so the tunnel's
     * onStateChange is fired.
     */
    public Tunnel.TunnelState setStateWithFallback(final Tunnel tunnel, Tunnel.TunnelState state, final TunnelConfig config) throws Exception {
        final Tunnel.TunnelState originalState = getState(tunnel);
        ZZLog.errorAndFlush("SafeLink", "setState: state==" + state + "==originalState===" + originalState);

        // TOGGLE is judged against this tunnel only. If another tunnel is up, this one reads DOWN,
        // so TOGGLE means UP.
        if (state == Tunnel.TunnelState.TOGGLE) {
            state = originalState == Tunnel.TunnelState.UP ? Tunnel.TunnelState.DOWN : Tunnel.TunnelState.UP;
        }
        // Nothing changes only when state, tunnel and config all match the current ones. The same
        // tunnel with a new config still goes through a full down/up.
        if (state == originalState && tunnel == this.tunnel && config == tunnelConfig) {
            return originalState;
        }
        if (state == Tunnel.TunnelState.UP) {
            final TunnelConfig originalConfig = tunnelConfig;
            final Tunnel originalTunnel = this.tunnel;
            // Only one tunnel can hold the native handle, so the current one is taken down before
            // the new one comes up.
            if (originalTunnel != null) {
                setStateInternal(originalTunnel, null, Tunnel.TunnelState.DOWN, false);
            }

            try {
                setStateInternal(tunnel, config, state, false);
            } catch (Exception e) {
                ZZLog.errorAndFlush("SafeLink", "setState->setStateInternal exception " + e.getMessage());
                // Rollback brings the old tunnel back with its old config, and the original
                // exception is rethrown either way.
                if (originalTunnel != null) {
                    setStateInternal(originalTunnel, originalConfig, Tunnel.TunnelState.UP, false);
                }
                throw e;
            }
        } else if (state == Tunnel.TunnelState.DOWN && tunnel == this.tunnel) {
            // DOWN for a tunnel that is not the current one is ignored.
            setStateInternal(tunnel, null, Tunnel.TunnelState.DOWN, false);
        }
        return getState(tunnel);
    }

    /**
     * Takes down whatever is up and brings this tunnel to the given state without firing
     * onStateChange. Unlike setStateWithFallback, it never skips an unchanged state.
     */
    public synchronized Tunnel.TunnelState restartState(final Tunnel tunnel, Tunnel.TunnelState state, final TunnelConfig config) throws Exception {
        final TunnelConfig originalConfig = tunnelConfig;
        final Tunnel originalTunnel = this.tunnel;
        if (originalTunnel != null) {
            setStateInternal(originalTunnel, null, Tunnel.TunnelState.DOWN, true);
        }

        try {
            setStateInternal(tunnel, config, state, true);
        } catch (Exception e) {
            ZZLog.errorAndFlush("SafeLink", "setState->reStart exception " + e.getMessage());
            ZZLog.error("SafeLink", e);

            // ESTABLISH_ERROR_CODE gets a single retry after resetState; if the retry fails too,
            // its exception propagates. Other TunnelException codes are rethrown without restoring
            // the old tunnel.
            if (e instanceof TunnelException) {
                TunnelException tunnelException = (TunnelException) e;
                if (tunnelException.getReason() == TunnelException.ErrorCode.ESTABLISH_ERROR_CODE) {
                    resetState();
                    setStateInternal(tunnel, config, state, true);
                    return getState(tunnel);
                }
            } else if (originalTunnel != null) {
                // Only non-TunnelException failures restore the previous tunnel with its previous
                // config.
                setStateInternal(originalTunnel, originalConfig, Tunnel.TunnelState.UP, true);
            }

            throw e;
        }
        return getState(tunnel);
    }

    /**
     * Does the actual up or down work and is the only method that changes tunnelHandle, tunnel and
     * tunnelConfig. On UP it needs a config. Early returns for an already-up or already-down
     * tunnel, or for a failed endpoint read, skip onStateChange.
     */
    public synchronized void setStateInternal(final Tunnel tunnel, final TunnelConfig config, final Tunnel.TunnelState state, final boolean isRestart) throws Exception {
        // Cleared so getSdpConfig later in this call sees only the IPv6 addresses added during
        // this bring-up.
        hasIpv6Address = false;
        ZZLog.errorAndFlush("SafeLink", "setStateInternal: state==" + state);

        if (!UUSdpClient.SAG_SDK) {
            addDnsTest = ArrayUtils2.isNoBlank(new String[]{UUSdpClient.getInstance(getContext()).getCheckDns()});
        }

        if (state == Tunnel.TunnelState.UP) {
            AddressList localAddress = new AddressList();
            AddressList dnsAddress = new AddressList();
            if (config == null) {
                ZZLog.error("SafeLink", "TUNNEL_MISSING_CONFIG");

                throw new TunnelException(TunnelException.ErrorCode.TUNNEL_MISSING_CONFIG);
            }

            if (!UUSdpClient.SAG_SDK) {
                // VpnService.prepare returns a non-null Intent while the user has not granted VPN
                // consent, so bring-up stops here with VPN_NOT_AUTHORIZED.
                if (VpnService.prepare(context) != null) {
                    ZZLog.error("SafeLink", "VPN_NOT_AUTHORIZED");

                    throw new TunnelException(TunnelException.ErrorCode.VPN_NOT_AUTHORIZED);
                }
                // Starting the service is skipped if a service was already offered into the
                // current slot.
                if (!serviceSlot.isReady()) {
                    startNetService();
                }
                try {
                    // Any wait failure, including the two-second timeout, is rethrown as
                    // UNABLE_TO_START_VPN with the original exception as its cause.
                    this.netService = serviceSlot.awaitService(2, TimeUnit.SECONDS);
                } catch (final Exception e) {
                    ZZLog.error("SafeLink", e);
                    final TunnelException exception = new TunnelException(TunnelException.ErrorCode.UNABLE_TO_START_VPN);
                    exception.initCause(e);
                    throw exception;
                }

                UUSdpClient.getInstance(context).getVpnServiceBase().setOwner(this);
            } else {
                // SAG_SDK mode creates a bare UUNetService locally; it is used only as a
                // VpnService.Builder source and for setUnderlyingNetworks.
                netService = new UUNetService();
                UUSdpClient.getInstance(context).getVpnServiceBase().setOwner(this);
            }
            ZZLog.errorAndFlush("SafeLink", "setStateInternal up 1 addDnsTest=" + addDnsTest + UUSdpClient.getInstance(getContext()).getCheckDns());

            // A live handle means a tunnel is already up. This returns before any builder work and
            // without firing onStateChange.
            if (tunnelHandle != -1) {
                ZZLog.errorAndFlush("SafeLink", "Tunnel already up");
                return;
            }
            ZZLog.errorAndFlush("SafeLink", "setStateInternal up 2");

            try {
                if (config == null) {
                    ZZLog.errorAndFlush("SafeLink", "setStateInternal config==null");
                }
                // The config string goes to native code as the settings argument. A failure here,
                // such as a config with no peers, is logged and the method returns without
                // bringing the tunnel up.
                endpoint = config.getGoConfig();
                // Only the first peer's endpoint decides whether the cached lastEndpoint replaces
                // the fresh config string.
                if (config.getPeers().get(0).getEndpoint().get().isDynamic()) {
                    if (lastEndpoint != null && !lastEndpoint.isEmpty()) {
                        ZZLog.errorAndFlush("SafeLink", "setStateInternal endpoint==null=" + lastEndpoint);
                        endpoint = lastEndpoint;
                    }
                }
            } catch (Exception e) {
                ZZLog.errorAndFlush("SafeLink", "toWgUserspaceString error==" + e.getMessage());
                ZZLog.error("SafeLink", e);
                return;
            }
            lastEndpoint = endpoint;
            final VpnService.Builder builder = netService.new Builder();
            builder.setSession(tunnel.getName());
            // On Samsung devices IPv6 is switched off in the client before any address or DNS step
            // reads isIpv6.
            final boolean isSamsung = DeviceEnvironment.isSamsungDevice();
            int mtu = UUSdpClient.getInstance(getContext()).getMtu();
            // On Samsung devices an MTU of 100 or less becomes 900. Elsewhere an MTU below 100
            // takes the interface's MTU or 1280. So a stored 0 gives 900 on Samsung and, with no
            // interface MTU, 1280 elsewhere.
            if (isSamsung) {
                UUSdpClient.getInstance(getContext()).setIpv6(false);
                if (mtu <= 100) {
                    mtu = 1500 - 600;
                }
            } else {
                if (mtu < 100) {
                    mtu = config.getInterface().getMtuSettings().orElse(1280);
                }
            }
            builder.setMtu(mtu);

            // Each name from the interface's getAllowedApplications is added to the builder as a
            // disallowed application.
            for (final String excludedApplication : config.getInterface().getAllowedApplications()) {
                builder.addDisallowedApplication(excludedApplication);
            }

            ZZLog.errorAndFlush("SafeLink", "setStateInternal up 3" + " ipv6=" + UUSdpClient.getInstance(getContext()).isIpv6());
            List<String> addresses = new ArrayList<>();
            for (final IpNetwork addr : config.getInterface().getAddresses()) {
                try {
                    // IPv6 interface addresses are applied only when the client has IPv6 enabled,
                    // and IPv4 addresses always are. substring(1) drops the leading slash of
                    // InetAddress.toString() for an address without a host name.
                    if (addr.getAddress() instanceof Inet6Address) {
                        if (UUSdpClient.getInstance(getContext()).isIpv6()) {
                            hasIpv6Address = true;
                            builder.addAddress(addr.getAddress(), addr.getPrefixLength());
                            localAddress.add(addr.getAddress().toString().substring(1));
                        }
                    } else {
                        localAddress.add(addr.getAddress().toString().substring(1));
                        builder.addAddress(addr.getAddress(), addr.getPrefixLength());
                    }
                    addresses.add(addr.getAddress().toString().substring(1) + "/" + addr.getPrefixLength());
                } catch (Exception exception) {
                    ZZLog.error("SafeLink", "addAddress error==" + addr.toString());
                    ZZLog.error("SafeLink", exception);
                }
            }
            ZZLog.errorAndFlush("SafeLink", "setStateInternal up 4");

            // Every allowed IP of every peer becomes a route. A route the builder rejects is
            // logged and skipped, so the rest still apply.
            for (final Peer peer : config.getPeers()) {
                for (final IpNetwork addr : peer.getAllowedIps()) {
                    try {
                        builder.addRoute(addr.getAddress(), addr.getPrefixLength());
                    } catch (Exception exception) {
                        ZZLog.error("SafeLink", "addRoute error==" + addr.toString());
                        ZZLog.error("SafeLink", exception);
                    }
                }
            }
            String dnsSettingsStr = tunnel.getDnsSettingsJson();
            ZZLog.errorAndFlush("SafeLink", "setStateInternal up 5");

            DnsChecker.check();
            try {
                // Any exception in this block, including a parse failure, is logged, and
                // dnsSettingsStr keeps whatever value it had reached.
                DnsSettings dnsSettings = new Gson2().fromJson(dnsSettingsStr,
                    DnsSettings.class);
                // Mode 1 adds the config's DNS servers as they are, with IPv6 servers only when
                // IPv6 is enabled.
                if (tunnel.getDnsMode() == 1) {
                    if (config.getInterface().getDnsServers() != null && config.getInterface().getDnsServers().size() > 0) {
                        for (final InetAddress addr : config.getInterface().getDnsServers()) {
                            ZZLog.errorAndFlush("SafeLink", "setStateInternal up addDnsServer =1" + addr.toString());
                            if (addr instanceof Inet6Address) {
                                ZZLog.errorAndFlush("SafeLink", "Inet6Address");
                                if (UUSdpClient.getInstance(getContext()).isIpv6()) {
                                    builder.addDnsServer(addr);
                                    dnsAddress.add(addr.toString().replace("/", ""));
                                }
                            } else {
                                builder.addDnsServer(addr);
                                dnsAddress.add(addr.toString().replace("/", ""));
                            }
                        }
                    }
                } else if (tunnel.getDnsMode() == 2) {
                    // Mode 2 adds only IPv4 servers to the builder and copies them into the
                    // settings' route and fw server. IPv6 servers are recorded only in dnsInfo.
                    // With several IPv4 servers the last one wins, and the settings are then
                    // re-serialized.
                    if (config.getInterface().getDnsServers() != null && config.getInterface().getDnsServers().size() > 0) {
                        DnsInfo dnsInfo = new DnsInfo();
                        for (final InetAddress addr : config.getInterface().getDnsServers()) {
                            ZZLog.errorAndFlush("SafeLink", "setStateInternal up addDnsServer =2" + addr.toString());
                            if (addr instanceof Inet4Address) {
                                builder.addDnsServer(addr);
                                String address = addr.toString().replace("/", "");
                                dnsAddress.add(address);
                                dnsSettings.getRoute().setIpv4Preferred(address);
                                dnsInfo.setIpv4(getHostAddress(addr));
                            } else {
                                ZZLog.errorAndFlush("SafeLink", "Inet6Address");
                                if (UUSdpClient.getInstance(getContext()).isIpv6()) {
                                    dnsInfo.setIpv6(getHostAddress(addr));
                                }
                            }
                        }
                        dnsSettings.getFw().setServer(dnsInfo);
                        dnsSettingsStr = new Gson2().toJson(dnsSettings);
                    }
                } else {
                    // Any other mode uses the parsed settings. A null parse result sends an empty
                    // string.
                    if (dnsSettings == null) {
                        dnsSettingsStr = "";
                    } else if ((dnsSettings.getHosts() == null || dnsSettings.getHosts().length <= 0)
                            && (dnsSettings.getFwExt() == null || dnsSettings.getFwExt().getDomains() == null
                            || dnsSettings.getFwExt().getDomains().length < 0)) {
                        // Settings with no hosts and no fwExt domain array are sent as an empty
                        // string.
                        dnsSettingsStr = "";
                    } else if (dnsSettings.getRoute() != null) {
                        if (dnsSettings.getRoute().getIpv4Preferred() != null) {
                            // Each configured route resolver gets a host route (/32 for IPv4, /128
                            // for IPv6) and is set as a DNS server, so DNS queries to it enter the
                            // tunnel.
                            builder.addRoute(dnsSettings.getRoute().getIpv4Preferred(), 32);
                            builder.addDnsServer(dnsSettings.getRoute().getIpv4Preferred());
                            dnsAddress.add(dnsSettings.getRoute().getIpv4Preferred());
                        }
                        if (dnsSettings.getRoute().getIpv4Alternate() != null) {
                            builder.addRoute(dnsSettings.getRoute().getIpv4Alternate(), 32);
                            builder.addDnsServer(dnsSettings.getRoute().getIpv4Alternate());
                            dnsAddress.add(dnsSettings.getRoute().getIpv4Alternate());
                        }
                        if (dnsSettings.getRoute().getIpv6Preferred() != null) {
                            if (UUSdpClient.getInstance(getContext()).isIpv6()) {
                                ZZLog.errorAndFlush("SafeLink", "addDnsServer v6=");
                                try {
                                    // IPv6 route and DNS failures are logged without aborting the
                                    // remaining DNS setup.
                                    builder.addRoute(dnsSettings.getRoute().getIpv6Preferred(), 128);
                                    builder.addDnsServer(dnsSettings.getRoute().getIpv6Preferred());
                                } catch (Exception e) {
                                    ZZLog.errorAndFlush("SafeLink", "add ipv6 dns" + e.getMessage());
                                }
                            }
                        }
                        dnsSettingsStr = new Gson2().toJson(dnsSettings);
                    }
                }
            } catch (Exception e) {
                ZZLog.errorAndFlush("SafeLink", "setStateInternal up 5: exception" + e.getMessage());
                ZZLog.error("SafeLink", e);
            }

            ZZLog.errorAndFlush("SafeLink", "setStateInternal up 6" + " dnsSettingsStr==" + dnsSettingsStr);

            // Allowed apps restrict the VPN to the listed packages. When any are listed, the host
            // app's own package is added too, so its traffic also uses the tunnel.
            for (final String application : tunnel.getAllowedApps()) {
                builder.addAllowedApplication(application);
            }
            if (tunnel.getAllowedApps() != null && tunnel.getAllowedApps().size() > 0) {
                builder.addAllowedApplication(context.getPackageName());
                ZZLog.errorAndFlush("SafeLink", "getAllowedApplications" + tunnel.getAllowedApps().toString());
            } else {
                ZZLog.errorAndFlush("SafeLink", "getAllowedApplications null");
            }
            ZZLog.errorAndFlush("SafeLink", isSamsung + "=isSamsung" + "=setStateInternal up 7" + " mtu==" + mtu);

            // On Android Q and later the VPN is marked unmetered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setMetered(false);
            }

            // Passing null lets the VPN follow the system's default network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                netService.setUnderlyingNetworks(null);
            }

            builder.setBlocking(true);

            // A positive default-route flag sends all IPv4 traffic into the tunnel.
            if (tunnel.getDefaultRoute() > 0) {
                builder.addRoute("0.0.0.0", 0);
            }

            Map<String, Object> sdpParam = new HashMap<>();
            sdpParam.put("mtu", mtu);

            // Last chance for the service base to adjust the builder, after all addresses, routes
            // and DNS servers are set.
            UUSdpClient.getInstance(context).getVpnServiceBase().beforeEstablish(builder, addresses, sdpParam);

            // Cleared so no setting from a previous bring-up leaks into this one.
            goConfigMap.clear();

            putToMap(goConfigMap, "dhcp", "224.0.0.0/16");
            try {
                // getSdpConfig has to run before establish because it may add an address to the
                // builder. A failure leaves the sdp key out instead of aborting.
                putToMap(goConfigMap, "sdp", getSdpConfig(builder));
            } catch (Exception e) {
                ZZLog.errorAndFlush("SafeLink", "getSdpConfig" + " e=" + e.getMessage());
            }
            try {
                if (SdpAuthClient.getInstance(context).isSsl()) {
                    putToMap(goConfigMap, "ssl", getSslConfig());
                }
            } catch (Exception e) {
                ZZLog.errorAndFlush("SafeLink", "getSslConfig" + " e=" + e.getMessage());
            }
            ParcelFileDescriptor tunFd;
            if (!UUSdpClient.SAG_SDK) {
                try {
                    // An establish exception becomes ESTABLISH_ERROR_CODE, the code restartState
                    // retries once. A null return, which establish gives when the app is not
                    // prepared, becomes TUN_CREATION_ERROR.
                    tunFd = builder.establish();
                } catch (Exception e) {
                    ZZLog.error("SafeLink", "establish error " + e.getMessage());
                    throw new TunnelException(TunnelException.ErrorCode.ESTABLISH_ERROR_CODE);
                }
                if (tunFd == null) {
                    ZZLog.error("SafeLink", "TUN_CREATION_ERROR");
                    throw new TunnelException(TunnelException.ErrorCode.TUN_CREATION_ERROR);
                }
                tunnelFd = tunFd;
            } else {
                tunFd = null;
            }


            try {
                ZZLog.errorAndFlush("SafeLink", "DnsSettings: " + tunnel.getDnsSettingsJson());
                // The regex masks the values after private_key= and public_key= before the config
                // string is logged.
                ZZLog.errorAndFlush("SafeLink", "goConfig: " + endpoint.replaceAll("(private_key|public_key)=\\S*", "$1=***"));
            } catch (Exception e) {
            }

            putToMap(goConfigMap, "algorithm", tunnel.getAlgorithm());
            putToMap(goConfigMap, "dnsSettings", dnsSettingsStr);
            putToMap(goConfigMap, "hostApp", context.getPackageName());

            boolean audit = false;
            if (UUSdpClient.getInstance(context).getVpnServiceBase().getNetguard() != null) {
                audit = true;
                ZZLog.errorAndFlush("SafeLink", "audit is true");
            }
            putToMap(goConfigMap, "audit", audit);

            putToMap(goConfigMap, "rekeyTimeout", 2);

            // utcOffset is the UTC-zone value from ClockUtils.toMillis minus the local-zone value.
            long millis = ClockUtils.toMillis(ClockUtils.localZone());
            long millis1 = ClockUtils.toMillis(ClockUtils.utcZone());
            long nDiff = millis1 - millis;
            putToMap(goConfigMap, "utcOffset", nDiff);
            putToMap(goConfigMap, "update", false);

            // preferIPv4 is false only for an INET6 channel family, and true for any other family
            // or a null one. protectSockets skips its work when it is true.
            final UUSdpInitInfo.UUProtocolFamily family = SdpAuthClient.getInstance(context).channel.getProtocolFamily();
            if (family != null) {
                putToMap(goConfigMap, "preferIPv4", family != UUSdpInitInfo.UUProtocolFamily.INET6);
            } else {
                putToMap(goConfigMap, "preferIPv4", true);
            }
            if (!UUSdpClient.SAG_SDK) {
                putToMap(goConfigMap, "rules", tunnel.getRules());
                // detachFd hands the descriptor to native code, so tunFd no longer owns it.
                int fd = tunFd.detachFd();
                // A negative result is a native failure: the handle is reset to -1 and the code
                // travels inside the TunnelException.
                if ((tunnelHandle = wgTurnOn(tunnel.getName(), fd, endpoint, goConfigMap)) < 0) {
                    ZZLog.error("SafeLink", "GO_ACTIVATION_ERROR_CODE");

                    final int turnOnResult = tunnelHandle;
                    tunnelHandle = -1;
                    throw new TunnelException(TunnelException.ErrorCode.GO_ACTIVATION_ERROR_CODE, turnOnResult);
                }
                UUSdpClient.getInstance(context).getVpnServiceBase().start(fd, tunnelHandle);
                // The native sockets are protected right after start so tunnel traffic does not
                // route back into the VPN. Only the IPv4 results are logged.
                int protectDNSV4 = wgGetDNSSocketV4(tunnelHandle);
                int protectDNSV6 = wgGetDNSSocketV6(tunnelHandle);
                boolean dnsV4 = netService.protect(protectDNSV4);
                netService.protect(protectDNSV6);

                int protectV4 = wgGetSocketV4(tunnelHandle);
                int protectV6 = wgGetSocketV6(tunnelHandle);
                boolean v4 = netService.protect(protectV4);
                netService.protect(protectV6);
                ZZLog.errorAndFlush("SafeLink", "setStateInternal up " + " end protectV4=" + v4 + protectV4 + "=protectDNSV4=" + dnsV4 + protectDNSV4);
            } else {
                // Proxy mode sends interface details (MTU, local and DNS address lists, port) in
                // the map in place of a tun descriptor.
                putToMap(goConfigMap, "utcOffset", nDiff);
                putToMap(goConfigMap, "mtu", mtu);
                String ipListStr = localAddress.toString();
                putToMap(goConfigMap, "ip", ipListStr);
                String dnsListStr = dnsAddress.toString();
                putToMap(goConfigMap, "dns", dnsListStr);
                // The requested local port is sent in the map, but the port the native proxy
                // actually uses is read back from wgGetProxyPort.
                int localPort = LocalPortManager.resolveLocalPort((Application) context.getApplicationContext());
                putToMap(goConfigMap, "port", localPort);

                int proxyHandle = wgTurnOnProxyServer(tunnel.getName(), endpoint, goConfigMap);
                tunnelHandle = proxyHandle;
                if (proxyHandle < 0) {
                    ZZLog.error("SafeLink", "GO_ACTIVATION_ERROR_CODE");
                    tunnelHandle = -1;
                    throw new TunnelException(TunnelException.ErrorCode.GO_ACTIVATION_ERROR_CODE, proxyHandle);
                }
                int proxyPort = wgGetProxyPort(proxyHandle);
                ZZLog.errorAndFlush("SafeLink", localPort + "==wgTurnOnProxyServer ==" + proxyPort);
                // Map.replace needs Android N or later; on older versions the map keeps the
                // requested port.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    goConfigMap.replace("port", proxyPort);
                }
                // -1 tells the service base there is no tun descriptor in proxy mode.
                UUSdpClient.getInstance(context).getVpnServiceBase().start(-1, tunnelHandle);
            }

            ZZLog.errorAndFlush("SafeLink", "currentTunnelHandle ==" + tunnelHandle);

            // The tunnel and config are recorded only after the native side came up, so getState
            // reads UP only for a running tunnel.
            this.tunnel = tunnel;
            tunnelConfig = config;

            final int logLevel = ZLog.getLogLevel();
            boolean logEnable = false;
            // Native logs are on at log level 1 or lower.
            if (logLevel <= 1) {
                logEnable = true;
            }
            ZZLog.errorAndFlush("SafeLink", "setStateInternal up " + " logEnable===" + logEnable);

            wgSetDNSLogEnable(tunnelHandle, logEnable);
            wgSetPacketLogEnable(tunnelHandle, logEnable);
            wgSetHookLogEnable(logEnable);

            // Runs after bring-up, so unInstallAppList reflects the current tunnel's allowed apps.
            if (tunnel.getAllowedApps() != null && tunnel.getAllowedApps().size() > 0) {
                checkUnInstallAppList(tunnel.getAllowedApps());
            }

        } else {
            // With no handle there is nothing to stop. This returns without firing onStateChange.
            if (tunnelHandle == -1) {
                ZZLog.errorAndFlush("SafeLink", "Tunnel already down");
                return;
            }
            // The service base is stopped before the native side, then the engine is turned off
            // and the interface descriptor closed.
            UUSdpClient.getInstance(context).getVpnServiceBase().stop();

            // Errors from turning off or closing are logged only, and the state below is cleared
            // anyway.
            int handleToClose = tunnelHandle;
            try {
                wgTurnOff(handleToClose);
                final ParcelFileDescriptor currentFd = tunnelFd;
                if (currentFd != null) {
                    currentFd.close();
                }
            } catch (Exception e) {
                ZZLog.errorAndFlush("SafeLink", "wgTurnOff " + " currentFd.close=" + e.getMessage());
            }

            // Clearing the handle, config and tunnel lets the next UP start from scratch and makes
            // getState read DOWN.
            tunnelHandle = -1;
            tunnelConfig = null;
            this.tunnel = null;

            ZZLog.errorAndFlush("SafeLink", "setStateInternal down " + " end");
        }
        // onStateChange fires only for non-restart calls that reach this point.
        if (!isRestart) {
            tunnel.onStateChange(state);
        }
    }

    // Lets the privacy hook supply the host address, else asks the address itself.
    private static String getHostAddress(InetAddress address) throws Exception {
        d result = new com.bytedance.helios.statichook.a.c()
                .a(102400, "java/net/InetAddress", "getHostAddress", address, new Object[0], "java.lang.String",
                new com.bytedance.helios.statichook.a.b_2(false, "()Ljava/lang/String;", "-3316533774955961695"));
        if (result.a()) {
            return (String) result.b();
        }
        return address.getHostAddress();
    }


    /**
     * Holds no statements, so the retry in restartState runs on whatever state the failed attempt
     * left.
     */
    public final void resetState() {
    }

    /**
     * One-shot handoff from an offering thread to a waiting thread.
     */
    public static final class ResultSlot<V> {
        /**
         * Capacity 1 and nothing removes from it, so only the first offer succeeds. A null offer
         * throws NullPointerException.
         */
        public final LinkedBlockingQueue<V> queue = new LinkedBlockingQueue<>(1);
        /**
         * Runs once, on the first successful offer, and captures the queued value for
         * awaitService.
         */
        public final FutureTask<V> peekTask = new FutureTask<>(queue::peek);

        static {
            Covode.recordClassIndex(191909);
        }

        public ResultSlot() {
        }

        /**
         * The argument is ignored; serviceSlot is built with null through this constructor.
         */
        public ResultSlot(ClassIndexHolder holder) {
            this();
        }

        /**
         * Completes peekTask only when this offer was accepted.
         */
        public boolean offer(V v) {
            boolean offered = queue.offer(v);
            if (offered) peekTask.run();
            return offered;
        }

        /**
         * Blocks until the first offer has run peekTask, or throws TimeoutException when the wait
         * runs out.
         */
        public V awaitService(long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
            return peekTask.get(timeout, unit);
        }

        /**
         * True once a value has been offered, and true from then on.
         */
        public boolean isReady() {
            return !queue.isEmpty();
        }

        /**
         * Returns an empty slot and leaves this one unchanged.
         */
        public ResultSlot<V> newSlot() {
            return new ResultSlot<>();
        }
    }


    /**
     * Native entry points that JNI resolves from the libraries loaded by the constructor or
     * loadLibraries. A call made before those loads throws UnsatisfiedLinkError.
     */
    public native static String loadString();

    private native static String wgVersion();

    /**
     * setStateInternal passes the detached tun descriptor, the config string and goConfigMap, and
     * treats a negative result as failure and anything else as the tunnel handle.
     */
    private static native int wgTurnOn(String ifName, int tunFd, String settings, final HashMap kSettings);

    public native static int wgSetFilter(int tunFd, String str);

    public static native int wgDhcp(final String settings);

    public native static void wgBumpSockets(int currentTunnelHandle);

    public native static boolean wgBumpSocketsSync(int currentTunnelHandle);

    public native static void wgCloseSocket(final int socket);

    private static native int wgGetSocketV4(int currentTunnelHandle);

    private static native int wgGetSocketV6(int currentTunnelHandle);

    private static native int wgGetDNSSocketV4(int currentTunnelHandle);

    private static native int wgGetDNSSocketV6(int currentTunnelHandle);

    public native static String wgGetTunnelState(int currentTunnelHandle);

    public native static String wgGetSSLTunnelState(int currentTunnelHandle);

    private static native String wgGetConfig(int currentTunnelHandle);

    public native static long wgGetSendBytes(int currentTunnelHandle);

    public native static long wgGetReceiveBytes(int currentTunnelHandle);

    public native static String wgGetLastHandshakeTime(int currentTunnelHandle);

    public native static int wgGetReceiveStatus(int currentTunnelHandle);

    public native static void wgTurnOff(int currentTunnelHandle);

    public native static void wgSetHookLogEnable(boolean start);

    public native static void wgSetDNSLogEnable(int currentTunnelHandle, boolean enable);

    public native static void wgSetPacketLogEnable(int currentTunnelHandle, boolean enable);

    /**
     * Proxy-mode counterpart of wgTurnOn without a tun descriptor. A negative result is treated as
     * failure, and a valid handle is passed to wgGetProxyPort.
     */
    public native static int wgTurnOnProxyServer(String ifName, String wgConfig, final HashMap kSettings);

    public native static int wgTurnOnSlave(String ifName, String wgConfig, final HashMap kSettings);

    public native static int wgGetProxyPort(int currentTunnelHandle);

    public native static int wgGetProxyServerPort();

    public native static boolean wgTunnelConnect(int currentTunnelHandle, String dstIp, int dstPort);

    public native static byte[] addHead(byte[] adID, int adIDLen, byte[] data, int dataLen);

    public native static void wgSetDNSServer(int currentTunnelHandle, String server);

    private native static int wgSetAppFilter(int currentTunnelHandle, String str);

    public native static boolean wgLookupDomain(int currentTunnelHandle, String domain);

    public native static boolean wgLookupDomainLite(int currentTunnelHandle, String domain);

    public native static boolean wgLookupResourceLite(int currentTunnelHandle, String domain);

    public native static boolean wgLookupProxyDomain(String domain);

    public native static String wgLookupDomainFromIP(byte[] ip);

    public native static int wgLookupResourceExact(int currentTunnelHandle, String address, byte portType, int port);

    public native static boolean wgLookupResource(byte[] address);

    public native static byte[] wgCreateDNSMessage(String domain, short recordType);

    public native static byte[] wgGenerateKeyPair();

    public native static byte[] wgECDH(byte[] wgPrivateKey, byte[] wgPublicKey);


    public native static void wgSetSkipICMP(int currentTunnelHandle, boolean flag);

    public native static void wgSetAndroid28Enable(boolean flag);

    public native static void wgSetSlave(boolean flag);

    public native static byte[] sm4CBCEncrypt(final byte[] a, final byte[] b, final byte[] c);

    public native static byte[] sm4CBCDecrypt(final byte[] a, final byte[] b, final byte[] c);

    public native static byte[] sm3Hmac(final byte[] a, final byte[] b);

    public native static byte[] sm3(final byte[] a);

}
