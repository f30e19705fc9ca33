package com.gardatia.sandbox.app.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatia.sandbox.applock.AppLockManager;
import com.gardatia.sandbox.app.impl.InformImpl;
import com.gardatia.sandbox.controller.view.applock.GestureLockActivity;
import com.gardatia.sandboxsdk.applock.IApplockCallback;
import com.gardatia.sandboxsdk.publish.AppLockDelegate;
import com.gardatia.wrapper.model.ZActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/**
 * The app lock as the app's start registers it: its settings through the sandbox, its screens,
 * its lock dialog and its foreground tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void delegateReadsSettingsAndOpensTheLockScreen() {
        assertEquals(0, AppLockDelegate.getAppLockOnoff());
        assertEquals(5, AppLockDelegate.getMaxErrTimes(app));
        assertTrue(AppLockDelegate.isSupportFingerprint());
        Activity host = Robolectric.buildActivity(ZActivity.class).setup().get();
        AppLockDelegate.openGestureLock(host, "{\"bgColor\":255,\"verifyType\":2}", new IApplockCallback.Stub() {
            public void onDestroy() {
            }

            public void onForgetGesture() {
            }

            public void onResume() {
            }
        });
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(GestureLockActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(255, started.getIntExtra("bgColor", 0));
        assertEquals(2, started.getIntExtra("verifyType", 0));
        assertNotNull(started.getExtras().getBinder("applockbinder"));
    }

    @Test
    public void comingToTheForegroundIsToldToTheSandboxApp() throws Exception {
        ShadowProcess.setPid(4321);
        // The tracker is the process's singleton; this test's process starts with no screen.
        java.lang.reflect.Field resumed = AppBgFgController.class.getDeclaredField("sActivityActiveCount");
        resumed.setAccessible(true);
        resumed.set(AppBgFgController.getInstance(), 0);
        Robolectric.buildActivity(ZActivity.class).setup();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = Shadows.shadowOf(app).getNextStartedService();
        }
        assertEquals(InformImpl.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("ac_t", 0));
        assertTrue(started.getBooleanExtra("ac_bgf_s", false));
    }

    @Test
    public void lockDialogShowsTheLockOfItsType() {
        Activity activity = Robolectric.buildActivity(ZActivity.class).setup().get();
        LockDialog gesture = new LockDialog(activity, 1, null, AppLockController.getInstance(), false);
        gesture.show();
        ShadowLooper.idleMainLooper();
        assertTrue(gesture.isShowing());
        assertTrue(hasText(gesture.getWindow().getDecorView(), app.getString(com.ss.android.lark.kacrc.R.string.appLock_draw_gesture)));
        gesture.resetView(8);
        assertTrue(hasText(gesture.getWindow().getDecorView(), app.getString(com.ss.android.lark.kacrc.R.string.appLock_digital_password)));
        gesture.dismiss();
    }

    @Test
    public void sandboxSideKeepsTheLockSettings() {
        Bundle config = new Bundle();
        config.putInt("u", 30);
        AppLockManager.handleActionUU(13, config);
        Bundle read = AppLockManager.handleActionUU(12, null);
        assertEquals(30, read.getInt("u"));
        Activity lockScreen = Robolectric.buildActivity(GestureLockActivity.class).create().get();
        Bundle finish = new Bundle();
        finish.putBoolean("a", true);
        AppLockManager.handleActionUU(13, finish);
        assertTrue(lockScreen.isFinishing());
        assertFalse(AppLockManager.handleActionUU(11, null).containsKey("u"));
    }
}
