package com.gardatia.emm.uunetprotocol.base;

/** Names shared by the database-to-JSON export. */
public class JsonDBerConst {

    /** SQLite's and Android's own tables, which hold no records. */
    public static boolean isSystemTables(String tableName) {
        return "android_metadata".equals(tableName) || "sqlite_sequence".equals(tableName)
                || (tableName != null && tableName.startsWith("sqlite_"));
    }
}
