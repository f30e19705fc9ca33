package com.ss.android.lark.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.mm.module.recordv2.MmRecordingManager;
import com.ss.android.lark.mm.module.recordv2.core.MmRecordingBaseInfo;
import com.ss.android.lark.mm.module.recordv2.core.MmRecordingSession;
import com.ss.android.lark.mm.module.recordv2.core.MmRecordingSessionImpl;
import com.ss.android.lark.mm.module.recordv2.core.state.MmRecordingSessionState;
import com.ss.android.lark.mm.module.recordv2.ui.activity.MmRecordingDetailActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The recording detail page: start, pause and stop a recording of this device. */
@RunWith(RobolectricTestRunner.class)
public class MmRecordingDetailTest {
    @Test
    public void recordingIsStartedPausedAndStoppedFromItsPage() {
        MmRecordingSession session = new MmRecordingSessionImpl.Builder().token("rec-1")
                .baseInfo(new MmRecordingBaseInfo("Weekly sync", true, true)).build();
        MmRecordingManager.getInstance().addSession(session);
        Application app = RuntimeEnvironment.getApplication();
        MmRecordingDetailActivity2.start(app, "rec-1");
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<MmRecordingDetailActivity2> controller = Robolectric.buildActivity(MmRecordingDetailActivity2.class, started).setup();
        MmRecordingDetailActivity2 page = controller.get();
        assertEquals("Weekly sync", ((TextView) page.findViewById(R.id.recordTitle)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.recordBanner).getVisibility());

        TextView toggle = page.findViewById(R.id.recordToggle);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MmRecordingSessionState.Recording, session.state());
        assertEquals(page.getString(R.string.mm_record_pause), toggle.getText().toString());
        assertEquals(page.getString(R.string.mm_record_listening), ((TextView) page.findViewById(R.id.recordSubtitle)).getText().toString());

        page.findViewById(R.id.recordStop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MmRecordingSessionState.Uploading, session.state());
        assertTrue(page.isFinishing());
        controller.destroy();
        session.terminateSession();
        assertNull(MmRecordingManager.getInstance().findSessionByToken("rec-1"));
    }
}
