package com.android.sandbox.controller.file;

import com.bytedance.covode.number.Covode;

import java.io.File;

public class XorCodec {
    static {
        Covode.recordClassIndex(2791);
    }

    /**
     * xor the content of src file into dest
     *
     * @param src  source file
     * @param dest dest file
     * @return return write result
     */
    public static boolean copyXored(File src, File dest) {
        // If readFileBytes gives null, nothing is written and false is returned.
        return writeXored(FileUtils2.readFileBytes(src), dest);
    }

    /**
     * xor buffer to file
     *
     * @param buff buffer data
     * @param file dest file
     * @return return write result
     */
    public static boolean writeXored(byte[] buff, File file) {
        if (buff == null) {
            return false;
        }
        xorBytes(buff);
        return FileUtils2.writeBytesToFile(file, buff);
    }

    /**
     * xor a byte array
     *
     * @param buff non-null byte buffer to be obfuscated
     */
    public static byte[] xorBytes(byte[] buff) {
        // Works in place and returns buff itself. The mask depends only on the length, so the same
        // array length always gets the same mask, and a second call restores the data.
        int key = buff.length + 538118422;
        byte mask = (byte) key;
        // The lowest nonzero byte of key is used as the mask.
        mask = mask == 0x00 ? ((byte) (key >> 8)) : mask;
        mask = mask == 0x00 ? ((byte) (key >> 16)) : mask;
        mask = mask == 0x00 ? ((byte) (key >> 24)) : mask;
        for (int i = 0; i < buff.length; i++) {
            buff[i] ^= mask;
        }
        return buff;
    }
}
