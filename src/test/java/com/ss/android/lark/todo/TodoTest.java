package com.ss.android.lark.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norriren.component.universe_design.timepicker.impl.base.WheelView;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.todo.impl.features.setting.TodoSettingActivity;
import com.ss.android.lark.todo.impl.features.setting.reminder.ReminderIndexStore;
import com.ss.android.lark.todo.impl.features.setting.widget.ReminderPickerDialog;
import com.ss.android.lark.todo.impl.features.tasklist.TaskListNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The todo pages: settings with the default-reminder wheel, and naming a task list. */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {
    @Test
    public void taskListNameGoesBackToTheCaller() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment caller = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        Intent intent = new Intent(host, TaskListNameActivity.class).putExtra("task_list_name", "Plans");
        TaskListNameActivity.Companion.navigateToTaskList(host, caller, intent, 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(TaskListNameActivity.class.getName(), started.intent.getComponent().getClassName());

        TaskListNameActivity page = Robolectric.buildActivity(TaskListNameActivity.class, started.intent).setup().get();
        EditText name = page.findViewById(R.id.task_list_name);
        assertEquals("Plans", name.getText().toString());
        name.setText("  Launch  ");
        page.findViewById(R.id.task_list_save).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Launch", shadowOf(page).getResultIntent().getStringExtra("task_list_name"));
    }

    @Test
    public void settingsPickTheDefaultReminderOnTheWheel() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment caller = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        TodoSettingActivity.Companion.launch(host, caller);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("todo_from_tab", false));
        TodoSettingActivity page = Robolectric.buildActivity(TodoSettingActivity.class, intent).setup().get();
        page.findViewById(R.id.todo_setting_reminder).performClick();
        ReminderPickerDialog dialog = (ReminderPickerDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.reminder_wheel_normal);
        wheel.setCurrentItem(2);
        dialog.findViewById(R.id.reminder_confirm).performClick();
        assertEquals(2, ReminderIndexStore.INSTANCE.getSelectedIndex());
        assertEquals("15 minutes before", ((android.widget.TextView) page.findViewById(R.id.todo_setting_reminder_value)).getText().toString());

        dialog.selectItem(99);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void recreatedPagesKeepOneFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoSettingActivity.class);
        ActivityController<TodoSettingActivity> settings = Robolectric.buildActivity(TodoSettingActivity.class, intent).setup();
        assertEquals(1, settings.recreate().get().getSupportFragmentManager().getFragments().size());
        intent = new Intent(RuntimeEnvironment.getApplication(), TaskListNameActivity.class);
        ActivityController<TaskListNameActivity> name = Robolectric.buildActivity(TaskListNameActivity.class, intent).setup();
        assertEquals(1, name.recreate().get().getSupportFragmentManager().getFragments().size());
    }
}
