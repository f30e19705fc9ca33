package com.gardatia.sdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;

import com.gardatia.gdcacomm.service.UUVPNBridgeService;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpLoginRequestInfo;
import com.gardatia.sdp.bridge.bean.rsp.UUSdpLoginResponseInfo;
import com.gardatia.sdp.bridge.listener.SdpAppReceiver;
import com.gardatia.sdp.bridge.listener.SdpScreenReceiver;
import com.gardatia.sdp.bridge.listener.UUSdpLoginCallback;
import com.gardatia.sdp.bridge.listener.UUSdpLogoutCallback;
import com.gardatia.sdp.channel.android.backend.GoBackend;
import com.gardatia.sdp.http.device.DeviceManagerCallBack;
import com.gardatia.sdp.http.device.GetDeviceListRsp;
import com.gardatia.sdp.invoke.ui.SdpVpnActivity;
import com.gardatia.sdp.invoke.util.PreferenceUtils;
import com.gardatia.sdp.jni.GetUidUtil;
import com.gardatia.sdp.proguard.BottomDialog;
import com.gardatia.sdp.proguard.Gson2;
import com.gardatia.sdp.proguard.ISdpProxyService;
import com.gardatia.sdp.proguard.LocalPortManager;
import com.gardatia.sdp.proguard.SdpAuthClient;
import com.gardatia.sdp.proguard.SdpServiceClient;
import com.gardatia.sdp.proguard.SsoCallback;
import com.gardatia.sdp.service.MySdpService;
import com.ss.android.lark.extension_interfaces.INativeAppPluginFactory;
import com.ss.android.lark.extension_model.NativeAppPluginEvent;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.utils.ApiUtils;
import com.ss.android.lark.web.IWebContainerApi;
import com.velnetec.mbs.sdk.manager.MBSSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The secure-access client as the app runs it: started by the Application, logging in to the SDP
 * controller and reaching the gateway, both on this machine, with the tunnel engine's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdpLoginTest {
    private static final String CID = "0123456789abcdef0123456789abcdef";
    private static final String RESOURCES = "/gardatia/sdp/client/rest/base/v3/getResourceList";

    private Application app;
    private SdpController controller;
    private SdpGateway gateway;
    /** Message code to the reply the controller gives; a missing code gets no reply. */
    private final java.util.Map<String, Function<String, String>> answers = new java.util.HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The client and its receivers are process singletons: each test starts them afresh.
        Field instance = UUSdpClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdpAuthClient.instance = null;
        SdpScreenReceiver.sdpScreenReceiver = null;
        SdpAppReceiver.sdpAPPReceiver = null;
        answers.put("92", request -> loginReply(0));
        answers.put("02", request -> "{\"code\":0}");
        controller = new SdpController(message -> answers.containsKey(message[0]) ? answers.get(message[0]).apply(message[1]) : null);
        gateway = new SdpGateway();
        gateway.replies.put(RESOURCES, new String[]{"SM4_KEY_PLACEHLD", "SM4_IV_PLACEHOLD",
                "{\"code\":0,\"data\":{\"resourceInfos\":[{\"name\":\"oa\",\"appHost\":\"oa.corp.example\",\"appPort\":\"443\"}]}}"});
        UUSdpInitInfo info = new Gson2().fromJson("{\"host\":\"127.0.0.1\",\"port\":" + controller.port() + ",\"ec\":\"org\"}", UUSdpInitInfo.class);
        UUSdpClient.getInstance(app).init(info);
        // The controller's key: the setting that points the client at this machine's controller.
        SdpAuthClient.getInstance(app).encKey = controller.publicKeyBase64();
    }

    @After
    public void tearDown() throws Exception {
        UUSdpClient client = UUSdpClient.getInstance(app);
        if (client.getSelfTunnelState() == 1) {
            BlockingQueue<Integer> done = new LinkedBlockingQueue<>();
            client.logout(logout(done));
            done.poll(10, TimeUnit.SECONDS);
        }
        controller.close();
        gateway.close();
    }

    private String loginReply(int aaf) {
        String config = "[Interface]\nPrivateKey = [PrivateKey]\nAddress = 10.8.0.2/32\nDNS = 10.8.0.1\n[Peer]\nPublicKey = "
                + controller.publicKeyBase64() + "\nAllowedIPs = 10.8.0.0/16\nEndpoint = 127.0.0.1:51820\n";
        return "{\"code\":0,\"data\":{\"cf\":\"" + android.util.Base64.encodeToString(config.getBytes(), android.util.Base64.NO_WRAP)
                + "\",\"gis\":[{\"ip\":\"" + gateway.host() + "\",\"name\":\"gw\"}],\"ht\":60,\"v\":3,\"ticket\":\"ticket-1\",\"cft\":\"c1\",\"sct\":\"s1\""
                + ",\"aaf\":" + aaf + ",\"apds\":[{\"pkn\":\"com.example.vsa\"}]}}";
    }

    private static UUSdpLoginRequestInfo request(String cid) {
        UUSdpLoginRequestInfo request = new UUSdpLoginRequestInfo();
        request.setCid(cid);
        request.setPassword("secret");
        request.setUserName("alice");
        // Long enough for a loaded machine: only the silent case below is meant to time out.
        request.setTimeout(10);
        return request;
    }

    private static UUSdpLoginCallback callback(BlockingQueue<Object> results) {
        return new UUSdpLoginCallback() {
            @Override
            public void onSuccess(UUSdpLoginResponseInfo responseInfo) {
                results.add(responseInfo);
            }

            @Override
            public void onError(int statusCode, UUSdpLoginResponseInfo responseInfo) {
                results.add(statusCode);
            }
        };
    }

    private static UUSdpLogoutCallback logout(BlockingQueue<Integer> results) {
        return new UUSdpLogoutCallback() {
            @Override
            public void onSuccess() {
                results.add(0);
            }

            @Override
            public void onError(int statusCode) {
                results.add(statusCode);
            }
        };
    }

    private UUSdpLoginResponseInfo login() throws Exception {
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        UUSdpClient.getInstance(app).login(request(CID), callback(results));
        Object result = results.poll(15, TimeUnit.SECONDS);
        assertTrue("login ended with " + result, result instanceof UUSdpLoginResponseInfo);
        return (UUSdpLoginResponseInfo) result;
    }

    private Bundle call(String provider, String method, String arg, Bundle extras) {
        return app.getContentResolver().call(Uri.parse("content://" + app.getPackageName() + "." + provider), method, arg, extras);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void applicationStartLoadsTheEngineInProxyMode() {
        assertTrue(UUSdpClient.SAG_SDK);
        assertTrue(GoBackend.soLoaded);
        assertEquals(-1, call("SdpBridgeProvider", "proxyGetProxyServerPort", null, null).getInt("port"));
    }

    @Test
    public void loginOpensTheTunnelAndLoadsTheResourceList() throws Exception {
        BlockingQueue<String> notices = new LinkedBlockingQueue<>();
        UUSdpClient.getInstance(app).addGlobalListener((code, message) -> notices.add(code + " " + message));
        UUSdpLoginResponseInfo response = login();
        assertEquals(gateway.host(), response.getGis().get(0).getIp());
        assertEquals("ticket-1", PreferenceUtils.getTicket(app));
        String[] sent = controller.take();
        assertEquals("92", sent[0]);
        assertTrue(sent[1], sent[1].contains("\"cid\":\"" + CID + "\"") && sent[1].contains("\"pw\":\"secret\""));
        assertEquals(1, UUSdpClient.getInstance(app).getSelfTunnelState());
        int proxyPort = GoBackend.wgGetProxyPort(UUSdpClient.getInstance(app).getBackend().getTunnelHandle());
        assertEquals("30001 http://127.0.0.1:" + proxyPort, notices.poll(5, TimeUnit.SECONDS));
        assertEquals(proxyPort, LocalPortManager.getLocalPort());
        String[] resources = gateway.take();
        assertEquals(RESOURCES, resources[0]);
        assertEquals("{\"cid\":\"" + CID + "\"}", resources[2]);
        assertTrue("the SdpAuth header is sealed", resources[1] != null && !resources[1].contains(CID));
        waitFor(() -> GoBackend.wgLookupProxyDomain("oa.corp.example"));

        BlockingQueue<Integer> done = new LinkedBlockingQueue<>();
        UUSdpClient.getInstance(app).logout(logout(done));
        assertEquals(Integer.valueOf(0), done.poll(10, TimeUnit.SECONDS));
        assertEquals("02", controller.take()[0]);
        assertEquals(0, UUSdpClient.getInstance(app).getSelfTunnelState());
    }

    @Test
    public void lookupsAnswerFromTheTunnelsResources() throws Exception {
        assertFalse(call("SdpMosProcessProvider", "proxyLookupDomain", "oa.corp.example", null).getBoolean("proxyLookupDomain"));
        login();
        waitFor(() -> GoBackend.wgLookupProxyDomain("oa.corp.example"));
        assertTrue(call("SdpBridgeProvider", "proxyLookupDomain", "oa.corp.example", null).getBoolean("proxyLookupDomain"));
        assertFalse(call("SdpMosProcessProvider", "proxyLookupDomain", "mail.example.org", null).getBoolean("proxyLookupDomain"));
        int ip = call("SdpMosProcessProvider", "proxyDhcp", "oa.corp.example", null).getInt("ip");
        byte[] address = {(byte) (ip >>> 24), (byte) (ip >>> 16), (byte) (ip >>> 8), (byte) ip};
        Bundle extras = new Bundle();
        extras.putByteArray("ip", address);
        assertEquals("oa.corp.example", call("SdpBridgeProvider", "proxyLookupDomainFromIP", null, extras).getString("proxyLookupDomainFromIP"));
        assertTrue(GetUidUtil.proxyLookupDomain("oa.corp.example"));
        assertEquals(ip, GetUidUtil.proxyDhcp("oa.corp.example"));

        ISdpProxyService service = ISdpProxyService.Stub.asInterface(Robolectric.buildService(MySdpService.class).create().get().onBind(new Intent()));
        assertTrue(service.proxyLookupDomain("oa.corp.example"));
        assertEquals("oa.corp.example", service.proxyLookupDomainFromIP(GetUidUtil.byteArrayToIp(address)));
    }

    @Test
    public void screenOnChecksTheTunnelAtTheGateway() throws Exception {
        login();
        assertEquals(RESOURCES, gateway.take()[0]);
        int before = gateway.connections.get();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        waitFor(() -> gateway.connections.get() > before);
    }

    @Test
    public void removedAllowedAppIsMarkedUninstalled() throws Exception {
        android.content.pm.PackageInfo vsa = new android.content.pm.PackageInfo();
        vsa.packageName = "com.example.vsa";
        shadowOf(app.getPackageManager()).installPackage(vsa);
        // The system's package service, which VpnService.Builder asks whether an allowed app is
        // installed: it answers from the package manager.
        Class<?> service = Class.forName("android.content.pm.IPackageManager");
        ShadowServiceManager.addBinderService("package", service.asSubclass(IInterface.class), (IInterface) Proxy.newProxyInstance(
                service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> method.getName().equals("getApplicationInfo")
                        ? app.getPackageManager().getApplicationInfo((String) args[0], 0) : null));
        answers.put("92", request -> loginReply(1));
        login();
        assertFalse(UUSdpClient.getInstance(app).getBackend().getUnInstallAppList().contains("com.example.vsa"));
        shadowOf(app.getPackageManager()).removePackage("com.example.vsa");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.vsa")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UUSdpClient.getInstance(app).getBackend().getUnInstallAppList().contains("com.example.vsa"));
    }

    @Test
    public void heartbeatReportsTheDeviceAndTakesNewGateways() throws Exception {
        login();
        controller.take();
        answers.put("03", request -> "{\"code\":0,\"data\":{\"ht\":60,\"cft\":\"c1\",\"gis\":[{\"ip\":\"" + gateway.host() + "\",\"name\":\"gw2\"}]}}");
        BlockingQueue<String> gateways = new LinkedBlockingQueue<>();
        UUSdpClient.getInstance(app).addGatewayInfoChangeListener(list -> gateways.add(list.get(0).getName()));
        Properties properties = new Properties();
        properties.setProperty(SdpAuthClient.heartbeatCidKey, CID);
        SdpAuthClient.getInstance(app).sendHeartBeat(properties);
        String[] heartbeat = controller.take();
        assertEquals("03", heartbeat[0]);
        assertTrue(heartbeat[1], heartbeat[1].contains("\"cid\":\"" + CID + "\"") && heartbeat[1].contains("\"env\":{"));
        assertEquals("gw2", gateways.poll(10, TimeUnit.SECONDS));

        // A heartbeat refused with a server error closes the tunnel and drops the ticket.
        answers.put("03", request -> "{\"code\":1000,\"errCode\":10003}");
        SdpAuthClient.getInstance(app).sendHeartBeat(properties);
        waitFor(() -> UUSdpClient.getInstance(app).getSelfTunnelState() == 0);
        assertEquals("", PreferenceUtils.getTicket(app));
    }

    @Test
    public void deviceListComesFromTheGateway() throws Exception {
        gateway.replies.put("/gardatia/sdp/client/rest/base/v1/clientDeviceList", new String[]{"SM4_KEY_PLACEHOLDER", "SM4_IV_PLACEHOLDER",
                "{\"code\":0,\"data\":[{\"deviceId\":\"d1\",\"deviceName\":\"phone\"}]}"});
        login();
        BlockingQueue<Object> lists = new LinkedBlockingQueue<>();
        UUSdpClient.getInstance(app).clientDeviceList(new DeviceManagerCallBack() {
            @Override
            public void clientDeviceListSuccess(GetDeviceListRsp rsp) {
                lists.add(rsp);
            }

            @Override
            public void clientDeviceListError() {
                lists.add("error");
            }

            @Override
            public void clientDeviceOperateSuccess() {
            }

            @Override
            public void clientDeviceOperateError() {
            }
        });
        waitFor(() -> !lists.isEmpty());
        Object list = lists.poll();
        assertTrue(String.valueOf(list), list instanceof GetDeviceListRsp);
        assertEquals("phone", ((GetDeviceListRsp) list).getData().get(0).getDeviceName());
    }

    @Test
    public void withoutVpnConsentTheDialogLeadsToTheConsentScreen() throws Exception {
        UUSdpClient.SAG_SDK = false;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UUSdpClient client = UUSdpClient.getInstance(app);
            client.setCurrentActivity(activity);
            client.setShowVpnDetail(true);
            BlockingQueue<Object> results = new LinkedBlockingQueue<>();
            UUSdpLoginRequestInfo request = request(CID);
            request.setVpnTip("Allow the VPN");
            client.login(request, callback(results));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.dialog_btn_sure).performClick();
            Intent consent = shadowOf(app).getNextStartedActivity();
            assertEquals(SdpVpnActivity.class.getName(), consent.getComponent().getClassName());

            // The consent screen asks the system; a refusal ends the login with 1099.
            SdpVpnActivity screen = Robolectric.buildActivity(SdpVpnActivity.class, consent).setup().get();
            Intent system = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(system, Activity.RESULT_CANCELED, null);
            assertEquals(1099, results.poll(5, TimeUnit.SECONDS));

            // With consent given, a login with the progress bar shows it until the answer.
            answers.put("01", message -> "{\"code\":1002}");
            ShadowVpnService.setPrepareResult(null);
            request.setShowProgressBar(true);
            client.login(request, callback(results));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof BottomDialog && progress.isShowing());
            assertEquals(1002, results.poll(10, TimeUnit.SECONDS));
            waitFor(() -> !progress.isShowing());
        } finally {
            UUSdpClient.SAG_SDK = true;
            ShadowVpnService.reset();
        }
    }

    @Test
    public void ssoClientGetsTheTicketFromTheBridgeService() throws Exception {
        PreferenceUtils.setTicket("ticket-9", app);
        UUVPNBridgeService bridge = Robolectric.buildService(UUVPNBridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UUVPNBridgeService.class), bridge.onBind(new Intent()));
        BlockingQueue<String> tickets = new LinkedBlockingQueue<>();
        SdpServiceClient.getInstance().connect(app, app.getPackageName(), new SsoCallback() {
            @Override
            public void onSuccess(String ticket) {
                tickets.add(ticket);
            }

            @Override
            public void onError(String message) {
                tickets.add("error " + message);
            }
        });
        waitFor(() -> !tickets.isEmpty());
        assertEquals("ticket-9", tickets.poll());
    }

    @Test
    public void aPageOpensTheTunnelThroughTheEngineWrapper() throws Exception {
        // The device-management configuration, with secure access, as EmmApiImpl sends it.
        java.util.Map<String, Object> config = new java.util.HashMap<>();
        config.put("perm_url", "http://127.0.0.1:1");
        config.put("com_code", "org");
        config.put("nj_device_id", "device-20");
        config.put("enableH5Sdp", "true");
        config.put("sdpHost", "127.0.0.1");
        config.put("sdpPort", String.valueOf(controller.port()));
        config.put("appKey", "app");
        config.put("secretKey", "secret");
        MBSSDK.invoke(30, config, null);

        BlockingQueue<String> outcome = new LinkedBlockingQueue<>();
        IWebContainerApi page = ApiUtils.getApi(IWebContainerApi.class);
        page.onOpen("https://oa.corp.example/", new IWebContainerApi.Callback() {
            @Override
            public void onSuccess() {
                outcome.add("open");
            }

            @Override
            public void onFail(int code) {
                outcome.add("fail " + code);
            }
        });
        waitFor(() -> !outcome.isEmpty());
        assertEquals("open", outcome.poll());
        assertTrue(controller.take()[1].contains("\"pw\":\"secret\""));
        ApiUtils.getApi(INativeAppPluginFactory.class).createPlugin().handleEvent(app, new NativeAppPluginEvent("getSdpStatus", null),
                (result, data) -> outcome.add(result + " " + data.optBoolean("status")));
        assertEquals("SUCCESS true", outcome.poll());

        // The last page closed closes the tunnel.
        page.onClose("https://oa.corp.example/");
        waitFor(() -> UUSdpClient.getInstance(app).getSelfTunnelState() == 0);
    }

    @Test
    public void loginErrors_badCidTimeoutAndRefusal() throws Exception {
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        UUSdpClient client = UUSdpClient.getInstance(app);
        client.login(request("short"), callback(results));
        assertEquals(101, results.poll(5, TimeUnit.SECONDS));

        answers.remove("92");
        UUSdpLoginRequestInfo silent = request(CID);
        silent.setTimeout(1);
        client.login(silent, callback(results));
        assertEquals(103, results.poll(10, TimeUnit.SECONDS));

        answers.put("92", request -> "{\"code\":1002,\"msg\":\"locked\"}");
        client.login(request(CID), callback(results));
        assertEquals(1002, results.poll(20, TimeUnit.SECONDS));
        assertEquals(0, client.getSelfTunnelState());
    }

    @Test
    public void ssoLoginWithoutNetworkFailsOnce() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        UUSdpClient.getInstance(app).ssoLogin(CID, callback(results));
        assertEquals(112, results.poll(10, TimeUnit.SECONDS));
        assertNull(results.poll(1, TimeUnit.SECONDS));
    }
}
