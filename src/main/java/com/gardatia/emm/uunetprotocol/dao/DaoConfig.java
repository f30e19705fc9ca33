package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.database.SQLiteDatabase;

import com.gardatia.emm.uunetprotocol.base.Property;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * What a DAO needs to know about its table: the database, the table name (the DAO's TABLENAME),
 * the columns from its nested Properties class in ordinal order, the key column and the entity
 * cache.
 */
public class DaoConfig {
    public final SQLiteDatabase db;
    public final String tablename;
    public final Property[] properties;
    public final String[] allColumns;
    public final Property pkProperty;
    public final IdentityFixScope identityScope;

    public DaoConfig(SQLiteDatabase db, Class<?> daoClass, IdentityFixScope identityScope) {
        this.db = db;
        this.identityScope = identityScope;
        try {
            this.tablename = (String) daoClass.getField("TABLENAME").get(null);
            this.properties = reflectProperties(daoClass);
        } catch (Exception e) {
            throw new IllegalStateException("Could not init DAOConfig", e);
        }
        allColumns = new String[properties.length];
        Property pk = null;
        for (int i = 0; i < properties.length; i++) {
            allColumns[i] = properties[i].columnName;
            if (properties[i].primaryKey) {
                pk = properties[i];
            }
        }
        pkProperty = pk;
    }

    /**
     * The Property constants of the DAO's Properties class, indexed by ordinal; the ordinals must
     * run from 0 without a gap.
     */
    public static Property[] reflectProperties(Class<?> daoClass) throws ClassNotFoundException, IllegalAccessException {
        Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties");
        List<Property> found = new ArrayList<>();
        for (Field field : propertiesClass.getDeclaredFields()) {
            if ((field.getModifiers() & Modifier.STATIC) != 0 && field.getType() == Property.class) {
                found.add((Property) field.get(null));
            }
        }
        Property[] properties = new Property[found.size()];
        for (Property property : found) {
            if (property.ordinal >= properties.length || properties[property.ordinal] != null) {
                throw new IllegalStateException("Duplicate or out of range ordinal " + property.ordinal);
            }
            properties[property.ordinal] = property;
        }
        return properties;
    }
}
