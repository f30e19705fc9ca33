/*
 * Copies or reads files bundled in the app's assets. copyAssets lists one assets directory and
 * writes each listed file into a target folder through writeStream, decrypting through
 * DecryptInputStream.wrap on the way. readAsset returns an asset's bytes without that step.
 */
package com.android.sandbox.controller.file;

import android.content.Context;
import android.content.res.AssetManager;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetUtils {
    static {
        Covode.recordClassIndex(2790);
    }

    /**
     * 复制assets文件夹到指定目录  assetDir:assets下的目录 target:输出目录
     */
    public static boolean copyAssets(Context context, String assetDir, File target) {
        try {
            AssetManager am = context.getAssets();
            // A null list is the only listing result that returns false; an empty list copies
            // nothing and returns true.
            String[] files = am.list(assetDir);
            if (files == null) {
                return false;
            }
            // One buffer is reused for all files.
            byte[] buffer = new byte[8192];
            for (String name : files) {
                // A failure on one file is printed and skipped, and writeStream's result is
                // ignored, so true does not mean every file was copied.
                try {
                    InputStream in = DecryptInputStream.wrap(am.open(assetDir + File.separator + name));
                    File dstFile = new File(target, name);
                    writeStream(in, dstFile, buffer);
                } catch (Throwable igore) {
                    igore.printStackTrace();
                }
            }
            return true;
        } catch (Throwable igore) {
            igore.printStackTrace();
            return false;
        }
    }


    /**
     * Creates the file and any missing parent directories, then copies the stream until end of
     * input. Both streams are closed in finally on success and on failure, so the caller gives up
     * the input stream. Returns false if any step throws.
     */
    private static boolean writeStream(InputStream in, File dstFile, byte[] buffer) {
        FileOutputStream fos = null;
        try {
            if (!dstFile.exists()) {
                dstFile.getParentFile().mkdirs();
                dstFile.createNewFile();
            }
            fos = new FileOutputStream(dstFile);
            int count;
            while ((count = in.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            return true;
        } catch (Throwable igore) {
            igore.printStackTrace();
        } finally {
            FileUtils2.closeQuietly((Closeable) in);
            FileUtils2.closeQuietly(fos);
        }
        return false;
    }

    public static byte[] readAsset(String assetDir) {
        InputStream in = null;
        try {
            in = AppEnv.getContext().getAssets().open(assetDir);
            // The whole asset is read with one read() sized by available(). null is returned when
            // available() is 0, when that read returns fewer bytes, or on any error.
            int available = in.available();
            if (available > 0) {
                byte[] buff = new byte[available];
                if (available == in.read(buff)) {
                    return buff;
                }
            }
        } catch (Throwable igore) {
        } finally {
            FileUtils2.closeQuietly((Closeable) in);
        }
        return null;
    }
}
