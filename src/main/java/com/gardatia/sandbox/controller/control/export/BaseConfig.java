/*
 * Serves as the base for configuration stores kept as SQLite databases in the controller's export
 * directory, one file per subclass named by dbName. setDatabase moves a prepared database file
 * into place and clearDatabase deletes it. After either change succeeds, StrategyRepo.notifyChange
 * is called with the subclass's permission type and predicate.
 */
package com.gardatia.sandbox.controller.control.export;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.AppEnv;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.StrategyRepo;

import java.io.File;

public abstract class BaseConfig {
    private String dbName;
    private PermissionType permissionType;
    private PermissionBase.IPredicate predicate;

    private static final String ABNOMAL_OS[] = {"Coolpad/7269/7269:4.2.1/JOP40D/4.2.041.P3.140507.7269:user/release-keys"};

    BaseConfig(String dbName, PermissionType permissionType, PermissionBase.IPredicate predicate) {
        this.dbName = dbName;
        this.permissionType = permissionType;
        this.predicate = predicate;
    }

    /**
     * Runs the keyword, bookmark and SSO clears in that order even after one of them fails, and
     * returns false if any of them fails or throws.
     */
    public static boolean clearAll() {
        boolean success = true;
        try {
            boolean b1 = KeywordConfig.clear();
            if (!BookmarkConfig.clear()) {
                b1 = false;
            }
            if (!SsoConfig.clear()) {
                b1 = false;
            }
            success = b1;
        } catch (Throwable e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * A null path, meaning no export directory, counts as failure; an absent file counts as
     * already cleared and sends no notification.
     */
    boolean clearDatabase() {
        String databasePath = getDatabasePath();
        if (databasePath == null) {
            return false;
        }
        File fileDatabase = new File(databasePath);
        if (!fileDatabase.isFile()) {
            return true;
        }
        if (!SqlUtils.deleteDatabase(fileDatabase)) {
            return false;
        }
        StrategyRepo.notifyChange(AppEnv.getContext(), permissionType, predicate);
        return true;
    }

    String getDatabasePath() {
        File destDir = ControllerContext.getCtrl().getExportDir();
        if (destDir == null) {
            return null;
        }
        return new File(destDir, dbName).getAbsolutePath();
    }

    /**
     * The source must be an existing file and is moved, not copied, so on success it is gone from
     * path. Any existing target is deleted before the move.
     */
    boolean setDatabase(Context context, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        String databasePath = getDatabasePath();
        if (TextUtils.isEmpty(databasePath)) {
            return false;
        }
        File dstFile = new File(databasePath);
        File parentFile = dstFile.getParentFile();
        if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
            return false;
        }

        // The parent directory is made readable and searchable for all users, not only the owner;
        // if either call fails, the method aborts before the move.
        if (!parentFile.setExecutable(true, false) || !parentFile.setReadable(true, false)) {
            return false;
        }

        if (dstFile.isFile()) {
            if (!SqlUtils.deleteDatabase(dstFile)) {
                return false;
            }
        }
        if (!SqlUtils.moveDatabase(file, dstFile)) {
            return false;
        }

        // Only on a device whose build fingerprint equals an entry in ABNOMAL_OS are the database
        // and its directory also made writable for all users.
        for (String abnomalStr : ABNOMAL_OS) {
            if (abnomalStr.equals(Build.FINGERPRINT)) {
                dstFile.setWritable(true, false);
                dstFile.getParentFile().setWritable(true, false);
            }
        }

        ControllerContext.getCtrl().getStratManager();
        StrategyRepo.notifyChange(context, permissionType, predicate);
        return true;
    }
}
