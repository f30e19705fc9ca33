package com.gardatia.emm.uunetprotocol.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns a SQLite file into a JSON file: one array holding, for every table with records, a JSON
 * array per row of its values. 0 when done; otherwise the error code also given to the listener
 * (-100 the database cannot be opened, -200 the JSON cannot be written).
 * json2db goes the other way, from {"table": [{"column": value, ...}, ...], ...}.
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
                                row.put(c.getType(i) == Cursor.FIELD_TYPE_NULL ? org.json.JSONObject.NULL
                                        : c.getType(i) == Cursor.FIELD_TYPE_BLOB ? Base64.encodeToString(c.getBlob(i), Base64.NO_WRAP)
                                        : c.getString(i));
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

    /**
     * A new SQLite file at dbPath holding each table of json whose rows name columns, with those columns.
     * 0 when done; -100 the database cannot be made, -200 the JSON does not fit.
     */
    public static int json2db(String json, String dbPath) {
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        } catch (Throwable t) {
            return -100;
        }
        try {
            JSONObject tables = new JSONObject(json);
            for (Iterator<String> it = tables.keys(); it.hasNext(); ) {
                String key = it.next();
                String table = name(key);
                JSONArray rows = tables.getJSONArray(key);
                Set<String> columns = new LinkedHashSet<>();
                for (int i = 0; i < rows.length(); i++) {
                    for (Iterator<String> c = rows.getJSONObject(i).keys(); c.hasNext(); ) {
                        columns.add(c.next());
                    }
                }
                List<String> names = new ArrayList<>();
                for (String column : columns) {
                    names.add(name(column));
                }
                if (names.isEmpty()) {
                    continue;
                }
                db.execSQL("create table " + table + " (" + String.join(",", names) + ")");
                String marks = String.join(",", Collections.nCopies(names.size(), "?"));
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    List<Object> values = new ArrayList<>();
                    for (String column : columns) {
                        Object value = row.opt(column);
                        values.add(value == null || value == JSONObject.NULL ? null : value instanceof Number ? value : value.toString());
                    }
                    db.execSQL("insert into " + table + " (" + String.join(",", names) + ") values (" + marks + ")", values.toArray());
                }
            }
            return 0;
        } catch (Throwable t) {
            return -200;
        } finally {
            db.close();
        }
    }

    /** A table or column name, quoted. */
    private static String name(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
