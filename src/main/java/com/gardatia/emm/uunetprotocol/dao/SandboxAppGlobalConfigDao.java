/*
 * Reads and writes SandboxAppGlobalConfigEntity rows in the sandbox_global_config table through an
 * AbstractDao subclass keyed by a Long _id. The nested Properties class is the single list of
 * column ordinals and names. Both the CREATE TABLE text and the cursor offsets in the read methods
 * follow that list, so the three must change in step. Inserts bind the id and config string only,
 * while the in-place read copies all 28 columns, including 26 reserved text fields. After an
 * insert the generated rowid is written back into the entity, which getKey and hasKey then report.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.Property;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppGlobalConfigEntity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class SandboxAppGlobalConfigDao extends AbstractDao<SandboxAppGlobalConfigEntity, Long> {

    /**
     * Table name, used as the first argument when createSandboxConfigTable formats its DDL.
     */
    public static final String TABLENAME = "sandbox_global_config";

    static {
        Covode.recordClassIndex(190435);
    }

    /**
     * Properties of entity SandboxAppGlobalConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        static {
            Covode.recordClassIndex(190436);
        }

        /**
         * Column _id at ordinal 0 is the key, as the true flag marks; every read method takes it
         * from the base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 maps column sandbox_global to entity.config; it is bound as statement
         * parameter 2 and read back at offset + 1.
         */
        public final static Property SandboxGlobal = new Property(1, String.class, "SandboxGlobal", false, "sandbox_global");

        /**
         * Ordinals 2 to 27 map the reserved fields to columns text1 to text26, so reservedN is
         * read at offset + N + 1; SandboxReserved1, for example, is ordinal 2 and is read at
         * offset + 2.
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
     * Wraps the database in a DaoConfig together with this class and an IdentityFixScope of 1, and
     * hands it to AbstractDao.
     */
    public SandboxAppGlobalConfigDao(SQLiteDatabase db) {
        super(new DaoConfig(db, SandboxAppGlobalConfigDao.class, new IdentityFixScope<>(1)));
    }

    /**
     * Callable without an instance. IF NOT EXISTS leaves an existing table untouched, columns
     * included. The format string holds 29 placeholders, filled by TABLENAME and then the 28
     * column names in ordinal order. Adding a column without a matching argument makes
     * String.format throw MissingFormatArgumentException, while a surplus argument is silently
     * ignored.
     */
    static void createSandboxConfigTable(SQLiteDatabase db) {
        String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT,"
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
     * Always true, marking every entity handled here as updatable.
     */
    @Override
    protected boolean isEntityUpdatable() {
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SandboxAppGlobalConfigEntity entity) {
        // Removes bindings left from an earlier use of the same statement. Any parameter not bound
        // afterwards is NULL, so an entity with a null id is inserted with a NULL _id, and SQLite
        // gives it the next rowid.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Binds the config string as parameter 2. A null config stays NULL. The reserved fields
        // are never bound here, so this method does not persist them.
        String SandboxGlobal = entity.config;
        if (SandboxGlobal != null) {
            stmt.bindString(2, SandboxGlobal);
        }
    }

    /**
     * Returns null, not a number, when the _id column at offset is NULL, because isNull is checked
     * before getLong.
     */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected SandboxAppGlobalConfigEntity readEntity(Cursor cursor, int offset) {
        // Creates a new entity from two columns only: the id at offset and the config at offset +
        // 1. With offset 2, these are columns 2 and 3. The reserved fields are left as the
        // two-argument constructor sets them.
        SandboxAppGlobalConfigEntity entity = new SandboxAppGlobalConfigEntity( //
                cursor.isNull(offset) ? null : cursor.getLong(offset), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // SandboxGlobal
        );
        return entity;
    }

    /**
     * Overwrites all fields of an existing entity from 28 columns starting at offset. With offset
     * 0, the id is column 0, the config is column 1 and reserved26 is column 27. A NULL column
     * becomes a null field.
     */
    @Override
    protected void readEntity(Cursor cursor, SandboxAppGlobalConfigEntity entity, int offset) {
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
     * Yields the entity's id, or null when the entity itself is null or has not been given an id.
     */
    @Override
    protected Long getKey(SandboxAppGlobalConfigEntity entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Writes the rowid returned by the insert into entity.id and returns the same value; because
     * _id is the INTEGER PRIMARY KEY, rowId 12 becomes id 12.
     */
    @Override
    protected Long updateKeyAfterInsert(SandboxAppGlobalConfigEntity entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    /**
     * Mirrors getKey's checks: true only for a non-null entity whose id is set.
     */
    @Override
    protected boolean hasKey(SandboxAppGlobalConfigEntity entity) {
        return entity != null && entity.id != null;
    }
}
