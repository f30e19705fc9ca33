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

    /** A wrong pattern stays marked in the error colour for a second before the grid clears. */
    @Test
    public void wrongGestureStaysShownBeforeReset() throws Exception {
        com.gardatia.sandbox.app.applock.common.GestureLockView view = new com.gardatia.sandbox.app.applock.common.GestureLockView(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setPassword(new StringBuilder("0124"));
        view.setVerify(true);
        view.setCallback(mode -> { });
        long t = android.os.SystemClock.uptimeMillis();
        float[][] path = {{50, 50}, {150, 50}, {250, 50}, {250, 150}};
        for (int i = 0; i <= path.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == path.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float[] at = path[Math.min(i, path.length - 1)];
            view.onTouchEvent(android.view.MotionEvent.obtain(t, t, action, at[0], at[1], 0));
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        view.draw(canvas);
        java.lang.reflect.Field allowDraw = view.getClass().getDeclaredField("isallowDrawLine");
        allowDraw.setAccessible(true);
        ShadowLooper.idleMainLooper();
        assertFalse(allowDraw.getBoolean(view));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(allowDraw.getBoolean(view));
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
