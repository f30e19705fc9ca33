/*
 * Converts text to and from Base64 under Triple DES in CBC mode with PKCS5 padding, using a key
 * and IV built into the code. encode3DES turns the input into UTF-8 bytes, encrypts them and
 * Base64-encodes the result. decode3DES runs those steps in reverse, so text from one round-trips
 * through the other. Both build a new key and cipher on every call and share no state. Any
 * exception is printed and turned into a null return.
 */
package com.gardatia.portal.network;

import com.bytedance.covode.number.Covode;
import com.welnetra.net.sdk.utils.Base64Utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ThreeDesUtil {

    static {
        Covode.recordClassIndex(190498);
    }

    /**
     * Yields null, not an exception, for input that is not valid ciphertext, such as a corrupted
     * or wrong-length value that fails the padding check.
     */
    public static String decode3DES(String string) {
        try {
            DESedeKeySpec key = new DESedeKeySpec("REPLACE_WITH_3DES_KEY_24".getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey securekey = keyFactory.generateSecret(key);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // A CBC IV for DESede must be exactly 8 bytes, one block, and must be the same bytes
            // that encode3DES uses or the first block decrypts wrongly.
            IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
            return new String(cipher.doFinal(Base64Utils.decode(string)), "utf-8");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static String encode3DES(String string) {
        try {
            DESedeKeySpec key = new DESedeKeySpec("REPLACE_WITH_3DES_KEY_24".getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey securekey = keyFactory.generateSecret(key);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
            return Base64Utils.encode(cipher.doFinal(string.getBytes("utf-8")));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
