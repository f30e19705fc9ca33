package com.ss.android.lark.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ss.android.lark.custom.repeat.ChooseRepeatActivity;
import com.ss.android.lark.custom.repeat.CustomRepeatParams;
import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calendar repeat-rule chooser. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRepeatTest {
    private ChooseRepeatActivity open(String lastRule) {
        GregorianCalendar monday = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        monday.set(2026, Calendar.DECEMBER, 14, 10, 0);
        Intent intent = new Intent().putExtra("custom_repeat_default_date", monday)
                .putExtra("custom_repeat_first_day_of_week", CustomRepeatParams.DayOfWeek.MONDAY)
                .putExtra("custom_repeat_last_rrule", lastRule)
                .putExtra("custom_repeat_banned_unselected_localize_id", R.string.Calendar_Edit_ChooseRepeat)
                .putStringArrayListExtra("custom_hide_repeat", new ArrayList<>(java.util.Arrays.asList("FREQ=YEARLY;INTERVAL=1")));
        intent.setClass(Robolectric.buildActivity(Activity.class).get(), ChooseRepeatActivity.class);
        return Robolectric.buildActivity(ChooseRepeatActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheRulesWithTheGivenOneChosenAndReturnsATappedOne() {
        ChooseRepeatActivity page = open("FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,TU,WE,TH,FR");
        ListView list = page.findViewById(R.id.lv_repeat_times);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(4, page.getMChosenIndex());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("FREQ=DAILY;INTERVAL=1", result.getStringExtra("custom_repeat_result_rrule"));
        assertEquals("Daily", result.getStringExtra("custom_repeat_result_display_text"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCustomWeeklyRuleKeepsAtLeastOneDay() {
        ChooseRepeatActivity page = open("FREQ=MONTHLY;INTERVAL=3");
        assertEquals("Every 3 months", page.getRruleList().get(page.getMChosenIndex()).getParsedText());
        page.findViewById(R.id.ll_self_define_repeat).performClick();
        page.findViewById(R.id.custom_repeat_weekly).performClick();
        LinearLayout days = page.findViewById(R.id.custom_repeat_days);
        assertEquals("Mon", ((android.widget.TextView) days.getChildAt(0)).getText().toString());
        assertTrue(days.getChildAt(0).isSelected());
        days.getChildAt(0).performClick();
        assertTrue(days.getChildAt(0).isSelected());
        days.getChildAt(2).performClick();
        days.getChildAt(0).performClick();
        assertFalse(days.getChildAt(0).isSelected());
        ((EditText) page.findViewById(R.id.custom_repeat_interval)).setText("2");
        page.findViewById(R.id.custom_repeat_done).performClick();
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("FREQ=WEEKLY;INTERVAL=2;BYDAY=WE", result.getStringExtra("custom_repeat_result_rrule"));
        assertEquals("Every 2 weeks on Wed", result.getStringExtra("custom_repeat_result_display_text"));
    }
}
