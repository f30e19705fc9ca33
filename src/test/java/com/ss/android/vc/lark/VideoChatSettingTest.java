package com.ss.android.vc.lark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.vc.lark.setting.VideoChatSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Personal meeting settings and the missed-call reminder choice. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatSettingTest {
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void changesAreKeptAndTheReminderIsChosenOnItsPage() throws Exception {
        VideoChatSettingActivity page = Robolectric.buildActivity(VideoChatSettingActivity.class).setup().get();
        settle();
        CompoundButton camera = page.findViewById(R.id.vc_setting_camera);
        assertFalse(camera.isChecked());
        camera.setChecked(true);
        page.findViewById(R.id.vc_setting_miss_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.vc_setting_missed_call_notice_reddot_container).performClick();
        assertTrue(((CompoundButton) page.findViewById(R.id.vc_setting_missed_call_notice_reddot_checkbox)).isChecked());
        page.onBackPressed();
        settle();
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.app_b_vc_reminder_red_dot),
                ((TextView) page.findViewById(R.id.vc_setting_miss_call_value)).getText().toString());

        ActivityController<VideoChatSettingActivity> again = Robolectric.buildActivity(VideoChatSettingActivity.class).setup();
        settle();
        assertTrue(((CompoundButton) again.get().findViewById(R.id.vc_setting_camera)).isChecked());
        assertEquals(page.getString(R.string.app_b_vc_reminder_red_dot),
                ((TextView) again.get().findViewById(R.id.vc_setting_miss_call_value)).getText().toString());
        again.get().onBackPressed();
        assertTrue(again.get().isFinishing());
    }
}
