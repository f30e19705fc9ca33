package android.app.se.sqlitecipher.database;

import android.app.se.sqlitecipher.Cursor;

/**
 * SQLCipher's query builder, relocated into the app: a query over the tables set, handed on to
 * the database's own query.
 */
public class SQLiteQueryBuilder {
    private String mTables;

    public void setTables(String inTables) {
        mTables = inTables;
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return db.query(mTables, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
