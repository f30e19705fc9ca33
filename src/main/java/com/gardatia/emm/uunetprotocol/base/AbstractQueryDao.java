package com.gardatia.emm.uunetprotocol.base;

import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.app.se.sqlitecipher.database.SQLiteStatement;
import android.content.Context;

import com.android.emm.uunetprotocol.base.BlockType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.CRC32;

/**
 * A list database that a lookup asks whether something is blocked. The subclass opens the file at
 * destFile lazily into sqliteDatabase and sqlStatement; a new file or path closes them first.
 * Hosts are looked up by two hashes of each domain suffix, c and j.
 */
public abstract class AbstractQueryDao implements MutableDao {
    /**
     * The answer when the list cannot say.
     */
    protected static final BlockType DEFAULT_CONTROL = BlockType.None;

    protected File destFile;
    protected SQLiteDatabase sqliteDatabase;
    protected SQLiteStatement sqlStatement;

    public abstract BlockType getBlockType(Context context, Object criterion);

    /**
     * Copies file over the list's own file; null clears it.
     */
    @Override
    public boolean setDaoFile(File file) {
        if (file == null) {
            return clearDaoFile();
        }
        synchronized (this) {
            releaseDbLock();
            if (destFile == null || !file.isFile()) {
                return false;
            }
            try {
                destFile.getParentFile().mkdirs();
                Files.copy(file.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }

    @Override
    public boolean clearDaoFile() {
        synchronized (this) {
            releaseDbLock();
            return destFile == null || !destFile.exists() || SqlUtils.deleteDatabase(destFile);
        }
    }

    @Override
    public void setPath(String path) {
        synchronized (this) {
            releaseDbLock();
            destFile = path == null ? null : new File(path);
        }
    }

    /**
     * Closes the statement and the database; the next lookup reopens them.
     */
    protected synchronized void releaseDbLock() {
        IOUtils.closeQuietly(sqlStatement);
        sqlStatement = null;
        IOUtils.closeQuietly(sqliteDatabase);
        sqliteDatabase = null;
    }

    /**
     * CRC-32 of the UTF-8 text.
     */
    protected static long hashC(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    /**
     * 64-bit FNV-1a of the UTF-8 text.
     */
    protected static long hashJ(String text) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hash ^= (b & 0xff);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
