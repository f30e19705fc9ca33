/*
 * Issues SQL for the tables named content and info, and for an index on content, each on a
 * SQLCipher-backed SQLite database the caller supplies. Each method runs a single execSQL. Because
 * every table statement uses IF NOT EXISTS, repeated calls do nothing, and the first definition of
 * a table on a given database fixes its columns.
 */
package com.gardatia.sandbox.controller.control.export;

import android.app.se.sqlitecipher.database.SQLiteDatabase;

import com.bytedance.covode.number.Covode;

import java.util.Locale;

public class ConfigContract {
    static {
        Covode.recordClassIndex(191109);
    }

    /**
     * The APN, BSSID and key-content creators emit the same statement, so on one database only the
     * first of them to run has any effect. Each gives content an autoincrement id and a TEXT
     * column a.
     */
    public static void createAPNTable(SQLiteDatabase db) {
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT)",
                "content",
                "id", "a"));
    }

    public static void createBSSIDTable(SQLiteDatabase db) {
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT)",
                "content",
                "id", "a"));
    }


    public static void createInfoTable(SQLiteDatabase db) {
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s INTEGER, %s INTEGER, %s INTEGER)",
                "info",
                "ver", "flag", "count"));
    }

    public static void createKeyContentTable(SQLiteDatabase db) {
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT)",
                "content",
                "id", "a"));
    }

    /**
     * The index needs a content table with a column b, and only createUrlContentTable defines one,
     * so that table must be created first on this database.
     */
    public static void createUrlContentIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS url_content_index ON content (a, b);");
    }

    public static void createUrlContentTable(SQLiteDatabase db) {
        // Columns a and b are integers here, unlike the single TEXT column a in the other content
        // definitions.
        db.execSQL(String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s Integer, %s Integer)",
                "content",
                "id", "a", "b"));
    }

    /**
     * Loading either interface evaluates begin$ once, which records its class index and stores
     * true.
     */
    public interface ContentColumns {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(191110);
            return true;
        }
    }

    public interface InfoColumns {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(191111);
            return true;
        }
    }

}
