/*
 * Reads each user table of an SQLite file into rows of JSONArray. create opens the file, and
 * exportToJson lists tables and their column definitions from sqlite_master. It skips tables
 * JsonDBerConst marks as system and tables without rows, then appends one array per row to the
 * caller's list. close releases the database afterwards. Problems go to IJsonDBer.onError: -100
 * when opening, -10 when listing tables, -40 for an unsupported column value.
 */
package com.gardatia.sandbox.controller.control.export.collector;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IJsonDBer;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.JsonDBerConst;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AppInfoCollectorJsonDBerExporter {

    private SQLiteDatabase mSqlDB;

    static {
        Covode.recordClassIndex(191195);
    }

    /**
     * Returns an instance even when opening fails, leaving mSqlDB null, and reports the error to
     * msger with -100.
     */
    public static AppInfoCollectorJsonDBerExporter create(String sqlPath,
                                  IJsonDBer msger) {
        AppInfoCollectorJsonDBerExporter sqlite2Json = null;
        try {
            sqlite2Json = new AppInfoCollectorJsonDBerExporter();
            File dbPath = new File(sqlPath);
            sqlite2Json.mSqlDB = SqlUtils.openOrCreateDatabase(dbPath, null);
        } catch (Throwable e) {
            e.printStackTrace();
            msger.onError(-100, e);
        }
        return sqlite2Json;
    }

    /**
     * 采集json数据
     */
    public int exportToJson( List<JSONArray> jsonArrayList, IJsonDBer msger) throws IOException {
        // 采集表名与对应的字段名
        Map<String, String> tables = new HashMap<String, String>();
        // A non-zero code from listing tables returns before any row is read; otherwise the result
        // is 0. Exceptions from the per-table queries propagate to the caller.
        int e = exportTables(tables, msger);
        if ( 0 != e ) {
            return e;
        }
        // 数据
        if ( tables.size() > 0 ) {
            // HashMap iteration has no fixed order, so rows from different tables may appear in
            // any order in the list.
            for (Map.Entry<String, String> entry : tables.entrySet()) {
                String tableName = entry.getKey();

                // 去掉android自带的表
                if ( true == JsonDBerConst.isSystemTables(tableName) ) {
                    continue;
                }
                // 排除空表;
                if ( true == isNullTable(tableName) ) {
                    continue;
                }

                String sql = entry.getValue();
                exportContent(tableName, sql, jsonArrayList, msger);
            }
        }

        return e;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Setting mSqlDB to null after closing makes a second call do nothing.
        if (null != mSqlDB) {
            mSqlDB.close();
            mSqlDB = null;
        }
    }

    /**
     * 获取表结构
     */
    private int exportTables(Map<String, String> tableinfo, IJsonDBer msger) {
        int e = 0;

        Cursor cursor = null;
        try {
            // Keeps, for each table, the text between the first '(' and the last ')' of its CREATE
            // statement; for the collector table this is the column list starting with _id.
            // Statements lacking either parenthesis are skipped.
            String sql = "select name, sql from sqlite_master where type=\"table\" ;";
            cursor = mSqlDB.rawQuery(sql, null);
            if ( cursor.getCount() > 0 ) {
                while(cursor.moveToNext()) {
                    sql = cursor.getString(1);
                    int left = sql.indexOf("(");
                    if ( left <= 0 )
                        continue;
                    int right = sql.lastIndexOf(")");
                    if ( right <= 0 )
                        continue;
                    tableinfo.put(cursor.getString(0), sql.substring(left+1, right));
                }
            }
        } catch(Throwable throwable) {
            e = -10;
            throwable.printStackTrace();
            msger.onError(e, throwable);
        }
        finally {
            IOUtils.closeQuietly(cursor);
        }

        return e;
    }

    /**
     * 是否为空表
     */
    private boolean isNullTable(String table) {

        // Runs a full query only to test the row count; a null cursor also counts as empty.
        Cursor cursor = null;
        try {
            cursor = mSqlDB.query(table, null , null, null, null,null,null);

            if ( null == cursor )
                return true;
            if ( cursor.getCount() == 0 ) {
                return true;
            }
        }
        finally {
            IOUtils.closeQuietly(cursor);
        }

        return false;
    }

    /**
     * 导出数据
     */
    private void exportContent(String table, String sql, List<JSONArray> jsonArrayList, IJsonDBer msger) throws IOException {

        queryContent(table, jsonArrayList, msger);
    }

    /**
     * query table content
     */
    private int queryContent(String tableName, List<JSONArray> jsonArrayList, IJsonDBer msger) throws IOException {
        // The do/while(false) lets an empty table leave through break while finally still closes
        // the cursor. The column count is read on the first row. With one column, that column is
        // exported; otherwise column 0 is skipped, so a collector row becomes [mode, mtype, time,
        // mstatus, desc].
        int len = 0;
        Cursor cursor = null;
        do {
            try {

                cursor = mSqlDB.query(tableName, null, null, null, null, null, null);
                if (0 == cursor.getCount())
                    break;

                int columns = 0;

                while (cursor.moveToNext()) {
                    if (columns <= 0) {
                        columns = cursor.getColumnCount();

                        if (columns <= 0)
                            continue;
                    }

                    JSONArray jsonArray = new JSONArray();
                    if (1 == columns) {
                        putObject(0, cursor, jsonArray, msger);
                    } else {
                        // 跳过第一列 (_id)
                        for (int i = 1; i < columns; ++i) {
                            putObject(i, cursor, jsonArray, msger);
                        }
                    }

                    // A row whose values were all of unsupported types yields an empty array and
                    // is left out.
                    if (jsonArray.length() > 0) {
                        jsonArrayList.add(jsonArray);
                    }
                }
                break;
            } finally {
                IOUtils.closeQuietly(cursor);
            }
        } while (false);

        return len;
    }


    /**
     * Type codes follow Android's Cursor constants: 0 null, 1 integer, 3 string. Null is written
     * as an empty string, so it matches a stored empty desc. Floats and blobs fall to the default
     * branch, which reports -40 and adds nothing, so later values in that row shift one place
     * left.
     */
    private void putObject(int column, Cursor cursor, JSONArray jsonArray, IJsonDBer msger) throws IOException {
        int type = cursor.getType(column);
        switch(type) {
            case 0:{
                // null
                jsonArray.put("");
            } break;
            case 3:{
                // string
                String value = cursor.getString(column);
                jsonArray.put(value);
            } break;
            case 1:{
                // integer
                long value = cursor.getLong(column);
                jsonArray.put(value);
            } break;
            default:{
                // 其它数据类型：上报错误
                Throwable local = new RuntimeException("invalid column data"  + cursor.getColumnName(column) + cursor.getType(column));
                msger.onError(-40, local);
            } break;
        }

    }
}
