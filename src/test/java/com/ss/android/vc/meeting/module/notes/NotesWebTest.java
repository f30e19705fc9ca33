package com.ss.android.vc.meeting.module.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.vc.meeting.framework.manager.MeetingManager;
import com.ss.android.vc.meeting.module.notes.web.NotesWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The meeting notes page. */
@RunWith(RobolectricTestRunner.class)
public class NotesWebTest {
    @After
    public void endMeeting() {
        MeetingManager.getInstance().endMeeting("m52");
    }

    private static Intent startFrom(String meetingId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotesWebActivity.Companion.start(host, meetingId);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void notesPageLoadsTheMeetingsNotesAndReloadsWhenTheyChange() {
        NotesModule notes = MeetingManager.getInstance().startMeeting("m52").getModules().getNotesModule();
        notes.setNotesUrl("http://localhost/notes/1");
        ActivityController<NotesWebActivity> controller =
                Robolectric.buildActivity(NotesWebActivity.class, startFrom("m52")).setup();
        ViewGroup content = controller.get().findViewById(R.id.notes_content);
        WebView web = (WebView) content.getChildAt(0);
        assertEquals("http://localhost/notes/1", shadowOf(web).getLastLoadedUrl());

        notes.setNotesUrl("http://localhost/notes/2");
        assertEquals("http://localhost/notes/2", shadowOf(web).getLastLoadedUrl());

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(0, content.getChildCount());
        notes.setNotesUrl("http://localhost/notes/3");
        assertEquals("http://localhost/notes/2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void notesPageForAMeetingThatIsNotRunningFinishes() {
        ActivityController<NotesWebActivity> controller =
                Robolectric.buildActivity(NotesWebActivity.class, startFrom("none")).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
