package com.ss.android.lark.filedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams;
import com.ss.android.lark.filedetail.impl.folder.manage.page.FolderManageActivity;
import com.ss.android.lark.kacrc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Browsing an archive attachment as a folder. */
@RunWith(RobolectricTestRunner.class)
public class FolderManageTest {
    @Test
    public void archiveIsExtractedAndBrowsed() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"docs/readme.txt", "top.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        FolderManageLaunchParams params = new FolderManageLaunchParams("m1", "file-key-1", "c1", "pack.zip", zip.length(), zip.getPath(), 0, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderManageActivity.class).putExtra("extra.launch.params", params);
        ActivityController<FolderManageActivity> controller = Robolectric.buildActivity(FolderManageActivity.class, intent).setup();
        FolderManageActivity page = controller.get();

        GridView grid = waitForItems(page);
        assertEquals("docs", grid.getAdapter().getItem(0));
        assertEquals("top.txt", grid.getAdapter().getItem(1));

        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("readme.txt", grid.getAdapter().getItem(0));
        assertEquals("pack.zip / docs", ((TextView) page.findViewById(R.id.folder_title)).getText().toString());

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        controller.destroy();
    }

    @Test
    public void screenIsBuiltOnceWhenRecreated() {
        FolderManageLaunchParams params = new FolderManageLaunchParams("m1", "file-key-2", "c1", "pack.zip", 10L, "", 0, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderManageActivity.class).putExtra("extra.launch.params", params);
        ActivityController<FolderManageActivity> controller = Robolectric.buildActivity(FolderManageActivity.class, intent).setup();
        controller.recreate();
        assertEquals(3, controller.get().getSupportFragmentManager().getFragments().size());
        controller.destroy();
    }

    private static GridView waitForItems(FolderManageActivity page) throws InterruptedException {
        GridView grid = page.findViewById(R.id.folder_file_grid);
        for (int i = 0; i < 1000 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }
}
