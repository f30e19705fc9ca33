/*
 * Classifies a Wi-Fi BSSID as allowed or blocked against the address list in a BlackWhiteDao
 * database. getBlockType holds the object lock and opens the database through
 * getReadableDatabaseLock. It then loads every address and mask pair with getContent and stops at
 * the first pair that checkMatch accepts. The list type held in currentType turns that hit or miss
 * into the result.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.android.emm.uunetprotocol.base.BlockType;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class BssidDao extends BlackWhiteDao {

    static {
        Covode.recordClassIndex(190431);
    }

    /**
     * Passes the list to BigCollectionDetectHook.detect before each append and returns the result
     * of ArrayList.add.
     */
    public static boolean arrayListAdd(ArrayList list, Object o) {
        BigCollectionDetectHook.detect(list, null);
        return list.add(o);
    }

    /**
     * Compares the two addresses octet by octet after masking both. For target AA:BB:CC:12:34:56,
     * base AA:BB:CC:00:00:00 and mask FF:FF:FF:00:00:00, the first three octets match and the
     * masked rest are all 0, so it returns true. Octets are parsed as hex, so a non-hex part, or a
     * target with fewer octets than the base, throws; getBlockType turns that into
     * DEFAULT_CONTROL.
     */
    private boolean checkMatch(String targetBssid, Pair<String, String> baseWifi) {
        String[] targetOctets = targetBssid.split(":");
        String[] baseOctets = baseWifi.first.split(":");
        String[] maskOctets = baseWifi.second.split(":");
        for (int i = 0; i < baseOctets.length; i++) {
            int maskedTarget = Integer.valueOf(targetOctets[i], 16) & Integer.valueOf(maskOctets[i], 16);
            int maskedBase = Integer.valueOf(baseOctets[i], 16) & Integer.valueOf(maskOctets[i], 16);
            if (maskedTarget != maskedBase) {
                return false;
            }
        }
        return true;
    }

    private ArrayList<Pair<String, String>> getContent() {
        ArrayList<Pair<String, String>> content = new ArrayList<Pair<String, String>>();
        if (destFile == null) {
            return content;
        }

        Cursor c = null;
        try {
            // Reads the table directly rather than through the compiled statement. A row with one
            // column gets the all-ones mask, which means an exact address match. A row with two
            // columns carries its own mask, and rows of any other width are skipped.
            c = sqliteDatabase.rawQuery("select * from content", null);
            int count = c.getColumnCount();

            while (c.moveToNext()) {
                if (count == 1) {
                    arrayListAdd(content, new Pair<String, String>(c.getString(0), "FF:FF:FF:FF:FF:FF"));
                } else if (count == 2) {
                    arrayListAdd(content, new Pair<String, String>(c.getString(0), c.getString(1)));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            IOUtils.closeQuietly(c);
        }

        return content;
    }

    @Override
    public BlockType getBlockType(Context instance, Object targetBssid) {
        // The lock covers the lazy open and the shared connection fields, which concurrent callers
        // would otherwise race on.
        synchronized (this) {
            if (destFile == null || targetBssid == null) {
                return DEFAULT_CONTROL;
            }
            String tartBssid = (String) targetBssid;
            try {
                if (getReadableDatabaseLock(destFile.getAbsolutePath(), "select * from content")) {
                    boolean match = false;
                    List<Pair<String, String>> allWifi = getContent();
                    if (allWifi == null) {
                        return DEFAULT_CONTROL;
                    }
                    for (Pair<String, String> baseWifi : allWifi) {
                        match = checkMatch(tartBssid, baseWifi);
                        if (match) {
                            break;
                        }
                    }
                    // For a black list a miss means allowed; for a white list a hit means allowed.
                    // Every other case returns Black, including a currentType that is neither.
                    if (currentType == BlockType.Black && !match) {
                        return BlockType.White;
                    }

                    if (currentType == BlockType.White && match) {
                        return BlockType.White;
                    }
                    return BlockType.Black;
                }
            } catch (Throwable base) {
                return DEFAULT_CONTROL;
            }
        }
        // Reached when the database or its statement could not be opened.
        return DEFAULT_CONTROL;
    }
}
