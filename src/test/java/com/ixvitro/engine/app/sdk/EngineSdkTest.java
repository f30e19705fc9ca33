package com.ixvitro.engine.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gardatia.sandbox.UUSandbox;
import com.gardatia.sandbox.controller.ControllerTestBase;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.internal.SandboxConfig;
import com.ixvitro.engine.app.sdk.common.ConfigFile;
import com.ixvitro.engine.app.sdk.module.ZModuleApp;
import com.ixvitro.engine.app.sdk.module.ZModuleCollector;
import com.ixvitro.engine.app.sdk.module.ZModuleConfig;
import com.ixvitro.engine.app.sdk.module.ZModuleFile;
import com.ixvitro.engine.app.sdk.module.ZModuleSso;
import com.ixvitro.engine.app.sdk.module.ZModuleWatermark;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine SDK as a host starts it (ZManager.initWithAttachBaseContext), with the sandbox
 * loader, its installed engine library (the stand-in) and the modules over it.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSdkTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The loader starts once a process; each test is a new process here.
        for (String name : new String[]{"config", "initialized"}) {
            Field f = UUSandbox.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("config") ? null : (Object) false);
        }
        Map<String, Object> config = new HashMap<>();
        config.put("flag", 1);
        config.put("appId", "a1");
        config.put("enableLogger", true);
        assertEquals(0, ZManager.initWithAttachBaseContext(app, config));
    }

    @Test
    public void startInstallsAndLoadsTheEngine() {
        File lib = new File(app.getApplicationInfo().dataDir, ".uucache/lib/libgardatia.so");
        assertTrue(lib.isFile());
        assertTrue(UUSandbox.hasAppId());
        assertFalse(UUSandbox.isEnabled());
    }

    @Test
    public void configReadsTheManifestAndSelfMode() {
        SandboxConfig config = new SandboxConfig(app, "", 0, null);
        config.load(app);
        assertEquals(0x200, config.getFlags());
        assertFalse(config.isProxyMode());
        assertEquals(app.getPackageName(), config.getSandboxPackage());
        assertEquals("content://" + app.getPackageName() + ".gardatia.sandbox.pvdrcv", config.getProviderUri());
        assertEquals(0x600, new SandboxConfig(app, "", 0, "lic").getFlags());
    }

    @Test
    public void managerReportsProcessBuildAndModules() {
        assertFalse(ZManager.getStatus().isSandboxProcess());
        assertEquals("1.0.0", ZManager.getBuildInfo());
        assertTrue(ZManager.getModule("sso") instanceof ZModuleSso);
        assertNull(ZManager.getModule("none"));
        assertEquals(0, ZManager.initWithOnCreate(app));
    }

    @Test
    public void loginWithoutEngineReplyIsKeptLocally() {
        assertFalse(ZManager.login("", "s", "t", true));
        assertTrue(ZManager.login("key", "secret", "token", true));
        ZModuleSso sso = (ZModuleSso) ZManager.getModule("sso");
        assertTrue(sso.isLogin());
        assertTrue(ZManager.logout());
        assertFalse(sso.isLogin());
    }

    @Test
    public void configFileRoundTripsOnlyWithItsKey() {
        File file = new File(app.getCacheDir(), "config");
        Map<String, String> values = new HashMap<>();
        values.put("token", "t-1");
        assertTrue(ConfigFile.writeMap(file, values, "seed-a".getBytes()));
        Map<String, String> read = new HashMap<>();
        read.put("token", null);
        assertTrue(ConfigFile.readInto(file, read, "seed-a".getBytes()));
        assertEquals("t-1", read.get("token"));
        read.put("token", null);
        ConfigFile.readInto(file, read, "seed-b".getBytes());
        assertNotEquals("t-1", read.get("token"));
    }

    @Test
    public void configKeysGoThroughTheSandboxReceiver() throws Exception {
        // The store is ciphered with the controller's key, which the engine derives at login.
        ControllerTestBase.installEngine();
        ControllerTestBase.login();
        ZModuleConfig config = (ZModuleConfig) ZManager.getModule("config");
        assertTrue(config.push("theme", "dark"));
        assertEquals("dark", config.pull("theme"));
        assertNull(config.pullFromGlobal("theme"));
        ControllerContext.getCtrl().getLoginManager().setLogout();
    }

    @Test
    public void appModuleKnowsSandboxedPackagesAndLaunchers() {
        ZModuleApp module = (ZModuleApp) ZManager.getModule("app");
        assertTrue(module.isSandboxApp(app.getPackageName()));
        assertFalse(module.isSandboxApp("com.example.none"));
        assertNotNull(module.getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void engineModulesGiveNoReplyWithoutAnEngine() {
        ZModuleFile file = (ZModuleFile) ZManager.getModule("file");
        assertFalse(file.isIsolateTurnOn());
        assertEquals(-200, file.delete("/x"));
        assertFalse(((ZModuleWatermark) ZManager.getModule("watermark")).setText("w"));
        assertNull(VsaCipher.encrypt(new byte[]{1}, true));
        assertNull(VsaCipher.decrypt(new byte[0]));
    }

    @Test
    public void collectorReportsOnlyWhenEnabled() {
        ZModuleCollector collector = ZModuleCollector.getInstance();
        assertEquals(-100, collector.exceptionReport(1, "x"));
        assertEquals(-200, collector.moduleStart(1, "m"));
    }

    @Test
    public void bothExtraFlagsReachTheSandbox() throws Exception {
        Field f = UUSandbox.class.getDeclaredField("config");
        f.setAccessible(true);
        f.set(null, null);
        Map<String, Object> config = new HashMap<>();
        config.put("flag", 1);
        config.put("flagEx", (1 << 8) | (1 << 13));
        assertEquals(0, ZManager.initWithAttachBaseContext(app, config));
        int flags = ((SandboxConfig) f.get(null)).getFlags();
        assertEquals((1 << 8) | (1 << 13), flags & ((1 << 8) | (1 << 13)));
        Field ex = ZManager.class.getDeclaredField("flagsEx");
        ex.setAccessible(true);
        ex.set(null, 0);
    }
}
