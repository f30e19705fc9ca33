package com.ss.android.vc.meeting.module.topbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.vc.meeting.model.GreatStartInfo;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivity;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivityAffinity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The meeting screen's top bar: its title, meeting info, more menu and guides. */
@RunWith(RobolectricTestRunner.class)
public class TopBarTest {
    private ActivityController<ByteRTCMeetingActivityAffinity> meeting;

    private ByteRTCMeetingActivity open(String meetingId) {
        meeting = Robolectric.buildActivity(ByteRTCMeetingActivityAffinity.class,
                new Intent().putExtra(ByteRTCMeetingActivity.EXTRA_MEETING_ID, meetingId)).setup();
        return meeting.get();
    }

    @Test
    public void topBarShowsTheMeetingAndOpensItsInfoAndMoreMenu() {
        ByteRTCMeetingActivity activity = open("m57t");
        TextView title = activity.findViewById(R.id.vc_meeting_title);
        assertEquals("m57t", title.getText().toString());

        title.performClick();
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains("m57t"));

        activity.findViewById(R.id.vc_meeting_more).performClick();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        assertEquals(3, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
    }

    @Test
    public void greatStartGuideShowsUntilTakenThenBreakoutFinishInfoFollows() {
        ByteRTCMeetingActivity activity = open("m57g");
        TopBarPresenter presenter = activity.getTopBarPresenter();
        presenter.getMeetingData().setGreatStartInfo(new GreatStartInfo(true, true));
        assertEquals(com.ss.android.vc.meeting.model.guide.GuideType.GREAT_START, presenter.getGuideType());
        presenter.showGreatStartViewLBird();
        TextView guide = activity.findViewById(R.id.vc_meeting_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());

        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(com.ss.android.vc.meeting.model.guide.GuideType.BREAKOUT_ROOM, presenter.getGuideType());
        presenter.showGreatStartViewLBird();
        assertEquals(View.GONE, guide.getVisibility());
    }

    @After
    public void closeMeeting() {
        if (meeting != null) {
            meeting.destroy();
        }
    }
}
