/*
 * Answers whether a host is on one list by hashing each dot-separated suffix and looking the pairs
 * up in the content table of the list's database file. currentType is the answer on a hit. A host
 * with no suffix hit can still match when it is a literal IPv4 address inside one of the ip/mask
 * ranges in content_section. getPresetBlockType does the same suffix hashing against an in-memory
 * preset set without the database. getAllUrlHashCJ returns every stored pair.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.database.SQLiteStatement;
import android.content.Context;
import android.database.Cursor;
import android.util.Patterns;

import com.android.emm.uunetprotocol.base.BlockType;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.entity.IPSectionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class UrlSubDao extends BlackWhiteDao {
    /**
     * Preset hash values; a suffix matches when both its c and j hashes are contained.
     */
    private final Set<Long> preUrlSet;

    static {
        Covode.recordClassIndex(190442);
    }

    /**
     * currentType is the value returned on any hit, whether from the file, the preset set or an IP
     * section.
     */
    UrlSubDao(Set<Long> preUrlSet, BlockType currentType) {
        this.preUrlSet = preUrlSet;
        this.currentType = currentType;
    }

    /**
     * Returns None without locking when no database file is set; otherwise runs the database check
     * under the instance lock.
     */
    private BlockType isAllowed(long[] hashPairs, String str) {
        BlockType result = BlockType.None;
        if (destFile != null && destFile.isFile()) {
            synchronized (this) {
                String absolutePath = destFile.getAbsolutePath();
                synchronized (this) {
                    return isAllowedLock(absolutePath, hashPairs, str);
                }
            }
        }
        return result;
    }

    // Checks whether the IPv4 address lies in one of the ip/mask sections
    private boolean isAllowedLock(List<IPSectionEntity> list, String str) {
        // Expects a dotted IPv4 string with four parts; the only caller checks Patterns.IP_ADDRESS
        // first.
        String[] hostParts = str.split("\\.");
        int host0 = toInt(hostParts[0]);
        int host1 = toInt(hostParts[1]);
        int host2 = toInt(hostParts[2]);
        int host3 = toInt(hostParts[3]);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            IPSectionEntity ipSectionEntity = list.get(i);
            String ip = ipSectionEntity.getIp();
            String mask = ipSectionEntity.getMask();
            String[] ipParts = ip.split("\\.");
            int ip0 = toInt(ipParts[0]);
            int ip1 = toInt(ipParts[1]);
            int ip2 = toInt(ipParts[2]);
            int ip3 = toInt(ipParts[3]);
            String[] maskParts = mask.split("\\.");
            int mask0 = toInt(maskParts[0]);
            int mask1 = toInt(maskParts[1]);
            int mask2 = toInt(maskParts[2]);
            int mask3 = toInt(maskParts[3]);
            if ((host0 & mask0) == (ip0 & mask0)
                    && (host1 & mask1) == (ip1 & mask1)
                    && (host2 & mask2) == (ip2 & mask2)
                    && (host3 & mask3) == (ip3 & mask3)) {
                return true;
            }
        }
        return false;
    }

    private static int toInt(String str) {
        return Integer.parseInt(str);
    }

    /**
     * Returns the stored hashes flattened as c, j, c, j and so on. An absent file or a failed open
     * gives an empty list, and an exception returns whatever was collected before it.
     */
    public List<Long> getAllUrlHashCJ() {
        List<Long> list = new ArrayList<>();
        try {
            if (destFile == null || !destFile.isFile()) {
                return list;
            } else if (!getReadableDatabaseLock(destFile.getAbsolutePath(),
                    "select count(*) from content where c = ? and j = ? limit 1")) {
                return list;
            } else {
                // The read runs in a transaction that the finally block ends even if the cursor
                // throws.
                sqliteDatabase.beginTransaction();
                Cursor query = null;
                try {
                    query = sqliteDatabase
                            .rawQuery("select c,j from content", null);
                    while (query.moveToNext()) {
                        list.add(query.getLong(0));
                        list.add(query.getLong(1));
                    }
                    sqliteDatabase.setTransactionSuccessful();
                } finally {
                    IOUtils.closeQuietly(query);
                    sqliteDatabase.endTransaction();
                }
                return list;
            }
        } catch (Throwable unused) {
            return list;
        }
    }

    @Override
    public BlockType getBlockType(Context context, Object obj) {
        if (!(obj instanceof String)) {
            return BlockType.None;
        }
        String str = (String) obj;
        // Same layout as UrlCategeryDao.hashes: pair 0 is the full host and the last pair is the
        // final label.
        String[] parts = str.split("\\.");
        long[] hashPairs = new long[(parts.length * 2)];
        String suffix = "";
        for (int length = parts.length - 1; length >= 0; length--) {
            if (length == parts.length - 1) {
                suffix = parts[length];
            } else {
                suffix = parts[length] + "." + suffix;
            }
            int i = length * 2;
            hashPairs[i] = hashC(suffix);
            hashPairs[i + 1] = hashJ(suffix);
        }
        return isAllowed(hashPairs, str);
    }

    /**
     * Only the preset set is consulted; with an empty set the result is always None.
     */
    public BlockType getPresetBlockType(Context context, String str) {
        if (preUrlSet.isEmpty()) {
            return BlockType.None;
        }
        String[] parts = str.split("\\.");
        long[] hashPairs = new long[(parts.length * 2)];
        String suffix = "";
        for (int length = parts.length - 1; length >= 0; length--) {
            if (length == parts.length - 1) {
                suffix = parts[length];
            } else {
                suffix = parts[length] + "." + suffix;
            }
            int i = length * 2;
            hashPairs[i] = hashC(suffix);
            hashPairs[i + 1] = hashJ(suffix);
        }
        int index = 0;
        while (index < hashPairs.length) {
            // The two hashes of a suffix are checked for membership separately, not as a stored
            // pair; the first suffix whose hashes both pass returns currentType.
            if (!preUrlSet.contains(hashPairs[index]) || !preUrlSet
                    .contains(hashPairs[index + 1])) {
                index += 2;
            } else {
                return currentType;
            }
        }
        return BlockType.None;
    }

    /**
     * Runs all suffix lookups in one transaction, using sqlStatement after getReadableDatabaseLock
     * succeeds. The loop keeps trying pairs while count is 0. It leaves the pair stage on a hit or
     * once every pair has been tried, and that single pass then ends the transaction and returns.
     * On a miss it loads every content_section row so that a literal IPv4 host can still match a
     * range. Open failures and exceptions give None.
     */
    protected BlockType isAllowedLock(String path, long[] hashPairs, String host) {
        BlockType result = BlockType.None;
        try {
            if (!getReadableDatabaseLock(path, "select count(*) from content where c = ? and j = ? limit 1")) {
                return result;
            }
            List<IPSectionEntity> sections = new ArrayList<>();
            sqliteDatabase.beginTransaction();
            long count = 0;
            int i = 0;
            while (true) {
                Cursor cursor = null;
                try {
                    // Once i passes the last pair this block is skipped, and count still holds the
                    // last result, 0.
                    if (i < hashPairs.length - 1) {
                        sqlStatement.clearBindings();
                        SQLiteStatement statement = sqlStatement;
                        int next = i + 1;
                        statement.bindLong(1, hashPairs[i]);
                        i = next + 1;
                        sqlStatement.bindLong(2, hashPairs[next]);
                        count = sqlStatement.simpleQueryForLong();
                        // continue skips the commit and endTransaction below, so the transaction
                        // stays open for the next pair.
                        if (count <= 0) {
                            continue;
                        }
                    }
                    // Sections are loaded only after every suffix missed; a failed read leaves the
                    // list partly filled or empty and is not reported.
                    if (count == 0) {
                        try {
                            cursor = sqliteDatabase.rawQuery(
                                    "select p,n,mask from content_section",
                                    null);
                            while (cursor.moveToNext()) {
                                sections.add(new IPSectionEntity(cursor
                                        .getString(0), cursor.getInt(1),
                                        cursor.getString(2)));
                            }
                        } catch (Throwable unused) {
                        }
                    }
                    sqliteDatabase.setTransactionSuccessful();
                } catch (Throwable th) {
                    sqliteDatabase.endTransaction();
                    IOUtils.closeQuietly(cursor);
                    throw th;
                }
                // The transaction is ended and the cursor closed on both the normal path and the
                // exception path; the rethrown exception becomes None in the outer catch.
                sqliteDatabase.endTransaction();
                IOUtils.closeQuietly(cursor);
                if (count > 0) {
                    return currentType;
                } else if (!Patterns.IP_ADDRESS.matcher(host)
                        .matches() || !isAllowedLock(sections, host)) {
                    return result;
                } else {
                    return currentType;
                }
            }
        } catch (Throwable unused) {
            return result;
        }
    }
}
