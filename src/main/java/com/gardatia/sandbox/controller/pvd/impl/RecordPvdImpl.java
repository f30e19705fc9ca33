package com.gardatia.sandbox.controller.pvd.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.android.sandbox.controller.utility.AppEnv;

import java.util.List;

/**
 * "a2urecord/<encoded apk path>": the config records the engine keeps for an app package file,
 * as key and value rows; insert {"key","value"} replaces a key, query lists them.
 */
public class RecordPvdImpl extends PvdImpl {
    private final Helper mHelper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "a2urecord.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE records (apk TEXT, key TEXT, value TEXT, PRIMARY KEY (apk, key))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public RecordPvdImpl(Context context) {
        super(context);
        mHelper = new Helper(context);
    }

    public static String getContentUriString(String encodedApkPath) {
        return AppEnv.getSandboxAuthority() + "/a2urecord/" + encodedApkPath;
    }

    @Override
    public String getImplType() {
        return "a2urecord";
    }

    @Override
    public Cursor query(Uri uri, List<String> segments, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (segments.size() < 2) {
            return null;
        }
        return mHelper.getReadableDatabase().query("records", new String[]{"key", "value"}, "apk=?",
                new String[]{segments.get(1)}, null, null, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2 || values.getAsString("key") == null) {
            return null;
        }
        ContentValues row = new ContentValues();
        row.put("apk", segments.get(1));
        row.put("key", values.getAsString("key"));
        row.put("value", values.getAsString("value"));
        mHelper.getWritableDatabase().insertWithOnConflict("records", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return uri;
    }

    @Override
    public void close() {
        mHelper.close();
    }
}
