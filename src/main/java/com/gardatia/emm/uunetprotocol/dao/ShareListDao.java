/*
 * Answers whether a string is allowed by checking it against the rows of a content table in the
 * list database inherited from BlackWhiteDao. getBlockType holds the object's lock, checks that
 * the database can be read, loads every entry with getContent and compares the lowercased input
 * with them.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.database.Cursor;

import com.android.emm.uunetprotocol.base.BlockType;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareListDao extends BlackWhiteDao {
    static {
        Covode.recordClassIndex(190439);
    }

    /**
     * Collects column 0 of every content row. It returns an empty list when destFile is null, and
     * a partial list if the query fails midway.
     */
    private List<String> getContent() {
        List<String> arrayList = new ArrayList<>();
        if (this.destFile == null) {
            return arrayList;
        }
        Cursor cursor = null;
        try {
            cursor = this.sqliteDatabase.rawQuery("select * from content", null);
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return arrayList;
    }

    private boolean checkMatch(String str, List<String> list) {
        // Only the input is lowercased; stored entries are compared exactly as saved.
        return list.contains(str.toLowerCase());
    }

    @Override // com.gardatia.emm.uunetprotocol.dao.BlackWhiteDao
    public BlockType getBlockType(Context context, Object obj) {
        BlockType blockType;
        synchronized (this) {
            if (this.destFile != null && obj != null) {
                // The cast sits outside the try, so an argument that is not a String throws
                // instead of returning DEFAULT_CONTROL.
                String str = (String) obj;
                try {
                    if (!getReadableDatabaseLock(this.destFile.getAbsolutePath(), "select * from content")) {
                        blockType = BlockType.Black;
                    } else {
                        List<String> content = getContent();
                        if (content == null) {
                            blockType = BlockType.Black;
                        } else {
                            boolean checkMatch = checkMatch(str, content);
                            BlockType whiteType = BlockType.White;
                            BlockType currentType = this.currentType;
                            // White results only when the list type is White and the entry
                            // matches. For example, with type White and content ["a.com"], "A.com"
                            // gives White; any other case gives Black.
                            blockType = (whiteType != currentType || !checkMatch) ? BlockType.Black : currentType;
                        }
                    }
                    return blockType;
                } catch (Throwable e) {
                    return DEFAULT_CONTROL;
                }
            }
            return BlockType.Black;
        }
    }
}
