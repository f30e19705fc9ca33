package com.ss.android.vc.meeting.module.myaisummary.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.videoconference.v1.MeetingAISummary;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.vc.meeting.model.MyAiState;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivity;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivityAffinity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The meeting screen's AI summary sidebar: the top bar's AI entry opens the summary. */
@RunWith(RobolectricTestRunner.class)
public class AiSummarySidebarTest {
    private ActivityController<ByteRTCMeetingActivityAffinity> meeting;

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private ByteRTCMeetingActivity openWithMyAi(String meetingId, String summaryOf) {
        SdkSender.sendRequest(Command.PUT_VC_AI_SUMMARY, new MeetingAISummary.Builder().summary_json(
                "{\"meetingId\":\"" + summaryOf + "\",\"content\":\"Decided: ship on Friday\",\"version\":1}"), bytes -> true);
        meeting = Robolectric.buildActivity(ByteRTCMeetingActivityAffinity.class,
                new Intent().putExtra(ByteRTCMeetingActivity.EXTRA_MEETING_ID, meetingId)).setup();
        ByteRTCMeetingActivity activity = meeting.get();
        activity.getTopBarPresenter().getMeetingData().setMyAiState(new MyAiState(true));
        activity.getTopBarPresenter().refreshTopBar();
        return activity;
    }

    @Test
    public void aiEntryOpensTheMeetingsSummaryInTheSidebar() throws InterruptedException {
        ByteRTCMeetingActivity activity = openWithMyAi("m57s", "m57s");
        View ai = activity.findViewById(R.id.vc_meeting_ai);
        assertEquals(View.VISIBLE, ai.getVisibility());
        ai.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vc_meeting_sidebar).getVisibility());
        TextView content = activity.findViewById(R.id.vc_ai_summary_content);
        await(() -> "Decided: ship on Friday".contentEquals(content.getText()));

        ai.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.vc_meeting_sidebar).getVisibility());
    }

    @Test
    public void summaryOfAnotherMeetingIsNotShown() throws InterruptedException {
        ByteRTCMeetingActivity activity = openWithMyAi("m57o", "m57s");
        activity.findViewById(R.id.vc_meeting_ai).performClick();
        TextView content = activity.findViewById(R.id.vc_ai_summary_content);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.app_b_ai_summary_none), content.getText().toString());
    }

    @After
    public void closeMeeting() {
        if (meeting != null) {
            meeting.destroy();
        }
    }
}
