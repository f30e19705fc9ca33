/*
 * Encrypts and decrypts whole files in the XOR format, copying through one 8196-byte buffer.
 * encryptFile writes a ZipCipherHeader built from the first chunk, then the XORed data.
 * decryptFile reads the 16-byte header, rebuilds the key from it and the payload length, and XORs
 * the rest. Both return true only when a key was used, and both always close both files.
 */
package com.gardatia.sandbox.controller.util;

import com.bytedance.covode.number.Covode;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ZipCipherUtils {

    static  {
        Covode.recordClassIndex(191466);
    }

    private static void closeQuietly(Closeable close) {
        try {
            if (null != close) {
                close.close();
            }
        } catch (Throwable th) {
            // ignore
        }
    }

    public static boolean decryptFile(File source, File dest) {
        boolean ok = false;
        FileInputStream in = null;
        OutputStream out = null;
        byte[] key = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            // The payload length is this minus 16, which matches the source length passed to
            // createKeys when encrypting.
            int totalSize = (int) source.length();
            byte[] buf = new byte[8196];
            int len = 0;
            boolean first = true;
            // The first read asks for exactly the 16 header bytes, so after subtracting 16, len is
            // 0 and the next two calls copy nothing.
            while (0 < (len = in.read(buf, 0, first ? 16 : buf.length))) {
                if (first) {
                    if (ZipCipherHeader.isValid(buf)) {
                        ZipCipherHeader header = new ZipCipherHeader(buf, 4, (totalSize - 16));
                        key = header.getKey();
                        len -= 16;
                        doCipherByte(key, buf,16, len);
                        out.write(buf, 16, len);
                        first = false;
                        continue;
                    }
                    // Without a valid header the file is copied unchanged, first bytes included,
                    // and false is returned.
                    first = false;
                }
                if (null != key) {
                    doCipherByte(key, buf,0, len);
                }
                out.write(buf, 0, len);
            }
            out.flush();
            ok = (null != key);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return ok;
    }

    /**
     * Every call starts at key[0] at st, so the key phase follows the chunk boundaries of the read
     * loop. count + 1 passes cover a partial tail: len 10 gives 8 bytes, then 2.
     */
    private static void doCipherByte(byte[] key, byte[] inBuf, int st, int len) {
        int num = (st + len);
        int count = len / key.length;
        while (0 <= count) {
            int i = 0;
            while (st < num && i < key.length) {
                inBuf[st] ^= key[i];
                st++;
                i++;
            }
            count--;
        }
    }

    public static boolean encryptFile(File source, File dest) {
        boolean ok = false;
        FileInputStream in = null;
        OutputStream out = null;
        byte[] key = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            int totalSize = (int) source.length();
            byte[] buf = new byte[8196];
            int len;
            while ( 0 < (len = in.read(buf))) {
                if (null == key) {
                    // The header key is hashed from the first chunk only. An empty source writes
                    // no header and returns false.
                    ZipCipherHeader header = new ZipCipherHeader(1, 1, buf, 0, len);
                    out.write(header.createHeader());
                    key = header.createKeys(totalSize);
                }
                doCipherByte(key, buf,0, len);
                out.write(buf, 0, len);
            }
            out.flush();
            ok = (null != key);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return ok;
    }
}
