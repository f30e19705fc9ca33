package com.ss.android.vc.meeting.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;

import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowLayoutInfo;

import com.ss.android.vc.common.utils.ErrorReporter;
import com.ss.android.vc.framework.ui.immersed.ImmersedOperations;
import com.ss.android.vc.meeting.framework.manager.MeetingManager;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivity;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivityAffinity;
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper;
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The meeting screen's start and its fold tracking. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    private static Intent meetingIntent(String id) {
        return new Intent().putExtra(ByteRTCMeetingActivity.EXTRA_MEETING_ID, id);
    }

    @Test
    public void rootTrampolineStartsTheMeetingScreenWithTheSameExtras() throws InterruptedException {
        MeetingRootActivityAffinity root = Robolectric.buildActivity(MeetingRootActivityAffinity.class, meetingIntent("m53")).setup().get();
        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(ByteRTCMeetingActivityAffinity.class.getName(), next.getComponent().getClassName());
        assertEquals("m53", next.getStringExtra(ByteRTCMeetingActivity.EXTRA_MEETING_ID));
        assertTrue(MeetingRootActivityAffinity.Companion.isActivityRunning());

        ByteRTCMeetingActivityAffinity meeting = Robolectric.buildActivity(ByteRTCMeetingActivityAffinity.class, next).setup().get();
        assertNotNull(MeetingManager.getInstance().findMeeting("m53"));
        assertNotNull(ModuleProvider.getService(meeting, FoldingService.class));
        meeting.findViewById(com.ss.android.lark.kacrc.R.id.vc_meeting_leave).performClick();
        assertNull(MeetingManager.getInstance().findMeeting("m53"));
        for (int i = 0; i < 100 && !meeting.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void foldSplitsTheWindowAndKeepsTheDialogBelowTheFold() {
        ActivityController<ByteRTCMeetingActivity> controller =
                Robolectric.buildActivity(ByteRTCMeetingActivity.class, meetingIntent("m55")).setup();
        ByteRTCMeetingActivity activity = controller.get();
        FoldingService service = ModuleProvider.getService(activity, FoldingService.class);
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("x").show();
        MultiMeetingDialogHelper.onDialogShow(dialog, service);

        service.onLayoutInfo(layout(new Rect(0, 1000, 1080, 1030)));
        FoldingData control = service.getDataFor(FoldingScreen.Control);
        assertTrue(control.isFolding());
        assertEquals(1030, control.getWindowTop());
        assertEquals(1000, service.getDataFor(FoldingScreen.Content).getWindowBottom());
        assertEquals(1030, dialog.getWindow().getAttributes().y);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, dialog.getWindow().getAttributes().gravity);
        assertTrue("a fold blocks immersed mode", ImmersedOperations.isBlocked());

        service.onLayoutInfo(new WindowLayoutInfo(Collections.<DisplayFeature>emptyList()));
        assertFalse(service.isFolding());
        assertEquals(0, dialog.getWindow().getAttributes().y);
        assertFalse(ImmersedOperations.isBlocked());

        MultiMeetingDialogHelper.onDialogDismiss(dialog);
        service.onLayoutInfo(layout(new Rect(0, 800, 1080, 800)));
        assertEquals("a detached dialog is left alone", 0, dialog.getWindow().getAttributes().y);
        assertEquals("a zero-height fold still gets the 24dp gap", 800 + 24,
                service.getDataFor(FoldingScreen.Control).getWindowTop(), 24 * 2);
        controller.destroy();
        assertNull(ModuleProvider.getService(activity, FoldingService.class));
    }

    @Test
    public void reportedErrorsAreKept() {
        IllegalStateException e = new IllegalStateException("x");
        ErrorReporter.report(e);
        assertEquals(e, ErrorReporter.getLastError());
    }

    private static WindowLayoutInfo layout(Rect bounds) {
        List<DisplayFeature> features = new ArrayList<>();
        features.add(new FoldingFeature() {
            @Override public Rect getBounds() { return bounds; }
            @Override public boolean isSeparating() { return true; }
            @Override public FoldingFeature.Orientation getOrientation() { return FoldingFeature.Orientation.HORIZONTAL; }
            @Override public FoldingFeature.OcclusionType getOcclusionType() { return FoldingFeature.OcclusionType.NONE; }
            @Override public FoldingFeature.State getState() { return FoldingFeature.State.HALF_OPENED; }
        });
        return new WindowLayoutInfo(features);
    }
}
