package com.gardatia.emm.uunetprotocol.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Turns a SQLite file into a JSON file: one array holding, for every table with records, a JSON
 * array per row of its values. 0 when done; otherwise the error code also given to the listener
 * (-100 the database cannot be opened, -200 the JSON cannot be written).
 */
public class JsonDBer {

    public static int db2json(String dbPath, String jsonPath, IJsonDBer listener) {
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Throwable t) {
            listener.onError(-100, t);
            return -100;
        }
        try {
            JSONArray rows = new JSONArray();
            try (Cursor tables = db.rawQuery("select name from sqlite_master where type='table'", null)) {
                while (tables.moveToNext()) {
                    String table = tables.getString(0);
                    if (JsonDBerConst.isSystemTables(table)) {
                        continue;
                    }
                    try (Cursor c = db.query(table, null, null, null, null, null, null)) {
                        while (c.moveToNext()) {
                            JSONArray row = new JSONArray();
                            for (int i = 0; i < c.getColumnCount(); i++) {
                                row.put(c.getType(i) == Cursor.FIELD_TYPE_NULL ? org.json.JSONObject.NULL : c.getString(i));
                            }
                            rows.put(row);
                        }
                    }
                }
            }
            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(jsonPath), StandardCharsets.UTF_8)) {
                writer.write(rows.toString());
            }
            return 0;
        } catch (Throwable t) {
            listener.onError(-200, t);
            return -200;
        } finally {
            db.close();
        }
    }
}
