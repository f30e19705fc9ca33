/*
 * Shared base for lookups that classify a criterion as BlockType.Black or BlockType.White from a
 * list database file. Subclasses implement getBlockType and call getReadableDatabaseLock first.
 * That method opens the database lazily, reads which kind of list it holds into currentType, and
 * compiles the subclass's query, keeping the connection and statement in fields for later calls.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.content.Context;

import com.android.emm.uunetprotocol.base.BlockType;
import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;

public abstract class BlackWhiteDao extends AbstractQueryDao {
    /**
     * Read from the bw column of the info table when the database is opened, and used by
     * subclasses to interpret whether a list hit allows or blocks.
     */
    protected BlockType currentType;

    static {
        Covode.recordClassIndex(190430);
    }

    @Override
    abstract public BlockType getBlockType(Context app, Object criterion);

    /**
     * Opens only when no connection is held. Once one is, later calls skip the block, so a
     * different sql argument is ignored and the statement compiled first stays.
     */
    protected boolean getReadableDatabaseLock(String absolutePath, String sql) {
        if (sqliteDatabase == null) {
            Cursor cursor = null;
            try {
                sqliteDatabase = SqlUtils.openDatabase(absolutePath, null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
                // Orders by bw and takes one row, so when there are several rows the lowest bw
                // value decides the list type.
                cursor = sqliteDatabase.query("info", new String[]{"bw", "count"}, null, null, null, null, "bw limit 1");
                cursor.moveToFirst();
                currentType = BlockType.valueOf(cursor.getInt(0));
                UUSandboxLog.a("BlackWhiteDao", "db size" + cursor.getLong(1));
                sqlStatement = sqliteDatabase.compileStatement(sql);
            } catch (Throwable e) {
                IOUtils.closeQuietly(sqlStatement);
                sqlStatement = null;
                IOUtils.closeQuietly(sqliteDatabase);
                sqliteDatabase = null;
            } finally {
                IOUtils.closeQuietly(cursor);
            }
        }
        return sqliteDatabase != null && sqlStatement != null;
    }
}
