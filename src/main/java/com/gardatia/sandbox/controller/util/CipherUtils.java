/*
 * XOR-scrambles byte arrays, optionally reading the input from one file and writing the result to
 * another. Every byte is XORed with a single key byte derived from the array length, so running
 * the same method again on the output restores the input. The doCipher and doCipherByte families
 * differ only in how that key byte is chosen. The file and path overloads read the input,
 * transform it in place and write it through FileUtils, returning false on null input.
 */
package com.gardatia.sandbox.controller.util;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

import java.io.File;

public class CipherUtils {
    static {
        Covode.recordClassIndex(191455);
    }

    public static boolean doCipher(File src,File dst){
        return doCipher(FileUtils.readBytes(src),dst);
    }
    public static boolean doCipher(String src,String dst){
        return doCipher(new File(src),new File(dst));
    }

    public static boolean doCipher(byte[] src,String dst){
        if (src==null||TextUtils.isEmpty(dst))return false;
        return doCipher(src,new File(dst));
    }
    public static  boolean doCipher(byte[] src,File dst){
        if (src==null)return false;
        doCipher(src);
        return FileUtils.writeToFile(dst,src);
    }

    /**
     * The key is the low 8 bits of the length plus a constant; the array is changed in place.
     */
    public static void doCipher(byte[] buf) {
        byte temp = (byte) (buf.length + 538118422);
        for (int i = 0; i < buf.length; ++i) {
            buf[i] = (byte) (buf[i] ^ temp);
        }
    }



    public static boolean doCipherByte(File src,File dst){
        return doCipherByte(FileUtils.readBytes(src),dst);
    }
    public static boolean doCipherByte(String src,String dst){
        return doCipherByte(new File(src),new File(dst));
    }

    public static boolean doCipherByte(byte[] src,String dst){
        if (src==null||TextUtils.isEmpty(dst))return false;
        return doCipherByte(src,new File(dst));
    }
    public static  boolean doCipherByte(byte[] src,File dst){
        if (src==null)return false;
        doCipherByte(src);
        return FileUtils.writeToFile(dst,src);
    }

    /**
     * Works like doCipher, but if the low key byte is zero it falls back to the next higher byte
     * of the same sum, up to three times. A zero key is thus avoided wherever another byte allows
     * it. Returns the same array it changed.
     */
    public static byte[] doCipherByte(byte[] buf) {
        byte temp = (byte) (buf.length + 538118422);
        if (temp == 0) {
            temp = (byte) ((buf.length + 538118422) >> 8);
        }
        if (temp == 0) {
            temp = (byte) ((buf.length + 538118422) >> 16);
        }
        if (temp == 0) {
            temp = (byte) ((buf.length + 538118422) >> 24);
        }
        for (int i = 0; i < buf.length; ++i) {
            buf[i] = (byte) (buf[i] ^ temp);
        }
        return buf;
    }
}
