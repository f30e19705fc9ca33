/*
 * Stores per-app behavior records in an encrypted SQLite table and skips events that repeat within
 * a time window. addRecord and addRecords post a background task that picks the current database
 * file, opens it with a pooled helper from SQliteDhClosable or a new AppRecordsOpenHelper, and
 * inserts each item. The database is either recorda.db or recordb.db in the import directory,
 * chosen by whether a .record marker file exists. flipDbPath and the insert task both hold the
 * AppBehaviorCollector class lock, so switching files never interleaves with a batch of inserts.
 */
package com.gardatia.sandbox.controller.control.export;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.scheduler.ThreadMode;
import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionRecord.RecordItem;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionProtect;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRecord;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.infrastructure.SQliteDhClosable;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class AppBehaviorCollector extends BaseCollector {
    static {
        Covode.recordClassIndex(191077);
    }

    /**
     * Because this method is static synchronized, it takes the same class monitor as the insert
     * task, so a flip waits until any running batch has finished.
     */
    public static synchronized String flipDbPath() {
        return baseFlipDbPath("recorda.db", "recordb.db", ".record");
    }

    // 获取当前数据库
    public static String getRecordDbPath() {
        // Returns null when there is no import directory, and the insert task then drops the whole
        // batch.
        File dir = ControllerContext.getCtrl().getImportDir();
        if (dir == null) {
            return null;
        }
        String flag = new File(dir, ".record").exists() ? "recordb.db" : "recorda.db";
        return new File(dir, flag).getAbsolutePath();
    }

    /**
     * 仅当记录权限为主动禁止时才记录
     */

    public static void addRecord(Context context, String pkgName, PermissionType pt, GroupSubControl groupSub, PermissionControl permissionControl) {
        // The event is also dropped when the package has no Record permission entry at all.
        PermissionRecord permissionRecord = (PermissionRecord) ControllerContext.getCtrl().getPermission(pkgName, PermissionType.Record);
        if (permissionRecord != null && permissionRecord.isActiveForbidden()) {
            // The timestamp is taken here on the caller's thread, so the dedup window is measured
            // from when the event happened, not from when the background task runs.
            RecordItem recordItem = new RecordItem(pt.value, groupSub.valueForServer, permissionControl.value, System.currentTimeMillis(), null);
            addRecords(context, pkgName, Collections.singletonList(recordItem));
        }
    }

    public static void addRecords(Context context, String pkgName, List<RecordItem> items) {
        // Copying into a LinkedHashSet on the calling thread keeps the caller's order and drops
        // items that RecordItem.equals treats as equal. It also means later changes to the
        // caller's list do not reach the background task.
        LinkedHashSet<RecordItem> recordSet = new LinkedHashSet<>(items);
        Runnable task = new Runnable() {
            static {
                Covode.recordClassIndex(191078);
            }

            @Override
            public void run() {
                synchronized (AppBehaviorCollector.class) {
                    // The path is resolved inside the lock, after any pending flip, so the batch
                    // goes to whichever file is current when the task runs.
                    String dbName = getRecordDbPath();
                    if (TextUtils.isEmpty(dbName)) {
                        UUSandboxLog.b("AppBehaviorCollector", "dbName empty");
                        return;
                    } else {
                        File dirFile = new File(dbName).getParentFile();
                        // The parent is the import directory; if it is missing and cannot be
                        // recreated, the batch is discarded.
                        if (!dirFile.isDirectory() && !dirFile.mkdirs()) {
                            UUSandboxLog.b("AppBehaviorCollector", "mkdir failed");
                            return;
                        }
                    }
                    SQliteDhClosable sqliteClosable = SQliteDhClosable.obtain(dbName);
                    SQLiteDatabase sqLiteDatabase = null;
                    SQLiteEncryptOpenHelper openHelper = null;
                    Cursor cursor = null;

                    // 时间窗口内不允许重复
                    int uniqueDelay = PermissionProtect.getUniqueDelay();

                    try {
                        // If SQliteDhClosable supplies an entry, its shared helper is used;
                        // otherwise a new AppRecordsOpenHelper is built. In both cases the helper
                        // is handed to recycle in the finally block.
                        openHelper = sqliteClosable != null ? sqliteClosable.sqliteHelper : new AppRecordsOpenHelper(context, dbName);
                        sqLiteDatabase = openHelper.getWritableDatabase();
                        ContentValues values = new ContentValues(6);
                        String operAdd;

                        for (RecordItem recordItem : recordSet) {
                            values.clear();
                            values.put(RecordColumns.pkgName, pkgName);
                            values.put(RecordColumns.gType, recordItem.gType);
                            values.put(RecordColumns.cType, recordItem.cType);
                            values.put(RecordColumns.ts, recordItem.ts);
                            values.put(RecordColumns.desc, recordItem.desc);
                            UUSandboxLog.a("AppBehaviorCollector", "pkgName:" + pkgName + ", gType: " + recordItem.gType + ", cType: " + recordItem.cType + ", ts: " + recordItem.ts + ", desc: " + (recordItem.desc == null ? "" : recordItem.desc));
                            // 安装与创建快捷方式无需过滤
                            if (recordItem.gType == GroupSubControl.EGroupSub_Install.valueForServer ||
                                    recordItem.gType == GroupSubControl.EGroupSub_Shortcut.valueForServer) {
                                sqLiteDatabase.insert(RecordColumns.TABLE_NAME, null, values);
                            }
                            // 其它行为在时间窗口内只记录一次
                            else {
                                // Counts rows with the same package, gType, cType and desc whose
                                // ts falls inside the window. For example, with uniqueDelay 5000
                                // and an item at ts 100000, it matches rows with ts above 95000,
                                // and the item is inserted only if that count is zero.
                                operAdd = "select count(*) from " + RecordColumns.TABLE_NAME +
                                        " where " + RecordColumns.pkgName + " = ? and " +       // pkgname
                                        RecordColumns.gType + " = ? and " +                     // gType
                                        RecordColumns.cType + " = ? and " +                     // cType
                                        RecordColumns.ts + " > ? and ";

                                // Closes the cursor left by the previous item before the variable
                                // is replaced; the finally block closes the last one.
                                IOUtils.closeQuietly(cursor);
                                if (recordItem.desc != null) {
                                    operAdd += RecordColumns.desc + "=?";
                                    cursor = sqLiteDatabase.rawQuery(operAdd, new String[] {
                                            pkgName,
                                            String.valueOf(recordItem.gType),
                                            String.valueOf(recordItem.cType),
                                            String.valueOf(recordItem.ts - uniqueDelay),
                                            recordItem.desc});
                                } else {
                                    // In SQL, "=" never matches NULL, so a null desc needs the "is
                                    // null" form and one fewer bound argument.
                                    operAdd += RecordColumns.desc + " is null";
                                    cursor = sqLiteDatabase.rawQuery(operAdd, new String[] {
                                            pkgName,
                                            String.valueOf(recordItem.gType),
                                            String.valueOf(recordItem.cType),
                                            String.valueOf(recordItem.ts - uniqueDelay) });
                                }

                                // Because this starts as true, an empty result set is treated as a
                                // duplicate and the item is skipped.
                                boolean bExist = true;
                                if (cursor.moveToFirst()) {
                                    bExist = cursor.getInt(0) != 0;
                                }
                                if (!bExist) {
                                    sqLiteDatabase.insert(RecordColumns.TABLE_NAME, null, values);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure stops the rest of the batch, but rows already inserted stay,
                        // because no transaction wraps the loop.
                        UUSandboxLog.a("AppBehaviorCollector", e);
                    } finally {
                        IOUtils.closeQuietly(cursor);
                        if (openHelper != null) {
                            SQliteDhClosable.recycle(dbName, openHelper);
                        }
                    }
                }
            }
        };

        // Returns at once and the write runs later under BgDefault, so callers cannot tell whether
        // it succeeded.
        Scheduler2.getInstance().post(ThreadMode.BgDefault, task);
    }

    public static void addRecord(Context context, String pkgName, PermissionType pt, GroupSubControl groupSub, PermissionControl permissionControl, String desc) {
        // Unlike the five-argument overload, this one records the event whatever the package's
        // Record permission is. It attaches desc, which also takes part in the duplicate check.
        final RecordItem item = new RecordItem(pt.value, groupSub.valueForServer, permissionControl.value, System.currentTimeMillis(), desc);
        addRecords(context, pkgName, Collections.singletonList(item));
    }


    public static void createRecordTable(SQLiteDatabase db) {
        // Because of IF NOT EXISTS, repeated calls leave an existing table and its rows untouched.
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s TEXT, %s INTEGER, %s INTEGER, %s LONG, %s TEXT);",
                RecordColumns.TABLE_NAME, RecordColumns.pkgName, RecordColumns.gType, RecordColumns.cType, RecordColumns.ts, RecordColumns.desc));
    }

    private interface RecordColumns extends BaseColumns {
        String TABLE_NAME = "content";
        String pkgName = "pkgName";
        String gType = "gType";
        String cType = "cType";
        String ts = "ts";
        String desc = "desc";
        /**
         * An interface field with a non-constant initializer is evaluated when the interface is
         * initialized, so recordIndex runs once at that point.
         */
        boolean INDEX_RECORDED = recordIndex();

        static boolean recordIndex() {
            Covode.recordClassIndex(191080);
            return true;
        }
    }

    private static class AppRecordsOpenHelper extends SQLiteEncryptOpenHelper {
        static {
            Covode.recordClassIndex(191079);
        }

        AppRecordsOpenHelper(Context context, String name) {
            // Uses version 1 with a null cursor factory. onCreate builds the content table when
            // the file is new, and onUpgrade has no steps.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createRecordTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
