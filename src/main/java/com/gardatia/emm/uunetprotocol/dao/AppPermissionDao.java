package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.PermissionManager;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.Property;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.emm.uunetprotocol.scope.IdentityFixScope;

/**
 * Maps the data table, one row per package, to AppStrategy keyed by the package name. Each
 * permission group is kept as its JSON in its own column, text plus the group's value, so a query
 * can read one group of every package.
 */
public class AppPermissionDao extends AbstractDao<AppStrategy, String> {
    public static final String TABLENAME = "data";

    static {
        Covode.recordClassIndex(190428);
    }

    /**
     * A group's column sits at ordinal 2 plus the group's value.
     */
    public static class Properties {
        static {
            Covode.recordClassIndex(190429);
        }

        public static final Property Id = new Property(0, Long.class, "id", false, "_id");
        public static final Property PackageName = new Property(1, String.class, "pkgName", true, "pkgName");
        public static final Property Version = new Property(2, Integer.class, "version", false, "version");
        public static final Property Text1 = new Property(3, String.class, "Text1", false, "text1");
        public static final Property Text2 = new Property(4, String.class, "Text2", false, "text2");
        public static final Property Text3 = new Property(5, String.class, "Text3", false, "text3");
        public static final Property Text4 = new Property(6, String.class, "Text4", false, "text4");
        public static final Property Text5 = new Property(7, String.class, "Text5", false, "text5");
        public static final Property Text6 = new Property(8, String.class, "Text6", false, "text6");
        public static final Property Text7 = new Property(9, String.class, "Text7", false, "text7");
        public static final Property Text8 = new Property(10, String.class, "Text8", false, "text8");
        public static final Property Text9 = new Property(11, String.class, "Text9", false, "text9");
        public static final Property Text10 = new Property(12, String.class, "Text10", false, "text10");
        public static final Property Text11 = new Property(13, String.class, "Text11", false, "text11");
        public static final Property Text12 = new Property(14, String.class, "Text12", false, "text12");
        public static final Property Text13 = new Property(15, String.class, "Text13", false, "text13");
        public static final Property Text14 = new Property(16, String.class, "Text14", false, "text14");
        public static final Property Text15 = new Property(17, String.class, "Text15", false, "text15");
        public static final Property Text16 = new Property(18, String.class, "Text16", false, "text16");
        public static final Property Text17 = new Property(19, String.class, "Text17", false, "text17");
        public static final Property Text18 = new Property(20, String.class, "Text18", false, "text18");
        public static final Property Text19 = new Property(21, String.class, "Text19", false, "text19");
        public static final Property Text20 = new Property(22, String.class, "Text20", false, "text20");
        public static final Property Text21 = new Property(23, String.class, "Text21", false, "text21");
        public static final Property Text22 = new Property(24, String.class, "Text22", false, "text22");
        public static final Property Text23 = new Property(25, String.class, "Text23", false, "text23");
        public static final Property Text24 = new Property(26, String.class, "Text24", false, "text24");
        public static final Property Text25 = new Property(27, String.class, "Text25", false, "text25");
        public static final Property Text26 = new Property(28, String.class, "Text26", false, "text26");
        public static final Property Text27 = new Property(29, String.class, "Text27", false, "text27");
        public static final Property Text28 = new Property(30, String.class, "Text28", false, "text28");
        public static final Property Text29 = new Property(31, String.class, "Text29", false, "text29");
        public static final Property Text30 = new Property(32, String.class, "Text30", false, "text30");
        public static final Property Text31 = new Property(33, String.class, "Text31", false, "text31");
        public static final Property Text32 = new Property(34, String.class, "Text32", false, "text32");
        public static final Property Text33 = new Property(35, String.class, "Text33", false, "text33");
        public static final Property Text34 = new Property(36, String.class, "Text34", false, "text34");
        public static final Property Text35 = new Property(37, String.class, "Text35", false, "text35");
        public static final Property Text36 = new Property(38, String.class, "Text36", false, "text36");
        public static final Property Text37 = new Property(39, String.class, "Text37", false, "text37");
        public static final Property Text38 = new Property(40, String.class, "Text38", false, "text38");
        public static final Property Text39 = new Property(41, String.class, "Text39", false, "text39");
        public static final Property Text40 = new Property(42, String.class, "Text40", false, "text40");
        public static final Property Text41 = new Property(43, String.class, "Text41", false, "text41");
        public static final Property Text42 = new Property(44, String.class, "Text42", false, "text42");
        public static final Property Text43 = new Property(45, String.class, "Text43", false, "text43");
        public static final Property Text44 = new Property(46, String.class, "Text44", false, "text44");
        public static final Property Text45 = new Property(47, String.class, "Text45", false, "text45");
        public static final Property Text46 = new Property(48, String.class, "Text46", false, "text46");
        public static final Property Text47 = new Property(49, String.class, "Text47", false, "text47");
        public static final Property Text48 = new Property(50, String.class, "Text48", false, "text48");
        public static final Property Text49 = new Property(51, String.class, "Text49", false, "text49");
        public static final Property Text50 = new Property(52, String.class, "Text50", false, "text50");
        public static final Property Text51 = new Property(53, String.class, "Text51", false, "text51");
        public static final Property Text52 = new Property(54, String.class, "Text52", false, "text52");
        public static final Property Text53 = new Property(55, String.class, "Text53", false, "text53");
        public static final Property Text54 = new Property(56, String.class, "Text54", false, "text54");
        public static final Property Text55 = new Property(57, String.class, "Text55", false, "text55");
        public static final Property Text56 = new Property(58, String.class, "Text56", false, "text56");
        public static final Property Text57 = new Property(59, String.class, "Text57", false, "text57");
        public static final Property Text58 = new Property(60, String.class, "Text58", false, "text58");
        public static final Property Text59 = new Property(61, String.class, "Text59", false, "text59");
        public static final Property Text60 = new Property(62, String.class, "Text60", false, "text60");
        public static final Property Text61 = new Property(63, String.class, "Text61", false, "text61");
        public static final Property Text62 = new Property(64, String.class, "Text62", false, "text62");
        public static final Property Text63 = new Property(65, String.class, "Text63", false, "text63");
        public static final Property Text64 = new Property(66, String.class, "Text64", false, "text64");
        public static final Property Text65 = new Property(67, String.class, "Text65", false, "text65");
        public static final Property Text66 = new Property(68, String.class, "Text66", false, "text66");
        public static final Property Text67 = new Property(69, String.class, "Text67", false, "text67");
        public static final Property Text68 = new Property(70, String.class, "Text68", false, "text68");
        public static final Property Text69 = new Property(71, String.class, "Text69", false, "text69");
        public static final Property Text70 = new Property(72, String.class, "Text70", false, "text70");
        public static final Property Text71 = new Property(73, String.class, "Text71", false, "text71");
        public static final Property Text72 = new Property(74, String.class, "Text72", false, "text72");
        public static final Property Text73 = new Property(75, String.class, "Text73", false, "text73");
        public static final Property Text74 = new Property(76, String.class, "Text74", false, "text74");
        public static final Property Text75 = new Property(77, String.class, "Text75", false, "text75");
    }

    public AppPermissionDao(SQLiteDatabase db) {
        super(new DaoConfig(db, AppPermissionDao.class, new IdentityFixScope<>(10)));
    }

    public static String getColumnName(PermissionType type) {
        return "text" + type.value;
    }

    static void createDataTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLENAME)
                .append(" (_id INTEGER PRIMARY KEY, pkgName TEXT, version INTEGER");
        for (int i = 1; i <= 75; i++) {
            sql.append(", text").append(i).append(" TEXT");
        }
        sql.append(", CONSTRAINT pkg_unique UNIQUE (pkgName))");
        db.execSQL(sql.toString());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppStrategy entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        SandboxPermission permission = entity.getPermission();
        stmt.bindString(2, permission.getPkgName());
        if (entity.getVersion() != null) {
            stmt.bindLong(3, entity.getVersion());
        }
        for (PermissionBase item : permission.getPermissions()) {
            stmt.bindString(3 + item.type.value, item.writeJson().toString());
        }
    }

    @Override
    protected String getKey(AppStrategy entity) {
        return entity != null ? entity.getPackageName() : null;
    }

    @Override
    protected boolean hasKey(AppStrategy entity) {
        return entity != null && !TextUtils.isEmpty(entity.getPackageName());
    }

    @Override
    protected boolean isEntityUpdatable() {
        return true;
    }

    @Override
    protected AppStrategy readEntity(Cursor cursor, int offset) {
        AppStrategy entity = new AppStrategy(null, null, null);
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * A group whose JSON does not parse, or is not valid, is left out of the permission.
     */
    @Override
    protected void readEntity(Cursor cursor, AppStrategy entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        SandboxPermission permission = new SandboxPermission(cursor.getString(offset + 1));
        permission.setVersion(entity.getVersion());
        for (PermissionType type : PermissionType.values()) {
            int column = offset + 2 + type.value;
            if (type == PermissionType.None || type.value > 75 || cursor.isNull(column)) {
                continue;
            }
            try {
                permission.addPermissions(PermissionManager.parseJson(type, cursor.getString(column)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        entity.setPermission(permission);
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected String updateKeyAfterInsert(AppStrategy entity, long rowId) {
        entity.setId(rowId);
        return entity.getPackageName();
    }
}
