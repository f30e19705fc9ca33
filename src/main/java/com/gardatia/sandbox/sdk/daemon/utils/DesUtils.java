/*
 * Encrypts a string with triple DES in CBC mode with PKCS5 padding, using a fixed key and a fixed
 * IV held in this class. The cipher bytes are then turned into text with TokenCodec.encodeBytes.
 * Any failure, including null content, prints a stack trace and returns null.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import com.bytedance.covode.number.Covode;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {
    static {
        Covode.recordClassIndex(191702);
    }

    // 加密密钥
    private static final String SECRET_KEY = "PLACEHOLDER_3DES_KEY_24B";

    // 指定加密方法
    private static final String DESEDE_KEY_FACTORY = "desede";
    /**
     * PKCS5 pads to a multiple of the 8-byte block, so 10 bytes of UTF-8 input become 16 cipher
     * bytes.
     */
    private static final String CIPHER_METHOD = "desede/CBC/PKCS5Padding";

    public static String desEncrypt(String content) {
        try {
            // 创建一个DESede密钥对象
            DESedeKeySpec ks1 = new DESedeKeySpec(SECRET_KEY.getBytes());

            // 获取DESede密钥工厂并生成密钥
            SecretKey securekey = SecretKeyFactory.getInstance(DESEDE_KEY_FACTORY).generateSecret(ks1);

            // 创建密码器对象, 指定加密方法和填充模式
            Cipher cipher = Cipher.getInstance(CIPHER_METHOD);

            // 初始化向量IV
            String ss = "01234567";
            // CBC with DESede needs an 8-byte IV; a string of any other byte length makes init
            // throw, and the method returns null.
            IvParameterSpec iv = new IvParameterSpec(ss.getBytes());

            // 加密初始化, 使用加密模式, 密钥和初始化向量
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);

            // 执行加密
            byte[] bytes = cipher.doFinal(content.getBytes("utf-8"));
            return TokenCodec.encodeBytes(bytes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
