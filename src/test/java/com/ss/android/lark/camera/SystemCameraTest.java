package com.ss.android.lark.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.ss.android.lark.camera.startor.SystemCameraActivity;
import com.ss.android.lark.camera_export.CameraParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Photo or video through the system camera app. */
@RunWith(RobolectricTestRunner.class)
public class SystemCameraTest {
    @Test
    public void videoIsCapturedIntoTheCacheAndReturned() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Intent start = SystemCameraActivity.Companion.createStartIntent(chat, new CameraParam("only_video", true));
        SystemCameraActivity camera = Robolectric.buildActivity(SystemCameraActivity.class, start).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        assertEquals(1, capture.intent.getIntExtra("android.intent.extras.CAMERA_FACING", 0));

        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        String path = shadowOf(camera).getResultIntent().getStringExtra("camera_result_path");
        assertTrue(path, path.contains("/camera/capture_") && path.endsWith(".mp4"));
        assertTrue(camera.isFinishing());
    }
}
