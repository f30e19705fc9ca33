/*
 * Stores per-package events in an encrypted SQLite table kept in one of two directories,
 * collector_a or collector_b. Which one is active depends only on whether a ".collector" file
 * exists in the package's import directory: collector_b when it is present, collector_a when it is
 * not. addRecord hands each Bundle to doRecord on a background thread. doRecord resolves the
 * active directory through getDestDir and getCollectorDbPath, looks up the newest row with mode 1,
 * may insert a derived row, and then inserts the event itself. flipDbPath runs under the class
 * lock, delegates to baseFilp and returns the path the exporter reads.
 */
package com.gardatia.sandbox.controller.control.export.collector;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.BaseColumns;

import com.android.emm.uunetprotocol.scheduler.ThreadMode;
import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.export.BaseCollector;
import com.gardatia.sandbox.controller.infrastructure.SQliteDhClosable;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class AppInfoCollector extends BaseCollector {

    static {
        Covode.recordClassIndex(191189);
    }

    /**
     * Only schedules the work on the BgDefault scheduler and returns at once, logging any failure
     * to post. The Bundle is read later on the background thread, so callers should not change it
     * after this call.
     */
    public static void addRecord(final Context c, final String pkgName, final Bundle dbIn) {

        try {

            Runnable o = new Runnable() {
                @Override
                public void run() {

                    doRecord(c, pkgName, dbIn);

                }
            };

            Scheduler2.getInstance().post(ThreadMode.BgDefault, o);
        } catch (Throwable e) {

            UUSandboxLog.a(TAG, e);
        }

    }

    /**
     * Every exception is logged rather than thrown. On every exit the finally block closes the
     * cursor and passes dbPath and whichever helper was used to SQliteDhClosable.recycle.
     */
    public static void doRecord(Context context, String pkgName, Bundle bundle) {

        SQLiteEncryptOpenHelper sqLiteEncryptOpenHelper = null;

        Cursor cursor = null;

        String dbPath = null;

        try {

            dbPath = new File(getDestDir(pkgName), DB_NAME).getAbsolutePath();

            // When obtain returns a client, its helper is reused. Otherwise a CollectorDbHelper is
            // opened on the path, and its onCreate builds the table in a new file.
            final SQliteDhClosable  client = SQliteDhClosable.obtain(dbPath);

            // These stay 0 when no mode-1 row exists, so lastMode is 0 and no derived row is
            // added.
            int lastMode = 0, lastType = 0, lastStatus = 0;
            long lastTime = 0;

            if (client != null) {

                sqLiteEncryptOpenHelper = client.sqliteHelper;
            } else {

                sqLiteEncryptOpenHelper = new CollectorDbHelper(context, dbPath);
            }

            SQLiteDatabase sqLiteDatabase = sqLiteEncryptOpenHelper.getReadableDatabase();

            // Selects rows with mode 1, newest _id first, limited by "0,1", so the cursor holds at
            // most one row and moveToLast lands on it.
            cursor = sqLiteDatabase.query(AppInfoCollectorColumns.TABLE, null, String.format(Locale.US, "%s=?", AppInfoCollectorColumns.MODE), new String[] {
                    String.valueOf(1)
            }, null, null, "_id desc", "0,1");

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToLast();

                 lastMode = cursor.getInt(cursor.getColumnIndex(AppInfoCollectorColumns.MODE));
                 lastType = cursor.getInt(cursor.getColumnIndex(AppInfoCollectorColumns.MTYPE));
                 lastStatus = cursor.getInt(cursor.getColumnIndex(AppInfoCollectorColumns.MSTATUS));
                 lastTime = cursor.getLong(cursor.getColumnIndex(AppInfoCollectorColumns.TIME));
            }

            int thisMode = bundle.getInt("event_mode");
            int thisType = bundle.getInt("event_type");
            int thisStatus = bundle.getInt("event_status");
            long thisTime = bundle.getLong("event_time");


            List<ContentValues> contentValuesList = new LinkedList<>();

            // Example: the newest mode-1 row has status 0 and time 100, and the new event is mode
            // 1, status 0, time 200. A row with the old mode and type, time 200, status 1 and an
            // empty desc is queued first, then the event. If both statuses are 1, the derived row
            // takes the new mode and type, the old time and status 0. Any other combination adds
            // only the event.
            if (1 == thisMode && 1 == lastMode) {

                if (0 == thisStatus && 0 == lastStatus) {

                    ContentValues manual = packValue(lastMode, lastType, thisTime, 1, "");
                    contentValuesList.add(manual);
                }else if (1 == thisStatus && 1 == lastStatus) {

                    ContentValues manual = packValue(thisMode, thisType, lastTime, 0, "");

                    contentValuesList.add(manual);
                }
            }

            // Absent int and long keys read as 0 from the Bundle, and a missing desc becomes an
            // empty string.
            ContentValues contentValues = packValue(thisMode, thisType, thisTime, thisStatus, bundle.getString("event_desc", ""));

            // The event is queued after any derived row. AUTOINCREMENT then gives it the highest
            // _id, so when its mode is 1 it is the row the next call's query returns.
            contentValuesList.add(contentValues);

            for( ContentValues v : contentValuesList) {

                sqLiteDatabase = sqLiteEncryptOpenHelper.getWritableDatabase();

                sqLiteDatabase.insert(AppInfoCollectorColumns.TABLE, null, v);
            }

        } catch (Throwable e) {

            UUSandboxLog.a(TAG, e);

        } finally {

            if (cursor != null) {

                cursor.close();
            }

            SQliteDhClosable.recycle(dbPath, sqLiteEncryptOpenHelper);
        }
    }

    /**
     * Creates the collector table when a new database file is opened. onUpgrade leaves existing
     * data untouched.
     */
    private static class CollectorDbHelper extends SQLiteEncryptOpenHelper {

        static {
            Covode.recordClassIndex(191192);
        }

        CollectorDbHelper(final Context context, final String dbFile) {

            super(context, dbFile, null, DB_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase sqLiteDatabase) {

            createRecordTable(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int i, final int i1) {
        }
    }

    /**
     * Column names shared by the insert, the mode-1 lookup and the table definition; _id comes
     * from BaseColumns.
     */
    private interface AppInfoCollectorColumns extends BaseColumns {

        final static String TABLE = "collector";
        final static String MODE = "mode";
        final static String MTYPE = "mtype";
        final static String TIME = "time";
        final static String MSTATUS = "mstatus";
        final static String DESC = "desc";
        final static boolean beginFlag = recordIndex();

        static boolean recordIndex() {
            Covode.recordClassIndex(191191);
            return true;
        }
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless. The column order _id, mode, mtype, time,
     * mstatus, desc matters, because the JSON exporter drops the first column and emits the rest
     * in this order.
     */
    public static void createRecordTable(SQLiteDatabase sqLiteDatabase) {

        String sql = "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,%s INTEGER, %s INTEGER,%s LONG, %s INTEGER, %s TEXT );";

        sql = String.format(Locale.US, sql, AppInfoCollectorColumns.TABLE, AppInfoCollectorColumns.MODE, AppInfoCollectorColumns.MTYPE,
                AppInfoCollectorColumns.TIME, AppInfoCollectorColumns.MSTATUS, AppInfoCollectorColumns.DESC);

        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Builds one row without _id, which SQLite assigns on insert.
     */
    private static ContentValues packValue(final int mode, final int mtype, final long time, final int mstatus, final String desc) {

        ContentValues contentValues = new ContentValues(5);

        contentValues.put(AppInfoCollectorColumns.MODE, mode);
        contentValues.put(AppInfoCollectorColumns.MTYPE, mtype);
        contentValues.put(AppInfoCollectorColumns.TIME, time);
        contentValues.put(AppInfoCollectorColumns.MSTATUS, mstatus);
        contentValues.put(AppInfoCollectorColumns.DESC, desc);

        return contentValues;
    }

    /**
     * Returns the active directory, creating it when absent. Returns null when the import
     * directory is unknown, when mkdirs fails, or when an exception is logged.
     */
    private static File getDestDir(String pkgName) {

        File destDir = null;

        try {

            String srcPath = getCollectorDbPath(pkgName);

            if (srcPath != null) {

                destDir = new File(srcPath);
            } else {

                return null;
            }

            if (destDir.exists()) {

                return destDir;
            }

            boolean mkdir = destDir.mkdirs();
            if (!mkdir) {
                UUSandboxLog.b(TAG, "mkdir failed");
                return null;
            } else {
                return destDir;
            }
        } catch (Throwable e) {

            UUSandboxLog.a(TAG, e);
        }

        return null;
    }

    /**
     * Checks the flag file on every call. Returns null when the controller has no import directory
     * for the package.
     */
    public static String getCollectorDbPath(String pkgName) {

        final File dir = ControllerContext.getCtrl().getImportDir(pkgName);
        if (dir == null)
            return null;

        final File flag = new File(dir, ".collector");
        String path = flag.exists() ? "collector_b" : "collector_a";

        return new File(dir, path).getAbsolutePath();
    }

    private static final String TAG = "AppInfoCollector";
    /**
     * The same file name is written out literally as collector.db in
     * AppInfoCollectorExporter.getDbFile.
     */
    private static final String DB_NAME = "collector.db";
    private static final int DB_VERSION = 1;

    /**
     * from is the directory getCollectorDbPath does not currently return, and dest is the one it
     * does: with the flag present, from is collector_a and dest is collector_b. The class lock
     * serialises flips, but doRecord does not take it. The return value comes straight from
     * baseFilp.
     */
    public static String flipDbPath(String pkgName) {

        synchronized(AppInfoCollector.class) {

            final File dir = ControllerContext.getCtrl().getImportDir(pkgName);
            if (dir == null)
                return null;

            final File flag = new File(dir, ".collector");

            final File from = new File(dir, flag.exists() ? "collector_a" : "collector_b");
            final File dest = new File(dir, flag.exists() ? "collector_b" : "collector_a");
            final File  da = new File(from, DB_NAME);
            final File  db = new File(dest, DB_NAME);

            return baseFilp(from, dest, da, db, flag);
        }
    }
}
