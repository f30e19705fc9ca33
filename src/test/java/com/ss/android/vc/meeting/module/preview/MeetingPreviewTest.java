package com.ss.android.vc.meeting.module.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.videoconference.v1.MeetingAISummary;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.vc.common.permission.EasyPermissions;
import com.ss.android.vc.meeting.framework.manager.MeetingManager;
import com.ss.android.vc.meeting.module.base.MeetingRootActivityAffinity;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivity;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivityAffinity;
import com.ss.android.vc.meeting.module.myaisummary.after.VCMeetingEndAIActivity;
import com.ss.android.vc.meeting.module.preview.facade.MeetingPreviewActivity;
import com.ss.android.vc.service.impl.VideoChatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pre-join preview and the meeting-end page. */
@RunWith(RobolectricTestRunner.class)
public class MeetingPreviewTest {
    private static Intent joinPreviewIntent() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        VideoChatService.getInstance().openJoinMeetingPage(feed, "join_room");
        return shadowOf(feed).getNextStartedActivity();
    }

    @Test
    public void joinPreviewJoinsTheTypedMeetingAndTheEndPageFollowsLeave() throws InterruptedException {
        ActivityController<MeetingPreviewActivity> preview =
                Robolectric.buildActivity(MeetingPreviewActivity.class, joinPreviewIntent()).setup();
        TextView join = preview.get().findViewById(R.id.vc_preview_join);
        assertFalse("no number, no join", join.isEnabled());
        ((EditText) preview.get().findViewById(R.id.vc_preview_meeting_number)).setText(" 123456 ");
        join.performClick();
        Intent meetingIntent = shadowOf(preview.get()).getNextStartedActivity();
        assertEquals(MeetingRootActivityAffinity.class.getName(), meetingIntent.getComponent().getClassName());
        assertEquals("123456", meetingIntent.getStringExtra(ByteRTCMeetingActivity.EXTRA_MEETING_ID));
        assertTrue(preview.get().isFinishing());
        preview.destroy();

        ActivityController<ByteRTCMeetingActivityAffinity> meeting =
                Robolectric.buildActivity(ByteRTCMeetingActivityAffinity.class, meetingIntent).setup();
        SdkSender.sendRequest(Command.PUT_VC_AI_SUMMARY, new MeetingAISummary.Builder().summary_json(
                "{\"meetingId\":\"123456\",\"content\":\"Decided: ship on Friday\",\"version\":1}"), bytes -> true);
        meeting.get().findViewById(R.id.vc_meeting_leave).performClick();
        Intent endIntent = null;
        for (int i = 0; i < 100 && endIntent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            endIntent = shadowOf(meeting.get()).getNextStartedActivity();
        }
        meeting.destroy();
        ActivityController<VCMeetingEndAIActivity> end = Robolectric.buildActivity(VCMeetingEndAIActivity.class, endIntent).setup();
        assertEquals("Meeting 123456 ended", ((TextView) end.get().findViewById(R.id.vc_end_ai_title)).getText().toString());
        assertEquals("Decided: ship on Friday", ((TextView) end.get().findViewById(R.id.vc_end_ai_summary)).getText().toString());
        end.get().findViewById(R.id.vc_end_ai_done).performClick();
        assertTrue(end.get().isFinishing());
        end.destroy();
        assertNull(MeetingManager.getInstance().findMeeting("123456"));
    }

    @Test
    public void permissionGrantedInTheSettingsIsAnsweredOnReturnToThePreview() {
        ActivityController<MeetingPreviewActivity> preview =
                Robolectric.buildActivity(MeetingPreviewActivity.class, joinPreviewIntent()).setup();
        boolean[] granted = {false};
        EasyPermissions.requestPermission(null, "preview", preview.get(), Manifest.permission.CAMERA, "denied", "camera",
                g -> granted[0] = g, EasyPermissions.Source.PREVIEW, "preview");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, EasyPermissions.getRequestingPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        preview.get().startActivityForResult(settings, 19991);
        shadowOf(preview.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(granted[0]);
        assertNull(EasyPermissions.getRequestingPermission());
        preview.destroy();
    }

    @Test
    public void previewOfAnUnknownTypeFinishes() {
        Intent unknown = joinPreviewIntent().putExtra("param_preview_type", 99);
        ActivityController<MeetingPreviewActivity> none = Robolectric.buildActivity(MeetingPreviewActivity.class, unknown).setup();
        assertTrue(none.get().isFinishing());
        none.destroy();
    }
}
