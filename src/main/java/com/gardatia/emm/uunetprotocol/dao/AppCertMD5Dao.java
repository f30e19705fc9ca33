/*
 * Maps rows of the app_cert_md5 table to AppCertMD5Entity objects and back, through hooks that the
 * AbstractDao base calls. Column positions follow the Properties ordinals, with id at 0 and md5 at
 * 1. So statement binding uses the ordinal plus one, and cursor reads use the offset plus the
 * ordinal. The table itself is created by createAppCertMD5Table, which the database helper's
 * onCreate calls.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.Property;
import com.gardatia.emm.uunetprotocol.entity.AppCertMD5Entity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class AppCertMD5Dao extends AbstractDao<AppCertMD5Entity, Long> {
    public static final String TABLENAME = "app_cert_md5";

    static {
        Covode.recordClassIndex(190420);
    }

    public static class Properties {
        static {
            Covode.recordClassIndex(190421);
        }

        /**
         * The ordinal fixes where this column sits in bound statements and in cursor rows, so
         * changing it means changing bindValues and both readEntity methods to match.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property MD5 = new Property(1, String.class, "MD5", false, "md5");
    }


    public AppCertMD5Dao(SQLiteDatabase db) {
        super(new DaoConfig(db, AppCertMD5Dao.class, new IdentityFixScope<>(1)));
    }
    
    /** Creates the underlying database table. */
    static void createAppCertMD5Table(SQLiteDatabase db) {
        // Id is declared INTEGER PRIMARY KEY, so in SQLite it aliases the rowid, which is why
        // updateKeyAfterInsert can copy the insert's row id straight into the entity.
        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT)",
                TABLENAME,
                AppCertMD5Dao.Properties.Id.columnName,
                AppCertMD5Dao.Properties.MD5.columnName
        ));
    }
    

    @Override
    protected void bindValues(SQLiteStatement stmt, AppCertMD5Entity entity) {
        // Clearing first means a null field leaves its slot unbound, so it is written as SQL NULL
        // instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String MD5 = entity.md5;
        if (MD5 != null) {
            stmt.bindString(2, MD5);
        }
 
    }

    @Override
    protected Long getKey(AppCertMD5Entity entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(AppCertMD5Entity entity) {
        return entity != null && entity.id != null;
    }

    @Override
    protected boolean isEntityUpdatable() {
        return true;
    }


    @Override
    protected AppCertMD5Entity readEntity(Cursor cursor, int offset) {
        AppCertMD5Entity entity = new AppCertMD5Entity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // MD5
        );
        return entity;
    }
     
    @Override
    protected void readEntity(Cursor cursor, AppCertMD5Entity entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.md5 = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
     }
    
    @Override
    protected Long updateKeyAfterInsert(AppCertMD5Entity entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
