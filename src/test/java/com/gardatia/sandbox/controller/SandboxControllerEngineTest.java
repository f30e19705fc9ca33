package com.gardatia.sandbox.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.file.ZipArchiver;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionRecord;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.control.export.AppBehaviorCollector;
import com.gardatia.sandbox.controller.control.export.collector.AppInfoCollector;
import com.gardatia.sandbox.controller.loading.LoadingManager;
import com.gardatia.sandbox.controller.model.netguard.NetguardSync;
import com.gardatia.sandbox.controller.ntv.NativeApi;
import com.gardatia.sandbox.controller.update.EngineManager;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The controller's engine side: the start gate, policy enforcement, audit records, app control,
 * the debug gate, the native binding, engine updates, file crypto and the netguard rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxControllerEngineTest extends ControllerTestBase {
    @Before
    public void setUp() {
        login();
    }

    private Bundle engineCall(String method, String arg, String pkg, byte[] parcel, Bundle extras) {
        Bundle b = extras == null ? new Bundle() : extras;
        b.putString("a2upkg", pkg);
        if (parcel != null) {
            b.putByteArray("a2upcldata", parcel);
        }
        return resolver.call(RCV, method, arg, b);
    }

    /**
     * The controller's start gate: with the engine installed the key environment comes up, the
     * process goes on, and provider calls no longer wait.
     */
    @Test
    public void loadingGateOpens() {
        assertEquals(0, LoadingManager.stateCheck());
        assertEquals(-1, exitStatus(() -> LoadingManager.launch(app, 1), false));
        long start = System.nanoTime();
        LoadingManager.syncCheck();
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
    }

    static String timePolicy(String pkg, String start, String end, String rrule) {
        return "{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\"" + pkg + "\"},"
                + "\"permission\":{\"range_time\":{\"ctl\":3,\"act\":{\"on\":1,\"out\":2},"
                + "\"lst\":[{\"start\":\"" + start + "\",\"end\":\"" + end + "\",\"tz\":\"Asia/Shanghai\",\"rrule\":\"" + rrule + "\"}]}}}}";
    }

    /** A time-window policy: an app is refused outside its window and starts inside it. */
    @Test
    public void timeWindowEnforced() {
        assertTrue(UUSandboxSdk.Permissions.setAppPerm(timePolicy(PKG, "2020/01/01 00:00:00", "2020/01/01 00:00:01", "FREQ=YEARLY;COUNT=1")));
        assertEquals(-109, launch(PKG));
        assertTrue(UUSandboxSdk.Permissions.setAppPerm(timePolicy(PKG, "2020/01/01 00:00:00", "2020/01/01 23:59:59", "FREQ=DAILY")));
        assertEquals(0, launch(PKG));
    }

    private static int recordRows(String db, String pkg) {
        if (db == null || !new File(db).isFile()) {
            return 0;
        }
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = d.rawQuery("select count(*) from content where pkgName=? and gType=601", new String[]{pkg})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            d.close();
        }
    }

    /** A blocked-camera record from the engine lands in the audit store the host then takes. */
    @Test
    public void auditRecordsHandedOut() throws Exception {
        ActionRecord record = new ActionRecord();
        // The engine sends the group as its index (6: camera, 601 on the server) and seconds.
        record.addRecord(new ActionRecord.RecordItem(32, 6, 2, System.currentTimeMillis() / 1000, "camera"));
        Parcel p = Parcel.obtain();
        p.writeInt(8);
        record.writeToParcel(p);
        byte[] bytes = p.marshall();
        p.recycle();
        assertEquals(0, engineCall("1", null, PKG, bytes, null).getInt("u2aerrcode"));
        waitFor(() -> recordRows(AppBehaviorCollector.getRecordDbPath(), PKG) == 1);
        String handed = ControllerApi.getLatestAppBehaviorRecordFile(app);
        assertEquals(1, recordRows(handed, PKG));
    }

    /** App events that cannot be written to the host's folder are not handed out as written. */
    @Test
    public void appEventsNotHandedOutUnwritten() {
        Bundle event = new Bundle();
        event.putInt("event_mode", 1);
        event.putInt("event_type", 3);
        event.putLong("event_time", System.currentTimeMillis());
        AppInfoCollector.doRecord(app, PKG, event);
        assertNull(ControllerApi.getLatestAppCollectorInfo(new File(tmp.getRoot(), "missing").getAbsolutePath(), PKG));
    }

    /** The app's own provider, where the controller's requests to a sandboxed app arrive. */
    public static class AppProvider extends ContentProvider {
        static Bundle last;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            last = extras;
            Bundle reply = new Bundle();
            reply.putInt("a2uerrcode", 0);
            return reply;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static boolean contains(byte[] data, String text) {
        return contains(data, text.getBytes(StandardCharsets.UTF_16LE)) || contains(data, text.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean contains(byte[] data, byte[] utf16) {
        outer:
        for (int i = 0; i + utf16.length <= data.length; i++) {
            for (int j = 0; j < utf16.length; j++) {
                if (data[i + j] != utf16[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    /** The host stops a sandboxed app: the app's provider is sent the quit, with its reason. */
    @Test
    public void hostStopsApp() {
        Robolectric.buildContentProvider(AppProvider.class).create(PKG + ".gardatia.sandbox.zpvd");
        AppProvider.last = null;
        assertTrue(ControllerApi.quitApp(app, PKG));
        byte[] sent = AppProvider.last.getByteArray("u2apcldata");
        assertEquals(app.getPackageName(), AppProvider.last.getString("u2apkg"));
        assertTrue(contains(sent, PKG));
        assertTrue(contains(sent, "client_action_app_quit"));
    }

    /** A debug command from an app without the signed debug token is refused. */
    @Test
    public void debugCommandRefused() {
        Bundle cmd = new Bundle();
        cmd.putString("dbg-typ", String.valueOf(0x102));
        Bundle r = engineCall("6", "call_arg_dbg", PKG, null, cmd);
        assertTrue(r.getInt("u2aerrcode") < 0);
        assertFalse(r.containsKey("dbg-ret") && !"Permission deny".equals(r.getString("dbg-ret")));
    }

    /** The engine binding: the library loads and derives the storage password from the device. */
    @Test
    public void nativeBindingPassword() {
        assertTrue(NativeApi.loadLib());
        byte[] password = NativeApi.getPassword();
        assertNotNull(password);
        assertTrue(password.length > 0);
        assertArrayEquals(password, NativeApi.getPassword());
        assertEquals(android.util.Base64.encodeToString(password, android.util.Base64.NO_WRAP), NativeApi.getPasswordBase64Str().trim());
    }

    /** An engine update installs a newer library version and refuses one that is not newer. */
    @Test
    public void engineUpdateNewerOnly() throws Exception {
        assertEquals(0, EngineManager.updateFromFile(engineZip(tmp.getRoot(), "20270101000000", "3.1.1.200").getAbsolutePath()));
        assertEquals("3.1.1.200", EngineManager.getLocalVer());
        assertEquals(-11, EngineManager.updateFromFile(engineZip(tmp.getRoot(), "20270102000000", "3.1.1.150").getAbsolutePath()));
        assertEquals("3.1.1.200", EngineManager.getLocalVer());
        assertTrue(new File(EngineManager.uuLibPath(), "libuusafe.so").isFile());
    }

    /** The host encrypts a file with the user's key and gets it back decrypted. */
    @Test
    public void fileCryptoRoundTrip() throws Exception {
        File plain = tmp.newFile("plan.txt");
        Files.write(plain.toPath(), "quarterly numbers".getBytes());
        File sealed = new File(tmp.getRoot(), "plan.enc");
        File opened = new File(tmp.getRoot(), "plan.out");
        assertTrue(ControllerApi.encryptFile(app, plain.getAbsolutePath(), sealed.getAbsolutePath()));
        assertFalse(new String(Files.readAllBytes(sealed.toPath()), StandardCharsets.ISO_8859_1).contains("quarterly"));
        assertTrue(ControllerApi.decryptFile(app, sealed.getAbsolutePath(), opened.getAbsolutePath()));
        assertEquals("quarterly numbers", new String(Files.readAllBytes(opened.toPath())));
    }

    /** A zip that stops at an error reports the error, also for a file two folders down. */
    @Test
    public void zipStopsOnNestedError() throws Exception {
        File src = tmp.newFolder("docs");
        Files.write(new File(src, "readme.txt").toPath(), "engine".getBytes());
        File nested = new File(src, "lib/arm");
        assertTrue(nested.mkdirs());
        Files.createSymbolicLink(new File(nested, "gone.so").toPath(), new File(src, "removed.so").toPath());
        int count = ZipArchiver.zipFile(src.getAbsolutePath(), new File(tmp.getRoot(), "docs.zip").getAbsolutePath(), 0,
                false, false, false, false, new ZipArchiver.ZipProgressListener() {
                    @Override public void onError(int code, Throwable ex) { }
                    @Override public int onStart(String name, boolean isDirectory) { return 0; }
                    @Override public void onEnd(String srcFile) { }
                });
        assertTrue(String.valueOf(count), count < 0);
    }

    /** A name pattern with a group and a quantifier finds the file it describes. */
    @Test
    public void filesFoundByPattern() throws Exception {
        tmp.newFile("log12.txt");
        List<File> found = new ArrayList<>();
        FileUtils2.findFilesByPattern(tmp.getRoot(), Pattern.compile("log(\\d+)\\.txt"), found);
        assertEquals(1, found.size());
    }

    /** The policy is written out as the netguard VPN's rule file, in turn over three slots. */
    @Test
    public void netguardRulesWritten() {
        int first = NetguardSync.ruleSync(app, 0);
        int second = NetguardSync.ruleSync(app, 0);
        assertTrue(first >= 1 && first <= 3);
        assertEquals(first % 3 + 1, second);
        assertTrue(new File(app.getDir("gardatia", 0), "netguard/transfer." + second).isFile());
    }
}
