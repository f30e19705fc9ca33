package com.bytedance.ee.bear.imageviewer;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.ee.bear.contract.imageviewer.bean.ImageData;
import com.bytedance.ee.bear.contract.imageviewer.editimage.EditImageView;
import com.bytedance.ee.bear.thread.ThreadManager;
import com.bytedance.ee.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

import io.reactivex.Single;

/**
 * Loads an image to edit into the cache, then hands it to an image editor. While it loads, the
 * edit screen shown under the caller's tag waits; if loading fails, that screen is told.
 */
public class ImageEditHelper {
    private static final String TAG = "ImageEditHelper";
    public static final String EDIT_DIR = "edit_image";

    public String startEditImage(FragmentActivity activity, String tag, String token, int docType, ImageData.Image image) {
        String editId = UUID.randomUUID().toString();
        File target = new File(new File(activity.getCacheDir(), EDIT_DIR), editId);
        Single.fromCallable(() -> load(image, target))
                .subscribeOn(ThreadManager.ioScheduler())
                .observeOn(ThreadManager.mainScheduler())
                .subscribe(file -> openEditor(activity, tag, file), error -> {
                    Logger.e(TAG, "loading image of " + token + " (" + docType + ") failed", error);
                    Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(tag);
                    if (shown instanceof EditImageView) {
                        ((EditImageView) shown).onLoadFailed();
                    }
                });
        return editId;
    }

    private static File load(ImageData.Image image, File target) throws Exception {
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(image.getSrc()).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }

    private static void openEditor(FragmentActivity activity, String tag, File file) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (shown != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".editimage.fileprovider", file);
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivity(edit);
        } catch (RuntimeException e) {
            Logger.e(TAG, "no image editor", e);
        }
    }
}
