/*
 * Combines two UrlSubDao lookups, an allow list and a block list, each backed by its own database
 * file. setPath derives the two file names from one path. setDaoFile routes a new file to one list
 * by the bw value in its info table, which getType reads. getBlockType lets the allow list win
 * over the block list and returns None when neither matches. getPresetBlockType checks built-in
 * hash sets instead of the files.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.app.se.sqlitecipher.Cursor;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.Context;

import com.android.emm.uunetprotocol.base.BlockType;
import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.emm.uunetprotocol.base.collections.ArraySet;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class UrlDao extends AbstractQueryDao {
    /**
     * Block-list lookup, built in the constructor with 18 preset hash values.
     */
    private final UrlSubDao daoBlack;

    /**
     * Allow-list lookup with no preset hashes, so its preset check always returns None.
     */
    private final UrlSubDao daoWhite = new UrlSubDao(Collections.EMPTY_SET,
            BlockType.White);

    static {
        Covode.recordClassIndex(190441);
    }

    public UrlDao() {
        // Preset values for daoBlack.getPresetBlockType; a suffix matches only when both its c and
        // j hashes are in this set.
        final ArraySet<Long> pre = new ArraySet<>(16);
        pre.add(114589165L);
        pre.add(-4273088859946335071L);
        pre.add(156336137L);
        pre.add(1286724873020052764L);
        pre.add(229979133L);
        pre.add(102620596634009L);
        pre.add(147849773L);
        pre.add(2992126190017894337L);
        pre.add(242652045L);
        pre.add(2506540126502737473L);
        pre.add(176427412L);
        pre.add(-2676928493125095360L);
        pre.add(206513725L);
        pre.add(3037760607665639L);
        pre.add(7603252L);
        pre.add(-7891123378038050928L);
        pre.add(172432029L);
        pre.add(-1395563796808779845L);
        daoBlack = new UrlSubDao(pre, BlockType.Black);
    }

    @Override
    public boolean clearDaoFile() {
        // Short-circuits: daoWhite is cleared only when clearing daoBlack returned true.
        return daoBlack.clearDaoFile() && daoWhite.clearDaoFile();
    }

    public List<Long> getAllBlackUrlHashCJ() {
        return daoBlack.getAllUrlHashCJ();
    }

    public List<Long> getAllWhiteUrlHashCJ() {
        return daoWhite.getAllUrlHashCJ();
    }

    @Override
    public BlockType getBlockType(Context context, Object obj) {
        // An allow-list hit decides first; only then is the block list consulted, and anything
        // other than a Black hit becomes None.
        BlockType whiteResult = daoWhite.getBlockType(context, obj);
        if (whiteResult == BlockType.White) {
            return BlockType.White;
        }
        BlockType blackResult = daoBlack.getBlockType(context, obj);
        if (blackResult == BlockType.Black) {
            return BlockType.Black;
        }
        return BlockType.None;
    }

    public BlockType getPresetBlockType(final Context context,
                                        final String url) {
        // daoWhite's preset set is empty, so the answer always comes from daoBlack's preset check.
        BlockType result = daoWhite.getPresetBlockType(context, url);
        if (result == BlockType.White) {
            return BlockType.White;
        }
        return daoBlack.getPresetBlockType(context, url);
    }

    /**
     * Reads bw from the first info row, opening the file read-only, and maps it through
     * BlockType.valueOf. Returns null when the file cannot be opened, has no row or throws.
     */
    BlockType getType(final File file) {
        Cursor c = null;
        SQLiteDatabase database = null;
        BlockType result = null;
        try {
            database = SqlUtils.openDatabase(file.getAbsolutePath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
            c = database.rawQuery("select bw from info", null);
            if (c.moveToFirst()) {
                result = BlockType.valueOf(c.getInt(0));
            }
        } catch (Throwable ignored) {
        }
        IOUtils.closeQuietly(c);
        IOUtils.closeQuietly(database);
        return result;
    }

    @Override
    public boolean setDaoFile(File file) {
        if (!file.isFile()) {
            return false;
        }
        // Files whose bw is neither Black nor White, or cannot be read, are rejected with false.
        BlockType type = getType(file);
        if (type == BlockType.Black) {
            return daoBlack.setDaoFile(file);
        } else if (type == BlockType.White) {
            return daoWhite.setDaoFile(file);
        }
        return false;
    }

    // Splits the path into separate "_w" and "_b" files, moving an existing file to the matching one
    @Override
    public void setPath(String path) {
        if (path == null) {
            daoWhite.setPath(null);
            daoBlack.setPath(null);
            return;
        }
        int index = path.lastIndexOf('.');
        // The path must contain a '.'; with none, index is -1 and substring throws. Example:
        // "rules.db" gives "rules_w.db" and "rules_b.db".
        String whiteFile = path.substring(0, index) + "_w" + path.substring(index);
        String blackFile = path.substring(0, index) + "_b" + path.substring(index);
        File file = new File(path);
        boolean exist = file.exists();
        boolean named = false;
        // An existing file at the plain path is renamed by its bw type. Any type other than Black,
        // including an unreadable file, goes to the white name.
        if (exist) {
            BlockType type = getType(file);
            if (type == BlockType.Black) {
                named = file.renameTo(new File(blackFile));
            } else {
                named = file.renameTo(new File(whiteFile));
            }
        }
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.debug("UrlDao", "exist:" + exist + "\trename" + named);
        }
        // Both sub-lookups get their paths even when the rename failed.
        daoWhite.setPath(whiteFile);
        daoBlack.setPath(blackFile);
    }
}
