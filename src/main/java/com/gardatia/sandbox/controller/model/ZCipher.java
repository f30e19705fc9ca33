/*
 * Encrypts or decrypts byte buffers and files in place with AES in CBC mode without padding. The
 * key is stretched or cut to 32 bytes, and its first 16 bytes also serve as the IV. Data is
 * processed in 8192-byte chunks, each through its own doFinal call. A last chunk is split into a
 * 16-byte-aligned AES part and a 1 to 15 byte tail, and that tail is XORed with a hash of the raw
 * key instead. The static helpers supply little-endian byte packing, the XOR routines and the hash
 * functions the tail handling relies on.
 */
package com.gardatia.sandbox.controller.model;

import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 采用 aes 实现的加解密逻辑
 */
public class ZCipher {

    /**
     * Hash of the key exactly as passed in, before formatKeys pads or cuts it; only the unaligned
     * tail in cipher uses it.
     */
    private final int mKeyHash;
    /**
     * Null when createCipher failed; calls that then reach doFinal throw inside cipher's try and
     * return false, while buffers shorter than 16 bytes are only XORed and still return true.
     */
    private final Cipher mCipher;

    /**
     * 基于加密key的hash创建cypher实现
     *
     * @param key 加密用的key
     * @param encode true:加密操作 false:解密操作
     */
    public ZCipher(byte[] key, boolean encode) {
        mKeyHash = hashForC(key, 0);
        mCipher = createCipher(encode, key);
    }

    public static void byte2bytes(byte[] buffer, int offset, byte val) {
        buffer[offset + 0] = (byte)(val & 0xFF);
    }

    public static byte bytes2byte(byte[] buffer, int offset) {
        int ret = (buffer[offset++] & 0xFF);
        return (byte)ret;
    }

    public static int bytes2int(byte[] buffer, int offset) {
        // Reads four bytes little-endian, so {0x01, 0x02, 0x03, 0x04} gives 0x04030201; the masks
        // drop the sign extension that shifting a negative byte brings in.
        int ret = (buffer[offset++] & 0xFF)
                | (((buffer[offset++]<< 8) & 0xFF00))
                | (((buffer[offset++] << 16) & 0xFF0000))
                | (((buffer[offset++] << 24) & 0xFF000000));
        return ret;
    }

    public static short bytes2short(byte[] buffer, int offset) {
        int ret = (buffer[offset++] & 0xFF)
                | (((buffer[offset++]<< 8) & 0xFF00));
        return (short)ret;
    }

    private Cipher createCipher(boolean encode, byte[] key) {
        try {
            key = formatKeys(key);
            if (key == null) return null;

            SecretKeySpec sks = new SecretKeySpec(key, "AES");
            Cipher cph = Cipher.getInstance("AES/CBC/NoPadding");
            // The IV is the first 16 bytes of the 32-byte formatted key, so both directions with
            // the same key share it; NoPadding means doFinal only accepts multiples of 16 bytes,
            // which cipher ensures.
            cph.init((encode) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    sks,
                    new IvParameterSpec(key, 0, 16));
            return cph;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    private static byte[] formatKeys(byte[] skey) {
        // An empty key yields null, which createCipher turns into a null cipher; a 32-byte key is
        // returned as the same array, and longer keys keep only their first 32 bytes.
        if (skey.length <= 0) return null;

        if (skey.length == 32) return skey;
        byte[] key = new byte[32];

        if (key.length < skey.length) {
            System.arraycopy(skey, 0, key, 0, key.length);
            return key;
        }

        // Shorter keys are repeated until 32 bytes are filled: a 5-byte key fills 30 bytes with
        // six copies, then the inner loop stops at i + k = 32 after writing its first two bytes.
        for (int i = 0, k=0; i < key.length; i+=k) {
            for (k=0; k < skey.length && i + k < key.length; k++) {
                key[i + k] = skey[k];
            }
        }

        return key;
    }

    /**
     * c/cpp 里面使用到的 hash 算法 和jdk里面的不同 这里对应实现了一份
     *
     * @param val 需要计算hash的数据
     * @return 计算出来的hash值
     */
    public static int hashForC(String val) {
        return  hashForC(val.getBytes(), 0);
    }

    /**
     * c/cpp 里面使用到的 hash 算法 和jdk里面的不同 这里对应实现了一份
     *
     * @param buffer 需要计算hash的数据
     * @param offset 需要计算hash的起始偏移
     * @return 计算出来的hash值
     */
    public static int hashForC(byte[] buffer, int offset) {
        int h = 0;
        for (int i = offset; i < buffer.length; i++) {
            // Bytes are signed, so values from 0x80 up add a negative number, and high >> 24 is an
            // arithmetic shift that sign-extends when bit 31 is set; for {0x41, 0x42} the result
            // is (0x41 << 4) + 0x42 = 0x452.
            int tmp = (h << 4) + buffer[i];
            int high = tmp & 0xf0000000;
            h = tmp ^ high ^ (high >> 24);
        }
        return h;
    }

    /**
     * c/cpp 里面使用到的 hash 算法 和jdk里面的不同 这里对应实现了一份
     *
     * @param buffer 需要计算hash的数据
     * @param offset 需要计算hash的起始偏移
     * @return 计算出来的hash值
     */
    public static int hashForC(char[] buffer, int offset) {
        int h = 0;
        for (int i = offset; i < buffer.length; i++) {
            int tmp = (h << 4) + buffer[i];
            int high = tmp & 0xf0000000;
            h = tmp ^ high ^ (high >> 24);
        }
        return h;
    }


    public int hashForJ(byte[] buffer, int offset) {
        int h = 0;
        for (int i = offset; i < buffer.length; i++) {
            // Same multiply-by-31 formula as String.hashCode, applied from offset to the end over
            // signed bytes; overflow wraps silently.
            h = (h * 31) + buffer[i];
        }
        return h;
    }

    public int hashForJ(char[] buffer, int offset) {
        int h = 0;
        for (int i = offset; i < buffer.length; i++) {
            h = (h * 31) + buffer[i];
        }
        return h;
    }

    public int hashForJ(String val) {
        return val.hashCode();
    }

    public static void int2bytes(byte[] buffer, int offset, int val) {
        // Little-endian inverse of bytes2int; the shifted top byte is sign-extended, but the byte
        // cast keeps only its low 8 bits.
        buffer[offset + 3] = (byte)((val & 0xFF000000) >> 24);
        buffer[offset + 2] = (byte)((val & 0x00FF0000) >> 16);
        buffer[offset + 1] = (byte)((val & 0x0000FF00) >> 8);
        buffer[offset + 0] = (byte)(val & 0x000000FF);
    }

    public static void short2bytes(byte[] buffer, int offset, short val) {
        buffer[offset + 1] = (byte)((val & 0xFF00) >> 8);
        buffer[offset + 0] = (byte)(val & 0x00FF);
    }

    private static void utils_byte1_xor(byte[] buffer, int offset, int length, byte val) {
        if(length <= 0) return;

        int end = offset + length;
        for (int i = offset; i < end; i++) {
            byte tmp = bytes2byte(buffer, i);
            tmp ^= val;
            byte2bytes(buffer, i, tmp);
        }
    }

    private static void utils_byte2_xor(byte[] buffer, int offset, int length, short val) {
        if(length <= 0) return;

        while (2 <= length) {
            short tmp = bytes2short(buffer, offset);
            tmp ^= val;
            short2bytes(buffer, offset, tmp);

            length -= 2;
            offset += 2;
        }
        if(length > 0) {
            utils_byte1_xor(buffer, offset, length, (byte)(val & 0xFF));
        }
    }

    private static void utils_byte4_xor(byte[] buffer, int offset, int length, int val) {
        if(length <= 0) return;

        // Since words are read and written little-endian, byte j of each word is XORed with byte j
        // of val; a 3-byte tail then passes through the 2-byte and 1-byte paths and gets bytes 0,
        // 1 and 0 of val. Applying the same call twice restores the data.
        while (4 <= length) {
            int tmp = bytes2int(buffer, offset);
            tmp ^= val;
            int2bytes(buffer, offset, tmp);

            length -= 4;
            offset += 4;
        }
        if(length > 0) {
            utils_byte2_xor(buffer, offset, length, (short)(val & 0xFFFF));
        }
    }

    public static void utils_bytes_xor(byte[] buffer, int val) {
        utils_byte4_xor(buffer, 0, buffer.length, val);
    }

    public static void utils_bytes_xor(byte[] buffer, int start, int val) {
        // A start past buffer.length gives a negative length, which the XOR helpers ignore.
        utils_byte4_xor(buffer, start, (buffer.length-start), val);
    }

    public boolean cipher(File file, File target) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(file);

            os = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int read;
            while((read=is.read(buf, 0, buf.length)) != -1) {
                if (read <= 0) continue;
                if (!cipher(buf, 0, read)) return false;
                os.write(buf, 0, read);
            }
            os.flush();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }

        return false;
    }

    public boolean cipher(byte[] sources) {
        return cipher(sources, 0, sources.length);
    }

    /**
     * Works in place. Every doFinal leaves the cipher back at its initial IV, so each chunk stands
     * alone and the output depends on how the data is split across calls; decrypting needs the
     * same boundaries.
     */
    public boolean cipher(byte[] sources, int start, int length) {
        try {
            while (length > 0) {
                if (8192 > length) {
                    // With length 100, bytes 0 to 95 go through AES and the 4-byte tail at 96 to
                    // 99 is XORed with mKeyHash; with length 8200, the else branch handles 8192
                    // bytes and the remaining 8 are only XORed.
                    final int encodeLen = (length / 16) * 16;
                    final int readLeft = (length % 16);

                    if (readLeft > 0) {
                        int val = encodeLen;
                        utils_byte4_xor(sources, start + val, readLeft, mKeyHash);
                    }

                    // Below 16 bytes encodeLen is 0, so only the XOR tail applies; exactly 8192
                    // bytes takes the else branch once and ends the loop with length 0.
                    if (16 <= length) {
                        byte[] tmp = mCipher.doFinal(sources, start, encodeLen);
                        System.arraycopy(tmp, 0, sources, start, encodeLen);
                    }

                    return true;
                } else {
                    byte[] tmp = mCipher.doFinal(sources, start, 8192);
                    System.arraycopy(tmp, 0, sources, start, 8192);

                    length -= 8192;
                    start += 8192;
                }
            }

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public byte[] cipher(File file) {
        InputStream is = null;
        try {
            // Only files of 1 to 8192 bytes are handled, read in a single call; a short read
            // returns null instead of ciphering partial data.
            int length = (int)file.length();
            if(length <= 0 || 8192 < length) return null;

            byte[] data = new byte[length];
            is = new FileInputStream(file);
            if(length != is.read(data, 0, length)) return null;
            is.close();
            is = null;

            if (cipher(data, 0, length)) return data;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }

        return null;
    }
}
