package com.gardatia.sandbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.gardatia.UUSandboxVsa;
import com.gardatia.UiController;
import com.gardatia.sandbox.controller.control.sandbox.SandboxFgBgManager;
import com.gardatia.sandbox.screen_audit.impl.ScreenCaptureManagerImpl;
import com.gardatia.sandboxsdk.publish.UUByteDequeQueue;
import com.gardatia.sandboxsdk.publish.UUCipherOutputStream;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.gardatia.ubs.act.FileViewActivity;
import com.gardatia.ubs.act.FileViewManagerActivity;
import com.gardatia.ubs.utils.PackageConfig;
import com.gardatia.wrapper.model.ZActivity;
import com.ixvitro.engine.app.sdk.ZManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's host hooks, its notice screens, its cipher stream, screen audit and file viewer. */
@RunWith(RobolectricTestRunner.class)
public class SandboxHostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hostHooksAttachTheEngineSdkInTheAppProcess() {
        assertNotNull(ZManager.getStatus());
        assertFalse(ZManager.getStatus().isSandboxProcess());
        assertFalse(UUSandboxVsa.attachBaseContext(app, "a1", false));
        assertFalse(UUSandboxVsa.onCreate(app, false));
    }

    @Test
    public void wipeNoticeCoversTheAppInTheForeground() throws Exception {
        // The controller counts started screens from the process's first Application only.
        java.lang.reflect.Field started0 = SandboxFgBgManager.class.getDeclaredField("sStarted");
        started0.setAccessible(true);
        started0.set(null, 1);
        UiController.uiControl(2);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ZActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("Action", 0));
        ZActivity notice = Robolectric.buildActivity(ZActivity.class, started).setup().get();
        assertEquals("设备擦除", ((TextView) notice.findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void cipherStreamWritesNothingInClearWithoutACipher() throws Exception {
        UUByteDequeQueue queue = new UUByteDequeQueue(8);
        queue.addBuffer(new byte[]{1, 2, 3, 4, 5}, 0, 5);
        assertArrayEquals(new byte[]{1, 2}, queue.removeBuffer(2));
        queue.addBuffer(new byte[]{6, 7, 8, 9}, 0, 4);
        assertArrayEquals(new byte[]{3, 4, 5, 6, 7, 8, 9}, queue.removeBuffer(7));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        UUCipherOutputStream stream = new UUCipherOutputStream(out, 4096);
        try {
            stream.write(new byte[100]);
            stream.close();
            fail();
        } catch (IOException expected) {
            assertEquals(0, out.size());
        }
    }

    @Test
    public void screenAuditTracksForegroundByReportedPackage() throws Exception {
        Bundle call = new Bundle();
        call.putInt("etype", 3);
        call.putBoolean("fg", true);
        ScreenCaptureManagerImpl.handleProviderCall(app, "ubs-com.x", 7, call, new Bundle());
        String data = "";
        for (int i = 0; i < 100 && !data.contains("isAppFG=true"); i++) {
            Thread.sleep(20);
            data = String.valueOf(ScreenCaptureManagerImpl.getPkgData("ubs-com.x"));
        }
        assertTrue(data.contains("isAppFG=true"));
        assertTrue(data.contains("mReportPkg='com.x'"));
        assertTrue(data.contains("mRealPkg='" + app.getPackageName() + "'"));
    }

    @Test
    public void fileViewerNeedsALoginAndRecordsItsQuit() throws Exception {
        File doc = new File(app.getCacheDir(), "note.txt");
        Files.write(doc.toPath(), "hello".getBytes());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(doc), "text/plain");
        FileViewManagerActivity manager = Robolectric.buildActivity(FileViewManagerActivity.class, view).setup().get();
        assertTrue(manager.isFinishing());
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
        ActivityController<FileViewActivity> viewer = Robolectric.buildActivity(FileViewActivity.class, view).setup();
        assertEquals("hello", ((TextView) viewer.get().findViewById(android.R.id.text1)).getText().toString());
        UUSandboxSdk.Sandbox.finishDocView();
        ShadowLooper.idleMainLooper();
        assertTrue(viewer.get().isFinishing());
        viewer.destroy();
        assertTrue(PackageConfig.getPkgFileModifyTime(app) > 0);
    }
}
