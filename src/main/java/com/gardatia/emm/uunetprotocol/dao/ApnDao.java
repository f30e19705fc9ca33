package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;

import com.android.emm.uunetprotocol.base.BlockType;
import com.bytedance.covode.number.Covode;

/**
 * Apn的黑/白名单
 */
public class ApnDao extends BlackWhiteDao {

    static {
        Covode.recordClassIndex(190419);
    }

    /**
     * 根据key来获取当前key的黑/白名单数据
     * @param context
     * @param data ApnKey
     * @return the block type of the key, or DEFAULT_CONTROL when it cannot be determined
     */
    @Override
    public BlockType getBlockType(Context context, Object data) {
        // Serializes use of the statement and database that this method shares through the base
        // class.
        synchronized (this) {
            if (null == destFile || null == data) {
                return DEFAULT_CONTROL;
            }
            // The cast sits outside the try, so data that is not a String throws instead of
            // returning DEFAULT_CONTROL.
            String key = (String) data;
            try {
                String sql = "select count(*) from content where key = ? limit 1";
                boolean readableLocked = getReadableDatabaseLock(destFile.getAbsolutePath(), sql);
                if (!readableLocked) {
                    return DEFAULT_CONTROL;
                }
                sqliteDatabase.beginTransaction();

                long count1;
                try {
                    //数量
                    sqlStatement.clearBindings();
                    sqlStatement.bindString(1, key);
                    // limit 1 caps the result rows, not the count, so count1 can exceed 1. Only
                    // zero versus nonzero matters below.
                    count1 = sqlStatement.simpleQueryForLong();

                    sqliteDatabase.setTransactionSuccessful();
                } finally {
                    sqliteDatabase.endTransaction();
                }

                // A key missing from a black list is allowed; a key present in a white list is allowed.
                if (currentType != BlockType.Black || count1 != 0L) {
                    if (currentType == BlockType.White && count1 > 0L) {
                        return BlockType.White;
                    }
                    // A hit on a black list, a miss on a white list, or any other list type gives
                    // Black.
                    return BlockType.Black;
                }
                return BlockType.White;
            } catch (Throwable t) {
                // Any database failure falls back to the default control.
            }
            return DEFAULT_CONTROL;
        }
    }
}
