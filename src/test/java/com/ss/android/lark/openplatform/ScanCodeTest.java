package com.ss.android.lark.openplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.ss.android.lark.openplatform.openapi.api.plugin.scancode.impl.ScanCodeActivity;
import com.ss.android.lark.openplatform.openapi.api.plugin.scancode.impl.ScanCodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mini apps' code scanner: start, then the result dispatched with a vibration. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {
    @Test
    public void scanStartsTheScannerAndResultsReachTheHandler() {
        Activity miniApp = Robolectric.buildActivity(Activity.class).setup().get();
        ScanCodeManager manager = ScanCodeManager.getInstance();
        manager.startScan(miniApp, new int[]{1, 2}, true);
        Intent scan = shadowOf(miniApp).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan).setup().get();

        String[] got = {null};
        manager.setResultHandler((Context context, String result, int type) -> {
            got[0] = result;
            return true;
        });
        assertTrue(manager.dispatchResult("https://code.example/1", 1));
        assertEquals("https://code.example/1", got[0]);
        Vibrator vibrator = (Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        manager.clearResultHandler();
        assertFalse("no handler: not handled", manager.dispatchResult("x", 1));
    }
}
