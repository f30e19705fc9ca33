package com.ss.android.lark.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norriren.component.universe_design.checkbox.UDCheckBox;
import com.ss.android.lark.feed.app.setting.swipe.FeedSwipeSettingActivity;
import com.ss.android.lark.feed.app.setting.swipe.FeedSwipeSettingDetailActivity;
import com.ss.android.lark.feed.app.setting.swipe.FeedSwipeSettingNavigator;
import com.ss.android.lark.kacrc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The feed swipe settings: the preview of both sides and the choice of one side's actions. */
@RunWith(RobolectricTestRunner.class)
public class FeedSwipeSettingTest {
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String summary(FeedSwipeSettingActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static UDCheckBox box(FeedSwipeSettingDetailActivity detail, int position) {
        RecyclerView rows = detail.findViewById(R.id.actions_recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check_box);
    }

    @Test
    public void previewShowsBothSidesActionsAndOpensItsDetail() throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedSwipeSettingNavigator.INSTANCE.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        FeedSwipeSettingActivity page = Robolectric.buildActivity(FeedSwipeSettingActivity.class, intent).setup().get();
        settle();
        assertEquals("Done", summary(page, R.id.left_actions_summary));
        assertEquals("Flag\uff5cPin", summary(page, R.id.right_actions_summary));
        page.findViewById(R.id.setting_entry_type_one).performClick();
        assertEquals(1, shadowOf(page).getNextStartedActivity().getIntExtra("key_setting_type", -1));
    }

    @Test
    public void choosingActionsSavesThemAndTheLastOneStays() throws Exception {
        FeedSwipeSettingActivity page = Robolectric.buildActivity(FeedSwipeSettingActivity.class).setup().get();
        settle();
        FeedSwipeSettingDetailActivity right = Robolectric.buildActivity(FeedSwipeSettingDetailActivity.class,
                new Intent().putExtra("key_setting_type", 1)).setup().get();
        settle();
        box(right, 1).performClick();
        settle();
        assertEquals("Flag", summary(page, R.id.right_actions_summary));
        box(right, 0).performClick();
        settle();
        assertEquals("Flag", summary(page, R.id.right_actions_summary));

        FeedSwipeSettingDetailActivity left = Robolectric.buildActivity(FeedSwipeSettingDetailActivity.class,
                new Intent().putExtra("key_setting_type", 0)).setup().get();
        settle();
        box(left, 3).performClick();
        settle();
        assertEquals("Mute", summary(page, R.id.left_actions_summary));
        assertFalse(box(left, 4).isChecked());
    }
}
