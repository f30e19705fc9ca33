package com.gardatia.sandbox.controller.control.export;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import android.app.se.sqlitecipher.database.SQLiteDatabase;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.emm.uunetprotocol.scheduler.ThreadMode;
import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.infrastructure.SQliteDhClosable;

import org.json.JSONObject;

import java.io.File;

/**
 * What sandbox apps share: one row a share (package, time, and the app's report as JSON), in
 * shareaudit_a/sa.db or shareaudit_b/sa.db under the app's import dir; the ".shareaudit" marker
 * picks the one in use and flipDbPath hands out the filled one.
 */
public class ShareAuditCollector extends BaseCollector {
    private static final String DATABASE_NAME = "sa.db";
    private static final String TABLE_CONTENT = "content";

    public static void addRecord(final Context context, final String pkgName, Bundle bundle) {
        final JSONObject report = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    report.put(key, value);
                }
            }
        } catch (Throwable t) {
            UUSandboxLog.e("ShareAuditCollector", t);
            return;
        }
        final long time = System.currentTimeMillis();
        Scheduler2.getInstance().post(ThreadMode.BgDefault, new Runnable() {
            @Override
            public void run() {
                synchronized (ShareAuditCollector.class) {
                    File dest = getDestDir(pkgName);
                    if (dest == null || (!dest.isDirectory() && !dest.mkdirs())) {
                        return;
                    }
                    String dbPath = new File(dest, DATABASE_NAME).getAbsolutePath();
                    SQliteDhClosable closable = SQliteDhClosable.obtain(dbPath);
                    SQLiteEncryptOpenHelper helper = closable != null ? closable.sqliteHelper : new Helper(context, dbPath);
                    try {
                        ContentValues values = new ContentValues(3);
                        values.put("pkgName", pkgName);
                        values.put("time", time);
                        values.put("content", report.toString());
                        helper.getWritableDatabase().insert(TABLE_CONTENT, null, values);
                    } catch (Throwable t) {
                        UUSandboxLog.e("ShareAuditCollector", t);
                    } finally {
                        SQliteDhClosable.recycle(dbPath, helper);
                    }
                }
            }
        });
    }

    private static File getDestDir(String pkgName) {
        File destDir = ControllerContext.getCtrl().getImportDir(pkgName);
        if (destDir == null) {
            return null;
        }
        return new File(destDir, new File(destDir, ".shareaudit").exists() ? "shareaudit_b" : "shareaudit_a");
    }

    public static String flipDbPath(String pkgName) {
        synchronized (ShareAuditCollector.class) {
            File destDir = ControllerContext.getCtrl().getImportDir(pkgName);
            if (destDir == null) {
                return null;
            }
            File bFile = new File(destDir, ".shareaudit");
            boolean isNormal = bFile.exists();
            File dirA = new File(destDir, isNormal ? "shareaudit_a" : "shareaudit_b");
            File dirB = new File(destDir, isNormal ? "shareaudit_b" : "shareaudit_a");
            return baseFilp(dirA, dirB, new File(dirA, DATABASE_NAME), new File(dirB, DATABASE_NAME), bFile);
        }
    }

    private static class Helper extends SQLiteEncryptOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTENT + " (pkgName TEXT, time LONG, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
