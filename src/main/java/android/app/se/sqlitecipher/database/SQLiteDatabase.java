package android.app.se.sqlitecipher.database;

import android.app.se.sqlitecipher.Cursor;
import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import java.io.Closeable;

/**
 * SQLCipher's SQLiteDatabase, relocated into the app. It hands each call on to Android's own
 * SQLite, with the SQL kept as the caller gives it. Android's SQLite has no key, so the files are
 * not encrypted.
 */
public class SQLiteDatabase implements Closeable {
    private final android.database.sqlite.SQLiteDatabase mDatabase;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Android's SQLite is part of the platform, so there is no native library to load.
     */
    public static void loadLibs(Context context) {
    }

    /**
     * Keeps the file open until the matching releaseReference, even across a close.
     */
    public void acquireReference() {
        mDatabase.acquireReference();
    }

    public void releaseReference() {
        mDatabase.releaseReference();
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    @Override
    public void close() {
        mDatabase.close();
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(mDatabase.compileStatement(sql));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    public void endTransaction() {
        mDatabase.endTransaction();
    }

    public void execSQL(String sql) {
        mDatabase.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.insert(table, nullColumnHack, values);
    }

    public boolean isOpen() {
        return mDatabase.isOpen();
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return wrap(mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return wrap(mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return wrap(mDatabase.rawQuery(sql, selectionArgs));
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    private static Cursor wrap(android.database.Cursor cursor) {
        return cursor == null ? null : new CipherCursor(cursor);
    }

    private static final class CipherCursor extends CursorWrapper implements Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
