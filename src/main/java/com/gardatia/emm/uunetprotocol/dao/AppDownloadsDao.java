/*
 * Maps AppDownloadsEntity objects to rows of the app_downloads table in an SQLiteCipher database
 * and back. Each Properties entry pairs an entity field with a column. Its ordinal is both the
 * cursor offset used by readKey and the two readEntity methods and, plus one, the bind index used
 * by bindValues. The table has to exist, via createAppDownloadsTable, before any of these readers
 * or binders run. After an insert, updateKeyAfterInsert copies the row id generated for _id back
 * into the entity.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.Property;
import com.gardatia.emm.uunetprotocol.entity.AppDownloadsEntity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class AppDownloadsDao extends AbstractDao<AppDownloadsEntity, Long> {

    /**
     * Properties constants for all properties.
     */
    public static class Properties {
        static {
            Covode.recordClassIndex(190425);
        }

        /**
         * Ordinals 0 to 6 follow the column order of the CREATE TABLE statement below, so a row
         * read with offset 0 has _id at cursor column 0 and status at column 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PkgName = new Property(1, Long.class, "PkgName", false, "pkgname");
        public final static Property Url = new Property(2, String.class, "Url", false, "url");
        public final static Property FilePath = new Property(3, String.class, "FilePath", false, "file_path");
        public final static Property Encrypt = new Property(4, String.class, "Encrypt", false, "encrypt");
        public final static Property DownloadId = new Property(5, Long.class, "DownloadId", false, "download_id");
        public final static Property Status = new Property(6, Integer.class, "Status", false, "status");
    }


    public final static String TABLENAME = "app_downloads";

    static {
        Covode.recordClassIndex(190424);
    }

    public AppDownloadsDao(final SQLiteDatabase db) {
        super(new DaoConfig(db, AppDownloadsDao.class, new IdentityFixScope<>(1)));
    }

    /**
     * Builds the DDL from the Properties column names, so renaming a column there changes the
     * schema. IF NOT EXISTS makes repeated calls on an existing database do nothing. _id is
     * INTEGER PRIMARY KEY, which SQLite treats as the row id.
     */
    static void createAppDownloadsTable(SQLiteDatabase db) {
        String commandLine = String.format(
                "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, " +
                        "%s TEXT, %s INTEGER, %s INTEGER, %s INTEGER)",
                TABLENAME,
                Properties.Id.columnName,
                Properties.PkgName.columnName,
                Properties.Url.columnName,
                Properties.FilePath.columnName,
                Properties.Encrypt.columnName,
                Properties.DownloadId.columnName,
                Properties.Status.columnName);
        // 执行创建表命令
        db.execSQL(commandLine);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The offset shifts every column: with offset 7 the key comes from cursor column 7 and
        // status from column 13.
        return cursor.isNull(0 + offset) ? null : cursor.getLong(0 + offset);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void readEntity(Cursor cursor, AppDownloadsEntity entity, int offset) {
        // Fills an existing entity in place. Each NULL column becomes a null field rather than 0
        // or an empty string, so absent values stay distinguishable.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.pkgName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.url = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.filePath = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // Encrypt goes in through its setter here and out through getEncrypt in bindValues, so
        // whatever those accessors do to the value applies on both the read and the write path.
        entity.setEncrypt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.downloadId = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.status = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
    }

    @Override
    protected Long updateKeyAfterInsert(AppDownloadsEntity entity, long rowId) {
        // Stores the SQLite row id as the entity key, so an entity inserted with a null id
        // receives the id SQLite assigned to the INTEGER PRIMARY KEY column.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected void bindValues(SQLiteStatement sqLiteStatement, AppDownloadsEntity entity) {
        // Clearing first matters because a statement can be reused across entities: a field that
        // is null now leaves its parameter unbound, which binds NULL, instead of keeping the
        // previous entity's value.
        sqLiteStatement.clearBindings();
        Long id = entity.id;
        if (id != null) {
            // Index 1 is _id; when id is null nothing is bound, so on insert SQLite picks a new
            // row id.
            sqLiteStatement.bindLong(1, id);
        }

        if (entity.pkgName != null) {
            sqLiteStatement.bindString(2, entity.pkgName);
        }
        if (entity.url != null) {
            sqLiteStatement.bindString(3, entity.url);
        }
        if (entity.filePath != null) {
            sqLiteStatement.bindString(4, entity.filePath);
        }
        if (entity.encrypt != null) {
            sqLiteStatement.bindString(5, entity.getEncrypt());
        }
        if (entity.downloadId != null) {
            sqLiteStatement.bindLong(6, entity.downloadId);
        }
        if (entity.status != null) {
            // Status is bound as text; the column's INTEGER affinity stores numeric text such as
            // "3" as the integer 3, which getInt in readEntity reads back.
            sqLiteStatement.bindString(7, entity.status.toString());
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long getKey(AppDownloadsEntity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected AppDownloadsEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the same seven columns and offsets as the in-place
        // readEntity, passed in constructor argument order.
        AppDownloadsEntity entity = new AppDownloadsEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PkgName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FilePath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Encrypt
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // DownloadId
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6)// Status
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean hasKey(AppDownloadsEntity entity) {
        // A null id counts as no key, the state of an entity before updateKeyAfterInsert or
        // readEntity has given it one.
        return entity != null && entity.id != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdatable() {
        return true;
    }

}
