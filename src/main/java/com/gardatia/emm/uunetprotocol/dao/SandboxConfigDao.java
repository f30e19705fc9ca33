/*
 * Maps SandboxConfigEntity objects to rows of the sandbox_config table in an encrypted SQLite
 * database, as a subclass of the generic AbstractDao. Properties gives each column an ordinal and
 * a SQL name, and createSandboxConfigTable builds the table from those names in ordinal order.
 * bindValues writes an entity's fields into a prepared statement by position, and the two
 * readEntity methods read them back from a cursor at the same positions. The key is the Long id:
 * the base class can read it through getKey and hasKey, and updateKeyAfterInsert copies the SQLite
 * row id back into the entity.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;

import com.android.sandbox.controller.file.CommonUtils;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.ClientCfg;
import com.gardatia.emm.uunetprotocol.base.Property;
import com.gardatia.emm.uunetprotocol.entity.SandboxConfigEntity;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

public class SandboxConfigDao extends AbstractDao<SandboxConfigEntity, Long> {
    /**
     * Table name used by createSandboxConfigTable.
     */
    public static final String TABLENAME = "sandbox_config";

    static {
        Covode.recordClassIndex(190437);
    }

    /**
     * The first Property argument is the ordinal. bindValues binds an entity field at ordinal + 1
     * and readEntity reads it at offset + ordinal, so ordinals must follow the column order of the
     * CREATE statement. The order of declaration here does not matter.
     */
    public static class Properties {
        static {
            Covode.recordClassIndex(190438);
        }

        /**
         * The only Property flagged as primary key; it maps to the _id column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property SandboxAppsUsage = new Property(15, String.class, "SandboxAppsUsage", false, "text14");
        public static final Property SandboxClientId = new Property(14, String.class, "SandboxClientId", false, "text13");
        public static final Property SandboxConfig = new Property(1, String.class, "SandboxConfig", false, "sandbox_config");
        public static final Property SandboxEncryptKey = new Property(2, String.class, "SandboxEncryptKey", false, "text1");
        public static final Property SandboxEncryptMode = new Property(5, String.class, "SandboxEncryptMode", false, "text4");
        public static final Property SandboxKeywordToken = new Property(6, String.class, "SandboxKeywordToken", false, "text5");
        public static final Property SandboxLoinName = new Property(22, String.class, "SandboxLoinName", false, "text21");
        public static final Property SandboxOrgCode = new Property(23, String.class, "SandboxOrgCode", false, "text22");
        public static final Property SandboxPassword = new Property(4, String.class, "SandboxPassword", false, "text3");
        public static final Property SandboxReserved1 = new Property(8, String.class, "SandboxReserved1", false, "text7");
        public static final Property SandboxReserved2 = new Property(9, String.class, "SandboxReserved2", false, "text8");
        public static final Property SandboxReserved23 = new Property(24, String.class, "SandboxReserved23", false, "text23");
        public static final Property SandboxReserved24 = new Property(25, String.class, "SandboxReserved24", false, "text24");
        public static final Property SandboxReserved25 = new Property(26, String.class, "SandboxReserved25", false, "text25");
        public static final Property SandboxReserved26 = new Property(27, String.class, "SandboxReserved26", false, "text26");
        public static final Property SandboxReserved27 = new Property(28, String.class, "SandboxReserved27", false, "text27");
        public static final Property SandboxReserved28 = new Property(29, String.class, "SandboxReserved28", false, "text28");
        public static final Property SandboxReserved29 = new Property(30, String.class, "SandboxReserved28", false, "text29");
        public static final Property SandboxReserved3 = new Property(10, String.class, "SandboxReserved3", false, "text9");
        public static final Property SandboxReserved30 = new Property(31, String.class, "SandboxReserved30", false, "text30");
        public static final Property SandboxReserved31 = new Property(32, String.class, "SandboxReserved31", false, "text31");
        public static final Property SandboxReserved32 = new Property(33, String.class, "SandboxReserved32", false, "text32");
        public static final Property SandboxReserved33 = new Property(34, String.class, "SandboxReserved33", false, "text33");
        public static final Property SandboxReserved34 = new Property(35, String.class, "SandboxReserved34", false, "text34");
        public static final Property SandboxReserved35 = new Property(36, String.class, "SandboxReserved35", false, "text35");
        public static final Property SandboxReserved36 = new Property(37, String.class, "SandboxReserved36", false, "text36");
        public static final Property SandboxReserved37 = new Property(38, String.class, "SandboxReserved37", false, "text37");
        public static final Property SandboxReserved38 = new Property(39, String.class, "SandboxReserved38", false, "text38");
        public static final Property SandboxReserved39 = new Property(40, String.class, "SandboxReserved39", false, "text39");
        public static final Property SandboxReserved4 = new Property(11, String.class, "SandboxReserved4", false, "text10");
        public static final Property SandboxReserved40 = new Property(41, String.class, "SandboxReserved40", false, "text40");
        public static final Property SandboxVpnEnable = new Property(7, String.class, "SandboxVpnEnable", false, "text6");
        public static final Property SandboxWatermarkName = new Property(17, String.class, "SandboxWatermarkName", false, "text16");
        public static final Property SandboxWatermarkPhoneNumber = new Property(19, String.class, "SandboxWatermarkPhoneNumber", false, "text18");
        public static final Property SandboxWatermarkText = new Property(16, String.class, "SandboxWatermarkText", false, "text15");
        public static final Property SandboxWatermarkUserGroup = new Property(18, String.class, "SandboxWatermarkUserGroup", false, "text17");
        public static final Property SandboxUserName = new Property(3, String.class, "SandboxUserName", false, "text2");
        public static final Property SandboxUpnUserName = new Property(12, String.class, "SandboxUpnUserName", false, "text11");
        public static final Property SandboxUpnPassword = new Property(13, String.class, "SandboxUpnPassword", false, "text12");

        public static final Property VpnServiceWhiteList = new Property(20, String.class, "VpnServiceWhiteList", false, "text19");

        // Stored as a blob (see bindValues / readEntity)
        public static final Property getSandboxConfig = new Property(21, String.class, "SandboxReserved14", false, "text20");
    }

    /**
     * Builds the base configuration from the open database and this DAO class.
     */
    public SandboxConfigDao(SQLiteDatabase sqLiteDatabase) {
        super(new DaoConfig(sqLiteDatabase, SandboxConfigDao.class, new IdentityFixScope(1)));
    }

    /**
     * IF NOT EXISTS lets this run on every start without failing once the table exists.
     * String.format fills the placeholders in the order of the argument array, so that order must
     * match the ordinals: Id first, then SandboxConfig, and so on up to SandboxReserved40.
     */
    static void createSandboxConfigTable(SQLiteDatabase database) {
        database.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT)", new Object[]{TABLENAME, Properties.Id.columnName, Properties.SandboxConfig.columnName, Properties.SandboxEncryptKey.columnName, Properties.SandboxUserName.columnName, Properties.SandboxPassword.columnName, Properties.SandboxEncryptMode.columnName, Properties.SandboxKeywordToken.columnName, Properties.SandboxVpnEnable.columnName, Properties.SandboxReserved1.columnName, Properties.SandboxReserved2.columnName, Properties.SandboxReserved3.columnName, Properties.SandboxReserved4.columnName, Properties.SandboxUpnUserName.columnName, Properties.SandboxUpnPassword.columnName, Properties.SandboxClientId.columnName, Properties.SandboxAppsUsage.columnName, Properties.SandboxWatermarkText.columnName, Properties.SandboxWatermarkName.columnName, Properties.SandboxWatermarkUserGroup.columnName, Properties.SandboxWatermarkPhoneNumber.columnName, Properties.VpnServiceWhiteList.columnName, Properties.getSandboxConfig.columnName, Properties.SandboxLoinName.columnName, Properties.SandboxOrgCode.columnName, Properties.SandboxReserved23.columnName, Properties.SandboxReserved24.columnName, Properties.SandboxReserved25.columnName, Properties.SandboxReserved26.columnName, Properties.SandboxReserved27.columnName, Properties.SandboxReserved28.columnName, Properties.SandboxReserved29.columnName, Properties.SandboxReserved30.columnName, Properties.SandboxReserved31.columnName, Properties.SandboxReserved32.columnName, Properties.SandboxReserved33.columnName, Properties.SandboxReserved34.columnName, Properties.SandboxReserved35.columnName, Properties.SandboxReserved36.columnName, Properties.SandboxReserved37.columnName, Properties.SandboxReserved38.columnName, Properties.SandboxReserved39.columnName, Properties.SandboxReserved40.columnName}));
    }

    @Override // com.gardatia.emm.uunetprotocol.base.AbstractDao
    protected void bindValues(SQLiteStatement statement, SandboxConfigEntity sandboxConfigEntity) {
        // A prepared statement keeps its earlier bindings until they are cleared, so clearing
        // first makes every null field below go in as NULL and not as the previous entity's value.
        statement.clearBindings();
        // SQLite positions start at 1, so a field with ordinal n is bound at n + 1. If id is null,
        // position 1 stays NULL, and SQLite assigns a new row id for the INTEGER PRIMARY KEY
        // column on insert.
        Long l = sandboxConfigEntity.id;
        if (l != null) {
            statement.bindLong(1, l.longValue());
        }
        if (sandboxConfigEntity.config != null) {
            statement.bindString(2, sandboxConfigEntity.config);
        }
        if (sandboxConfigEntity.encryptKey != null) {
            statement.bindString(3, sandboxConfigEntity.encryptKey);
        }
        if (sandboxConfigEntity.userName != null) {
            statement.bindString(4, sandboxConfigEntity.userName);
        }
        if (sandboxConfigEntity.password != null) {
            statement.bindString(5, sandboxConfigEntity.password);
        }
        if (sandboxConfigEntity.encryptMode != null) {
            statement.bindString(6, sandboxConfigEntity.encryptMode);
        }
        if (sandboxConfigEntity.keyworkToken != null) {
            statement.bindString(7, sandboxConfigEntity.keyworkToken);
        }
        // The positions follow the ordinals and not the entity field names: strLogEnable goes to
        // position 8, which is the text6 column of SandboxVpnEnable.
        if (sandboxConfigEntity.strLogEnable != null) {
            statement.bindString(8, sandboxConfigEntity.strLogEnable);
        }
        if (sandboxConfigEntity.strUrlBlockable != null) {
            statement.bindString(9, sandboxConfigEntity.strUrlBlockable);
        }
        if (sandboxConfigEntity.protector != null) {
            statement.bindString(10, sandboxConfigEntity.protector);
        }
        if (sandboxConfigEntity.protectAction != null) {
            statement.bindString(11, sandboxConfigEntity.protectAction);
        }
        if (sandboxConfigEntity.logFlags != null) {
            statement.bindString(12, sandboxConfigEntity.logFlags);
        }
        if (sandboxConfigEntity.upnUserName != null) {
            statement.bindString(13, sandboxConfigEntity.upnUserName);
        }
        if (sandboxConfigEntity.upnPassword != null) {
            statement.bindString(14, sandboxConfigEntity.upnPassword);
        }
        if (sandboxConfigEntity.clientId != null) {
            statement.bindString(15, sandboxConfigEntity.clientId);
        }
        if (sandboxConfigEntity.usage != null) {
            statement.bindString(16, sandboxConfigEntity.usage);
        }
        if (sandboxConfigEntity.watermarkText != null) {
            statement.bindString(17, sandboxConfigEntity.watermarkText);
        }
        if (sandboxConfigEntity.watermarkName != null) {
            statement.bindString(18, sandboxConfigEntity.watermarkName);
        }
        if (sandboxConfigEntity.watermarkUserGroup != null) {
            statement.bindString(19, sandboxConfigEntity.watermarkUserGroup);
        }
        if (sandboxConfigEntity.watermarkPhoneNumber != null) {
            statement.bindString(20, sandboxConfigEntity.watermarkPhoneNumber);
        }
        if (sandboxConfigEntity.strVpnWhiteList != null) {
            // The whitelist is stored as a single string made by CommonUtils.joinList. readEntity
            // reverses this with CommonUtils.splitToList.
            statement.bindString(21, CommonUtils.joinList(sandboxConfigEntity.strVpnWhiteList));
        }
        if (sandboxConfigEntity.configData != null) {
            // This is the only binary column. ClientCfg.setEntry turns configData into bytes for
            // position 22, which is ordinal 21 and column text20.
            statement.bindBlob(22, ClientCfg.setEntry(sandboxConfigEntity.configData));
        }
        if (sandboxConfigEntity.loginName != null) {
            statement.bindString(23, sandboxConfigEntity.loginName);
        }
        if (sandboxConfigEntity.orgCode != null) {
            statement.bindString(24, sandboxConfigEntity.orgCode);
        }
        // Position 25 is the last one bound here, so columns text24 to text40 get NULL from this
        // statement.
        if (sandboxConfigEntity.dataProtect != null) {
            statement.bindString(25, sandboxConfigEntity.dataProtect);
        }
    }

    @Override // com.gardatia.emm.uunetprotocol.base.AbstractDao
    protected Long getKey(SandboxConfigEntity sandboxConfigEntity) {
        if (sandboxConfigEntity != null) {
            return sandboxConfigEntity.id;
        }
        return null;
    }

    @Override // com.gardatia.emm.uunetprotocol.base.AbstractDao
    protected boolean hasKey(SandboxConfigEntity sandboxConfigEntity) {
        return (sandboxConfigEntity == null || sandboxConfigEntity.id == null) ? false : true;
    }

    @Override // com.gardatia.emm.uunetprotocol.base.AbstractDao
    protected boolean isEntityUpdatable() {
        return true;
    }

    @Override // com.gardatia.emm.uunetprotocol.base.AbstractDao
    protected SandboxConfigEntity readEntity(Cursor cursor, int i) {
        return new SandboxConfigEntity(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.isNull(i + 4) ? null : cursor.getString(i + 4), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.isNull(i + 6) ? null : cursor.getString(i + 6), cursor.isNull(i + 7) ? null : cursor.getString(i + 7), cursor.isNull(i + 8) ? null : cursor.getString(i + 8), cursor.isNull(i + 9) ? null : cursor.getString(i + 9), cursor.isNull(i + 10) ? null : cursor.getString(i + 10), cursor.isNull(i + 11) ? null : cursor.getString(i + 11), cursor.isNull(i + 12) ? null : cursor.getString(i + 12), cursor.isNull(i + 13) ? null : cursor.getString(i + 13), cursor.isNull(i + 14) ? null : cursor.getString(i + 14), cursor.isNull(i + 15) ? null : cursor.getString(i + 15), cursor.isNull(i + 16) ? null : cursor.getString(i + 16), cursor.isNull(i + 17) ? null : cursor.getString(i + 17), cursor.isNull(i + 18) ? null : cursor.getString(i + 18), cursor.isNull(i + 19) ? null : cursor.getString(i + 19), cursor.isNull(i + 20) ? null : cursor.getString(i + 20), cursor.isNull(i + 21) ? null : cursor.getBlob(i + 21), cursor.isNull(i + 22) ? null : cursor.getString(i + 22), cursor.isNull(i + 23) ? null : cursor.getString(i + 23), cursor.isNull(i + 24) ? null : cursor.getString(i + 24));
    }

    @Override // com.gardatia.emm.uunetprotocol.base.AbstractDao
    protected void readEntity(Cursor cursor, SandboxConfigEntity sandboxConfigEntity, int i) {
        String dataProtect = null;
        sandboxConfigEntity.id = cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
        sandboxConfigEntity.setConfig(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        sandboxConfigEntity.encryptKey = cursor.isNull(i + 2) ? null : cursor.getString(i + 2);
        sandboxConfigEntity.userName = cursor.isNull(i + 3) ? null : cursor.getString(i + 3);
        sandboxConfigEntity.password = cursor.isNull(i + 4) ? null : cursor.getString(i + 4);
        sandboxConfigEntity.encryptMode = cursor.isNull(i + 5) ? null : cursor.getString(i + 5);
        sandboxConfigEntity.keyworkToken = cursor.isNull(i + 6) ? null : cursor.getString(i + 6);
        // Column i + 7 is the text6 column, matching what bindValues writes from strLogEnable.
        sandboxConfigEntity.setUrlLoggable(cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
        sandboxConfigEntity.setUrlBlockable(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
        sandboxConfigEntity.protector = cursor.isNull(i + 9) ? null : cursor.getString(i + 9);
        sandboxConfigEntity.protectAction = cursor.isNull(i + 10) ? null : cursor.getString(i + 10);
        sandboxConfigEntity.logFlags = cursor.isNull(i + 11) ? null : cursor.getString(i + 11);
        sandboxConfigEntity.upnUserName = cursor.isNull(i + 12) ? null : cursor.getString(i + 12);
        sandboxConfigEntity.upnPassword = cursor.isNull(i + 13) ? null : cursor.getString(i + 13);
        sandboxConfigEntity.clientId = cursor.isNull(i + 14) ? null : cursor.getString(i + 14);
        sandboxConfigEntity.setAppsUsage(cursor.isNull(i + 15) ? null : cursor.getString(i + 15));
        sandboxConfigEntity.watermarkText = cursor.isNull(i + 16) ? null : cursor.getString(i + 16);
        sandboxConfigEntity.watermarkName = cursor.isNull(i + 17) ? null : cursor.getString(i + 17);
        sandboxConfigEntity.watermarkUserGroup = cursor.isNull(i + 18) ? null : cursor.getString(i + 18);
        sandboxConfigEntity.watermarkPhoneNumber = cursor.isNull(i + 19) ? null : cursor.getString(i + 19);
        // splitToList also receives null when the column is NULL.
        sandboxConfigEntity.strVpnWhiteList = CommonUtils.splitToList(cursor.isNull(i + 20) ? null : cursor.getString(i + 20));
        // ClientCfg.getEntry turns the blob back into configData and is passed null when the
        // column is NULL.
        sandboxConfigEntity.configData = ClientCfg.getEntry(cursor.isNull(i + 21) ? null : cursor.getBlob(i + 21));
        sandboxConfigEntity.loginName = cursor.isNull(i + 22) ? null : cursor.getString(i + 22);
        sandboxConfigEntity.orgCode = cursor.isNull(i + 23) ? null : cursor.getString(i + 23);
        // dataProtect keeps its initial null unless column i + 24 holds a value.
        if (!cursor.isNull(i + 24)) {
            dataProtect = cursor.getString(i + 24);
        }
        sandboxConfigEntity.dataProtect = dataProtect;
    }

    @Override // com.gardatia.emm.uunetprotocol.base.AbstractDao
    protected Long readKey(Cursor cursor, int i) {
        // Reads only the id column at offset i, so the base class can get a row's key without
        // building an entity.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override // com.gardatia.emm.uunetprotocol.base.AbstractDao
    protected Long updateKeyAfterInsert(SandboxConfigEntity sandboxConfigEntity, long j) {
        sandboxConfigEntity.id = Long.valueOf(j);
        return Long.valueOf(j);
    }
}
