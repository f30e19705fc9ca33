package com.gardatia.net.http.upload;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The upload's file helpers; closeQuietly comes from the base IOUtils.
 */
public class IOUtils extends com.gardatia.emm.uunetprotocol.base.IOUtils {

    /**
     * Reads the block of at most size bytes that starts at offset. The last block of a file is
     * shorter; an offset at or past the end gives an empty array, and a read error gives null.
     */
    public static byte[] getBlock(long offset, File file, int size) {
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(file, "r");
            byte[] block = new byte[(int) Math.max(0, Math.min(size, in.length() - offset))];
            in.seek(offset);
            in.readFully(block);
            return block;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
