package com.ss.android.lark.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norriren.component.universe_design.checkbox.UDCheckBox;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.mail.impl.settings.subsetting.threadswipe.ThreadSwipeSettingActivity;
import com.ss.android.lark.mail.impl.settings.subsetting.threadswipe.ThreadSwipeSettingDetailActivity;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.convention.SessionHelper;
import com.ss.android.lark.passportc.entity.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The mail thread-list swipe settings: the preview of both sides and the choice of one side's actions. */
@RunWith(RobolectricTestRunner.class)
public class ThreadSwipeSettingTest {
    private static final UserSession USER = new UserSession("swipe-user", "t");

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Intent withUser(Intent intent) {
        SessionHelper.putSession(intent, USER);
        return intent;
    }

    private static String text(ThreadSwipeSettingActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static UDCheckBox box(ThreadSwipeSettingDetailActivity detail, int position) {
        RecyclerView rows = detail.findViewById(R.id.action_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check_box);
    }

    @Test
    public void sideActionsAreShownChosenAndSavedOnLeaving() throws Exception {
        UserSessions.setOnline(USER);
        ThreadSwipeSettingActivity page = Robolectric.buildActivity(ThreadSwipeSettingActivity.class, withUser(new Intent())).setup().get();
        settle();
        assertEquals("Read", text(page, R.id.left_actions_text));
        assertEquals("Archive\uff5cDelete", text(page, R.id.right_actions_text));
        page.findViewById(R.id.right_setting_entry).performClick();
        Intent detailIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(1, detailIntent.getIntExtra("key_setting_type", -1));

        ActivityController<ThreadSwipeSettingDetailActivity> detail = Robolectric.buildActivity(ThreadSwipeSettingDetailActivity.class, detailIntent).setup();
        settle();
        box(detail.get(), 3).performClick();
        settle();
        assertFalse(box(detail.get(), 4).isEnabled());
        box(detail.get(), 2).performClick();
        detail.pause();
        settle();
        assertEquals("Archive\uff5cMove", text(page, R.id.right_actions_text));
    }

    @Test
    public void theDetailPageTicksTheSavedActions() throws Exception {
        UserSessions.setOnline(USER);
        ThreadSwipeSettingActivity page = Robolectric.buildActivity(ThreadSwipeSettingActivity.class, withUser(new Intent())).setup().get();
        settle();
        page.findViewById(R.id.left_setting_entry).performClick();
        ThreadSwipeSettingDetailActivity detail = Robolectric.buildActivity(ThreadSwipeSettingDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(box(detail, 0).isChecked());
        assertFalse(box(detail, 1).isChecked());
    }

    @Test
    public void aSideSwitchedOffAndOnAgainShowsItsActionsAgain() throws Exception {
        UserSessions.setOnline(USER);
        ThreadSwipeSettingActivity page = Robolectric.buildActivity(ThreadSwipeSettingActivity.class, withUser(new Intent())).setup().get();
        settle();
        String shown = text(page, R.id.right_actions_text);
        page.findViewById(R.id.right_setting_entry).performClick();
        ActivityController<ThreadSwipeSettingDetailActivity> detail = Robolectric.buildActivity(ThreadSwipeSettingDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        CompoundButton toggle = detail.get().findViewById(R.id.switch_button);
        toggle.setChecked(false);
        detail.pause();
        settle();
        assertEquals(page.getString(R.string.Mail_EmailSwipeActions_NotSet_Text), text(page, R.id.right_actions_text));
        detail.resume();
        toggle.setChecked(true);
        detail.pause();
        settle();
        assertEquals(shown, text(page, R.id.right_actions_text));
    }
}
