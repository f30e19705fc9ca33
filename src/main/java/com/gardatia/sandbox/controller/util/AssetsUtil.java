/*
 * Copies and reads APK assets. copyAsset and exportFiles stream assets to files through the shared
 * copyFile, which closes both the input stream it is given and its output file. exportFiles also
 * passes every asset through ZipCipherStream.open first. readAssets loads a whole asset into a
 * byte array, and readStream turns any stream into a UTF-8 string. Failures are printed or
 * swallowed and reported as false or null rather than thrown.
 */
package com.gardatia.sandbox.controller.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetsUtil {
    static {
        Covode.recordClassIndex(191454);
    }

    public static boolean copyAsset(Context context, String srcPath, File destFile) {
        try {
            InputStream inputStream = context.getAssets().open(srcPath);
            // copyFile closes the asset stream, so nothing is left open here on success or
            // failure.
            return copyFile(inputStream, destFile, new byte[8192]);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates missing parent directories and the file itself, then overwrites its contents from
     * the stream. tmpBuf lets callers reuse one buffer across many copies.
     */
    private static boolean copyFile(InputStream inputStream, File destFile, byte[] tmpBuf) {
        FileOutputStream fileOutputStream = null;
        try {
            if (!destFile.exists()) {
                destFile.getParentFile().mkdirs();
                destFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(destFile);
            int len = -1;
            while ((len = inputStream.read(tmpBuf)) != -1) {
                fileOutputStream.write(tmpBuf, 0, len);
            }
            fileOutputStream.flush();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(fileOutputStream);
        }
        return false;
    }

    public static boolean exportFiles(Context context, String assetPath, File copyPathFile) {
        try {
            AssetManager assetManager = context.getAssets();
            // Only the direct children of assetPath are listed; each is copied flat into
            // copyPathFile under its own name.
            String[] fileList = assetManager.list(assetPath);
            if (fileList == null) {
                return false;
            }

            byte[] tmpBuf = new byte[8192];
            // A failure on one asset is printed and the loop moves on, so true means the listing
            // worked, not that every copy succeeded.
            for (String fileName : fileList) {
                try {
                    InputStream inputStream = assetManager.open(assetPath + File.separator + fileName);
                    inputStream = ZipCipherStream.open(inputStream);
                    copyFile(inputStream, new File(copyPathFile, fileName), tmpBuf);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public static byte[] readAssets(String assetsFile) {
        InputStream is = null;
        try {
            is = AppEnv.getContext().getAssets().open(assetsFile);
            // The size comes from available() and a single read; an empty asset, a short read or
            // any error yields null.
            int len = is.available();
            if (len > 0) {
                byte[] data = new byte[len];
                int rc = is.read(data);
                if (len == rc) {
                    FileUtils.closeQuietly(is);
                    return data;
                }
            }
        } catch (Throwable e) {
        }
        FileUtils.closeQuietly(is);
        return null;
    }

    /**
     * Reads until end of stream and decodes the bytes as UTF-8. The caller keeps ownership of
     * inputStream, which is not closed here. Returns null on failure.
     */
    public static String readStream(InputStream inputStream) {
        ByteArrayOutputStream bos = null;
        String result = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[0x1000];
            int len = -1;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                if (len > 0) {
                    bos.write(buffer, 0, len);
                }
            }
            byte[] data = bos.toByteArray();
            result = new String(data, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(bos);
        }

        return result;
    }
}
