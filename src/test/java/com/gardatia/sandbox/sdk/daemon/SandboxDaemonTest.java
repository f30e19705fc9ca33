package com.gardatia.sandbox.sdk.daemon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;

import com.gardatia.sandbox.controller.ControllerTestBase;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.sdk.daemon.config.ResourceHook;
import com.gardatia.sandbox.sdk.daemon.config.SandboxConfig;
import com.gardatia.sandbox.sdk.daemon.mbs.ServerConfig;
import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.HttpUtils;
import com.sun.net.httpserver.HttpServer;
import com.ss.android.lark.kacrc.R;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The daemon: its start in the app, its commands, the management server on loopback, the
 * resource hook and the login-rule codec.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxDaemonTest {
    static final String PKG = "com.example.mail";
    static final String POLICY = "{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\"" + PKG + "\"},"
            + "\"permission\":{\"camera\":{\"ctl\":2,\"status\":1}}}}";

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();
    private Application app;
    private HttpServer server;
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            String policy = POLICY.replace("\"", "\\\"");
            String body = path.endsWith("/v1/getAppConfig")
                    ? "{\"code\":0,\"msg\":\"ok\",\"data\":{\"appPolicies\":[{\"pkgName\":\"" + PKG + "\",\"updateTime\":1,\"appPolicyConfig\":\"" + policy + "\"}]}}"
                    : "{\"code\":0,\"msg\":\"ok\",\"data\":{}}";
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The daemon keeps its settings in the controller's global config, which the controller opens
     * with the isolate key it sets up after the user's login.
     */
    private ZService startDaemon() throws Exception {
        ControllerTestBase.installEngine();
        ControllerTestBase.login();
        com.gardatia.sandbox.controller.model.media.MediaManager.checkIsolate();
        assertNotNull(com.android.sandbox.controller.isolate.IsolateSetup.getCipherKey());
        // The bundled server settings (libuusafe.s.udb), written with the code's own cipher:
        // management API 3, the company; the server's address comes with the command.
        File udb = new File(com.gardatia.sandbox.controller.utility.AppEnv.getSelfControlAssetsPath(), "libuusafe.s.udb");
        udb.getParentFile().mkdirs();
        assertTrue(com.gardatia.sandbox.controller.util.CipherUtils.doCipher(
                "{\"ver\":\"1\",\"api-version\":\"3.0\",\"code\":\"corp\"}".getBytes(StandardCharsets.UTF_8), udb));
        return Robolectric.buildService(ZService.class).create().get();
    }

    private Intent sessionCommand() {
        return new Intent(app, ZService.class).putExtra("command", 17)
                .putExtra("nj_usrId", "7").putExtra("nj_token", "tk-7")
                .putExtra("perm_url", "http://127.0.0.1:" + server.getAddress().getPort())
                .putExtra("com_code", "corp");
    }

    /**
     * The engine SDK's start of the daemon in a non-sandbox process: the app context and flags
     * are taken, the package manager is kept, the bundled assets are exported.
     */
    @Test
    public void daemonApplicationStart() {
        ZApplication.attachBaseContextSSDK(app, new Object[]{0x201, null, app.getApplicationInfo().sourceDir});
        assertTrue(com.gardatia.sandbox.controller.utility.AppEnv.isModeSelfControl());
        assertEquals(app.getPackageName(), com.gardatia.sandbox.controller.utility.AppEnv.getPackageName());
        assertTrue(new File(com.gardatia.sandbox.controller.utility.AppEnv.getSelfControlPath()).isDirectory());
        assertEquals(false, ZApplication.onCreateSSDK(app));
        com.gardatia.sandbox.controller.utility.AppEnv.setFlags(0);
    }

    /** A session handed to the daemon is kept, and the daemon starts asking the server with it. */
    @Test
    public void sessionCommandStartsSync() throws Exception {
        ZService daemon = startDaemon();
        daemon.onStartCommand(sessionCommand(), 0, 1);
        assertEquals("7", ConfigStore.getServerUid());
        assertEquals("tk-7", ConfigStore.getToken());
        ControllerTestBase.waitFor(() -> requests.stream().anyMatch(r -> r.startsWith("/acme/mos/client/rest/app/v1/getAppConfig")));
    }

    /**
     * A first start with the server's address only in the bundled settings gives the version
     * check that address.
     */
    @Test
    public void bundledServerAddressReachesTheVersionCheck() throws Exception {
        startDaemon();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        assertTrue(com.gardatia.sandbox.controller.util.CipherUtils.doCipher(("{\"ver\":\"1\",\"api-version\":\"3.0\",\"code\":\"corp\",\"url\":\""
                + url + "\"}").getBytes(StandardCharsets.UTF_8), new ZAssetsExportor().getFileUdbServer()));
        ServerConfig.init("", "");
        assertEquals(url + "/gardatia/mos/app/rest/getNewVersion", ConfigStore.getItem("ctrlSvrUrlVerChk"));
    }

    /** The server's app policy is parsed and applied to the sandbox. */
    @Test
    public void serverPolicyApplied() throws Exception {
        ZService daemon = startDaemon();
        daemon.onStartCommand(sessionCommand(), 0, 1);
        Uri client = Uri.parse("content://" + app.getPackageName() + ".gardatia.sandbox.pvdclient");
        ControllerTestBase.waitFor(() -> {
            Bundle b = app.getContentResolver().call(client, "4", PKG, null);
            return b != null && b.getString("s", "").contains("camera");
        });
    }

    /** The resource hook points the app's resources at the core APK it is given. */
    @Test
    public void resourceHookSwapsAssets() throws Throwable {
        AssetManager before = app.getResources().getAssets();
        ResourceHook hook = ResourceHook.create(app);
        hook.hookResources(app, new File("target/resources.ap_").getAbsolutePath());
        hook.fixNetworkSecurityConfig();
        assertNotSame(before, app.getResources().getAssets());
        assertEquals(app.getString(R.string.app_name), app.getResources().getString(R.string.app_name));
    }

    /** The login-rule codec: the first rule's screens, ids, texts and flags. */
    @Test
    public void loginRuleCodec() {
        SandboxConfig config = new SandboxConfig("{\"ver\":2,\"login\":[{\"verCode\":3,\"activity\":[\"a.Login\"],"
                + "\"id\":[5,6],\"str\":[\"Sign in\"],\"flags\":2}]}");
        assertEquals(Arrays.asList("a.Login"), config.getRuleValue(3));
        assertEquals(Arrays.asList(5, 6), config.getRuleValue(4));
        assertEquals(Arrays.asList("Sign in"), config.getRuleValue(5));
        assertEquals(2, config.getRuleValue(6));
        assertNull(new SandboxConfig("{}").getRuleValue(3));
    }

    /** Each inline app is its own entry, even where one name ends with another. */
    @Test
    public void inlineAppList() {
        assertTrue(ZService.addInlineApp("cn.com.example.mail"));
        assertTrue(ZService.addInlineApp("com.example.mail"));
        assertEquals(Arrays.asList("cn.com.example.mail", "com.example.mail"), ZService.getInlineAppList());
        assertTrue(ZService.delInlineApp("com.example.mail"));
        assertEquals(Arrays.asList("cn.com.example.mail"), ZService.getInlineAppList());
    }

    /** A server that ignores the range and sends the whole file again replaces the partial file. */
    @Test
    public void downloadTakesAWholeFileReply() throws Exception {
        byte[] body = "0123456789".getBytes(StandardCharsets.UTF_8);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        File file = tmp.newFile("app.apk");
        Files.write(file.toPath(), "012".getBytes(StandardCharsets.UTF_8));
        LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
        HttpUtils.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", null, file, body.length,
                new HttpUtils.DownloadListener() {
                    public void onStart() {
                    }

                    public void onError(String err) {
                        result.add("error " + err);
                    }

                    public void onFinished(String path, boolean exist) {
                        result.add("finished");
                    }

                    public void onProgress(long current, long total) {
                    }
                });
        assertEquals("finished", result.poll(10, TimeUnit.SECONDS));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }
}
