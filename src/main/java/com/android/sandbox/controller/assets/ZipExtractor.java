/*
 * Extracts the file entries of a ZIP archive into a destination folder. Each entry's data passes
 * through DecryptInputStream.wrap, so entries that start with an encryption header are written out
 * decrypted. An optional ExtractListener can rename or skip each entry before it is written, is
 * told after each file is written, and receives the error if extraction stops. The first failure
 * ends the whole run, and files already written stay on disk.
 */
package com.android.sandbox.controller.assets;

import android.text.TextUtils;

import com.android.sandbox.controller.file.DecryptInputStream;
import com.android.sandbox.controller.file.FileUtils2;
import com.bytedance.covode.number.Covode;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
    static {
        Covode.recordClassIndex(2788);
    }

    /**
     * extract src ZIP file to sub directories of dest folder
     *
     * @param srcFile  The src path of the ZIP file(can not be null or empty)
     * @param destPath The destination path of extracted files(can not be null
     *                 or empty)
     * @param listener The callback when each entry extracted
     * @return 0 on success, -10 if the extraction failed
     */
    public static int extractZip(String srcFile, String destPath, ExtractListener listener) {
        // Bad arguments throw instead of returning -10, because this check runs before the try
        // block.
        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(destPath)) {
            throw new RuntimeException("invalid arguments");
        }
        // Stays 0 on success and becomes -10 when any Throwable stops the loop.
        int count = 0;
        ZipFile zipFile = null;
        // Parent directory of the previous entry, so a directory is prepared only when it changes
        // between consecutive entries.
        String prepath = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            zipFile = new ZipFile(new File(srcFile));
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry entry;
            String name;
            byte[] buff = new byte[4096];
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                if (entry == null || entry.isDirectory()) {
                    continue;
                }
                name = entry.getName();
                // Entries with an empty name or any ".." in the name are skipped before the
                // listener sees them.
                if (TextUtils.isEmpty(name) || name.indexOf("..") >= 0) {
                    continue;
                }
                if (listener != null) {
                    // The listener's return value replaces the entry name for the output path and
                    // for later callbacks; null or empty skips the entry.
                    name = listener.onExtractStart(name);
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                }
                // Directory part of the name relative to destPath, or destPath itself when the
                // name has no "/" after its first character: "a/b/c.txt" gives "a/b" and prepares
                // destPath/a/b, while "c.txt" or "/c.txt" gives destPath.
                String ppath = name.lastIndexOf("/") > 0 ? name.substring(0, name.lastIndexOf("/")) : destPath;
                if (!ppath.equals(prepath)) {
                    FileUtils2.makeDirectoryAccessible(
                            ppath.equals(destPath) ? new File(destPath) : new File(destPath + File.separator + ppath),
                            true);
                    prepath = ppath;
                }
                inputStream = DecryptInputStream.wrap(zipFile.getInputStream(entry));
                File toFile = new File(destPath + File.separator + name);
                outputStream = new FileOutputStream(toFile);
                FileUtils2.copyStream(outputStream, inputStream, buff);
                inputStream.close();
                outputStream.close();
                // Cleared after closing so the catch block does not close these streams a second
                // time.
                inputStream = null;
                outputStream = null;
                if (listener != null) {
                    // lastModifyDate is the entry's ZipEntry.getTime() value, and the name is the
                    // one the listener returned.
                    listener.onExtractEnd(name, toFile, entry.getTime());
                }
            }
        } catch (Throwable e) {
            FileUtils2.closeQuietly((Closeable) inputStream);
            FileUtils2.closeQuietly(outputStream);
            count = -10;
            if (listener != null) {
                listener.onError(count, e);
            }
        } finally {
            // Errors while closing are ignored, so they cannot change the returned code.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable itn) {
                }
            }
        }
        return count;
    }

    public static interface ExtractListener {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(2789);
            return true;
        }

        /**
         * Returns the name to use for the output path, or null or empty to skip the entry.
         */
        public String onExtractStart(String entryName);

        public void onExtractEnd(String entryName, File outputFile, long lastModifyDate);

        /**
         * extractZip passes -10 as errorCode.
         */
        public void onError(int errorCode, Throwable exception);
    }
}
