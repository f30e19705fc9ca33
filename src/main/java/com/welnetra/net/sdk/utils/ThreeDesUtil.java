/*
 * Encrypts and decrypts UTF-8 strings with Triple DES in CBC mode with PKCS5 padding, and carries
 * the ciphertext as Base64 text through Base64Utils. Both directions rebuild the key and IV from
 * NativeLib on every call, so decode3DES recovers encode3DES output only while NativeLib returns
 * the same key and IV. Any failure prints a stack trace and returns null.
 */
package com.welnetra.net.sdk.utils;

import com.bytedance.covode.number.Covode;
import com.gardatia.mbs.nativelib.NativeLib;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ThreeDesUtil {

    static {
        Covode.recordClassIndex(64050);
    }

    public static String decode3DES(String in) {

        try {
            SecretKey deskey;
            {// 生成key
                // DESedeKeySpec needs at least 24 key bytes and uses the first 24; a shorter key
                // throws, and the method returns null.
                DESedeKeySpec spec = new DESedeKeySpec(NativeLib.getKey().getBytes());
                SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
                deskey = keyfactory.generateSecret(spec);
            }
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // CBC needs an 8-byte IV, and decryption must use the same IV as encryption, or the
            // first block decrypts wrongly.
            cipher.init(Cipher.DECRYPT_MODE, deskey, new IvParameterSpec(NativeLib.getIV().getBytes()));
            // A wrong key, bad padding or malformed Base64 throws here and ends in null.
            byte[] out5 = cipher.doFinal(Base64Utils.decode(in));
            return new String(out5, "utf-8");

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encode3DES(String in) {

        try {
            SecretKey deskey;
            {// 生成key
                DESedeKeySpec spec = new DESedeKeySpec(NativeLib.getKey().getBytes());
                SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
                deskey = keyfactory.generateSecret(spec);
            }
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(NativeLib.getIV().getBytes()));
            byte[] out = in.getBytes("utf-8");
            byte[] out5 = cipher.doFinal(out);
            // The ciphertext is Base64-encoded so it can travel as text and be passed back to
            // decode3DES.
            return Base64Utils.encode(out5);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
