/*
 * Computes MD5 digests of strings, byte arrays and files and renders each as 32 lowercase hex
 * characters using the shared hexDigits table. Files are hashed in 8 KB chunks and formatted
 * through bufferToHex, while byte input uses an inline hex loop. Every path reports failure as
 * null.
 */
package com.welnetra.net.sdk.utils;

import com.bytedance.covode.number.Covode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * MD5工具类
 */
public final class MD5Util {
    static {
        Covode.recordClassIndex(64048);
    }

    /**
     * Indexed by a nibble value 0–15; the letters are lowercase, so all output is lowercase.
     */
    protected static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // bt is sign-extended to int, and & 0xf0 keeps only the high nibble: (byte)0xAB (-85)
        // gives 0xA0, shifted to 10, 'a'; the low mask gives 11, 'b'.
        char c0 = hexDigits[(bt & 0xf0) >> 4];
        char c1 = hexDigits[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    public static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * m is the start offset and n the byte count; each byte becomes two chars, hence capacity 2n.
     */
    private static String bufferToHex(byte bytes[], int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    /**
     * 获取文件的md5值
     * 
     * @param file 文件
     * @return md5值
     */
    public static String getFileMD5(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            MessageDigest MD5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = fileInputStream.read(buffer)) > 0) {
                MD5.update(buffer, 0, length);
            }
            return bufferToHex(MD5.digest()).toLowerCase(Locale.US);
        } catch (Exception ex) {
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * md5加密
     * 
     * @param str 需要加密的字符串
     * @return 返回的md5字符串
     */
    public static String getMD5(String str) {
        if (str == null) {
            return null;
        }
        // A fixed UTF-8 encoding keeps the hash independent of the platform's default charset.
        return getMD5(str.getBytes(Charset.forName("UTF-8")));
    }

    public static String getMD5(byte[] data) {
        String str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] tmp = md5.digest();
            char[] chars = new char[32];

            int k = 0;
            // An MD5 digest is always 16 bytes, giving exactly 32 chars. >>> binds tighter than &,
            // so the high nibble is (byte0 >>> 4) & 0xf, which masks off the sign-extended bits.
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                chars[k++] = hexDigits[byte0 & 0xf];
            }

            str = new String(chars);

        } catch (Exception e) {
            // A null data array throws inside the try, so the method prints the trace and returns
            // null.
            e.printStackTrace();
        }

        return str;
    }

}
