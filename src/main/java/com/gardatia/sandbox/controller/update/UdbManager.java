/*
 * Installs an update payload into the udb directory under the app's files dir. It can unpack a zip
 * into a timestamped staging folder and then copy that folder over the live one, or it can copy a
 * single file to a given destination. On the zip path, updateFromFile calls updateFromZip, which
 * hands the archive to ZipExtractor with a listener that opens permissions on each extracted file.
 * The staging folder is merged into getUbPath only after extraction returns 0. Results are 0 on
 * success, the extractor's code if unpacking fails, -99 if the copy fails, and -13 or -15 from the
 * single-file path.
 */
package com.gardatia.sandbox.controller.update;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.assets.ZipExtractor;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.control.export.chat.utils.UUSandboxChatLog;

import java.io.File;

public class UdbManager {
    static {
        Covode.recordClassIndex(191449);
    }

    public static final String TAG = UdbManager.class.getSimpleName();

    /**
     * Live install location; also the prefix of the staging folder that updateFromFile builds.
     */
    public static String getUbPath() {
        return AppEnv.getUUFilesDir() + File.separator + "update/engine/udb";
    }

    public static int updateFromFile(String filePath) {
        // The staging folder is a sibling named udb_bk_ followed by the millisecond clock, so each
        // call gets a fresh folder and the live one stays untouched until extraction has finished.
        String newFolder = getUbPath() + "_bk_" + System.currentTimeMillis();
        File udbFolder = new File(newFolder);
        FileUtils2.deleteRecursively(udbFolder);
        FileUtils2.makeDirectoryAccessible(udbFolder, true);
        FileUtils2.makeParentsExecutable(udbFolder);
        int ret = updateFromZip(filePath, newFolder);
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.logDebug(TAG, "updateFromZip: " + ret);
        }
        // A failed extraction returns early, leaving the staging folder on disk and the live
        // folder unchanged.
        if (ret != 0) {
            return ret;
        }
        boolean success = FileUtils2.copyDirectory(udbFolder, new File(getUbPath()), true);
        // On copy failure the staging folder is kept and -99 is returned; the folder is removed
        // only after a successful copy.
        if (!success) {
            ret = -99;
        } else {
            FileUtils2.deleteRecursively(udbFolder);
        }
        return ret;
    }

    public static int updateFromFile(String filePath, File udbFile) {
        File db = new File(filePath);
        try {
            File fileDir = udbFile.getParentFile();
            // A udbFile without a parent makes getParentFile return null; the exception that
            // follows is caught below and reported as -15.
            if (!fileDir.isDirectory()) {
                if (!fileDir.mkdirs()) {
                    return -13;
                }
            }

            if (udbFile.exists()) {
                udbFile.delete();
            }
            udbFile.createNewFile();
            // Passing ownerOnly false grants read and execute to all users, not just the app.
            udbFile.setReadable(true, false);
            udbFile.setExecutable(true, false);

            FileUtils2.copyFile(db, udbFile);
            // The lib version file's timestamp is touched only after the copy has succeeded.
            File libVersionFile = new File(SandboxUpdater.getLibVersionFile());
            libVersionFile.setLastModified(System.currentTimeMillis());
            return 0;
        } catch (Exception e) {
            UUSandboxChatLog.e(e);
        }
        return -15;
    }

    private static int updateFromZip(String libPath, String libDir) {
        return ZipExtractor.extractZip(libPath, libDir, new ZipExtractor.ExtractListener() {
            static {
                Covode.recordClassIndex(191450);
            }

            @Override
            public void onError(int err, Throwable error) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.logError(TAG, error);
                }
            }

            @Override
            public void onExtractEnd(String path, File outFile, long time) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.logTrace(TAG, "onExtractEnd: " + outFile.getAbsolutePath());
                }
                outFile.setReadable(true, false);
                outFile.setExecutable(true, false);
                // Write permission for all users is granted only in debug builds.
                if (UUSandboxLog.DEBUG)
                    outFile.setWritable(true, false);
            }

            @Override
            public String onExtractStart(String path) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.logTrace(TAG, "onExtractStart: " + path);
                }
                // Returning the name unchanged keeps each entry at its archived relative path.
                return path;
            }
        });
    }
}
