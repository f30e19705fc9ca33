/*
 * Encrypts or decrypts byte arrays in place with AES in CBC mode without padding. The 32-byte key
 * is stretched or cut from the given pass bytes, and the IV is taken from the key's first 16
 * bytes. The constructor fixes the direction and also derives an integer checksum of the pass.
 * cryptRange runs whole 16-byte blocks through the cipher in 8 KiB chunks and XORs any tail
 * shorter than a block with that checksum. The static little-endian read and write helpers serve
 * the XOR steps and also callers that frame records with 4-byte lengths.
 */
package com.ixvitro.engine.app.sdk.common;

import com.bytedance.covode.number.Covode;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES internal
 */
public class AesCipher {
    private final static String TAG;
    private final Cipher cipher;
    /**
     * Hash of the pass bytes; its little-endian bytes are the XOR pattern for tails that do not
     * fill an AES block.
     */
    private final int checksum;

    static {
        Covode.recordClassIndex(194320);
        TAG = AesCipher.class.getSimpleName();
    }

    public AesCipher(byte[] pass, boolean encode) {
        checksum = computeChecksum(pass, 0);
        cipher = createCipher(encode, pass);
    }

    /**
     * Returns null when the pass is empty or cipher setup throws; the exception is logged and the
     * field keeps the null.
     */
    private Cipher createCipher(boolean encode, byte[] pass) {
        try {
            byte[] key = normalizeKey(pass);
            if (null == key) {
                return null;
            }
            // The IV is the first 16 bytes of the normalized key, so the same pass always yields
            // the same IV.
            byte[] iv = new byte[16];
            System.arraycopy(key, 0, iv, 0, iv.length);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            // NoPadding means every doFinal input must be a multiple of 16 bytes; cryptRange
            // ensures this by handling the tail separately.
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(encode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            return c;
        } catch (Throwable e) {
            ZLog2.logException(TAG, e);
            return null;
        }
    }

    /**
     * Produces a 32-byte key. A pass of exactly 32 bytes is used as is, and a longer one is cut to
     * its first 32 bytes. A shorter one is repeated: a 10-byte pass fills bytes 0 to 29 with three
     * copies and bytes 30 and 31 with its first two bytes. An empty pass gives null.
     */
    private static byte[] normalizeKey(byte[] pass) {
        int keySize = 16 * 2;
        if (pass.length <= 0) {
            return null;
        }
        if (pass.length == keySize) {
            return pass;
        }
        byte[] key = new byte[keySize];
        if (key.length < pass.length) {
            System.arraycopy(pass, 0, key, 0, key.length); // copy first keySize bytes
            return key;
        }

        // fill by repeating
        int keyOffset = 0;
        while (keyOffset < keySize) {
            int passOffset = 0;
            while (passOffset < pass.length && keyOffset < keySize) {
                key[keyOffset++] = pass[passOffset++];
            }
        }
        return key;
    }

    /**
     * For each byte, shifts the accumulator left 4 bits and adds the signed byte. It then XORs
     * away the top nibble and XORs in that nibble shifted right 24 with a signed shift. For
     * example, bytes {1, 2} give 1, then 16 + 2 = 18. Bytes of 0x80 and above add negative values.
     */
    public static int computeChecksum(byte[] data, int offset) {
        int a = 0;
        for (int i = offset; i < data.length; i++) {
            int sum = (a << 4) + (int) (data[i]);
            int high = 0xf0000000 & sum;
            a = sum ^ high ^ (high >> 24);
        }
        return a;
    }

    public static byte readByte(byte[] data, int offset) {
        int pos = offset;
        int a = data[pos + 0] & 0xff;
        return (byte) (a);
    }

    /**
     * Little-endian: the byte at offset is the low byte, so {0x34, 0x12} reads as 0x1234.
     */
    public static short readShort(byte[] data, int offset) {
        int pos = offset;
        int a = data[pos + 0] & 0xff;
        int b = data[pos + 1] << 8 & 0xff00;
        return (short) (a | b);
    }

    /**
     * Little-endian 32-bit read; each mask drops the sign extension a byte picks up when promoted
     * to int.
     */
    public static int readInt(byte[] data, int offset) {
        int pos = offset;
        int a = data[pos + 0] & 0xff;
        int b = data[pos + 1] << 8 & 0xff00;
        int c = data[pos + 2] << 16 & 0xff0000;
        int d = data[pos + 3] << 24 & 0xff000000;
        return a | b | c | d;
    }

    public static void writeByte(byte[] data, int pos, byte value) {
        data[pos + 0] = (byte) (value & 0xff);
    }

    public static void writeShort(byte[] data, int pos, short value) {
        data[pos + 0] = (byte) (value & 0xff);
        data[pos + 1] = (byte) ((value & 0xff00) >> 8);
    }

    /**
     * Writes the low byte first, the inverse of readInt, so a record length written here reads
     * back unchanged.
     */
    public static void writeInt(byte[] data, int pos, int value) {
        data[pos + 0] = (byte) ((value & 0xff));
        data[pos + 1] = (byte) ((value & 0xff00) >> 8);
        data[pos + 2] = (byte) ((value & 0xff0000) >> 16);
        data[pos + 3] = (byte) ((value & 0xff000000) >> 24);
    }

    private static void xorBytes(byte[] data, int offset, int len, byte value) {
        if (len <= 0) {
            return;
        }

        while (0 < len) {
            writeByte(data, offset, (byte) (readByte(data, offset) ^ value));
            offset += 1;
            len -= 1;
        }
    }

    /**
     * XORs len bytes with value's little-endian bytes, repeating every 4 bytes, and narrows to the
     * low 16 and then the low 8 bits for the leftovers. For example, 7 bytes get checksum bytes
     * 0,1,2,3,0,1,0.
     */
    private static void xorInts(byte[] data, int offset, int len, int value) {
        if (len <= 0) {
            return;
        }

        while (4 <= len) {
            writeInt(data, offset, readInt(data, offset) ^ value);
            offset += 4;
            len -= 4;
        }
        if (0 < len) {
            xorShorts(data, offset, len, (short) (value & 0xffff));
        }
    }

    /**
     * Same scheme at 16-bit width; an odd leftover byte takes the low 8 bits of value.
     */
    private static void xorShorts(byte[] data, int offset, int len, short value) {
        if (len <= 0) {
            return;
        }

        while (2 <= len) {
            writeShort(data, offset, (short) (readShort(data, offset) ^ value));
            offset += 2;
            len -= 2;
        }
        if (0 < len) {
            xorBytes(data, offset, len, (byte) (value & 0xff));
        }
    }

    public boolean cryptBytes(byte[] bytes) {
        return cryptRange(bytes, 0, bytes.length);
    }

    /**
     * Processes len bytes from offset in place and returns false only if a cipher call throws.
     * Each 8 KiB chunk and the final block-aligned run go through their own doFinal. Because
     * doFinal returns the cipher to its initialized state, every chunk restarts from the fixed IV.
     * Encryption and decryption therefore must be called with the same offsets and lengths.
     */
    public boolean cryptRange(byte[] bytes, final int offset, int len) {
        if (0 >= len) {
            return true;
        }

        final int blockSize = 8 * 1024;
        int off = offset;
        int total = len;
        try {
            while (0 < total) {
                if (blockSize <= total) {
                    byte[] result = cipher.doFinal(bytes, off, blockSize);
                    System.arraycopy(result, 0, bytes, off, blockSize);
                    total -= blockSize;
                    off += blockSize;
                    continue;
                }

                int remainder = total % 16; // tail shorter than an AES block is XORed with the checksum
                if (0 < remainder) {
                    // The tail is the last remainder bytes of the current run. With 20 bytes left,
                    // remainder is 4 at off + 16, leaving 16 bytes for the cipher; with 3 bytes
                    // left, they are only XORed and nothing is encrypted.
                    int xor_offset = off + total - remainder;
                    xorInts(bytes, xor_offset, remainder, checksum);
                    total -= remainder;
                }
                // After the tail is removed, total is a multiple of 16, so this stops only when
                // nothing is left for the cipher.
                if (16 > total) {
                    break;
                }
                byte[] result = cipher.doFinal(bytes, off, total);
                System.arraycopy(result, 0, bytes, off, total);

                return true;
            }
        } catch (Throwable e) {
            ZLog2.logException(TAG, e);
            return false;
        }
        return true;
    }
}
