package com.ss.android.lark.widget.photo.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher;
import com.ss.android.lark.widget.photopicker.entity.PhotoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full-screen photo pager, opened through PhotoPreview as the pages open it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    private static PhotoItem item(String path) {
        PhotoItem item = new PhotoItem();
        item.setPaths(Arrays.asList(path));
        return item;
    }

    @Test
    public void previewOpensAtTheItemAndReturnsTheShownPhotos() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<PhotoItem> items = Arrays.asList(item("file:///a.png"), item("file:///b.png"));
        PhotoPreview.PhotoPreviewBuilder.create(items, 1, null)
                .setLocationInfo(new ActivityTransitionLauncher.LocationInfo(10, 10, 0, 0))
                .start(page);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), intent.getComponent().getClassName());

        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(items.get(1).getPaths(), pager.getPagerFragment().getCurrentPhotoItem().getPaths());
        assertEquals("a non-secure chat allows screenshots", 0,
                pager.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        pager.finish();
        Intent result = shadowOf(pager).getResultIntent();
        assertEquals(new ArrayList<>(Arrays.asList("file:///a.png", "file:///b.png")),
                result.getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void secureChatBansScreenshotsAndEmptyListCloses() {
        Intent secure = new Intent().putExtras(new PhotoPagerInitData(Arrays.asList(item("x")), 0, true).toBundle(new android.os.Bundle()));
        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, secure).setup().get();
        assertTrue((pager.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        Intent empty = new Intent().putExtras(new PhotoPagerInitData(new ArrayList<>(), 0, false).toBundle(new android.os.Bundle()));
        assertTrue(Robolectric.buildActivity(PhotoPagerActivity.class, empty).setup().get().isFinishing());
        PhotoPagerActivity noExtras = Robolectric.buildActivity(PhotoPagerActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a start with no extras closes without a crash", noExtras.isFinishing());
    }
}
