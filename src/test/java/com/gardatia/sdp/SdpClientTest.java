package com.gardatia.sdp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.gardatia.sdp.auth.utils.DnsQuery;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.invoke.SdpBridgeManager;
import com.gardatia.sdp.proguard.BadConfigException;
import com.gardatia.sdp.proguard.Gson2;
import com.gardatia.sdp.proguard.DeviceEnvironment;
import com.gardatia.sdp.proguard.Peer;
import com.gardatia.sdp.proguard.PeerEndpoint;
import com.gardatia.sdp.proguard.ProcessNameUtil;
import com.gardatia.sdp.proguard.ShellExecutor;
import com.gardatia.sdp.proguard.TunnelConfig;
import com.gardatia.sdp.proguard.TunnelSettings;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDP client's tunnel config, KCP session, JSON codec, stored settings and bridge provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SdpClientTest {
    private static final String KEY = "yAnz5TF+lXXJte14tji3zlMNq+hd2rYUIgJBgB3fBmk=";

    @Test
    public void tunnelConfigParsesInterfaceAndPeers() throws Exception {
        String text = "[Interface]\nPrivateKey = " + KEY + "\nAddress = 10.0.0.2/32, fd00::2/128\nDNS = 10.0.0.1\nMTU = 1380\n"
                + "ExcludedApplications = a.b\n[Peer]\nPublicKey = " + KEY + "\nAllowedIPs = 10.0.0.0/8\n"
                + "Endpoint = gw.example.org:51820\nPersistentKeepalive = 25\n";
        TunnelConfig config = TunnelConfig.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, config.getInterface().getAddresses().size());
        assertEquals(1380, (int) config.getInterface().getMtuSettings().orElse(1280));
        assertTrue(config.getInterface().getAllowedApplications().contains("a.b"));
        Peer peer = config.getPeers().get(0);
        PeerEndpoint endpoint = peer.getEndpoint().get();
        assertEquals("gw.example.org", endpoint.getHost());
        assertTrue(endpoint.isDynamic());
        String go = config.getGoConfig();
        assertTrue(go, go.startsWith("private_key=c809f3e5") && go.contains("allowed_ip=10.0.0.0/8")
                && go.contains("persistent_keepalive_interval=25"));
        try {
            TunnelConfig.parse(new ByteArrayInputStream("[Peer]\nAllowedIPs = 10.0.0.0/8\n".getBytes(StandardCharsets.UTF_8)));
            throw new AssertionError("a peer without a key was taken");
        } catch (BadConfigException expected) {
            assertEquals(BadConfigException.Section.PEER, expected.getSection());
        }
    }

    @Test
    public void kcpSessionsCarryMessagesBothWays() {
        final List<byte[]> toServer = new ArrayList<>();
        final List<byte[]> toClient = new ArrayList<>();
        TunnelSettings client = session(7, toServer);
        TunnelSettings server = session(7, toClient);
        byte[] message = new byte[5000];
        for (int i = 0; i < message.length; i++) {
            message[i] = (byte) i;
        }
        TunnelSettings.maxMtu = 1400;
        client.send(message);
        client.update(0);
        assertEquals(4, toServer.size());
        for (byte[] segment : toServer) {
            server.input(segment, segment.length);
        }
        byte[] buffer = new byte[8192];
        assertEquals(message.length, server.receive(buffer, buffer.length));
        assertArrayEquals(message, java.util.Arrays.copyOf(buffer, message.length));
        server.update(1);
        for (byte[] ack : toClient) {
            client.input(ack, ack.length);
        }
        toServer.clear();
        client.update(1000);
        assertTrue("acknowledged segments are not sent again", toServer.isEmpty());
        assertEquals(-1, server.input(new byte[24], 24));
    }

    private static TunnelSettings session(int conv, final List<byte[]> out) {
        return new TunnelSettings(conv, "") {
            @Override
            public int output(byte[] data, int size) {
                out.add(java.util.Arrays.copyOf(data, size));
                return 0;
            }
        };
    }

    @Test
    public void initInfoIsKeptAsJson() {
        UUSdpInitInfo info = new Gson2().fromJson("{\"host\":\"127.0.0.1\",\"port\":4433,\"kcp\":false}", UUSdpInitInfo.class);
        assertEquals(15, info.getTimeout());
        SdpBridgeManager.getInstance().setSdpInitInfo(RuntimeEnvironment.getApplication(), info);
        UUSdpInitInfo stored = SdpBridgeManager.getInstance().getSdpInitInfo(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1", stored.getHost());
        assertEquals(4433, stored.getPort());
        assertFalse(stored.isKcp());
    }

    @Test
    public void bridgeProviderAnswersTheTunnelState() {
        Bundle reply = RuntimeEnvironment.getApplication().getContentResolver().call(
                Uri.parse("content://com.ss.android.lark.kacrc.SdpBridgeProvider"), "getTunnelState", null, null);
        assertNotNull(reply);
        assertEquals(0, reply.getInt("state", -1));
    }

    @Test
    public void proxyPortIsSharedAndGivenToWebViews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri bridge = Uri.parse("content://com.ss.android.lark.kacrc.SdpBridgeProvider");
        Bundle port = new Bundle();
        port.putInt("localPort", 4321);
        assertEquals(4321, app.getContentResolver().call(bridge, "setProxyPort", null, port).getInt("localPort"));
        assertEquals(4321, app.getContentResolver().call(bridge, "getProxyPort", null, null).getInt("localPort"));
        try {
            UUSdpClient.setWebViewProxy(app);
            for (int i = 0; i < 100 && !"4321".equals(System.getProperty("http.proxyPort")); i++) {
                Thread.sleep(50);
            }
            assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
            assertEquals("4321", System.getProperty("https.proxyPort"));
        } finally {
            for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
                System.clearProperty(key);
            }
        }
    }

    @Test
    public void probesOfTheProcessShellResolverAndAdb() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ProcessNameUtil.isMainProcess(app));
        assertFalse(ProcessNameUtil.isUUMosProcessApp(app));
        assertTrue(DnsQuery.getAllByName("localhost", 0).contains("127.0.0.1"));
        assertEquals("probe\n", ShellExecutor.getInstance().runShell("echo probe"));
        assertFalse(DeviceEnvironment.isAdbEnabled(app));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        assertTrue(DeviceEnvironment.isAdbEnabled(app));
        assertFalse("a device with ADB on is not compliant", DeviceEnvironment.isDeviceCompliant(app));
    }

    @Test(timeout = 30000)
    public void shellReturnsOutputLargerThanThePipe() {
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= 30000; i++) {
            lines.append(i).append('\n');
        }
        String out = ShellExecutor.getInstance().runShell("seq 30000 >&2; seq 30000");
        assertTrue("the whole stdout, past the pipe's buffer", lines.toString().equals(out));
    }
}
