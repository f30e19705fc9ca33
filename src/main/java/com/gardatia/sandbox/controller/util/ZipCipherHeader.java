/*
 * Holds and builds the 16-byte header of the XOR file format: bytes 0 to 3 carry a fixed
 * little-endian marker, byte 4 the type, byte 5 the version and bytes 8 to 15 an 8-byte key. The
 * writing side hashes the start of the plaintext into mKey and leaves it raw, and createKeys mixes
 * in the file size. The reading side parses the header and stores the key already mixed, so both
 * sides hold the same 8 bytes when given the same size.
 */
package com.gardatia.sandbox.controller.util;

import com.bytedance.covode.number.Covode;

public final class ZipCipherHeader {

    static  {
        Covode.recordClassIndex(191464);
    }

    final byte mKey[] = new byte[8];

    final byte mType;
    final byte mVer;

    public ZipCipherHeader(int type, int version, byte[] data, int offset, int end) {
        mType = (byte)(type & 0xFF);
        mVer = (byte)(version & 0xFF);
        fillKey(data, offset, end);
    }

    /**
     * pos points at the type byte, so callers pass 4; the stored key starts at pos + 4 and is
     * mixed with fileSize at once.
     */
    public ZipCipherHeader(byte[] in, int pos, int fileSize) {
        mType = in[pos];
        mVer = in[pos+1];
        if (1 != mType) {  // Only OR currently
            throw new IllegalArgumentException();
        }
        deriveKey(in, (pos + 4), fileSize, mKey);
    }

    /**
     * Little-endian, and the masks drop each byte's sign extension; bytes 01 02 03 04 give
     * 0x04030201.
     */
    private static int bytes2int(byte[] buf, int offset) {
        int v = (buf[offset]<<0) & 0xFF;
        v |= (buf[offset+1]<<8) & 0xFF00;
        v |= (buf[offset+2]<<16) & 0xFF0000;
        v |= (buf[offset+3]<<24) & 0xFF000000;
        return v;
    }

    /**
     * Runs two hashes over data[begin..end) using signed byte values: i is a base-31 polynomial,
     * and j shifts by 4 and folds its top nibble back down. i fills key bytes 0 to 3 and j fills
     * bytes 4 to 7.
     */
    private void fillKey(byte[] data, int begin, int end) {
        int i = 0;
        int j = 0;
        while (begin < end) {
            i = i * 31 + data[begin];
            int h = (j << 4) + ((int) data[begin]);
            int g = 0xF0000000 & h;
            j = h ^ g ^ (g >>> 24);
            begin++;
        }
        int2bytes(mKey, 0, i);
        int2bytes(mKey, 4, j);
    }

    /**
     * Writes v least significant byte first; 0x12345678 becomes 78 56 34 12.
     */
    private void int2bytes(byte[] buf, int offset, int v) {
        buf[offset+3] = (byte) ((v & 0xFF000000)>>24);
        buf[offset+2] = (byte) ((v & 0xFF0000)>>16);
        buf[offset+1] = (byte) ((v & 0xFF00)>>8);
        buf[offset+0] = (byte) ((v & 0xFF)>>0);
    }

    public static boolean isValid(byte[] log) {
        return 1161907583 == bytes2int(log, 0);
    }

    private void long2bytes(byte[] buf, int offset, long v) {
        buf[offset+7] = (byte) ((v & 0xFF00000000000000L)>>56);
        buf[offset+6] = (byte) ((v & 0xFF000000000000L)>>48);
        buf[offset+5] = (byte) ((v & 0xFF0000000000L)>>40);
        buf[offset+4] = (byte) ((v & 0xFF00000000L)>>32);
        buf[offset+3] = (byte) ((v & 0xFF000000L)>>24);
        buf[offset+2] = (byte) ((v & 0xFF0000L)>>16);
        buf[offset+1] = (byte) ((v & 0xFF00L)>>8);
        buf[offset+0] = (byte) ((v & 0xFFL)>>0);
    }

    /**
     * XORs 8 key bytes with the little-endian bytes of a fixed constant plus fileSize. Unless
     * fileSize is a multiple of 8, it then rotates left by (fileSize % 8) + 1: for fileSize 10 the
     * result runs key[3] through key[7], then key[0] through key[2].
     */
    private  void deriveKey(byte[] log, int pos, int fileSize, byte[] key) {
        System.arraycopy(log, pos, key, 0, key.length);
        byte extendKey[] = new byte[key.length];
        long extend = 2311201025501966594L + fileSize;

        long2bytes(extendKey, 0, extend);
        for (int i = 0; i < key.length; i++) {
            key[i] ^= extendKey[i];
        }
        int pivot = fileSize % key.length;
        if (0 != pivot) {
            for (int i = 0; i < key.length; i++) {
                pivot++;
                pivot %= key.length;
                extendKey[i] = key[pivot];
            }
            System.arraycopy(extendKey, 0, key, 0, key.length);
        }
    }

    public byte[] createHeader() {
        byte[] data = new byte[16];
        int2bytes(data, 0, 1161907583);
        data[4] = mType;
        data[5] = mVer;
        System.arraycopy(mKey, 0, data, 8, 8); // bytes 6 and 7 stay reserved
        return data;
    }

    /**
     * Derives the payload key from mKey without changing it; fileSize must equal the size the
     * reader will pass.
     */
    public byte[] createKeys(int fileSize) {
        byte[] keys = new byte[8];
        deriveKey(mKey, 0, fileSize, keys);
        return keys;
    }

    /**
     * Returns the internal array itself, so changes made by a caller alter this header's key.
     */
    public byte[] getKey() {
        return mKey;
    }

    public boolean isOR() {
        return 1 == mType && 1 == mVer;
    }
}
