package com.ss.android.lark.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.lark.feed.export.FeedEntry;
import com.ss.android.lark.qrcode.feed.QRCodeFeedProvider;
import com.ss.android.lark.qrcode.ui.QRCodeScanActivity;
import com.ss.android.lark.qrcode.ui.QRCodeScanPermissionActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feed's scan entry: camera permission, then the scanner. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {
    @Test
    public void scanEntryAsksForTheCameraThenOpensTheScanner() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        List<FeedEntry> entries = new QRCodeFeedProvider().createEntries(feed);
        assertEquals(1, entries.size());
        entries.get(0).onClick();
        Intent permission = shadowOf(feed).getNextStartedActivity();
        assertEquals(QRCodeScanPermissionActivity.class.getName(), permission.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QRCodeScanPermissionActivity page = Robolectric.buildActivity(QRCodeScanPermissionActivity.class, permission).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QRCodeScanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
