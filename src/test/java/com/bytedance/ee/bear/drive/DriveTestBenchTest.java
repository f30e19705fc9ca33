package com.bytedance.ee.bear.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.android.file.picker.lib.v2.ui.FilePickerMainActivity;
import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.drive.core.DriveActivity;
import com.bytedance.ee.bear.drive.test.DriveTestActivity;
import com.ss.android.lark.kacrc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DriveTestBenchTest {
    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void benchShowsCacheSizeAndOpensAPickedFileInThePreview() throws Exception {
        write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "drive/default/a.bin"), 2000);
        File picked = write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf"), 3000);
        ActivityController<DriveTestActivity> controller = Robolectric.buildActivity(DriveTestActivity.class).setup();
        DriveTestActivity bench = controller.get();
        TextView info = bench.findViewById(R.id.drive_test_activity_info_tv);
        assertTrue(DocsTestSupport.await(() -> info.getText().toString().contains("2.00 kB")));

        RecyclerView list = bench.findViewById(R.id.drive_test_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(5, list.getAdapter().getItemCount());
        View localFileRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Local file", ((TextView) localFileRow.findViewById(R.id.btn_test_business)).getText().toString());
        localFileRow.performClick();

        Intent pickIntent = shadowOf(bench).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerMainActivity.class.getName(), pickIntent.getComponent().getClassName());
        shadowOf(bench).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                FilePickerMainActivity.EXTRA_SELECTED_FILES, new ArrayList<>(Collections.singletonList(Uri.fromFile(picked).toString()))));
        Intent previewIntent = shadowOf(bench).getNextStartedActivity();
        assertEquals(DriveActivity.class.getName(), previewIntent.getComponent().getClassName());
        ActivityController<DriveActivity> preview = Robolectric.buildActivity(DriveActivity.class, previewIntent).setup();
        assertEquals("report.pdf", ((TextView) preview.get().findViewById(R.id.drive_preview_title)).getText().toString());
        assertEquals("3.00 kB", ((TextView) preview.get().findViewById(R.id.drive_preview_info)).getText().toString());
        preview.destroy();
        controller.destroy();
    }
}
