package com.gardatia.sandbox.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.app.KeyguardManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.sandbox.controller.isolate.IsolateSetup;
import com.gardatia.sandbox.controller.component.SandboxCoreReceiver;
import com.gardatia.sandbox.controller.control.action.SdkQuitReceiver;
import com.gardatia.sandbox.controller.model.media.MediaManager;
import com.gardatia.sandbox.controller.model.media.MediaReceiver;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandbox.controller.component.SandboxCoreService;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.vpn.VpnActivity;
import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.sandbox.controller.model.debug.UDebugAct;
import com.gardatia.sandbox.controller.model.media.MediaStore;
import com.gardatia.sandbox.controller.model.media.scan.MediaScannerService;
import com.gardatia.sandbox.controller.utility.EncodeUtils;
import com.gardatia.sandbox.controller.view.ChooserActivity;
import com.gardatia.sandbox.controller.view.ShareActivity;
import com.gardatia.sandbox.controller.view.ShortCutActivity;
import com.gardatia.sandbox.controller.view.UUZEntry;
import com.gardatia.sandbox.controller.view.WPSOpenFileActivity;
import com.gardatia.sandbox.controller.view.applock.DigitalLockActivity;
import com.gardatia.sandbox.controller.view.applock.FingerPrintLockActivity;
import com.gardatia.sandbox.controller.view.applock.GestureLockActivity;
import com.gardatia.sandbox.app.applock.common.GestureLockView;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.gardatia.wrapper.binder.media.IMediaScannerService;
import com.ss.android.lark.kacrc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The controller's service, receiver and screens, started with the intents the engine and the
 * host build for them.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxControllerScreensTest extends ControllerTestBase {
    @Before
    public void setUp() {
        login();
    }

    private int shortcutRows(String title) {
        Uri favorites = Uri.parse("content://" + app.getPackageName() + ".gardatia.sandbox.pvdrcv/icon/favorites");
        try (Cursor c = resolver.query(favorites, null, "title=?", new String[]{title}, null)) {
            return c == null ? -1 : c.getCount();
        }
    }

    private static Intent shortcutRequest(String action, String title) {
        Intent target = new Intent(Intent.ACTION_MAIN).setClassName(PKG, PKG + ".Inbox");
        return new Intent()
                .putExtra("a2u2act", action)
                .putExtra("a2upkg", PKG)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, title)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
    }

    private static void registerTarget(String pkg, String cls, Intent intent) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = cls;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = cls;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, ri);
    }

    /** The core service answers binds with the client binder and runs shortcut removals. */
    @Test
    public void coreServiceBindAndShortcutWork() throws Exception {
        IBinder binder = Robolectric.buildService(SandboxCoreService.class, new Intent().putExtra("core_s_t", 4)).create().get()
                .onBind(new Intent());
        assertNotNull(binder);
        SandboxCoreService service = Robolectric.buildService(SandboxCoreService.class).create().get();
        service.onStartCommand(shortcutRequest("com.android.launcher.action.INSTALL_SHORTCUT", "Inbox4").putExtra("core_s_t", 2), 0, 1);
        waitFor(() -> shortcutRows("Inbox4") == 1);
        service.onStartCommand(shortcutRequest("com.android.launcher.action.UNINSTALL_SHORTCUT", "Inbox4").putExtra("core_s_t", 3), 0, 2);
        waitFor(() -> shortcutRows("Inbox4") == 0);
    }

    /** A sandboxed app's launcher shortcut request, broadcast to the receiver, becomes a row. */
    @Test
    public void shortcutBroadcastStoresRow() throws Exception {
        Intent broadcast = shortcutRequest("com.android.launcher.action.INSTALL_SHORTCUT", "Inbox5")
                .setAction("com.gardatia.sandbox.action.SHORTCUT").setClass(app, SandboxCoreReceiver.class);
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SandboxCoreService.class.getName(), start.getComponent().getClassName());
        assertEquals(2, start.getIntExtra("core_s_t", 0));
        Robolectric.buildService(SandboxCoreService.class).create().get().onStartCommand(start, 0, 1);
        waitFor(() -> shortcutRows("Inbox5") == 1);
    }

    /** A shortcut tap opens the sandboxed app it names. */
    @Test
    public void shortcutOpensApp() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
        registerTarget(PKG, PKG + ".Inbox", main);
        Intent tap = new Intent("com.gardatia.sandbox.action.SHORTCUT").setClass(app, ShortCutActivity.class)
                .putExtra("launcher_app", PKG);
        Activity activity = Robolectric.buildActivity(ShortCutActivity.class, tap).create().get();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(PKG, PKG + ".Inbox"), started.getComponent());
    }

    static String sharePolicy(String pkg, String allowed) {
        return "{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\"" + pkg + "\"},"
                + "\"permission\":{\"share\":{\"ctl\":2,\"w_list\":[\"" + allowed + "\"]}}}}";
    }

    /** The share picker offers only the targets the sharing app's policy allows. */
    @Test
    public void sharePickerFiltersTargets() {
        assertTrue(UUSandboxSdk.Permissions.setAppPerm(sharePolicy(PKG, "com.example.chat")));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        registerTarget("com.example.chat", "com.example.chat.ShareIn", send);
        registerTarget("com.example.notes", "com.example.notes.ShareIn", send);
        Intent picker = new Intent("com.gardatia.sandbox.action.SHARE").setClass(app, ShareActivity.class)
                .putExtra("a2uintent", send).putExtra("a2upkg", PKG);
        Activity activity = Robolectric.buildActivity(ShareActivity.class, picker).create().get();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.chat", "com.example.chat.ShareIn"), started.getComponent());
        assertTrue(activity.isFinishing());
    }

    /** The chooser lists the targets and hands the picked one the sharing app's name and pid. */
    @Test
    public void chooserTagsTarget() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        registerTarget("com.example.chat", "com.example.chat.ShareIn", send);
        Intent chooser = new Intent(app, ChooserActivity.class).putExtra(Intent.EXTRA_INTENT, send)
                .putExtra("a2upkg", PKG).putExtra("a2upid", 42);
        ActivityController<ChooserActivity> c = Robolectric.buildActivity(ChooserActivity.class, chooser).setup();
        ListView list = findList(c.get().getWindow().getDecorView());
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.chat", started.getComponent().getPackageName());
        assertEquals(PKG, started.getStringExtra("a2upkg"));
        assertEquals(42, started.getIntExtra("a2upid", 0));
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** A document the policy sends to WPS opens in the installed sandboxed WPS edition. */
    @Test
    public void documentOpensInWps() {
        assertTrue(UUSandboxSdk.Permissions.setAppPerm("{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\""
                + PKG + "\"},\"permission\":{\"document\":{\"ctl\":2,\"dflags\":0}}}}"));
        assertTrue(ControllerContext.getCtrl().getSandboxCfgManager().setClientId("corp-cid"));
        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        wps.applicationInfo = new ApplicationInfo();
        wps.applicationInfo.packageName = wps.packageName;
        wps.applicationInfo.metaData = new Bundle();
        wps.applicationInfo.metaData.putInt("gardatia.sandbox", 1);
        wps.applicationInfo.metaData.putString("gardatia.sandbox.id", "corp-cid");
        shadowOf(app.getPackageManager()).installPackage(wps);
        Uri doc = Uri.parse("file:///sdcard/report.docx");
        Intent open = new Intent("com.gardatia.sandbox.action.DOCUMENT", doc).setClass(app, WPSOpenFileActivity.class)
                .putExtra("a2upkg", PKG);
        Activity activity = Robolectric.buildActivity(WPSOpenFileActivity.class, open).create().get();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("cn.wps.moffice_eng", started.getComponent().getPackageName());
        assertEquals(doc, started.getData());
    }

    /** The entry trampoline opens the debug page for "9999". */
    @Test
    public void entryOpensDebugPage() {
        Intent entry = new Intent(app, UUZEntry.class).putExtra("a2uext", "9999");
        Activity activity = Robolectric.buildActivity(UUZEntry.class, entry).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(UDebugAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The debug page lists the host app first among the sandbox apps. */
    @Test
    public void debugPageListsApps() {
        UDebugAct act = Robolectric.buildActivity(UDebugAct.class).setup().get();
        ListView list = act.findViewById(R.id.lv_sandbox_apps);
        assertTrue(list.getAdapter().getCount() >= 1);
        assertEquals(app.getPackageName(), act.getMSandboxApps().get(0).getPackageName());
    }

    /** The VPN dialog keeps the credentials the user types, encoded, for the app's gateway. */
    @Test
    public void vpnDialogSavesCredentials() {
        VpnActivity.showVpnDialog(app, PKG, "10.0.0.1", "443", null, null, VpnScheme.Upn, false);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        VpnActivity act = Robolectric.buildActivity(VpnActivity.class, dialog).setup().get();
        ((EditText) act.findViewById(R.id.id_user_name)).setText("bob");
        ((EditText) act.findViewById(R.id.id_user_password)).setText("s3cret");
        act.findViewById(R.id.id_sure).performClick();
        String stored = ControllerContext.getCtrl().getSandboxCfgManager().getUpnUserName();
        assertFalse("bob".equals(stored));
        assertEquals("bob", EncodeUtils.decodeString(stored));
    }

    /** A dialog that loses focus comes back with what the user typed, and confirming it stores that. */
    @Test
    public void vpnDialogRelaunchKeepsTypedCredentials() {
        VpnActivity.showVpnDialog(app, PKG, "10.0.0.1", "443", null, null, VpnScheme.Upn, false);
        VpnActivity act = Robolectric.buildActivity(VpnActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) act.findViewById(R.id.id_user_name)).setText("carol");
        ((EditText) act.findViewById(R.id.id_user_password)).setText("pa55");
        act.onWindowFocusChanged(false);
        VpnActivity again = Robolectric.buildActivity(VpnActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("carol", ((EditText) again.findViewById(R.id.id_user_name)).getText().toString());
        again.findViewById(R.id.id_sure).performClick();
        assertEquals("carol", EncodeUtils.decodeString(ControllerContext.getCtrl().getSandboxCfgManager().getUpnUserName()));
    }

    private Intent lastLockBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.gardatia.app.lock.action".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** Leaving the PIN setup reports the lock was not set (101). */
    @Test
    public void digitalLockSetupCancelled() {
        Intent start = new Intent(app, DigitalLockActivity.class).putExtra("verifyType", 0);
        DigitalLockActivity act = Robolectric.buildActivity(DigitalLockActivity.class, start).setup().get();
        act.onBackPressed();
        Intent result = lastLockBroadcast();
        assertEquals(3, result.getIntExtra("setType", -1));
        assertEquals(101, result.getIntExtra("lockStatus", 0));
        assertTrue(act.isFinishing());
    }

    /** Leaving the gesture setup reports the lock was not set (101). */
    @Test
    public void gestureLockSetupCancelled() {
        Intent start = new Intent(app, GestureLockActivity.class).putExtra("verifyType", 0);
        GestureLockActivity act = Robolectric.buildActivity(GestureLockActivity.class, start).setup().get();
        act.onBackPressed();
        Intent result = lastLockBroadcast();
        assertEquals(0, result.getIntExtra("setType", -1));
        assertEquals(101, result.getIntExtra("lockStatus", 0));
    }

    /** A gesture that does not match the key uses a try, and the screen opened again still counts it. */
    @Test
    public void gestureLockWrongGestureKept() throws Exception {
        assertTrue(com.gardatia.sandbox.app.applock.ControllerApi.setApplockGestureKey(app, "0124"));
        assertTrue(com.gardatia.sandbox.app.applock.ControllerApi.setErrCount(app, 0));
        Intent start = new Intent(app, GestureLockActivity.class).putExtra("verifyType", 1);
        GestureLockActivity act = Robolectric.buildActivity(GestureLockActivity.class, start).setup().get();
        Field callback = GestureLockView.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((GestureLockView.GestureLockCallback) callback.get(act.mGestureLockView)).onGestureLockCallback(2);
        GestureLockActivity again = Robolectric.buildActivity(GestureLockActivity.class, start).setup().get();
        assertEquals(act.residue, again.residue);
        com.gardatia.sandbox.app.applock.ControllerApi.setErrCount(app, 0);
    }

    /** An accepted finger turns the fingerprint option on and reports success (100). */
    @Test
    public void fingerprintConfirmed() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        org.robolectric.shadows.ShadowFingerprintManager fp = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        fp.setIsHardwareDetected(true);
        fp.setDefaultFingerprints(1);
        Intent start = new Intent(app, FingerPrintLockActivity.class).putExtra("verifyType", 0);
        FingerPrintLockActivity act = Robolectric.buildActivity(FingerPrintLockActivity.class, start).setup().get();
        fp.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = lastLockBroadcast();
        assertEquals(1, result.getIntExtra("setType", -1));
        assertEquals(100, result.getIntExtra("lockStatus", 0));
        assertTrue(act.isFinishing());
    }

    private File photo(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2});
        }
        return f;
    }

    private int mediaRows(Uri uri, String path) {
        try (Cursor c = resolver.query(uri, null, "_data=?", new String[]{path}, null)) {
            return c == null ? -1 : c.getCount();
        }
    }

    /** A scan request over the scanner binder lists the folder's pictures in the media store. */
    @Test
    public void mediaScanFillsStore() throws Exception {
        File dir = tmp.newFolder("DCIM");
        File picture = photo(dir, "a.jpg");
        IBinder binder = Robolectric.buildService(MediaScannerService.class).create().get().onBind(new Intent());
        IMediaScannerService.Stub.asInterface(binder).scanFile(dir.getAbsolutePath(), null);
        waitFor(() -> mediaRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture.getAbsolutePath()) == 1);
    }

    /**
     * After the isolate check a login runs, the shared storage's isolate is set up; a scan
     * request for a picture in it puts the picture in the sandbox's own media store.
     */
    @Test
    public void isolatedMediaScanRequest() throws Exception {
        MediaManager.checkIsolate();
        assertNotNull(IsolateSetup.getRootNames());
        MediaReceiver.registerMediaScan();
        String path = "/storage/emulated/0/" + IsolateSetup.getRootNames()[1] + "/DCIM/b.jpg";
        app.sendBroadcast(new Intent(app.getPackageName() + ".MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mediaRows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path));
    }

    /**
     * The SDK's process-exit broadcast ends the controller's process (status 0). The exit is
     * caught where the JVM still lets a test install a security manager; elsewhere the test
     * checks the receiver listens for the broadcast.
     */
    @Test
    public void sdkQuitExitsProcess() {
        SdkQuitReceiver.register();
        Intent quit = new Intent("com.gardatia.emm.action.SDK_PROCESS_EXIT");
        assertFalse(shadowOf(app).getReceiversForIntent(quit).isEmpty());
        int status = exitStatus(() -> {
            app.sendBroadcast(quit);
            shadowOf(Looper.getMainLooper()).idle();
        }, true);
        assertTrue(status == 0 || status == -2);
    }

    /** A controller toast shows as a floating window when overlays are allowed, else as a toast. */
    @Test
    public void toastFloatsOrFallsBack() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        ToastUtil.showToast(app, "Blocked by policy");
        shadowOf(Looper.getMainLooper()).idle();
        android.view.WindowManager wm = app.getSystemService(android.view.WindowManager.class);
        List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        assertTrue(containsText(views, "Blocked by policy"));
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
        ToastUtil.showToast(app, "Blocked again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blocked again", ShadowToast.getTextOfLatestToast());
    }

    /** On O and later the floating toast asks for the overlay window type, the one such apps may add. */
    @Test
    public void toastFloatsAsOverlayWindow() {
        assertEquals(android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                com.gardatia.sandbox.controller.utility.FloatWindowToast.createLayoutParams(app).type);
    }

    private static boolean containsText(List<View> views, String text) {
        for (View v : views) {
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                return true;
            }
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                List<View> children = new java.util.ArrayList<>();
                for (int i = 0; i < g.getChildCount(); i++) {
                    children.add(g.getChildAt(i));
                }
                if (containsText(children, text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
