package com.ss.android.vc.meeting.module.alertinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.videoconference.v1.VideoChatMsgInfo;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivity;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivityAffinity;
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The meeting screen's alert module: the meeting server's messages and their offers. */
@RunWith(RobolectricTestRunner.class)
public class AlertInfoTest {
    private ActivityController<ByteRTCMeetingActivityAffinity> meeting;

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The client core pushes on its own thread: wait in real time, running the main looper
        // and its clock (the offer follows the message after a delay).
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pushedMessageIsShownWithItsOfferOnTheMeetingScreen() throws InterruptedException {
        meeting = Robolectric.buildActivity(ByteRTCMeetingActivityAffinity.class,
                new Intent().putExtra(ByteRTCMeetingActivity.EXTRA_MEETING_ID, "m57")).setup();
        CodeInterviewControl control = ModuleProvider.getService(meeting.get(), CodeInterviewControl.class);
        assertNotNull(control);
        assertNull(ShadowDialog.getLatestDialog());

        SdkSender.sendRequest(Command.PUSH_VC_MSG_INFO, new VideoChatMsgInfo.Builder().msg_json(
                "{\"type\":1,\"message\":\"Recording needs a paid plan\",\"cta\":{\"featureKey\":\"record\",\"scene\":\"vc\"}}"), bytes -> true);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Recording needs a paid plan", ShadowToast.getTextOfLatestToast());
    }

    @After
    public void closeMeeting() {
        if (meeting != null) {
            meeting.destroy();
        }
    }
}
