package com.gardatia.emm.uunetprotocol.base;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;

import com.gardatia.emm.uunetprotocol.dao.DaoConfig;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the entities of one table. The subclass binds an entity's columns by position
 * (parameter k is the column of ordinal k-1) and reads them back from a cursor offset; the entity
 * cache makes a key load to the same object while it is kept.
 */
public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final SQLiteDatabase db;
    protected final IdentityFixScope<K, T> identityScope;

    @SuppressWarnings("unchecked")
    public AbstractDao(DaoConfig config) {
        this.config = config;
        this.db = config.db;
        this.identityScope = config.identityScope;
    }

    protected abstract void bindValues(SQLiteStatement statement, T entity);

    protected abstract K getKey(T entity);

    protected abstract boolean hasKey(T entity);

    protected abstract boolean isEntityUpdatable();

    protected abstract T readEntity(Cursor cursor, int offset);

    protected abstract void readEntity(Cursor cursor, T entity, int offset);

    protected abstract K readKey(Cursor cursor, int offset);

    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    /**
     * Holds the database open for the caller until releaseReference.
     */
    public void acquireReference() {
        db.acquireReference();
    }

    public void releaseReference() {
        db.releaseReference();
    }

    /**
     * Null when the key is null or has no row.
     */
    public synchronized T load(K key) {
        if (key == null) {
            return null;
        }
        T cached = identityScope.get(key);
        if (cached != null) {
            return cached;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM " + config.tablename + " WHERE "
                + config.pkProperty.columnName + "=?", new String[]{key.toString()});
        try {
            return cursor.moveToFirst() ? loadCurrent(cursor) : null;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
    }

    public synchronized List<T> loadAll() {
        Cursor cursor = db.rawQuery("SELECT * FROM " + config.tablename, null);
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(loadCurrent(cursor));
            }
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return list;
    }

    /**
     * The cached entity of the row's key, refilled from the row, or a new one.
     */
    private T loadCurrent(Cursor cursor) {
        K key = readKey(cursor, 0);
        T entity = key == null ? null : identityScope.get(key);
        if (entity != null) {
            readEntity(cursor, entity, 0);
            return entity;
        }
        entity = readEntity(cursor, 0);
        if (key != null) {
            identityScope.put(key, entity);
        }
        return entity;
    }

    /** Inserts every entity in one transaction. */
    public synchronized void insertInTx(Iterable<T> entities) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The row id of the new row, or -1 when it was not inserted.
     */
    public synchronized long insert(T entity) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(config.tablename).append(" (");
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < config.allColumns.length; i++) {
            sql.append(i == 0 ? "" : ",").append(config.allColumns[i]);
            values.append(i == 0 ? "?" : ",?");
        }
        sql.append(") VALUES (").append(values).append(')');
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bindValues(statement, entity);
            long rowId = statement.executeInsert();
            if (rowId != -1) {
                K key = updateKeyAfterInsert(entity, rowId);
                if (key != null) {
                    identityScope.put(key, entity);
                }
            }
            return rowId;
        } finally {
            IOUtils.closeQuietly(statement);
        }
    }

    /**
     * Rewrites every column of the entity's row.
     */
    public synchronized void update(T entity) {
        if (!isEntityUpdatable() || !hasKey(entity)) {
            throw new IllegalStateException("Entity has no key to update: " + entity);
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(config.tablename).append(" SET ");
        for (int i = 0; i < config.allColumns.length; i++) {
            sql.append(i == 0 ? "" : ",").append(config.allColumns[i]).append("=?");
        }
        sql.append(" WHERE ").append(config.pkProperty.columnName).append("=?");
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bindValues(statement, entity);
            K key = getKey(entity);
            bindKey(statement, config.allColumns.length + 1, key);
            statement.executeUpdateDelete();
            identityScope.put(key, entity);
        } finally {
            IOUtils.closeQuietly(statement);
        }
    }

    public synchronized void deleteByKey(K key) {
        if (key == null) {
            return;
        }
        db.delete(config.tablename, config.pkProperty.columnName + "=?", new String[]{key.toString()});
        identityScope.remove(key);
    }

    public synchronized void deleteAll() {
        db.delete(config.tablename, null, null);
        identityScope.clear();
    }

    /**
     * Runs a whole select of the caller on this DAO's database.
     */
    public Cursor queryRaw(String sql) {
        return db.rawQuery(sql, null);
    }

    private static void bindKey(SQLiteStatement statement, int index, Object key) {
        if (key instanceof Number) {
            statement.bindLong(index, ((Number) key).longValue());
        } else {
            statement.bindString(index, String.valueOf(key));
        }
    }
}
