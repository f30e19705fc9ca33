/*
 * Encodes one FieldElement as a fixed-length big-endian byte array wrapped in EncodedBytes. The
 * length comes from the element's field size.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

/**
 * 有限域元素按定长字节编码
 */
public class PointEncoder extends AbstractEcElement
{
    static
    {
        Covode.recordClassIndex(192703);
    }

    /**
     * Shared by every instance; FixedBytesConverter holds no state, so sharing it changes nothing
     * between calls.
     */
    private static FixedBytesConverter encoder = new FixedBytesConverter();
    protected FieldElement element;

    public PointEncoder(FieldElement element)
    {
        this.element = element;
    }

    @Override
    public EncodedValue encode()
    {
        //byte length
        int bl = encoder.getByteLength(element);
        // For a 163-bit field the value is always written as 21 bytes, padded or trimmed by
        // toFixedLength.
        byte[] bys = encoder.toFixedLength(element.toBigInteger(),bl);
        return new EncodedBytes(bys);
    }


}
