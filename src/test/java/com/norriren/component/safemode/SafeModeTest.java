package com.norriren.component.safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norriren.component.safemode.v1.SafeModeManager;
import com.norriren.component.safemode.v1.ui.SafeModeActivity;
import com.norriren.component.safemode.v2.crash.ui.SafeModeFinalActivity;
import com.norriren.component.safemode.v2.crash.ui.SafeModeNormalActivity;
import com.ss.android.lark.kacrc.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Crash-loop safe mode: the restart action, the repair pages, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class SafeModeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void crashes(int count) {
        for (int i = 0; i < count; i++) {
            SafeModeManager.recordStartCrash(app, new IllegalStateException("start " + i));
        }
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void fourStartCrashesOpenTheSafeModeWhichRepairs() {
        crashes(4);
        SafeModeManager.onAppStart(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeModeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(-1, SafeModeManager.loadExceptionInfo(app).getExpiredTime());

        SafeModeActivity page = Robolectric.buildActivity(SafeModeActivity.class, started).setup().get();
        page.findViewById(R.id.safemode_btn).performClick();
        assertFalse(page.findViewById(R.id.safemode_btn).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(page.getMRecovered());
        assertEquals(app.getString(R.string.Lark_Login_SafeModeFixFinishedDesc), text(page, R.id.safemode_desc));
        assertTrue(text(page, R.id.safemode_detail).contains("400-000-0000"));
    }

    @Test
    public void threeCrashesOrACleanStartKeepTheNormalStart() {
        crashes(3);
        SafeModeManager.onAppStart(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, SafeModeManager.loadExceptionInfo(app).getContinualExceptionCount());
    }

    @Test
    public void theLastResortClearsTheAppDataWithoutKillingWhenNotAuthorized() throws Exception {
        File kept = new File(app.getFilesDir(), "user.db");
        assertTrue(kept.createNewFile());
        SafeModeFinalActivity page = Robolectric.buildActivity(SafeModeFinalActivity.class).setup().get();
        page.findViewById(R.id.safemode_btn).performClick();
        for (int i = 0; i < 100 && kept.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(kept.exists());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(page.getMRecovered());
    }

    @Test
    public void theRepairDeletesTheDatabasesAndReportsAFailedHotfixWithoutServer() throws Exception {
        File databases = new File(app.getFilesDir().getParentFile(), "databases");
        assertTrue(new File(databases, "im.db").getParentFile().mkdirs() && new File(databases, "im.db").createNewFile());
        SafeModeNormalActivity page = Robolectric.buildActivity(SafeModeNormalActivity.class).setup().get();
        page.findViewById(R.id.safemode_btn).performClick();
        for (int i = 0; i < 100 && !page.getMRecovered(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.getMRecovered());
        assertFalse(databases.exists());
        assertFalse(page.getGetHotFixSuccess());
        assertEquals("failed", app.getSharedPreferences("safe_mode_sandbox", 0).getString("get_hotfix_state", null));
    }
}
