/*
 * Decides whether a host is allowed by URL category, using an SQLite category database and a
 * category selection kept in shared preferences under "url_categ". getReadableDatabaseLock opens
 * the database on first use and calls initCategories. initCategories loads the known category ids
 * from the info table, turns the selection into a CategoryType mode and, for the Normal and Other
 * modes, compiles the count statement that checkUrl runs. getBlockType and getHitCategory hash
 * every dot-separated suffix of the host with hashes and query the content table pair by pair.
 * setCategories and reload release the database, so the next query reopens it and rebuilds this
 * state.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteStatement;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.android.emm.uunetprotocol.base.BlockType;
import com.android.emm.uunetprotocol.base.CategoryType;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;

import java.util.HashSet;
import java.util.Set;

public class UrlCategeryDao extends AbstractQueryDao {
    /**
     * Category ids read from the info table, minus the Other id; null until the database is first
     * opened.
     */
    private Set<String> allCategories;
    /**
     * Selected category ids from preferences; a set holding the All id selects everything, and an
     * empty set selects nothing.
     */
    private Set<String> categories;
    /**
     * Mode derived from categories by initCategories; checkUrl branches on it.
     */
    private CategoryType categoryType;
    private ProtocolManager protocolManager;

    static {
        Covode.recordClassIndex(190440);
    }

    public UrlCategeryDao(ProtocolManager protocolManager) {
        this.protocolManager = protocolManager;
    }

    /**
     * Returns White or Black according to the mode. All and None answer without querying. Normal
     * and Other run the compiled count statement over hashPairs two longs at a time, longest
     * suffix first, and stop at the first hit. Normal allows only a hit in a selected category;
     * Other allows only a miss among the unselected ones. Any exception, or a database that cannot
     * be opened, gives DEFAULT_CONTROL.
     */
    private BlockType checkUrl(Context context, String filePath, long[] hashPairs) {
        synchronized (this) {
            try {
                long count;
                if (getReadableDatabaseLock(context, filePath, "select count(*) from content where c = ? and j = ?")) {
                    if (categoryType == CategoryType.All) {
                        return BlockType.White;
                    } else if (categoryType == CategoryType.None) {
                        return BlockType.Black;
                    } else {
                        count = 0;
                        // All lookups share one transaction, which the finally block ends even
                        // when a query throws.
                        sqliteDatabase.beginTransaction();
                        try {
                            int i = 0;
                            // The bound length - 1 keeps the i + 1 read in range; for "a.b.c" the
                            // pairs at 0, 2 and 4 are tried, that is a.b.c, b.c and c.
                            while (i < hashPairs.length - 1) {
                                sqlStatement.clearBindings();
                                SQLiteStatement statement = sqlStatement;
                                int next = i + 1;
                                statement.bindLong(1, hashPairs[i]);
                                sqlStatement.bindLong(2, hashPairs[next]);
                                count = sqlStatement.simpleQueryForLong();
                                if (count > 0) {
                                    break;
                                }
                                i = next + 1;
                            }
                            sqliteDatabase.setTransactionSuccessful();
                        } finally {
                            sqliteDatabase.endTransaction();
                        }
                        // Example: with selection {A, Other} and known ids {A, B, C}, the
                        // statement covers B and C. A host found only under B gives count 1 and
                        // Black, and a host in no category gives 0 and White.
                        if (categoryType == CategoryType.Other && count == 0) {
                            return BlockType.White;
                        } else if (categoryType == CategoryType.Normal && count > 0) {
                            return BlockType.White;
                        } else {
                            return BlockType.Black;
                        }
                    }
                }
            } catch (Throwable e) {
                return DEFAULT_CONTROL;
            }
            return DEFAULT_CONTROL;
        }
    }

    /**
     * Needs sqliteDatabase to be open; getReadableDatabaseLock calls it right after opening, so
     * the statement compiled here belongs to that database.
     */
    private void initCategories() {
        SharedPreferences sp = protocolManager.getSharedPref();
        Set<String> defaultSet = new HashSet<>();
        defaultSet.add(CategoryType.All.res);
        // With no stored value the default set holds All, so every host is White until
        // setCategories stores a selection.
        categories = sp.getStringSet("url_categ", defaultSet);
        Cursor query = null;
        try {
            query = sqliteDatabase.rawQuery("select distinct id from info", null);
            allCategories = new HashSet<>(query.getCount());
            while (query.moveToNext()) {
                allCategories.add(query.getString(0));
            }
            // Removing the Other id keeps it out of the complement built below and out of
            // getHitCategory's IN list.
            allCategories.remove(CategoryType.Other.res);
        } finally {
            IOUtils.closeQuietly(query);
        }
        // All wins over any other entries; an empty set means nothing is selected and every host
        // is Black.
        if (categories.contains(CategoryType.All.res)) {
            categoryType = CategoryType.All;
        } else if (categories.isEmpty()) {
            categoryType = CategoryType.None;
        } else if (!categories.contains(CategoryType.Other.res)) {
            // Normal: a host is White only when some suffix is stored under one of the selected
            // ids.
            String placeholdersSql = SqlUtils.appendPlaceholders(
                    new StringBuilder("select count(*) from content where c = ? and j = ?").append(" and ct IN ("),
                    categories).append(')').toString();
            this.sqlStatement = sqliteDatabase.compileStatement(placeholdersSql);
            categoryType = CategoryType.Normal;
        } else {
            // "Other" selected: match against every category that was not selected
            Set<String> other = new HashSet<>(allCategories);
            other.removeAll(categories);
            // If the selection already covers every known id, nothing is left to exclude, so the
            // mode becomes All.
            if (other.isEmpty()) {
                categoryType = CategoryType.All;
            } else {
                String placeholdersSql = SqlUtils.appendPlaceholders(
                        new StringBuilder("select count(*) from content where c = ? and j = ?").append(" and ct IN ("),
                        other).append(')').toString();
                sqlStatement = sqliteDatabase.compileStatement(placeholdersSql);
                categoryType = CategoryType.Other;
            }
        }
    }

    /**
     * Returns a copy so callers cannot change the cached set; the result is empty until the
     * database has been opened.
     */
    public Set<String> getAllCategories() {
        if (allCategories == null) {
            return new HashSet<>();
        }
        return new HashSet<>(allCategories);
    }

    @Override
    public BlockType getBlockType(Context context, Object obj) {
        // Non-string input or a missing database file returns DEFAULT_CONTROL without touching the
        // database.
        if (!(obj instanceof String) || destFile == null || !destFile.isFile()) {
            return DEFAULT_CONTROL;
        }
        String url = (String) obj;
        synchronized (this) {
            // checkUrl takes the same lock again; Java monitors are reentrant, so the nesting does
            // not block.
            return checkUrl(context, destFile.getAbsolutePath(), hashes(url));
        }
    }

    /**
     * Finds the category of the longest stored suffix: pairs are tried from the full host down to
     * the last label, and the first row's ct is returned with Normal. The current selection is
     * ignored; every known id except Other is searched. The database is not opened here. The
     * result is (None, null) when it is closed, when no ids are known or when nothing matches.
     */
    public Pair<CategoryType, String> getHitCategory(String str) {
        synchronized (this) {
            if (sqliteDatabase == null) {
                return new Pair<>(CategoryType.None, null);
            } else if (allCategories == null || allCategories.isEmpty()) {
                return new Pair<>(CategoryType.None, null);
            } else {
                long[] hashPairs = hashes(str);
                int i = 0;
                while (i < hashPairs.length) {
                    String sql = SqlUtils.appendPlaceholders(
                            new StringBuilder("select distinct ct from content where c = ? and j = ?").append(" and ct IN ("),
                            allCategories).append(')').toString();
                    Cursor query = null;
                    try {
                        query = sqliteDatabase.rawQuery(sql,
                                new String[] {String.valueOf(hashPairs[i]),
                                        String.valueOf(hashPairs[i + 1])});
                        if (query != null && query.moveToFirst()) {
                            return new Pair<>(CategoryType.Normal, query.getString(0));
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    } finally {
                        IOUtils.closeQuietly(query);
                    }
                    i += 2;
                }
                return new Pair<>(CategoryType.None, null);
            }
        }
    }

    /**
     * Opens the database only when none is open and then rebuilds category state. On failure it
     * calls releaseDbLock, and the result reports whether a database is now open.
     */
    protected boolean getReadableDatabaseLock(Context context, String desPath, String desSql) {
        if (sqliteDatabase == null) {
            try {
                sqliteDatabase = SqlUtils.openDatabase(desPath, null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
                initCategories();
            } catch (Throwable unused) {
                releaseDbLock();
            }
        }
        return sqliteDatabase != null;
    }

    /**
     * Returns a copy; empty before any selection has been loaded or set.
     */
    public Set<String> getSelectedCategories() {
        if (categories == null) {
            return new HashSet<>();
        }
        return new HashSet<>(categories);
    }

    // Hashes every domain suffix (a.b.c, b.c, c) as consecutive (c, j) pairs
    long[] hashes(String str) {
        // split drops trailing empty strings, so "a.b." hashes like "a.b", and an empty string
        // gives one part and one pair.
        String[] parts = str.split("\\.");
        long[] hashPairs = new long[(parts.length * 2)];
        String suffix = "";
        for (int length = parts.length - 1; length >= 0; length--) {
            if (length == parts.length - 1) {
                suffix = parts[length];
            } else {
                suffix = parts[length] + "." + suffix;
            }
            // Slot 2 * length puts the full host in pair 0 and the final label in the last pair.
            int i = length * 2;
            hashPairs[i] = hashC(suffix);
            hashPairs[i + 1] = hashJ(suffix);
        }
        return hashPairs;
    }

    /**
     * Drops the open database and reopens destFile, which reruns initCategories so a replaced file
     * or changed preferences take effect. Returns false when no file is set or opening fails.
     */
    public boolean reload(Context context) {
        synchronized (this) {
            releaseDbLock();
            if (destFile != null) {
                return getReadableDatabaseLock(
                        context,
                        destFile.getAbsolutePath(),
                        "select count(*) from content where c = ? and j = ?");
            }
            return false;
        }
    }

    public boolean setCategories(Context context, Set<String> set) {
        synchronized (this) {
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // next initCategories already reads the new set.
            protocolManager.getSharedPref().edit().putStringSet("url_categ", set)
                    .apply();
            categories = set;
            // Releasing the database makes the next query reopen it and recompile the category
            // statement; this method always returns true.
            releaseDbLock();
            return true;
        }
    }
}
