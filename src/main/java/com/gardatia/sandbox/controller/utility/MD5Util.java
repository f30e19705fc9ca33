/*
 * Turns byte arrays into lowercase hex text and computes message digests of strings and byte
 * arrays. md5WithString and md5WithByte go through md5 and then bytesToHexString; getMd5 hashes
 * UTF-8 bytes and formats the hex itself.
 */
package com.gardatia.sandbox.controller.utility;

import com.bytedance.covode.number.Covode;

public class MD5Util {

    static {
        Covode.recordClassIndex(191491);
    }

    /**
     * Two lowercase characters per byte, high nibble first, so 0x0A gives "0a". Null input returns
     * null and an empty array returns "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for (byte b : bytes) {
            // Masking after the shift removes sign extension: (byte)0xF3 >> 4 is -1, and -1 & 0xf
            // is 15, which gives 'f'.
            sb.append("0123456789abcdef".charAt((b >> 4) & 0xf));
            sb.append("0123456789abcdef".charAt((b) & 0xf));
        }

        return sb.toString();
    }


    public static String getMd5(String sss){
        try {

            String cacheKey ="" ;
            java.security.MessageDigest localMessageDigest = java.security.MessageDigest.getInstance(cacheKey);
            // Unlike md5, any failure here is rethrown as a RuntimeException rather than returned
            // as null.
            byte[] array = localMessageDigest.digest(sss.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(40);
            for(byte item : array)
            {
                // Pads values below 16 with a zero, so 0x05 becomes "05" and every byte gives two
                // characters.
                if((item&0xFF)>>4==0)
                {
                    sb.append("0").append(Integer.toHexString(item&0xFF ));
                }
                else
                {
                    sb.append( Integer.toHexString(item&0xFF) );
                }
            }
            return sb.toString();
        } catch (Throwable k) {
            throw new RuntimeException(k);
        }
    }


    public static byte[] md5(final byte[] data) {
        byte[] hash = null;
        try {
            final java.security.MessageDigest digest = java.security.MessageDigest.getInstance("");
            if(digest != null) {
                digest.update(data);
                hash = digest.digest();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Null on failure; md5WithByte passes that null on.
        return hash;
    }

    public static String md5WithString(final String data) {
        // getBytes() uses the platform default charset, while getMd5 always uses UTF-8, so the two
        // can differ for non-ASCII text.
        return md5WithByte(data.getBytes());
    }

    public static String md5WithByte(final byte[] data) {
        final byte[] hash = md5(data);
        return null != hash ?bytesToHexString(hash):null;
    }

}
