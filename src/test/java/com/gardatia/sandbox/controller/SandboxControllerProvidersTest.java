package com.gardatia.sandbox.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import android.content.Intent;
import android.content.SharedPreferences;

import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;
import com.gardatia.sandbox.controller.api.InvokeUtils;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.sandbox.SandboxConfigManager;
import com.gardatia.sandbox.controller.model.SandboxAppListManager;
import com.gardatia.sandbox.controller.model.media.MediaManager;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The controller's providers as the host and the engine call them: the client provider
 * (pvdclient), the engine's protocol provider (pvdrcv) and its tables.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxControllerProvidersTest extends ControllerTestBase {
    @Before
    public void setUp() {
        login();
    }

    /** With the user logged in, the host sets an app's policy and reads it back (id 4). */
    @Test
    public void clientProviderKeepsAppPolicy() {
        assertTrue(UUSandboxSdk.Permissions.setAppPerm(policy(PKG)));
        Bundle b = resolver.call(CLIENT, "4", PKG, null);
        assertTrue(b.getString("s").contains("\"camera\":{\"ctl\":2,\"status\":1}"));
        assertNull(resolver.call(CLIENT, "4", "com.example.none", null));
    }

    /** The host's list of apps kept in the sandbox: added (132) and read back (134). */
    @Test
    public void sandboxAppListReadBack() {
        assertTrue(ControllerApi.addPkgNameToSandboxList(new String[]{PKG}));
        assertEquals(PKG, ControllerApi.getAllAddedSandboxList()[0]);
    }

    /** An app added after the controller starts again joins the apps the list kept before. */
    @Test
    public void sandboxAppListKeptAcrossRestart() throws Exception {
        restartAppList();
        assertTrue(ControllerApi.addPkgNameToSandboxList(new String[]{PKG}));
        restartAppList();
        assertTrue(ControllerApi.addPkgNameToSandboxList(new String[]{"com.example.chat"}));
        restartAppList();
        assertEquals(2, ControllerApi.getAllAddedSandboxList().length);
        restartAppList();
    }

    /** The controller's process starting again: the list in memory is gone, the stored one stays. */
    private static void restartAppList() throws Exception {
        Field loaded = SandboxAppListManager.class.getDeclaredField("sLoaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        Field pkgs = SandboxAppListManager.class.getDeclaredField("sPkgNameSet");
        pkgs.setAccessible(true);
        ((Set<?>) pkgs.get(null)).clear();
    }

    /** A module setting too long to keep is refused (101); the app's settings kept before stay (97). */
    @Test
    public void moduleConfigKeptAfterRefusedSetting() {
        MediaManager.checkIsolate();
        assertTrue(resolver.call(CLIENT, "101", null, setting("a", "1")).getBoolean("r_t"));
        char[] text = new char[9000];
        Arrays.fill(text, 'x');
        assertFalse(resolver.call(CLIENT, "101", null, setting("p", new String(text))).getBoolean("r_t"));
        Bundle read = setting("a", null);
        assertEquals("1", resolver.call(CLIENT, "97", null, read).getString("r_t"));
    }

    private static Bundle setting(String key, String value) {
        Bundle b = new Bundle();
        b.putString("c_p", "com.example.notes");
        b.putString("c_k", key);
        if (value != null) {
            b.putString("c_v", value);
        }
        return b;
    }

    /** The engine asks whether a sandboxed app may start: one with a policy may, one without not. */
    @Test
    public void engineLaunchCheck() {
        assertTrue(UUSandboxSdk.Permissions.setAppPerm(policy(PKG)));
        assertEquals(0, launch(PKG));
        int refused = launch("com.example.unknown");
        assertTrue(String.valueOf(refused), refused < -100);
    }

    /** The launcher table behind pvdrcv/icon: a shortcut row goes in, is read back, and goes. */
    @Test
    public void iconTable() {
        Uri favorites = Uri.withAppendedPath(RCV, "icon/favorites");
        ContentValues row = new ContentValues();
        row.put("title", "Mail");
        row.put("package", PKG);
        row.put("intent", "#Intent;component=" + PKG + "/.Main;end");
        Uri item = resolver.insert(favorites, row);
        assertNotNull(item);
        try (Cursor c = resolver.query(favorites, new String[]{"title"}, "package=?", new String[]{PKG}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Mail", c.getString(0));
        }
        assertEquals(1, resolver.delete(item, null, null));
        try (Cursor c = resolver.query(favorites, null, "package=?", new String[]{PKG}, null)) {
            assertFalse(c.moveToFirst());
        }
    }

    /** The plug-in bus of the app-lock and screen-audit modules: login state and shared prefs. */
    @Test
    public void pluginApiBus() {
        assertEquals(Boolean.TRUE, InvokeUtils.invokeSyncFun0("/Plugin/isLogin"));
        assertEquals(app.getPackageName(), InvokeUtils.invokeSyncFun0("/AppEnv/getPackageName"));
        SharedPreferences prefs = (SharedPreferences) InvokeUtils.invokeSyncFun1("/SandboxSharedPref/getSharedPref", "name", "applock");
        prefs.edit().putInt("err", 2).commit();
        assertEquals(2, app.getSharedPreferences("applock", 0).getInt("err", 0));
    }

    /** The app-lock module's own bus (apia) reaches the sandbox: the lock screen it names is kept. */
    @Test
    public void appLockBusKeepsConfig() {
        assertTrue(com.gardatia.sandbox.app.applock.ControllerApi.setPermAppLock("com.example.LockActivity", "com.example.LOCK"));
        assertEquals("com.example.LockActivity", com.gardatia.sandbox.app.impl.PermissionsImpl.getAppLockClass());
        assertEquals("com.example.LOCK", com.gardatia.sandbox.app.impl.PermissionsImpl.getAppLockAction());
    }

    /** The sandbox config row: watermark text and owner, kept in the config store, read by the host. */
    @Test
    public void configStoreWatermark() {
        SandboxConfigManager config = ControllerContext.getCtrl().getSandboxCfgManager();
        assertTrue(config.setWatermarkText("Confidential"));
        assertEquals("Confidential", ControllerApi.getWatermarkText(app));
        assertTrue(config.setWatermarkInfo("Alice", "Sales", "5550100"));
        Bundle info = resolver.call(CLIENT, "87", null, null);
        assertEquals("Alice", info.getString("n"));
        assertEquals("Sales", info.getString("u"));
        assertEquals("5550100", info.getString("p"));
    }

    /** An app's log record reported by the engine is handed to the host (142, 14200). */
    @Test
    public void logRecordsReachHost() throws Exception {
        File dir = new File(ControllerContext.getVsaSdcardPath("logger"));
        dir.mkdirs();
        assertTrue(new File(dir, "crash1.vlog").createNewFile());
        Bundle record = new Bundle();
        record.putString("a2upkg", PKG);
        record.putString("file", "crash1");
        record.putString("name", "crash");
        record.putInt("level", 2);
        record.putString("errMsg", "disk full");
        assertEquals(0, resolver.call(RCV, "6", "call_arg_logger_record", record).getInt("u2aerrcode"));

        Bundle out = resolver.call(CLIENT, "142", "14200", new Bundle());
        assertEquals(0, out.getInt("g_err_code", -1));
        byte[] bytes = out.getByteArray("g_return");
        Parcel p = Parcel.obtain();
        p.unmarshall(bytes, 0, bytes.length);
        p.setDataPosition(0);
        assertEquals(1, p.readInt());
        Map<String, Object> map = new HashMap<>();
        p.readMap(map, getClass().getClassLoader());
        p.recycle();
        assertEquals(PKG, map.get("app"));
        assertEquals("disk full", map.get("errMsg"));
    }

    /** The engine's adapter names the controller's own screens; each resolves in the manifest. */
    @Test
    public void permissionAdapterComponents() {
        IPermissionAdapter adapter = ProtocolManager.getAdapter();
        assertEquals("alice", adapter.getUserName(null));
        Intent share = new Intent(adapter.getShareAction(null)).setPackage(app.getPackageName());
        Intent doc = new Intent(adapter.getOpenDocAction(null), Uri.parse("file:///sdcard/report.docx")).setPackage(app.getPackageName());
        assertEquals(adapter.getShareClass(null), app.getPackageManager().queryIntentActivities(share, 0).get(0).activityInfo.name);
        assertEquals(adapter.getOpenDocClass(null), app.getPackageManager().queryIntentActivities(doc, 0).get(0).activityInfo.name);
        Intent shortcut = new Intent(adapter.getShortCutAction(null)).setClassName(app, adapter.getShortCutClass(null));
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(shortcut, 0).size());
    }
}
