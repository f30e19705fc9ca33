/*
 * Records foreground and background transitions of packages as rows in an encrypted SQLite
 * database and hands the collected rows out as a JSON file. addRecord resolves the package label
 * and version, then on an async scheduler thread opens the database chosen by getDbPath and
 * inserts one row, reusing helpers cached by SQliteDhClosable. Writes alternate between two
 * database files in the import directory, selected by whether a marker file exists. flipJsonPath
 * switches the marker, converts the file that was being written to JSON and deletes that database.
 * Both the insert task and flipJsonPath lock the class object, so a flip never runs in the middle
 * of an insert.
 */
package com.gardatia.sandbox.controller.control.export;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.emm.uunetprotocol.scheduler.ThreadMode;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.gardatia.emm.uunetprotocol.base.IJsonDBer;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.JsonDBer;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.infrastructure.SQliteDhClosable;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;
import com.gardatia.sandbox.controller.utility.PackageUtils;

import java.io.File;
import java.util.Locale;

public class AppFgBgCollector extends BaseCollector {
    private static BinderEventCallEx sProcessMonitor;

    /**
     * Returns right away; the row is built and inserted later on an async thread, so the timestamp
     * is taken when the task runs, not at the call. Failures while writing are only logged. A
     * positive pid also registers the process with the shared monitor, on the caller's thread and
     * independent of whether the insert succeeds.
     */
    public static void addRecord(final String pkgName, int pid, final boolean isForegroundProcess, final String callPkgName) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Same lock as the synchronized static flipJsonPath, so the target database cannot
                // be deleted or switched while this insert holds it open.
                synchronized (AppFgBgCollector.class) {
                    SQLiteEncryptOpenHelper helper = null;
                    String path = null;
                    try {
                        ContentValues values = new ContentValues();
                        values.put(Columns.PKG_NAME, pkgName);
                        String appName = "";
                        String versionName = "";
                        int versionCode = 0;
                        // When the package is not installed pi is null, and the row keeps an empty
                        // app name, an empty version name and version code 0.
                        PackageInfo pi = PackageUtils.getPackageInfo(AppEnv.getContext(), pkgName, 0);

                        if (pi != null) {
                            appName = (String)PackageUtils.getLabel(AppEnv.getContext(), pi);
                            versionName = PackageUtils.getVersionName(pi);
                            versionCode = PackageUtils.getVersionCode(pi);
                        }

                        values.put(Columns.APP_NAME, appName);
                        // Stored as 1 for foreground and 0 for background, although the column is
                        // declared TEXT like every other column of this table.
                        values.put(Columns.FG_BG, isForegroundProcess ? 1 : 0);
                        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
                        values.put(Columns.PKG_FROM, callPkgName != null ? callPkgName : "");
                        values.put(Columns.VERSION_NAME, versionName);
                        values.put(Columns.VERSION_CODE, String.valueOf(versionCode));

                        // The path is resolved at run time, so a flip that happened after
                        // addRecord was called sends this row to the newly selected file. A null
                        // path makes initSQLiteDb throw, which the catch below logs.
                        path = getDbPath();
                        UUSandboxLog.debug("AppFgBgCollector", "appsUsageRecord() ContentValues = " + values + ", db = " + path);
                        helper = initSQLiteDb(path);
                        SQLiteDatabase db = helper.getWritableDatabase();
                        db.insert(TABLE_CONTENT, null, values);
                    } catch(Throwable e) {
                        UUSandboxLog.debug("AppFgBgCollector", e);
                    } finally {
                        // Hands the helper back to SQliteDhClosable under the same path rather
                        // than closing it; a null helper, as when the path check failed, is
                        // skipped.
                        closeDb(null, helper, path);
                    }
                }
            }
        };
        Scheduler2.getInstance().post(ThreadMode.Async, runnable);
        if (pid > 0) {
            register(pkgName, pid);
        }
    }

    /**
     * Column names of the content table; DatabaseHelper.onCreate declares all of them as TEXT.
     */
    private interface Columns extends BaseColumns {
        String PKG_NAME = "p_i";
        String APP_NAME = "a_n";
        String FG_BG = "f_b";
        String TIMESTAMP = "t_m";
        String PKG_FROM = "p_f";
        String VERSION_NAME = "v_n";
        String VERSION_CODE = "v_c";
    }

    private final static String DATABASE_NAME_A = "appfgbga.db";
    private final static String DATABASE_NAME_B = "appfgbgb.db";
    /**
     * Marker file in the import directory: present means new rows go to DATABASE_NAME_B, absent
     * means DATABASE_NAME_A.
     */
    private final static String CONTENT_FLIP_NAME = ".appFgBg";

    private static final String JSON_FILE_NAME = "appfgbg.json";

    private static final String TABLE_CONTENT = "content";

    private static class DatabaseHelper extends SQLiteEncryptOpenHelper {

        DatabaseHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s TEXT," + "%s TEXT," + "%s TEXT," + "%s TEXT," + "%s TEXT," + "%s TEXT," + "%s TEXT);", TABLE_CONTENT, Columns.PKG_NAME, Columns.APP_NAME, Columns.FG_BG, Columns.TIMESTAMP, Columns.PKG_FROM, Columns.VERSION_NAME, Columns.VERSION_CODE));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Prefers a helper already cached for this path by SQliteDhClosable and only builds a new
     * DatabaseHelper when none is cached. Throws when the path is empty or its parent directories
     * cannot be created.
     */
    public static SQLiteEncryptOpenHelper initSQLiteDb(String filePath) throws Throwable {
        if (!checkDbDirExist(filePath)) {
            throw new Throwable("creat db fail");
        }
        SQliteDhClosable closeable = SQliteDhClosable.obtain(filePath);
        return closeable != null ? closeable.sqliteHelper : new DatabaseHelper(AppEnv.getContext(), filePath);
    }

    private static boolean checkDbDirExist(String strPath) {
        if (TextUtils.isEmpty(strPath)) {
            UUSandboxLog.info("AppFgBgCollector", "checkDbDirExist null db path");
            return false;
        }
        File dbFile = new File(strPath);
        if (!FileUtils2.createParentDirectories(dbFile)) {
            UUSandboxLog.info("AppFgBgCollector", "checkDbDirExist can not create db path");
            return false;
        }
        return true;
    }

    public static void closeDb(Cursor cursor, SQLiteEncryptOpenHelper db, String filePath) {
        if (null != db) {
            SQliteDhClosable.recycle(filePath, db);
        }
        IOUtils.closeQuietly(cursor);
    }

    /**
     * Creates the single shared monitor on first use and adds the pid to it; addMonitor is called
     * again on every registration with that same instance.
     */
    private static void register(final String pkgName, int pid) {
        if (sProcessMonitor == null) {
            sProcessMonitor = new BinderEventCallEx();
        }
        sProcessMonitor.monitorProcess(pkgName, pid);
        ProtocolBundleable.addMonitor(sProcessMonitor);
    }

    public synchronized static String flipJsonPath() {
        UUSandboxLog.debug("AppFgBgCollector", "flipJsonPath() start");
        // baseFlipDbPath deletes the idle file, toggles the marker and returns the file that was
        // receiving rows, or null when there was nothing to flip; that returned file is then
        // converted.
        String jsonPath = getRecordJsonPath(baseFlipDbPath(DATABASE_NAME_A, DATABASE_NAME_B, CONTENT_FLIP_NAME));
        UUSandboxLog.debug("AppFgBgCollector", "flipJsonPath() end  json path = " + jsonPath);
        return jsonPath;
    }

    private static String getRecordJsonPath(String dbPath) {
        UUSandboxLog.debug("AppFgBgCollector", "getRecordJsonPath() dbPath = " + dbPath);
        if (TextUtils.isEmpty(dbPath)) {
            return null;
        }
        File file = new File(dbPath);
        if (!file.isFile()) {
            return null;
        }

        File tmp = new File(file.getParent(), JSON_FILE_NAME);
        String jsonPath = tmp.getAbsolutePath();
        // db2json signals success with 0. Any other result returns null and keeps the database, so
        // its rows stay on disk. On success the database is deleted and only the JSON output
        // remains, always named appfgbg.json in the same directory.
        if (JsonDBer.db2json(dbPath, jsonPath, new IJsonDBer() {
            @Override
            public void onError(int errCode, Throwable throwable) {
                UUSandboxLog.debug("AppFgBgCollector", "getRecordJsonPath()->db2json(): errCode:" + errCode + " ,Throwable e:" + throwable.getMessage());
            }
        }) != 0) {
            return null;
        }
        SqlUtils.deleteDatabase(file);
        return jsonPath;
    }

    /**
     * Example: with the marker present this returns importDir/appfgbgb.db; without it,
     * importDir/appfgbga.db. Returns null when the controller has no import directory.
     */
    public static String getDbPath() {
        File destDir = ControllerContext.getCtrl().getImportDir();
        if (destDir == null) {
            return null;
        }

        File bFile = new File(destDir, CONTENT_FLIP_NAME);
        boolean isNormal = bFile.exists();
        String dbPath = isNormal ? DATABASE_NAME_B : DATABASE_NAME_A;

        File file = new File(destDir, dbPath);
        return file.getAbsolutePath();
    }

    static class BinderEventCallEx extends ProtocolBundleable.BinderEventCall {
        @Override
        public void handlerProcessDeath(String pkgName, int pid) {
            UUSandboxLog.debug("AppFgBgCollector", "handlerProcessDeath() " + pkgName);
        }
    }
}
