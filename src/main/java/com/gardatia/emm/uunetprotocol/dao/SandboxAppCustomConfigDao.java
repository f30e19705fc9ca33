/*
 * Maps rows of the sandbox_custom table to SandboxAppCustomConfigEntity objects and back, as a
 * subclass of AbstractDao keyed by a Long. The Properties class fixes each column's ordinal, Java
 * type, property name and SQL column name. createSandboxConfigTable builds its CREATE statement
 * from those column names, and the read methods use the same ordinals as cursor offsets, so
 * changing an ordinal or a column name changes the schema and the reads together. Row identity is
 * the _id column: it is copied into the entity after an insert and checked by getKey and hasKey.
 * Writes bind only the id and the config text, while the in-place read fills the id, the config
 * and all 26 reserved fields.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.Property;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppCustomConfigEntity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class SandboxAppCustomConfigDao extends AbstractDao<SandboxAppCustomConfigEntity, Long> {

    /**
     * Table name, passed as the first argument to the CREATE format string in
     * createSandboxConfigTable.
     */
    public static final String TABLENAME = "sandbox_custom_config";

    static {
        Covode.recordClassIndex(190433);
    }

    /**
     * Properties of entity SandboxAppCustomConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        static {
            Covode.recordClassIndex(190434);
        }

        /**
         * Ordinal 0 is the primary key column _id; the true flag marks it as the key, and readKey
         * and both readEntity methods read it at the base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is the config text in column sandbox_custom; it is bound as parameter 2 and
         * read at offset + 1 into entity.config, even though the constant is named SandboxGlobal.
         */
        public final static Property SandboxGlobal = new Property(1, String.class, "SandboxCustom", false, "sandbox_custom");

        /**
         * Reserved text columns text1 to text26 take ordinals 2 to 27, so reservedN sits at offset
         * + N + 1; for example SandboxReserved26 has ordinal 27 and column text26.
         */
        public final static Property SandboxReserved1 = new Property(2, String.class, "SandboxReserved1", false, "text1");
        public final static Property SandboxReserved2 = new Property(3, String.class, "SandboxReserved2", false, "text2");
        public final static Property SandboxReserved3 = new Property(4, String.class, "SandboxReserved3", false, "text3");
        public final static Property SandboxReserved4 = new Property(5, String.class, "SandboxReserved4", false, "text4");
        public final static Property SandboxReserved5 = new Property(6, String.class, "SandboxReserved5", false, "text5");
        public final static Property SandboxReserved6 = new Property(7, String.class, "SandboxReserved6", false, "text6");
        public final static Property SandboxReserved7 = new Property(8, String.class, "SandboxReserved7", false, "text7");
        public final static Property SandboxReserved8 = new Property(9, String.class, "SandboxReserved8", false, "text8");
        public final static Property SandboxReserved9 = new Property(10, String.class, "SandboxReserved9", false, "text9");
        public final static Property SandboxReserved10 = new Property(11, String.class, "SandboxReserved10", false, "text10");
        public final static Property SandboxReserved11 = new Property(12, String.class, "SandboxReserved11", false, "text11");
        public final static Property SandboxReserved12 = new Property(13, String.class, "SandboxReserved12", false, "text12");
        public final static Property SandboxReserved13 = new Property(14, String.class, "SandboxReserved13", false, "text13");
        public final static Property SandboxReserved14 = new Property(15, String.class, "SandboxReserved14", false, "text14");
        public final static Property SandboxReserved15 = new Property(16, String.class, "SandboxReserved15", false, "text15");
        public final static Property SandboxReserved16 = new Property(17, String.class, "SandboxReserved16", false, "text16");
        public final static Property SandboxReserved17 = new Property(18, String.class, "SandboxReserved17", false, "text17");
        public final static Property SandboxReserved18 = new Property(19, String.class, "SandboxReserved18", false, "text18");
        public final static Property SandboxReserved19 = new Property(20, String.class, "SandboxReserved19", false, "text19");
        public final static Property SandboxReserved20 = new Property(21, String.class, "SandboxReserved20", false, "text20");
        public final static Property SandboxReserved21 = new Property(22, String.class, "SandboxReserved21", false, "text21");
        public final static Property SandboxReserved22 = new Property(23, String.class, "SandboxReserved22", false, "text22");
        public final static Property SandboxReserved23 = new Property(24, String.class, "SandboxReserved23", false, "text23");
        public final static Property SandboxReserved24 = new Property(25, String.class, "SandboxReserved24", false, "text24");
        public final static Property SandboxReserved25 = new Property(26, String.class, "SandboxReserved25", false, "text25");
        public final static Property SandboxReserved26 = new Property(27, String.class, "SandboxReserved26", false, "text26");
    }

    /**
     * Passes the database to the base class inside a DaoConfig that also carries this DAO's class
     * and an IdentityFixScope built with 1.
     */
    public SandboxAppCustomConfigDao(SQLiteDatabase db) {
        super(new DaoConfig(db, SandboxAppCustomConfigDao.class, new IdentityFixScope<>(1)));
    }

    /**
     * Static and package-private, so it can run without a DAO instance. IF NOT EXISTS makes a
     * repeat call a no-op, but it never adds columns to a table that already exists with another
     * layout. The format has 29 placeholders: the table name, then _id, sandbox_custom and text1
     * to text26 in ordinal order. A new column needs both a placeholder and an argument, because
     * String.format ignores extra arguments but throws MissingFormatArgumentException when there
     * are too few.
     */
    static void createSandboxConfigTable(SQLiteDatabase db) {
        String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT,"
                        + "%s TEXT, %s TEXT, %s TEXT, %s TEXT,"
                        + "%s TEXT, %s TEXT, %s TEXT, %s TEXT,"
                        + "%s TEXT, %s TEXT, %s TEXT, %s TEXT,"
                        + "%s TEXT, %s TEXT, %s TEXT, %s TEXT,"
                        + "%s TEXT, %s TEXT, %s TEXT, %s TEXT,"
                        + "%s TEXT, %s TEXT)",
                TABLENAME,
                Properties.Id.columnName, Properties.SandboxGlobal.columnName,

                Properties.SandboxReserved1.columnName, Properties.SandboxReserved2.columnName, Properties.SandboxReserved3.columnName,
                Properties.SandboxReserved4.columnName, Properties.SandboxReserved5.columnName,
                Properties.SandboxReserved6.columnName, Properties.SandboxReserved7.columnName, Properties.SandboxReserved8.columnName,
                Properties.SandboxReserved9.columnName, Properties.SandboxReserved10.columnName,
                Properties.SandboxReserved11.columnName, Properties.SandboxReserved12.columnName, Properties.SandboxReserved13.columnName,
                Properties.SandboxReserved14.columnName, Properties.SandboxReserved15.columnName,
                Properties.SandboxReserved16.columnName, Properties.SandboxReserved17.columnName, Properties.SandboxReserved18.columnName,
                Properties.SandboxReserved19.columnName, Properties.SandboxReserved20.columnName,
                Properties.SandboxReserved21.columnName, Properties.SandboxReserved22.columnName, Properties.SandboxReserved23.columnName,
                Properties.SandboxReserved24.columnName, Properties.SandboxReserved25.columnName,
                Properties.SandboxReserved26.columnName

        );
        db.execSQL(createTableSql);
    }

    /**
     * Always returns true, so every entity of this type is reported as updatable.
     */
    @Override
    protected boolean isEntityUpdatable() {
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SandboxAppCustomConfigEntity entity) {
        // A reused statement keeps its earlier bindings, so clearing comes first. After the clear,
        // any parameter not bound below is NULL. That includes parameter 1 when id is null, and
        // SQLite then assigns a new rowid to the INTEGER PRIMARY KEY.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The config text goes to parameter 2, the sandbox_custom column, and a null config leaves
        // it NULL. Nothing past parameter 2 is bound, so this method writes none of the reserved
        // fields.
        String SandboxGlobal = entity.config;
        if (SandboxGlobal != null) {
            stmt.bindString(2, SandboxGlobal);
        }
    }

    /**
     * Checking isNull before getLong keeps a NULL key distinct from a numeric id, so callers get
     * null for a row with no key value.
     */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SandboxAppCustomConfigEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from only the first two columns: id from offset and config from
        // offset + 1. For example, with offset 0, column 0 gives the id and column 1 gives the
        // config. The reserved fields keep whatever the two-argument constructor gives them.
        SandboxAppCustomConfigEntity entity = new SandboxAppCustomConfigEntity( //
                cursor.isNull(offset) ? null : cursor.getLong(offset), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // SandboxGlobal
        );
        return entity;
    }

    /**
     * Refreshes an existing entity from 28 consecutive columns starting at offset, in the same
     * order as Properties. With offset 5, the id comes from column 5, config from 6 and reserved26
     * from 32. Each NULL column sets its field to null rather than to a default value.
     */
    @Override
    protected void readEntity(Cursor cursor, SandboxAppCustomConfigEntity entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.config = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.reserved1 = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.reserved2 = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.reserved3 = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.reserved4 = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.reserved5 = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.reserved6 = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.reserved7 = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.reserved8 = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.reserved9 = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.reserved10 = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.reserved11 = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.reserved12 = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.reserved13 = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.reserved14 = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.reserved15 = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.reserved16 = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.reserved17 = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.reserved18 = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.reserved19 = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.reserved20 = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.reserved21 = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.reserved22 = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.reserved23 = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.reserved24 = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.reserved25 = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.reserved26 = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
    }

    /**
     * Tolerates null: a null entity yields null instead of throwing, and so does an entity whose
     * id is still unset.
     */
    @Override
    protected Long getKey(SandboxAppCustomConfigEntity entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Stores the database rowid into entity.id and returns it. For an INTEGER PRIMARY KEY column
     * the rowid and _id are the same value, so a rowId of 7 sets entity.id to 7.
     */
    @Override
    protected Long updateKeyAfterInsert(SandboxAppCustomConfigEntity entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /**
     * True only when the entity is non-null and already carries an id, using the same null checks
     * as getKey.
     */
    @Override
    protected boolean hasKey(SandboxAppCustomConfigEntity entity) {
        return entity != null && entity.id != null;
    }
}
