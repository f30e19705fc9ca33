/*
 * Converts between field sizes in bits and byte lengths, and writes a BigInteger into a byte array
 * of exactly a requested length, big-endian.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

import java.math.BigInteger;

/**
 * 一个固定字节数字节数组的编码解码
 */
public class FixedBytesConverter
{
    static
    {
        Covode.recordClassIndex(192707);
    }

    public int getByteLength(FieldElement vm)
    {
        // Rounds bits up to whole bytes: a 163-bit field gives (163 + 7) / 8 = 21 bytes.
        return (vm.getFieldSize() + 7) / 8;
    }

    public byte[] toFixedLength(BigInteger bni, int length)
    {
        byte[] bs = bni.toByteArray();
        // toByteArray may add a leading sign byte, e.g. a 256-bit value with its top bit set gives
        // 33 bytes; this branch keeps the low 32 and drops the extra high bytes.
        if (length < bs.length)
        {
            byte[] tmp = new byte[length];
            System.arraycopy(bs, bs.length -length, tmp, 0, tmp.length);
            bs = tmp;
        }
        else if (length > bs.length)
        {
            // Shorter results are left-padded with zero bytes, so a 20-byte value requested at 21
            // bytes gains one leading 0.
            byte[] tmp = new byte[length];
            System.arraycopy(bs, 0, tmp,length - bs.length, bs.length);
            bs = tmp;
        }

        return bs;
    }
}
