package com.gardatia.emm.uunetprotocol.base;

import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Pair;

import java.io.File;
import java.util.Collection;

/**
 * Opens, moves, deletes and exports the sandbox's database files. A database is its main file
 * plus the journal, WAL and shared-memory files beside it, and all of them move or go together.
 */
public class SqlUtils {
    private static final String[] SIDE_FILES = {"-journal", "-wal", "-shm"};

    /**
     * flags are Android's open flags, e.g. OPEN_READONLY (1); opening fails when the file is
     * missing unless CREATE_IF_NECESSARY is set.
     */
    public static SQLiteDatabase openDatabase(String path, CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
    }

    /**
     * True when anything was deleted.
     */
    public static boolean deleteDatabase(File file) {
        return android.database.sqlite.SQLiteDatabase.deleteDatabase(file);
    }

    /**
     * True when the main file was renamed; the side files follow it or are dropped.
     */
    public static boolean moveDatabase(File from, File to) {
        if (!from.renameTo(to)) {
            return false;
        }
        for (String suffix : SIDE_FILES) {
            File side = new File(from.getPath() + suffix);
            if (side.exists() && !side.renameTo(new File(to.getPath() + suffix))) {
                side.delete();
            }
        }
        return true;
    }

    /**
     * Appends the values as a comma-separated list for an IN (...) clause. The statements it is
     * part of bind only their own two arguments, so each value goes in as a quoted SQL string,
     * escaped by DatabaseUtils.
     */
    public static StringBuilder appendPlaceholders(StringBuilder sql, Collection<String> values) {
        boolean first = true;
        for (String value : values) {
            if (!first) {
                sql.append(',');
            }
            first = false;
            DatabaseUtils.appendEscapedSQLString(sql, value);
        }
        return sql;
    }

    /**
     * Exports the database at path, opened with key, to a plain copy beside it named "plain_" plus
     * its name. Returns (0, copy path), or (-1, null) when the file is missing and (-2, null) when
     * it cannot be read or written. Android's SQLite takes no key, so key is not used here.
     */
    public static Pair<Integer, String> decrypt(String path, String key) {
        File source = new File(path);
        if (!source.isFile()) {
            return new Pair<>(-1, null);
        }
        File plain = new File(source.getParentFile(), "plain_" + source.getName());
        deleteDatabase(plain);
        android.database.sqlite.SQLiteDatabase db = null;
        try {
            db = android.database.sqlite.SQLiteDatabase.openDatabase(path, null,
                    android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
            db.execSQL("VACUUM INTO ?", new Object[]{plain.getAbsolutePath()});
            return new Pair<>(0, plain.getAbsolutePath());
        } catch (Throwable e) {
            deleteDatabase(plain);
            return new Pair<>(-2, null);
        } finally {
            IOUtils.closeQuietly(db);
        }
    }
}
