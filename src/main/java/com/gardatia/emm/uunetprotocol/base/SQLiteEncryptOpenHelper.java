package com.gardatia.emm.uunetprotocol.base;

import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one database file, creating it on first use and moving its schema to the given version
 * through onCreate, onUpgrade and onDowngrade, which receive the relocated SQLCipher database. The
 * name is a file under the app's database directory or an absolute path.
 */
public abstract class SQLiteEncryptOpenHelper {
    private final SQLiteOpenHelper mHelper;
    private android.database.sqlite.SQLiteDatabase mOpened;
    private SQLiteDatabase mDatabase;

    public SQLiteEncryptOpenHelper(Context context, String name, CursorFactory factory, int version) {
        mHelper = new SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteEncryptOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteEncryptOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteEncryptOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * A file with a higher version than the helper's is refused unless a subclass says otherwise.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    /**
     * Every call hands out the same database while the file stays open, so DAOs built from
     * separate calls share one connection.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        return wrap(mHelper.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return wrap(mHelper.getReadableDatabase());
    }

    public synchronized void close() {
        mHelper.close();
        mOpened = null;
        mDatabase = null;
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (db != mOpened) {
            mOpened = db;
            mDatabase = new SQLiteDatabase(db);
        }
        return mDatabase;
    }
}
