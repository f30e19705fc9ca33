/*
 * Hands out the DAOs of one encrypted SQLite database whose file path is set through setPath. Each
 * getter takes the instance lock and returns null while no path is set. Otherwise it opens the
 * database on first use through ensureDbCreateLocked and calls acquireReference on the DAO before
 * returning it. The open helper lives in a static field, while the DAO objects live in instance
 * fields built from that helper's writable database. setPath closes the current helper before
 * switching paths, so the next getter reopens the database at the new location. The nested helper
 * creates every table on a fresh database and upgrades older schemas step by step.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.Context;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.MutableDao;
import com.gardatia.emm.uunetprotocol.base.Property;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;

import java.io.File;

public class AppDaoMaster implements MutableDao {
    /**
     * Static, so the open helper is shared by every instance; ensureDbCreateLocked builds this
     * instance's DAOs only in the call that finds it null.
     */
    private static DatabaseHelper mDbHelper;
    private SandboxConfigDao sandboxConfigDao;
    private AppPermissionDao permissionDao;
    private AppDownloadsDao appDownloadsDao;
    private SandboxAppGlobalConfigDao sandboxAppGlobalConfigDao;
    private AppCertMD5Dao appCertMD5Dao;
    private SandboxAppCustomConfigDao sandboxAppCustomConfigDao;
    private AppInfoDao appInfoDao;
    /**
     * Null until setPath receives a non-null path; while it is null every getter returns null
     * without touching the database.
     */
    private File destFile;
    /**
     * Passed to the helper when the database is first opened.
     */
    private final Context context;

    static {
        Covode.recordClassIndex(190422);
    }

    /**
     * Holds the instance lock across the path check, the lazy open and acquireReference, so a
     * concurrent setPath cannot close the database between opening it and handing out the DAO;
     * every getter below repeats this pattern.
     */
    public AppCertMD5Dao getAppCertMD5Dao() {
        synchronized (this) {
            if(UUSandboxLog.WARN) {
                UUSandboxLog.d("AppDaoMaster", "getAppCertMD5Dao path:" + destFile);
            }
            if(null == destFile) {
                return null;
            }
            // Must run after the null check, because it dereferences destFile to build the
            // database path.
            ensureDbCreateLocked();
            if(null != appCertMD5Dao){
                // The reference is taken only when the DAO exists; otherwise the getter returns
                // null.
                appCertMD5Dao.acquireReference();
            }
            return appCertMD5Dao;
        }
    }

    public AppDownloadsDao getAppDownloadsDao() {
        synchronized (this) {
            if(UUSandboxLog.WARN) {
                UUSandboxLog.d("AppDaoMaster", "getAppDownloadsDao path:" + destFile);
            }
            if(null == destFile) {
                return null;
            }
            ensureDbCreateLocked();
            if(null != appDownloadsDao){
                appDownloadsDao.acquireReference();
            }
            return appDownloadsDao;
        }
    }

    public AppInfoDao getAppInfoDao() {
        synchronized (this) {
            if(UUSandboxLog.WARN) {
                UUSandboxLog.d("AppDaoMaster", "getAppInfoDao path:" + destFile);
            }
            if(null == destFile) {
                return null;
            }
            ensureDbCreateLocked();
            if(null != appInfoDao){
                appInfoDao.acquireReference();
            }
            return appInfoDao;
        }
    }

    public AppPermissionDao getPermissionDao() {
        synchronized (this) {
            if(UUSandboxLog.WARN) {
                UUSandboxLog.d("AppDaoMaster", "getPermissionDao path:" + destFile);
            }
            if(null == destFile) {
                return null;
            }
            ensureDbCreateLocked();
            if(null != permissionDao){
                permissionDao.acquireReference();
            }
            return permissionDao;
        }
    }

    public SandboxAppCustomConfigDao getSandboxAppCustomConfigDao() {
        synchronized (this) {
            if(UUSandboxLog.WARN) {
                UUSandboxLog.d("AppDaoMaster", "getSandboxAppCustomConfigDao path:" + destFile);
            }
            if(null == destFile) {
                return null;
            }
            ensureDbCreateLocked();
            if(null != sandboxAppCustomConfigDao){
                sandboxAppCustomConfigDao.acquireReference();
            }
            return sandboxAppCustomConfigDao;
        }
    }

    public SandboxAppGlobalConfigDao getSandboxAppGlobalConfigDao() {
        synchronized (this) {
            if(UUSandboxLog.WARN) {
                UUSandboxLog.d("AppDaoMaster", "getSandboxAppGlobalConfigDao path:" + destFile);
            }
            if(null == destFile) {
                return null;
            }
            ensureDbCreateLocked();
            if(null != sandboxAppGlobalConfigDao){
                sandboxAppGlobalConfigDao.acquireReference();
            }
            return sandboxAppGlobalConfigDao;
        }
    }

    public SandboxConfigDao getSandboxConfigDao() {
        synchronized (this) {
            if(UUSandboxLog.WARN) {
                UUSandboxLog.d("AppDaoMaster", "getSandboxConfigDao path:" + destFile);
            }
            if(null == destFile) {
                return null;
            }
            ensureDbCreateLocked();
            if(null != sandboxConfigDao){
                sandboxConfigDao.acquireReference();
            }
            return sandboxConfigDao;
        }
    }

    @Override
    public boolean setDaoFile(File file) {
        return true;
    }

    @Override
    public boolean clearDaoFile() {
        return true;
    }

    public AppDaoMaster(Context context) {
        this.context = context;
    }

    /**
     * Callers must hold the instance lock and must already have checked destFile for null. While
     * mDbHelper is non-null this method returns without building any DAO.
     */
    private void ensureDbCreateLocked() {
        if (null == AppDaoMaster.mDbHelper) {
            AppDaoMaster.mDbHelper = new DatabaseHelper(context, destFile.getAbsolutePath());

            sandboxConfigDao = new SandboxConfigDao(mDbHelper.getWritableDatabase());
            permissionDao = new AppPermissionDao(mDbHelper.getWritableDatabase());
            appDownloadsDao = new AppDownloadsDao(mDbHelper.getWritableDatabase());
            appCertMD5Dao = new AppCertMD5Dao(mDbHelper.getWritableDatabase());
            appInfoDao = new AppInfoDao(mDbHelper.getWritableDatabase());
            sandboxAppGlobalConfigDao = new SandboxAppGlobalConfigDao(mDbHelper.getWritableDatabase());
            sandboxAppCustomConfigDao = new SandboxAppCustomConfigDao(mDbHelper.getWritableDatabase());
        }
    }

    /**
     * Closes the shared helper and nulls it, so the next getter reopens the database through
     * ensureDbCreateLocked. A failed close is swallowed so the reset still happens, and nothing is
     * done when no helper is open.
     */
    protected synchronized void releaseDbLocked() {
        UUSandboxLog.a("AppDaoMaster", "release lock");
        if (null != AppDaoMaster.mDbHelper) {
            try {
                AppDaoMaster.mDbHelper.close();
            } catch (Throwable e) {
                // a failed close is ignored; the references are dropped anyway
            }
            AppDaoMaster.mDbHelper = null;
            sandboxConfigDao = null;
            permissionDao = null;
            appDownloadsDao = null;
            sandboxAppGlobalConfigDao = null;
            sandboxAppCustomConfigDao = null;
        }
    }

    @Override
    public void setPath(String path) {
        // Releasing before reassigning destFile closes the database of the old path first, so the
        // log line below still shows the old path. A null path leaves the master with no file, and
        // every getter returns null until a new path is set.
        synchronized (this) {
            // 释放数据库
            releaseDbLocked();
            if(UUSandboxLog.WARN) {
                UUSandboxLog.d("AppDaoMaster", "setPath:" + destFile);
            }
            if (null == path) {
                destFile = null;
                return;
            }
            // Only the File is stored; nothing is opened until a getter runs.
            destFile = new File(path);
        }
    }

    private static class DatabaseHelper extends SQLiteEncryptOpenHelper {

        static {
            Covode.recordClassIndex(190423);
        }

        DatabaseHelper(Context context, String path) {
            // Version 10 is the schema that onCreate builds and that the last case of onUpgrade, 9
            // to 10, reaches.
            super(context, path, null, 10);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Builds the comma-separated column list of SandboxConfigDao's properties, skipping the
         * primary key; for properties _id, a and b it yields "a,b". The same list serves as both
         * the INSERT target and the SELECT source when sandbox_config is rebuilt, so the key
         * column is left to the new table. A reflection failure is rethrown as AssertionError,
         * which aborts the upgrade.
         */
        private String concatenateConfigFields() {
            try {
                Property[] ps = DaoConfig.reflectProperties(SandboxConfigDao.class);
                // Seven characters per column is only an initial capacity; the builder grows as
                // needed.
                StringBuilder buffer = new StringBuilder(ps.length * 7);
                boolean first = true;
                for (Property property : ps) {
                    if (property.primaryKey) {
                        continue;
                    }

                    // The first flag puts commas only between names, with no leading or trailing
                    // comma.
                    if (!first) {
                        buffer.append(',');
                    }
                    first = false;

                    buffer.append(property.columnName);
                }
                return buffer.toString();
            } catch (Throwable e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The cases have no break, so the switch enters at the stored version and falls
            // through every later step: an oldVersion of 7 runs 7 to 8, then 8 to 9, then 9 to 10.
            // newVersion is never read, so each upgrade runs on to the version-10 schema, and an
            // oldVersion outside 1 to 9 matches no case and changes nothing.
            switch (oldVersion) {
                case 1: // 1 -> 2
                    // Adds sandbox_config columns text6 through text20 for databases stored at
                    // version 1.
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text6 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text7 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text8 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text9 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text10 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text11 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text12 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text13 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text14 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text15 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text16 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text17 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text18 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text19 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text20 TEXT");
                case 2: // 2 -> 3, rebuild sandbox_config keeping only its first row
                    // Renaming keeps the old rows while createSandboxConfigTable builds a new
                    // table under the original name with the current column set.
                    db.execSQL("ALTER TABLE sandbox_config RENAME TO sandbox_config_tmp;");
                    SandboxConfigDao.createSandboxConfigTable(db);
                    {
                        // The cursor only tests whether the old table has any rows; the copy
                        // itself is a single INSERT ... SELECT.
                        Cursor cursor = db.rawQuery("select * from sandbox_config_tmp", null);

                        try {
                            if (null != cursor && cursor.getCount() > 0) {
                                String concatenateFields = concatenateConfigFields();
                                // Only the first row of the old table is copied, because of limit
                                // 1, and the primary key column is left out of both column lists.
                                db.execSQL("INSERT INTO sandbox_config(" + concatenateFields + ")"
                                        + "SELECT " + concatenateFields + " FROM sandbox_config_tmp limit 1;");
                            }
                        } finally {
                            // Closed in finally so the cursor is released even if the INSERT
                            // throws, before the temporary table is dropped.
                            IOUtils.closeQuietly(cursor);
                        }
                    }
                    // Runs whether or not a row was copied.
                    db.execSQL("DROP TABLE sandbox_config_tmp;");
                case 3: // 3 -> 4
                    // The data table gains columns over several steps (3, 5, 7 and 8), each adding
                    // to the same table in order.
                    db.execSQL("ALTER TABLE data ADD COLUMN text41 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text42 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text43 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text44 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text45 TEXT");
                case 4: //4 -> 5
                    // Creates the app info table for databases stored at version 4 or lower;
                    // databases created fresh get it from onCreate instead.
                    AppInfoDao.createAppInfoTable(db);
                case 5: // 5 -> 6
                    db.execSQL("ALTER TABLE data ADD COLUMN text46 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text47 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text48 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text49 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text50 TEXT");
                case 6: // 6 -> 7
                    // Databases stored at version 6 or lower gain the global and custom config
                    // tables here.
                    SandboxAppGlobalConfigDao.createSandboxConfigTable(db);
                    SandboxAppCustomConfigDao.createSandboxConfigTable(db);
                case 7: // 7 -> 8
                    db.execSQL("ALTER TABLE data ADD COLUMN text51 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text52 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text53 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text54 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text55 TEXT");
                case 8: // 8 -> 9
                    db.execSQL("ALTER TABLE data ADD COLUMN text56 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text57 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text58 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text59 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text60 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text61 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text62 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text63 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text64 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text65 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text66 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text67 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text68 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text69 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text70 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text71 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text72 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text73 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text74 TEXT");
                    db.execSQL("ALTER TABLE data ADD COLUMN text75 TEXT");
                case 9: // 9 -> 10
                    // Last step: a database entering at version 9 only receives these twenty
                    // sandbox_config columns.
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text21 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text22 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text23 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text24 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text25 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text26 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text27 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text28 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text29 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text30 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text31 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text32 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text33 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text34 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text35 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text36 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text37 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text38 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text39 TEXT");
                    db.execSQL("ALTER TABLE sandbox_config ADD COLUMN text40 TEXT");
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates all seven tables directly in their current layout instead of going through
            // the upgrade steps.
            SandboxConfigDao.createSandboxConfigTable(db);
            AppPermissionDao.createDataTable(db);
            AppDownloadsDao.createAppDownloadsTable(db);
            AppCertMD5Dao.createAppCertMD5Table(db);
            AppInfoDao.createAppInfoTable(db);
            SandboxAppGlobalConfigDao.createSandboxConfigTable(db);
            SandboxAppCustomConfigDao.createSandboxConfigTable(db);

        }
    }
}
