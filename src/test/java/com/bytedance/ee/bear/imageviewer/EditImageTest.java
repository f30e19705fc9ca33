package com.bytedance.ee.bear.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.contract.imageviewer.bean.ImageData;
import com.bytedance.ee.bear.contract.imageviewer.editimage.EditImageService;
import com.bytedance.ee.bear.contract.imageviewer.editimage.EditImageView;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.RotateLoadingView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditImageTest {
    @Test
    public void editScreenLoadsThenFailsOrHandsTheImageToAnEditor() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        EditImageService service = KoinJavaComponent.get(EditImageService.class);

        EditImageView screen = service.showEditImageFragment(activity, activity.getSupportFragmentManager(), null, "edit", root);
        DocsTestSupport.await(() -> ((Fragment) screen).isResumed());
        ViewGroup layout = (ViewGroup) ((Fragment) screen).getView();
        assertTrue(layout.getChildAt(0) instanceof RotateLoadingView);
        AtomicInteger exits = new AtomicInteger();
        screen.setExitListener(exits::incrementAndGet);
        service.startEditImage(activity, "edit", "doxTok", 22, new ImageData.Image("file:///nowhere/missing.png"));
        assertTrue(DocsTestSupport.await(() -> layout.findViewById(R.id.edit_img_failed_container).getVisibility() == View.VISIBLE));
        assertTrue(!(layout.getChildAt(0) instanceof RotateLoadingView));
        layout.findViewById(R.id.edit_img_bar_back).performClick();
        assertEquals(1, exits.get());

        File image = new File(activity.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[] {1, 2, 3});
        }
        service.showEditImageFragment(activity, activity.getSupportFragmentManager(), null, "edit", root);
        service.startEditImage(activity, "edit", "doxTok", 22, new ImageData.Image(Uri.fromFile(image).toString()));
        assertTrue(DocsTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(activity.getPackageName() + ".editimage.fileprovider", edit.getData().getAuthority());
        assertEquals(3, new File(activity.getCacheDir(), "edit_image/" + edit.getData().getLastPathSegment()).length());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit"));
        controller.destroy();
    }

    @Test
    public void spinnerIsBackWhenTheScreenResumesUntilLoadingFails() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        EditImageView screen = KoinJavaComponent.get(EditImageService.class).showEditImageFragment(activity,
                activity.getSupportFragmentManager(), null, "edit", activity.findViewById(android.R.id.content));
        DocsTestSupport.await(() -> ((Fragment) screen).isResumed());
        ViewGroup layout = (ViewGroup) ((Fragment) screen).getView();
        controller.pause().stop().restart().resume();
        assertTrue(layout.getChildAt(0) instanceof RotateLoadingView);
        screen.onLoadFailed();
        controller.pause().stop().restart().resume();
        assertTrue(!(layout.getChildAt(0) instanceof RotateLoadingView));
        controller.destroy();
    }
}
