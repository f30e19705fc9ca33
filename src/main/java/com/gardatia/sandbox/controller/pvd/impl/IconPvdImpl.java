/*
 * Serves a favorites table in launcher.db through content-provider calls under the icon path.
 * Every operation turns the URI into a table and an optional row filter through SqlArguments.
 * /icon/favorites addresses the whole table with the caller's where clause, while
 * /icon/favorites/<id> addresses one row by _id. The helper creates the table on first open, and
 * all operations share it through getWritableDatabase.
 */
package com.gardatia.sandbox.controller.pvd.impl;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteQueryBuilder;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.SQLiteEncryptOpenHelper;

import java.util.List;

public class IconPvdImpl extends PvdImpl {

    /**
     * Created once in the constructor; every call, queries included, uses its writable database.
     */
    private final DatabaseHelper mOpenHelper;

    static {
        Covode.recordClassIndex(191427);
    }

    public IconPvdImpl(Context c) {
        super(c);
        mOpenHelper = new DatabaseHelper(mContext);
    }

    public static Uri getContentUri() {
        return Uri.parse(AppEnv.getSandboxAuthority() + "/icon/favorites");

    }

    /**
     * Example: id 7 gives the sandbox authority followed by /icon/favorites/7, which SqlArguments
     * turns into the filter _id=7.
     */
    public static Uri getContentUri(long id) {
        return Uri.parse(AppEnv.getSandboxAuthority() + "/icon/favorites/" + id);

    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SqlArguments args = new SqlArguments(uri, uri.getPathSegments(), where, whereArgs);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Returns the number of rows removed. An id URI combined with a where clause throws before
        // the database is opened.
        return db.delete(args.table, args.where, args.args);
    }

    @Override
    public String getImplType() {
        return "icon";
    }

    @Override
    public String getType(Uri uri, List<String> segments) {
        SqlArguments args = new SqlArguments(uri, segments, null, null);
        // getType always passes a null where, so two-segment URIs report a dir type, while id URIs
        // carry the _id filter and report an item type.
        return TextUtils.isEmpty(args.where) ?
                "vnd.android.cursor.dir/" + args.table :
                "vnd.android.cursor.item/" + args.table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // The one-argument constructor accepts only two-segment URIs, so inserting through an id
        // URI throws IllegalArgumentException.
        SqlArguments args = new SqlArguments(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert(args.table, null, initialValues);
        Log.d("IconPvd", "insert: " + rowId + " " + initialValues.size());
        // A row id of 0 or less counts as failure and yields null; otherwise the new id is
        // appended to the request URI.
        if (rowId <= 0) return null;
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public Cursor query(Uri uri, List<String> segments, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SqlArguments args = new SqlArguments(uri, segments, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(args.table);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor result = qb.query(
                db,
                projection, args.where, args.args, null, null, sortOrder);
        // The cursor is tied to the request URI, so change notifications sent for that URI reach
        // the cursor's observers.
        result.setNotificationUri(mContext.getContentResolver(), uri);
        return result;
    }

    /**
     * Segment 0 is the provider path and is ignored; segment 1 is the table. Any segment count
     * other than 2 or 3 throws IllegalArgumentException.
     */
    static class SqlArguments {
        public final String table;
        public final String where;
        public final String[] args;

        static {
            Covode.recordClassIndex(191429);
        }

        SqlArguments(Uri url) {
            List<String> segments = url.getPathSegments();
            if (segments.size() == 2) {
                table = segments.get(1);
                where = null;
                args = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + url);
            }
        }

        SqlArguments(Uri url, List<String> segments, String where, String[] args) {
            if (segments.size() == 2) {
                table = segments.get(1);
                this.where = where;
                this.args = args;
            } else if (segments.size() == 3) {
                // An id URI cannot take a where clause, because its filter is replaced by
                // _id=<id>.
                if (!TextUtils.isEmpty(where)) {
                    throw new UnsupportedOperationException("WHERE clause not supported: " + url);
                }
                table = segments.get(1);
                // ContentUris.parseId reads the last segment, for example 7 for /icon/favorites/7.
                // A non-numeric last segment throws NumberFormatException.
                this.where = "_id=" + ContentUris.parseId(url);
                this.args = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + url);
            }
        }
    }

    private static class DatabaseHelper extends SQLiteEncryptOpenHelper {

        static {
            Covode.recordClassIndex(191428);
        }

        DatabaseHelper(Context context) {
            // Opens launcher.db at schema version 1.
            super(context, "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("IconPvd", "DatabaseHelper onCreate");
            db.execSQL("CREATE TABLE favorites ("
                    + "_id INTEGER PRIMARY KEY, "
                    + "title TEXT, "
                    + "intent TEXT, "
                    + "icon BLOB, "
                    + "package TEXT);"
            );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
