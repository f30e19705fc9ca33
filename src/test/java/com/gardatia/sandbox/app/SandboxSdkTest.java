package com.gardatia.sandbox.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.gardatia.sandbox.app.env.UUSandboxSdkLog;
import com.gardatia.sandbox.app.impl.AppsImpl;
import com.android.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.base.JsonDBer;
import com.gardatia.emm.uunetprotocol.dao.UrlDao;
import com.gardatia.sandbox.app.impl.BWUrlImpl;
import com.gardatia.sandbox.app.impl.BwBookmarkImpl;
import com.gardatia.sandbox.app.impl.CallbackConvertImpl;
import com.gardatia.sandbox.app.impl.ConfigImpl;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.app.impl.DaemonImpl;
import com.gardatia.sandbox.app.impl.DeviceImpl;
import com.gardatia.sandbox.app.impl.EncryptImpl;
import com.gardatia.sandbox.app.impl.InformImpl;
import com.gardatia.sandbox.app.impl.SsoImpl;
import com.gardatia.sandbox.app.impl.SandboxImpl;
import com.gardatia.sandbox.app.impl.UpdateImpl;
import com.gardatia.sandbox.app.impl.VpnImpl;
import com.gardatia.sandbox.controller.ControllerTestBase;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.export.BookmarkConfig;
import com.gardatia.sandbox.controller.control.export.SsoConfig;
import com.gardatia.sandbox.controller.util.ZParcelUtil;
import com.gardatia.sandbox.manager.UUWrapperManager;
import com.gardatia.sandbox.shell.ShellManager;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUAppFgBgEvent;
import com.gardatia.sandboxsdk.publish.UUAppLauncher;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk.Sandbox.UpdateResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sandbox SDK's facades as an app calls them, over the controller's client provider of this
 * app (logged out: the sandbox answers its settings and refuses changes until a login).
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxSdkTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void controllerApiAsksTheClientProvider() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(UUSandboxSdk.Sandbox.getSdkVersion());
        assertEquals(ControllerApi.getSDKVersion(app), SandboxImpl.getSdkVersion());
        Bundle lock = ControllerApi.getAppLockConfig(app);
        assertEquals(60, lock.getInt("u"));
        assertEquals(5, lock.getInt("m_e_t"));
        assertFalse(lock.getBoolean("s_login"));
        assertTrue(ControllerApi.getAppList().isEmpty());
        assertNull(UUSandboxSdk.Login.getToken());
        assertFalse(SandboxImpl.enableSandbox());
    }

    @Test
    public void actionsTakeTheProviderBinderOnceBound() {
        Uri uri = AppEnv.getClientUri();
        Bundle viaBinder = com.gardatia.sandbox.app.impl.CallSandboxActionHelper.callSandboxAction(uri, "69", null, null);
        assertNotNull(com.gardatia.sandbox.app.impl.CallSandboxActionHelper.provider);
        Bundle viaCaller = com.gardatia.sandbox.app.call.CallSandboxActionHelper.callSandboxAction("69", null, null);
        assertEquals(viaBinder.getInt("u"), viaCaller.getInt("u"));
    }

    @Test
    public void eventPayloadsAndRecordsDecode() {
        byte[] bytes = ZParcelUtil.getParcelBytes(new UUAppFgBgEvent("com.x", true, false));
        UUAppFgBgEvent event = (UUAppFgBgEvent) CallbackConvertImpl.convertCallback(1, bytes);
        assertEquals("com.x", event.pkgName);
        assertTrue(event.isForeground);
        assertNull(CallbackConvertImpl.convertCallback(9, bytes));
        Parcel parcel = Parcel.obtain();
        new UUAppLauncher().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertTrue(UUAppLauncher.CREATOR.createFromParcel(parcel).getComponents().isEmpty());
    }

    @Test
    public void appsFacadeReadsTheSandboxApps() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(pkg, AppsImpl.getAppConfig(pkg).pkgName);
        assertNotNull(AppsImpl.getAppState(pkg));
        assertTrue(AppsImpl.getLaunchers(Collections.singleton(pkg)).isEmpty());
    }

    @Test
    public void changesWaitForALogin() throws Exception {
        assertFalse(ConfigImpl.pushGlobal("k", "v"));
        assertNull(ConfigImpl.pullGlobal("k"));
        assertFalse(UUSandboxSdk.Config.pushApp("com.x", "k", "v"));
        File in = dir.newFile("plain");
        assertFalse(EncryptImpl.encryptFile(in.getPath(), new File(dir.getRoot(), "out").getPath()));
        assertFalse(VpnImpl.setVpnConfig("host", "1", "user"));
        assertFalse(BWUrlImpl.setUrls("{\"u\":[]}"));
        assertFalse(DeviceImpl.setLocation(1.0, 2.0));
    }

    @Test
    public void listsImportAsTheirDatabases() throws Exception {
        ControllerTestBase.login();
        try {
            assertTrue(BWUrlImpl.setUrls("{\"info\":[{\"bw\":1,\"count\":1}],\"content\":[{\"c\":0,\"j\":0}],"
                    + "\"content_section\":[{\"p\":\"10.0.0.0\",\"n\":8,\"mask\":\"255.0.0.0\"}]}"));
            UrlDao urls = (UrlDao) ControllerContext.getCtrl().getProtocolMgr().getDao(ProtocolType.Url);
            assertEquals(BlockType.Black, urls.getBlockType(null, "10.1.2.3"));
            assertEquals(BlockType.None, urls.getBlockType(null, "11.1.2.3"));
            assertTrue(BwBookmarkImpl.setBookmark("{\"bookmark\":[{\"title\":\"Home\",\"url\":\"https://h\"}]}"));
            assertTrue(SsoImpl.setSsoInfo("{\"sso\":[{\"pkg\":\"com.x\"}]}"));
            String json = new File(dir.getRoot(), "b.json").getPath();
            assertEquals(0, JsonDBer.db2json(BookmarkConfig.getDbPath(), json, (code, t) -> { }));
            assertEquals("[[\"Home\",\"https:\\/\\/h\"]]", new String(java.nio.file.Files.readAllBytes(new File(json).toPath())));
            assertTrue(new File(SsoConfig.getDbPath()).isFile());
        } finally {
            ControllerContext.getCtrl().getLoginManager().setLogout();
        }
    }

    private UpdateResult update(String infoJson) throws Exception {
        File zip = dir.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("info.json"));
            out.write(infoJson.getBytes());
            out.putNextEntry(new ZipEntry("shell.apk"));
            out.write(new byte[]{1});
        }
        ArrayBlockingQueue<UpdateResult> results = new ArrayBlockingQueue<>(1);
        UpdateImpl.update(zip.getPath(), results::add);
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void updateInstallsTheShellThroughItsProviderOnly() throws Exception {
        assertTrue(update("{}").isZipParseFail());
        UpdateResult result = update("{\"ver\":1,\"shell\":{\"name\":\"shell.apk\",\"ver\":\"2\"}}");
        assertEquals(UpdateResult.NOT_CHANGE, result.getEngineLib());
        assertEquals(UpdateResult.FAIL, result.getShell());
        assertEquals(UpdateResult.NOT_CHANGE, result.getSdkCore());
    }

    @Test
    public void shellModuleAnswersFromItsProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShellManager shell = (ShellManager) UUWrapperManager.getModule("shell");
        assertTrue(shell.isEnable(app));
        ShellManager.ShellInfo info = shell.getInfo(app);
        assertEquals(app.getDir("plugin", 0).getPath(), info.getPluginDir());
        assertFalse(shell.isShellApk(app, dir.newFile("x.apk").getPath()));
    }

    @Test
    public void daemonHoldsTheServiceBoundUntilReleased() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String service = "com.gardatia.sandbox.sdk.daemon.ZService";
        DaemonImpl.execute(app.getPackageName(), service);
        for (int i = 0; i < 100 && Shadows.shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, Shadows.shadowOf(app).getBoundServiceConnections().size());
        DaemonImpl.release(app.getPackageName(), service);
        for (int i = 0; i < 100 && !Shadows.shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, Shadows.shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void logLevelsAndFlavors() {
        UUSandboxSdkLog.init(android.util.Log.INFO, "netcar");
        assertFalse(UUSandboxSdkLog.DEBUG);
        assertTrue(UUSandboxSdkLog.INFO && UUSandboxSdkLog.ERROR);
        assertTrue(UUSandboxSdkLog.isAutoPermission());
        assertFalse(UUSandboxSdkLog.isAutoTest());
        com.gardatia.sandbox.netsvr.internal.UUSandboxLog.init(android.util.Log.ERROR, "autotest");
        assertFalse(com.gardatia.sandbox.netsvr.internal.UUSandboxLog.WARN);
        assertTrue(com.gardatia.sandbox.netsvr.internal.UUSandboxLog.ERROR);
    }

    @Test
    public void providerNoticesReachTheAppsReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putStringArray("q", new String[]{"com.x"});
        app.getContentResolver().call(Uri.parse("content://" + app.getPackageName() + ".gardatia.sandbox.pvdcfg"), "3", null, extras);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(InformImpl.class.getName(), started.getComponent().getClassName());
        String[][] got = new String[1][];
        ControllerApi.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getStringArrayExtra("p");
            }
        }, 10);
        Robolectric.buildService(InformImpl.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("com.x", got[0][0]);
    }
}
