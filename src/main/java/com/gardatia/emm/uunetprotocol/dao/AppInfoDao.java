/*
 * Persists SandboxAppInfo records in the app_info table, keyed by package name rather than by the
 * numeric _id. The Properties ordinals give each column's cursor offset and, plus one, its bind
 * index. readKey, getKey, hasKey and updateKeyAfterInsert all treat the package name as the key,
 * while _id is still written back to the entity after insert. The table's UNIQUE constraint on
 * pkgName keeps one row per package, matching that key choice.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.Property;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppInfo;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class AppInfoDao extends AbstractDao<SandboxAppInfo, String> {

    public static class Properties {
        static {
            Covode.recordClassIndex(190427);
        }

        public final static Property Id = new Property(0, Long.class, "id", false, "_id");
        /**
         * PackageName is the only property flagged as key; Id is flagged false even though its
         * column is declared INTEGER PRIMARY KEY in the table.
         */
        public final static Property PackageName = new Property(1, String.class, "pkgName", true, "pkgName");
        public final static Property HostPackageName = new Property(2, String.class, "hostPkgName", false, "hostPkgName");
        public final static Property SubAppLabel = new Property(3, String.class, "subAppLabel", false, "subAppLabel");
    }


    public final static String TABLENAME = "app_info";

    static {
        Covode.recordClassIndex(190426);
    }

    public AppInfoDao(SQLiteDatabase db) {
        super(new DaoConfig(db, AppInfoDao.class, new IdentityFixScope<>(10)));
    }

    /**
     * pkg_unique makes SQLite reject a second row with the same pkgName. IF NOT EXISTS lets the
     * method run on a database that already has the table.
     */
    static void createAppInfoTable(SQLiteDatabase db) {
        String commandLine = String.format(
                "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, " +
                        "%s TEXT, " + "CONSTRAINT pkg_unique UNIQUE (" + Properties.PackageName.columnName + "))",
                TABLENAME,
                Properties.Id.columnName,
                Properties.PackageName.columnName,
                Properties.HostPackageName.columnName,
                Properties.SubAppLabel.columnName);
        // 执行创建表命令
        db.execSQL(commandLine);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads the key from column offset plus 1, the PackageName ordinal, not from _id; with
        // offset 0 that is cursor column 1.
        return cursor.isNull(offset + Properties.PackageName.ordinal) ? null : cursor.getString(offset + Properties.PackageName.ordinal);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void readEntity(Cursor cursor, SandboxAppInfo entity, int offset) {
        // Every column index here comes from the Properties ordinals. Reordering the properties
        // without changing the CREATE TABLE column order would misread rows.
        entity.id = cursor.isNull(offset + Properties.Id.ordinal) ? null : cursor.getLong(offset + Properties.Id.ordinal);
        entity.mPkgName = cursor.isNull(offset + Properties.PackageName.ordinal) ? null : cursor.getString(offset + Properties.PackageName.ordinal);
        entity.mHostPkgName = cursor.isNull(offset + Properties.HostPackageName.ordinal) ? null : cursor.getString(offset + Properties.HostPackageName.ordinal);
        entity.mAppLabel = cursor.isNull(offset + Properties.SubAppLabel.ordinal) ? null : cursor.getString(offset + Properties.SubAppLabel.ordinal);
    }

    @Override
    protected String updateKeyAfterInsert(SandboxAppInfo entity, long rowId) {
        // The generated row id is kept on the entity, but the returned key is the package name, so
        // an entity inserted with a null mPkgName gets a null key.
        entity.id = rowId;
        return entity.mPkgName;
    }

    @Override
    protected void bindValues(SQLiteStatement sqLiteStatement, SandboxAppInfo entity) {
        // Cleared first so that a null field of this entity binds NULL rather than a previous
        // entity's value. A null id lets SQLite assign the row id.
        sqLiteStatement.clearBindings();
        Long id = entity.id;
        if (id != null) {
            sqLiteStatement.bindLong(1, id);
        }

        if (entity.mPkgName != null) {
            sqLiteStatement.bindString(2, entity.mPkgName);
        }
        if (entity.mHostPkgName != null) {
            sqLiteStatement.bindString(3, entity.mHostPkgName);
        }
        if (entity.mAppLabel != null) {
            sqLiteStatement.bindString(4, entity.mAppLabel);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String getKey(SandboxAppInfo entity) {
        return entity != null ? entity.mPkgName : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected SandboxAppInfo readEntity(Cursor cursor, int offset) {
        // Uses offset + 0 for id, which equals the Id ordinal, so it reads the same column as the
        // in-place readEntity.
        SandboxAppInfo entity = new SandboxAppInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + Properties.PackageName.ordinal) ? null : cursor.getString(offset + Properties.PackageName.ordinal), // mPkgName
                cursor.isNull(offset + Properties.HostPackageName.ordinal) ? null : cursor.getString(offset + Properties.HostPackageName.ordinal), // hostPkgName
                cursor.isNull(offset + Properties.SubAppLabel.ordinal) ? null : cursor.getString(offset + Properties.SubAppLabel.ordinal)// subAppLabel
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean hasKey(SandboxAppInfo entity) {
        // TextUtils.isEmpty treats both null and a zero-length package name as missing, so such an
        // entity counts as unkeyed even though getKey would still return its value.
        return entity != null && !TextUtils.isEmpty(entity.mPkgName);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdatable() {
        return true;
    }

}
