package com.ss.android.lark.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.todo.impl.features.tasklist.TaskListNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The todo pages: naming a task list. */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {
    @Test
    public void appA73_taskListNameGoesBackToTheCaller() {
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
}
