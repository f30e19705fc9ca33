/*
 * Runs a caller-supplied SQL query against a database picked by the second path segment. Only
 * "input" is mapped, to the keyword config database path. Each query closes the handle cached for
 * that path by the previous query, opens a new one and caches it, so at most one handle per path
 * stays open.
 */
package com.gardatia.sandbox.controller.pvd.impl;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.Context;
import android.net.Uri;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.control.export.KeywordConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过database provider获取db对象并执行查询
 */
public class DatabasePvdImpl extends PvdImpl {

    /**
     * Keyed by database path; holds the handle behind the most recent cursor for each path.
     */
    private static final Map<String, SQLiteDatabase> sDBCacher;

    static {
        Covode.recordClassIndex(191426);
        sDBCacher = new HashMap<String, SQLiteDatabase>();
    }

    public DatabasePvdImpl(Context c) {
        super(c);
    }

    @Override
    public String getImplType() {
        return "a2udb";
    }

    @Override
    public Cursor query(Uri uri, List<String> segments, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String dbPath = parseUri(segments);
        // 确保db文件存在
        if ((null == dbPath) || (!new File(dbPath).exists())) {
            UUSandboxLog.b("DatabasePvdImpl", "query fail:" + uri.toString());
            return null;
        }
        SQLiteDatabase db = null;
        IOUtils.closeQuietly(sDBCacher.remove(dbPath));
        db = SqlUtils.openDatabase(dbPath, null, 21);
        if (null == db) {
            return null;
        }
        sDBCacher.put(dbPath, db);
        // selection 即为完整的sql语句，projection未使用
        String sql = selection;
        // selectionArgs are bound to the statement's placeholders; sortOrder is ignored as well.
        return db.rawQuery(sql, selectionArgs);
    }

    private String parseUri(List<String> paths) {
        if (null == paths) {
            return null;
        }
        if (paths.size() < 2) {
            return null;
        }
        String dbPath = null;
        String tableFlag = paths.get(1);// 第二段path, 对应要打开的数据库
        switch (tableFlag) {
            case "input":
                dbPath = KeywordConfig.getDbPath();
                break;
        }
        return dbPath;
    }

}
