package com.bytedance.ee.bear.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.docshost.ProfileLauncher;
import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.contact.v1.ChatterInfo;
import com.bytedance.lark.pb.contact.v1.Chatters;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.kacrc.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HalfProfileTest {
    @After
    public void tearDown() throws Exception {
        DocsTestSupport.signOutAll();
        SdkCore.getInstance().send(Command.PUT_CHATTERS, new Chatters.Builder().build().encode());
    }

    private static HalfProfileActivity open(String content) {
        new ProfileLauncher().openProfile("u2", "Document owner");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HalfProfileActivity.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("content", content).putExtra("confirmText", "Got it");
        HalfProfileActivity activity = Robolectric.buildActivity(HalfProfileActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void profileSheetShowsThePersonAndConfirms() throws Exception {
        DocsTestSupport.signIn("u1");
        SdkCore.getInstance().send(Command.PUT_CHATTERS, new Chatters.Builder().chatters(Collections.singletonList(
                new ChatterInfo.Builder().id("u2").name("Ann Lee").build())).build().encode());
        HalfProfileActivity activity = open("Ask the owner for access");
        assertEquals("Ann Lee", ((TextView) activity.findViewById(R.id.profile_user)).getText().toString());
        assertEquals("Document owner", ((TextView) activity.findViewById(R.id.profile_title)).getText().toString());
        assertEquals("Ask the owner for access", ((TextView) activity.findViewById(R.id.aeInfoDialogContent)).getText().toString());
        TextView confirm = activity.findViewById(R.id.exitButton);
        assertEquals("Got it", confirm.getText().toString());
        confirm.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("is_confirm", false));
    }

    @Test
    public void draggingTheSheetDownClosesItWithoutConfirming() {
        DocsTestSupport.signIn("u1");
        HalfProfileActivity activity = open("text");
        View shadowView = activity.findViewById(R.id.shadow);
        long now = SystemClock.uptimeMillis();
        shadowView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 2000; y += 60) {
            shadowView.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 10, 10 + y, 0));
        }
        shadowView.dispatchTouchEvent(MotionEvent.obtain(now, now + 3000, MotionEvent.ACTION_UP, 10, 2010, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void clearingTheSlideListenerWhileTheSheetSlidesLetsTheSlideEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragView dragView = new DragView(activity, new View(activity), 0f, 50f, 100f, Collections.<View>emptyList());
        dragView.slideTo(100f, 200);
        dragView.setAnimatorListener(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100f, dragView.getHeight(), 0f);
    }
}
