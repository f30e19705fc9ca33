/*
 * Stores privacy-leak events reported for sandboxed packages in a per-package encrypted SQLite
 * database, together with copies of the files each event refers to. addRecord unpacks one event
 * from a Bundle when the package holds a valid Privacy permission and passes it to addRecords,
 * which writes the batch on a background scheduler thread under the class lock. Records go into
 * asp.db inside one of two directories, stolenprivacy_a or stolenprivacy_b, under the package's
 * import directory, and the marker file .stolenprivacy decides which one is current. flipDbPath,
 * holding the same lock, deletes the idle directory, toggles the marker and returns the directory
 * that was being filled.
 */
package com.gardatia.sandbox.controller.control.export;

import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.emm.uunetprotocol.scheduler.ThreadMode;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionStolenPrivacy;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionStolenPrivacy;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.infrastructure.SQliteDhClosable;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class AppStolenPrivacyCollector extends BaseCollector {

    /**
     * Nothing is recorded when the package has no Privacy permission or the permission is not
     * valid. Missing bundle keys fall back to the Bundle defaults: 0 for the ints and the long,
     * null for the strings.
     */
    public static void addRecord(Context context, String pkgName, Bundle bundle) {
        PermissionStolenPrivacy perm = (PermissionStolenPrivacy) ControllerContext.getCtrl().getPermission(pkgName, PermissionType.Privacy);
        if (perm != null && perm.isValid()) {
            int vCode = bundle.getInt("vCode");
            String vName = bundle.getString("vName");
            int type = bundle.getInt("type");
            String content = bundle.getString("content");
            String stack = bundle.getString("stack");
            String file = bundle.getString("file");
            long time = bundle.getLong("time");
            String desc = bundle.getString("desc");
            ActionStolenPrivacy.StolenPrivacyItem record = new ActionStolenPrivacy.StolenPrivacyItem
                    (pkgName, vCode, vName, type
                    , content, stack, file, time, desc);
            addRecords(context, pkgName, Collections.singletonList(record));
        }
    }

    public static void addRecords(final Context context, final String pkgName, final List<ActionStolenPrivacy.StolenPrivacyItem> recordsList) {
        // Copying into a LinkedHashSet drops items that are equal under the item class's equals
        // and hashCode while keeping first-seen order; the caller's list is not read after this
        // point.
        final Collection<ActionStolenPrivacy.StolenPrivacyItem> records = new LinkedHashSet<>(recordsList);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (AppStolenPrivacyCollector.class) {
                    SQLiteEncryptOpenHelper helper = null;
                    String dbPath = null;
                    // The directory is resolved when the task runs, so the marker state at that
                    // moment decides between stolenprivacy_a and stolenprivacy_b. If the directory
                    // cannot be created, the whole batch is dropped with only a log line.
                    File dest = getDestDir(pkgName);
                    if (dest == null || (!dest.isDirectory() && !dest.mkdirs())) {
                        UUSandboxLog.info("AppStolenPrivacyCollector", "mkdir failed");
                        return;
                    }
                    try {
                        dbPath = new File(dest, "asp.db").getAbsolutePath();
                        // Reuses a helper cached for this path when SQliteDhClosable has one;
                        // otherwise StolenPrivacyHelper creates the table when the database is
                        // first opened.
                        SQliteDhClosable dhcloseable = SQliteDhClosable.obtain(dbPath);
                        if (dhcloseable != null) {
                            helper = dhcloseable.sqliteHelper;
                        } else {
                            helper = new StolenPrivacyHelper(context, dbPath);
                        }
                        SQLiteDatabase db = helper.getWritableDatabase();
                        // One ContentValues is reused for every item and cleared first, so no
                        // column from a previous item leaks into the next row.
                        ContentValues values = new ContentValues(9);
                        for (ActionStolenPrivacy.StolenPrivacyItem item : records) {
                            values.clear();
                            values.put(Columns.PKG_NAME, item.pkgName);
                            values.put(PrivacyColumns.VERSION_CODE, item.vCode);
                            values.put(PrivacyColumns.VERSION_NAME, item.vName);
                            // The raw type is translated to its server value before storage; the
                            // log line below still prints the raw item.type.
                            values.put(Columns.TYPE, GroupSubControl.getTypeByGroupSubValue(item.type).valueForServer);
                            values.put(Columns.CONTENT, item.content);
                            values.put(Columns.STACK, item.stack);
                            values.put(Columns.FILE, item.file);
                            values.put(Columns.TIME, item.time);
                            values.put(Columns.DESC, item.desc);

                            // Referenced files are copied into a file subdirectory next to asp.db,
                            // with delete false so the original stays where it is; an empty or
                            // missing path just skips the copy.
                            File fileDest = new File(dest, "file");
                            if (!fileDest.exists() || !fileDest.isDirectory()) {
                                fileDest.mkdirs();
                            }
                            disFile(fileDest, item.file, false);
                            UUSandboxLog.info("AppStolenPrivacyCollector", "pkgName:" + pkgName + ", versionCode: " + item.vCode + ", versionName: " + item.vName + ", type: " + item.type + ", relatedContent: " + item.content + ", stackFile: " + item.stack + ", relatedFile: " + item.file + ", occurTime: " + item.time + ", desc: " + item.desc);

                            // Rows are inserted one at a time; an exception from any item leaves
                            // the loop, so items after it in the batch are not stored while rows
                            // already inserted remain.
                            db.insert(TABLE_CONTENT, null, values);
                        }
                    } catch (Exception e) {
                        UUSandboxLog.debug("AppStolenPrivacyCollector", e);
                    } finally {
                        IOUtils.closeQuietly(null);
                        if (helper != null) {
                            // The helper goes back to the cache under dbPath instead of being
                            // closed, so a later batch or a flip can find it there.
                            SQliteDhClosable.recycle(dbPath, helper);
                        }
                    }
                }
            }
        };

        Scheduler2.getInstance().post(ThreadMode.BgDefault, runnable);
    }

    /**
     * Copies filePath into fileDest under its own file name and removes the source only when
     * delete is true. Empty paths, missing files and directories are ignored, and copy errors are
     * logged rather than thrown.
     */
    public static void disFile(File fileDest, String filePath, boolean delete) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                return;
            }
            FileUtils2.copyFile(file, new File(fileDest, file.getName()));
            if (delete) {
                file.delete();
            }
        } catch (Throwable e) {
            UUSandboxLog.debug("AppStolenPrivacyCollector", e);
        }
    }

    private interface Columns extends BaseColumns {
        String PKG_NAME = "pkgName";
        String VERSION_CODE = "vCode";
        String TYPE = "type";
        String CONTENT = "content";
        String STACK = "stack";
        String FILE = "file";
        String TIME = "time";
        String DESC = "desc";
    }

    /**
     * Adds the version name column; PrivacyColumns inherits every name in Columns, so the table
     * can be described through either interface.
     */
    private interface PrivacyColumns extends Columns {
        String VERSION_NAME = "vName";
    }

    private final static String DATABASE_NAME = "asp.db";

    private static final String TABLE_CONTENT = "content";

    /**
     * Version code and type are INTEGER, time is LONG and the rest TEXT. IF NOT EXISTS makes a
     * repeated call on the same database harmless.
     */
    public static void createRecordTable(SQLiteDatabase db) {
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s TEXT," +
                        " %s INTEGER," +
                        " %s TEXT," +
                        " %s INTEGER," +
                        " %s TEXT ," +
                        "%s TEXT ," +
                        "%s TEXT ," +
                        "%s LONG," +
                        " %s TEXT" +
                        " );", TABLE_CONTENT, PrivacyColumns.PKG_NAME, PrivacyColumns.VERSION_CODE, PrivacyColumns.VERSION_NAME, PrivacyColumns.TYPE,
                PrivacyColumns.CONTENT, PrivacyColumns.STACK, PrivacyColumns.FILE, PrivacyColumns.TIME, PrivacyColumns.DESC));
    }

    /**
     * Example: with .stolenprivacy present, rows are being written to stolenprivacy_b; this
     * deletes stolenprivacy_a, removes the marker and returns the path of stolenprivacy_b, after
     * which new records go to stolenprivacy_a. Both asp.db paths are passed so their cached
     * helpers are released before anything is deleted.
     */
    public static String flipDbPath(String pkgName) {
        synchronized (AppStolenPrivacyCollector.class) {
            File destDir = ControllerContext.getCtrl().getImportDir(pkgName);
            if (destDir == null) {
                return null;
            }

            File bFile = new File(destDir, ".stolenprivacy");
            boolean isNormal = bFile.exists();
            String dirA = isNormal ? "stolenprivacy_a" : "stolenprivacy_b";
            String dirB = isNormal ? "stolenprivacy_b" : "stolenprivacy_a";

            File dirAFile = new File(destDir, dirA);
            File dirBFile = new File(destDir, dirB);

            return baseFilp(dirAFile, dirBFile, new File(dirAFile, DATABASE_NAME), new File(dirBFile, DATABASE_NAME), bFile);
        }
    }

    /**
     * Wraps getStolenPrivacyDbPath as a File; returns null when the package has no import
     * directory or the lookup throws.
     */
    public static File getDestDir(final String pkgName) {
        File file = null;
        try {
            String path = getStolenPrivacyDbPath(pkgName);
            if (path == null) {
                return null;
            }

            file = new File(path);
        } catch (Throwable e) {
            UUSandboxLog.debug("AppStolenPrivacyCollector", e);
        }
        return file;
    }

    /**
     * Returns the current record directory, not the asp.db file inside it, matching the directory
     * that flipDbPath would return for the same marker state.
     */
    public static String getStolenPrivacyDbPath(final String pkgName) {
        File destDir = ControllerContext.getCtrl().getImportDir(pkgName);
        if (destDir == null) {
            return null;
        }

        File bFile = new File(destDir, ".stolenprivacy");
        boolean isNormal = bFile.exists();
        String dirB = isNormal ? "stolenprivacy_b" : "stolenprivacy_a";
        File file = new File(destDir, dirB);
        return file.getAbsolutePath();
    }

    private static class StolenPrivacyHelper extends SQLiteEncryptOpenHelper {

        StolenPrivacyHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppStolenPrivacyCollector.createRecordTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
