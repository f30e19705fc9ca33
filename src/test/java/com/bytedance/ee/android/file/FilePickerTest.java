package com.bytedance.ee.android.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.android.file.picker.lib.v2.ui.ConfirmActivity;
import com.bytedance.ee.android.file.picker.lib.v2.ui.FilePickerMainActivity;
import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.fileselector.FileSelectLauncher;
import com.bytedance.ee.bear.fileselector.api.FileSelectConfig;
import com.ss.android.lark.kacrc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View laidOut(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static File localFile(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /** Picks the named files in the picker that FileSelectLauncher opened over host; returns the picker. */
    static FilePickerMainActivity pick(AppCompatActivity host, List<String> picked, String... names) throws Exception {
        FileSelectLauncher.show(host, host.getSupportFragmentManager(),
                FileSelectConfig.filePickerBuilder().setCallback((paths, multiple) -> picked.addAll(paths)).build(), "pick");
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerMainActivity.class.getName(), intent.getComponent().getClassName());
        FilePickerMainActivity picker = Robolectric.buildActivity(FilePickerMainActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.file_picker_list);
        for (String name : names) {
            assertTrue(DocsTestSupport.await(() -> laidOut(list, name) != null));
            laidOut(list, name).performClick();
        }
        return picker;
    }

    @Test
    public void confirmScreenDropsAFileAndThePickKeepsTheRest() throws Exception {
        File report = localFile("report.pdf");
        localFile("photo.png");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        FilePickerMainActivity picker = pick(host, picked, "report.pdf", "photo.png");
        assertEquals("Selected (2)", ((TextView) picker.findViewById(R.id.file_picker_selected)).getText().toString());

        picker.findViewById(R.id.file_picker_selected).performClick();
        Intent confirmIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, confirmIntent).setup().get();
        RecyclerView files = confirm.findViewById(R.id.recyclerView);
        assertTrue(DocsTestSupport.await(() -> laidOut(files, "Images (1)") != null));
        tap(files, laidOut(files, "Images (1)"));
        assertTrue(DocsTestSupport.await(() -> laidOut(files, "photo.png") != null));
        laidOut(files, "photo.png").findViewById(R.id.file_picker_file_delete).performClick();
        assertTrue(DocsTestSupport.await(() -> laidOut(files, "Images (1)") == null));
        withText(confirm.findViewById(R.id.titleBar), "Save").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        shadowOf(picker).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertEquals("Selected (1)", ((TextView) picker.findViewById(R.id.file_picker_selected)).getText().toString());
        picker.findViewById(R.id.file_picker_send).performClick();
        Intent pickerIntent = picker.getIntent();
        shadowOf(host).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(1, picked.size());
        assertEquals(report.getPath(), android.net.Uri.parse(picked.get(0)).getPath());
        assertNotNull(host);
    }
}
