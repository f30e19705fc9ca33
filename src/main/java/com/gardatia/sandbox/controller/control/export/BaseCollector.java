/*
 * Provides the two-location flip shared by the collectors and a method that wipes their collected
 * data. Each collector writes to one of two locations chosen by a marker file; a flip deletes the
 * idle location, toggles the marker and returns the location that was just being written so it can
 * be exported. clearAll flips each collector and deletes what the flip returns, so a successful
 * flip followed by that deletion removes the records on both sides.
 */
package com.gardatia.sandbox.controller.control.export;

import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.export.chat.ChatCollector;
import com.gardatia.sandbox.controller.infrastructure.SQliteDhClosable;

import java.io.File;
import java.io.IOException;

public abstract class BaseCollector {
    /**
     * Uses two names in the shared import directory: when the marker exists lDirName is the idle
     * side that gets deleted and rDirName is returned, otherwise the roles swap.
     */
    public static String baseFlipDbPath(String lDirName, String rDirName, String recordFileName) {
        File destDir = ControllerContext.getCtrl().getImportDir();
        if (destDir == null) {
            return null;
        }

        File bFile = new File(destDir, recordFileName);
        boolean isNormal = bFile.exists();
        String dirA = isNormal ? lDirName : rDirName;
        String dirB = isNormal ? rDirName : lDirName;

        File dirAFile = new File(destDir, dirA);
        File dirBFile = new File(destDir, dirB);

        return baseFilp(dirAFile, dirBFile, dirAFile, dirBFile, bFile);
    }

    /**
     * srcDestFile is the side to delete and flipDestFile the side to return; lFile and rFile are
     * database paths whose cached helpers are released first, so no open handle survives the
     * deletion or the export.
     */
    public static String baseFilp(File srcDestFile, File flipDestFile, File lFile, File rFile, File bFile) {
        SQliteDhClosable.release(lFile.getAbsolutePath());
        SQliteDhClosable.release(rFile.getAbsolutePath());

        if (srcDestFile.isFile()) {
            if (!FileUtils2.deleteFileWithRetry(srcDestFile)) {
                return null;
            }
        } else if (srcDestFile.isDirectory()) {
            if (!FileUtils2.deleteDirectoryWithRetry(srcDestFile)) {
                return null;
            }
        }

        if (!flipDestFile.exists()) {
            return null;
        }

        // A missing or empty current side returns null before the marker is touched, so writers
        // keep using the same location; the idle side has already been deleted by this point.
        if (flipDestFile.isDirectory() && flipDestFile.listFiles().length == 0) {
            return null;
        }

        // Toggle the marker file so that new records go to the other location
        boolean isDelSucc = false;
        if (bFile.exists()) {
            isDelSucc = bFile.delete();
        } else {
            try {
                isDelSucc = bFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If the marker cannot be toggled the flip reports null and writers stay on the side that
        // still holds the data.
        if (!isDelSucc) {
            return null;
        }

        UUSandboxLog.debug("BaseCollector", flipDestFile.getAbsolutePath());
        return flipDestFile.getAbsolutePath();
    }

    /**
     * Returns true whether or not any flip or delete succeeded. Chat data is flipped once per
     * sandboxed app, and its result may be a database file or a directory, each removed in its own
     * way.
     */
    public static boolean clearAll() {
        String urlPath = UrlCollector.flipDbPath();
        if (!TextUtils.isEmpty(urlPath)) {
            File file = new File(urlPath);
            SqlUtils.deleteDatabase(file);
        }

        String keyPath = KeywordCollector.flipDbPath();
        if (!TextUtils.isEmpty(keyPath)) {
            File file = new File(keyPath);
            SqlUtils.deleteDatabase(file);
        }

        String actionPath = AppBehaviorCollector.flipDbPath();
        if (!TextUtils.isEmpty(actionPath)) {
            File file = new File(actionPath);
            SqlUtils.deleteDatabase(file);
        }

        for (String pkgName : SandboxAppManager.getAppList()) {
            String flipDbPath = ChatCollector.flipDbPath(pkgName);
            if (!TextUtils.isEmpty(flipDbPath)) {
                File file = new File(flipDbPath);
                if (file.isFile()) {
                    SqlUtils.deleteDatabase(file);
                } else if (file.isDirectory()){
                    FileUtils2.forceDelete(file);
                }
            }
        }
        return true;
    }
}
