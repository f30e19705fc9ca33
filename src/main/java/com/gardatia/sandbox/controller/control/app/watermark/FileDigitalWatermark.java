/*
 * Adds a digital watermark to a file given by content URI and writes the result back to the same
 * URI. It copies the URI's bytes into a temp file in the external cache directory and has
 * UUAddWaterMark embed the text in that file. It then deletes the original URI and writes the
 * watermarked bytes to it. The steps must run in this order, and the watermark callback is awaited
 * for up to 10 seconds before the original is replaced. isWithin keeps the temp and debug copies
 * inside the cache directory.
 */
package com.gardatia.sandbox.controller.control.app.watermark;

import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sensitive.util.UUAddWaterMark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FileDigitalWatermark {
    private static final String TAG = "FileDigitalWatermark";

    static {
        Covode.recordClassIndex(191037);
    }

    public static void add(Parcel data) {
        // The four strings must be read in the order the sender wrote them; path is only logged.
        final String uri1 = data.readString();
        String filename = data.readString();
        String text = data.readString();
        String path = data.readString();

        UUSandboxLog.b(TAG, "path = " + path + ", text = " + text + ", uri = " + uri1 + ", file name = " + filename + ", file exists = " + new File(path).isFile());

        final File dir = new File(AppEnv.getContext().getExternalCacheDir().getAbsolutePath(), "fdwm");
        dir.mkdirs();
        // The library's temp directory is the "fdwm" subfolder, while the working copy goes one
        // level up, in the cache root.
        UUAddWaterMark.setTempDir(dir.getAbsolutePath());

        final File tempFile = new File(dir.getParent(), filename);
        // Rejects names that resolve outside the cache root. For example "a.pdf" gives
        // <cache>/a.pdf and is accepted, while "../a.pdf" canonicalises to the cache's parent and
        // is refused.
        if (!isWithin(new File(dir.getParent()), tempFile)) {
            UUSandboxLog.a(TAG, "Invalid file name: " + filename);
            return;
        }

        try (InputStream inputStream = AppEnv.getContext().getContentResolver().openInputStream(Uri.parse(uri1))) {
            // An existing file with the same name in the cache root is overwritten.
            try (OutputStream outputStream = new FileOutputStream(tempFile)) {
                FileUtils2.copyStream(inputStream, outputStream);
            }
        } catch (Exception e) {
            UUSandboxLog.b(TAG, e);
            return;
        }

        // Debug builds also keep an untouched "origin-" copy for comparison.
        if (UUSandboxLog.DEBUG) {
            File cache = new File(dir.getParent(), "origin-" + filename);
            if (isWithin(new File(dir.getParent()), cache)) {
                try {
                    FileUtils2.copyFile(tempFile, cache);
                } catch (IOException e) {
                    UUSandboxLog.b(TAG, e);
                }
            }
        }

        UUAddWaterMark.setLoggerLevel(0);
        final String filePath = tempFile.getAbsolutePath(); //文件完整路径名称（含文件名）
        UUSandboxLog.b(TAG, "Adding file digital watermark to file: " + filePath);

        CountDownLatch latch = new CountDownLatch(1);
        UUAddWaterMark.setFileWaterMark(filePath, text, new UUAddWaterMark.SetWaterMarkCallBack() {

            @Override
            public void callbackMethod(final int result, final long timeSpend) {
                UUSandboxLog.b(TAG, "file digital wm adding result == " + result + ",timeSpend == " + timeSpend);
                latch.countDown();
            }
        });

        try {
            // Continues after the callback fires or after 10 seconds, whichever comes first. A
            // timeout or interrupt is not checked, so the file is written back either way.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }

        //获取文件水印
        UUAddWaterMark.getFileWaterMark(filePath, new UUAddWaterMark.GetWaterMarkCallBack() {
            @Override
            public void CallbackMethod(final int result, final long timeSpend, final String waterMark) {

                // This read-back only logs its result and is not awaited, so it may report after
                // add has returned.
                UUSandboxLog.a(TAG,"获取文件水印结果:result == " + result + ",timeSpend == "
                        + timeSpend + ",waterMark == " + waterMark);
            }
        });

        int delete = 0;
        try {
            // Any Throwable is logged and leaves delete at 0. A zero row count then aborts before
            // writing, leaving the temp file in the cache.
            delete = AppEnv.getContext().getContentResolver().delete(Uri.parse(uri1), "", null);
        } catch (Throwable e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        if (delete == 0) {
            UUSandboxLog.a(TAG, "Failed to delete original file!");
            return;
        }
        // Writes the watermarked temp file back through the same URI that was just deleted.
        try (OutputStream outputStream = AppEnv.getContext().getContentResolver().openOutputStream(Uri.parse(uri1))) {
            try (InputStream inputStream = new FileInputStream(tempFile)) {
                FileUtils2.copyStream(inputStream, outputStream);
            }
        } catch (Exception e) {
            UUSandboxLog.b(TAG, e);
            return;
        }

        // The temp file is removed only on this success path outside debug builds; every earlier
        // return leaves it in place.
        if (!UUSandboxLog.DEBUG) {
            FileUtils2.deleteRecursively(tempFile);
        }

        UUSandboxLog.a(TAG, "Send to sandbox app success 3!");
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Adding the separator
     * means the base directory itself, or a sibling such as "cache2" next to "cache", does not
     * count as within. An IOException counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
