package com.ss.android.vc.meeting.module.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ss.android.lark.feed.export.IFeedPlusMenuProvider;
import com.ss.android.lark.feed.export.PlusMenuItem;
import com.ss.android.lark.utils.ApiUtils;
import com.ss.android.vc.common.permission.BeforePrePermissionActivity;
import com.ss.android.vc.common.permission.PermissionCallback;
import com.ss.android.vc.meeting.module.base.MeetingRootActivityAffinity;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivity;
import com.ss.android.vc.service.authkey.AuthKeyHelper;
import com.ss.android.vc.service.authkey.VCAuthKey;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The meeting items of the "+" menu and the permission pre-check. */
@RunWith(RobolectricTestRunner.class)
public class MeetingMenuTest {
    @Test
    public void meetingItemsNeedTheLicenceAndStartAMeeting() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        List<PlusMenuItem> items = ApiUtils.getApi(IFeedPlusMenuProvider.class).createMenuItems(feed);
        assertEquals(4, items.size());
        PlusMenuItem newMeeting = items.get(1);
        View view = new View(feed);
        newMeeting.updateVisibility(view);
        assertEquals("no licence, no entry", View.GONE, view.getVisibility());

        AuthKeyHelper.grantForTest(VCAuthKey.VcStartMeeting);
        newMeeting.updateVisibility(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        newMeeting.onClick();
        Intent start = shadowOf(feed).getNextStartedActivity();
        assertEquals(MeetingRootActivityAffinity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getStringExtra(ByteRTCMeetingActivity.EXTRA_MEETING_ID).length() > 0);
    }

    @Test
    public void grantedMicAndCameraAreReportedAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] granted = {false};
        BeforePrePermissionActivity.Companion.launch(host, new PermissionCallback() {
            @Override public void permissionGranted(boolean g) { granted[0] = g; }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        BeforePrePermissionActivity page = Robolectric.buildActivity(BeforePrePermissionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted[0]);
        assertTrue(page.isFinishing());
    }
}
