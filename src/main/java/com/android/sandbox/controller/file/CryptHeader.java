/*
 * Parses the header of an encrypted stream and recovers its 8-byte XOR key. isValidHeader checks
 * the 4-byte magic number first. The constructor then reads version and flags and unmasks the key
 * with a salt, which DecryptInputStream supplies as the source's available() count after the 16
 * header bytes.
 */
package com.android.sandbox.controller.file;

import com.bytedance.covode.number.Covode;

public final class CryptHeader {
    final byte version;
    final byte flags;
    //reserve 2 Bytes, then the 8 bytes key
    final byte[] key = new byte[8];

    static {
        Covode.recordClassIndex(2797);
    }

    /**
     * pos points at the version byte. Flags follow at pos+1, then two reserved bytes, then the key
     * at pos+4 through pos+11. Only version 1 is accepted.
     */
    public CryptHeader(byte[] buff, int pos, int salt) {
        version = buff[pos];
        flags = buff[pos + 1];
        if (1 == version) {
            decryptKey(buff, pos + 4, salt, key);
        } else {
            throw new IllegalArgumentException();
        }
    }

    //read integer
    private static int readInt(byte[] buff, int index) {
        // Little-endian: buff[index] is the lowest byte.
        int b1 = 0x0000ff & (int) buff[index];
        int b2 = 0x00ff00 & (((int) buff[index + 1]) << 8);
        int b3 = 0xff0000 & (((int) buff[index + 2]) << 16);
        int b4 = 0xff000000 & (((int) buff[index + 3]) << 24);
        return b1 | b2 | b3 | b4;
    }

    private void decryptKey(byte[] encryptedKey, int keyStart, int salt, byte[] k) {
        System.arraycopy(encryptedKey, keyStart, k, 0, k.length);
        byte[] mirror = new byte[k.length];
        // The salt is widened to long and added to the constant, and the result's 8 little-endian
        // bytes are XORed into the key.
        long mask = salt + 2311201025501966594L;
        writeLong(mirror, 0, mask);
        for (int i = 0; i < k.length; i++) {
            k[i] ^= mirror[i];
        }

        // rotate the key left by salt % key length
        int offset = salt % k.length;
        if (offset != 0) {
            for (int i = 0; i < k.length; ++i) {
                offset = (offset + 1) % (k.length);
                mirror[i] = k[offset];
            }
            System.arraycopy(mirror, 0, k, 0, k.length);
        }
    }

    //write long value
    private void writeLong(byte[] buff, int index, long value) {
        // mask keeps its sign bits when shifted, but the byte cast keeps only the target byte, so
        // buff[index + n] gets byte n of value, lowest first.
        long mask = 0xff00000000000000L;
        buff[index + 7] = (byte) ((value & mask) >> 56);
        mask = mask >> 8;
        buff[index + 6] = (byte) ((value & mask) >> 48);
        mask = mask >> 8;
        buff[index + 5] = (byte) ((value & mask) >> 40);
        mask = mask >> 8;
        buff[index + 4] = (byte) ((value & mask) >> 32);
        mask = mask >> 8;
        buff[index + 3] = (byte) ((value & mask) >> 24);
        mask = mask >> 8;
        buff[index + 2] = (byte) ((value & mask) >> 16);
        mask = mask >> 8;
        buff[index + 1] = (byte) ((value & mask) >> 8);
        mask = mask >> 8;
        buff[index] = (byte) (value & mask);
    }

    //is valid header: magic number marking an encrypted stream
    public static boolean isValidHeader(byte[] buff) {
        // Compares the first 4 bytes, read little-endian, with the magic number; buff needs at
        // least 4 bytes.
        int mask = 0x45414D7F;
        return mask == readInt(buff, 0);
    }

    public boolean isEncrypted() {
        // The constructor accepts only version 1, so flags alone decides whether bytes are XORed.
        return 1 == version && 1 == flags;
    }
}
