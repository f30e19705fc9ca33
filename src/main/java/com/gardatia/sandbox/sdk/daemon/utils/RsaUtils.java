/*
 * Encrypts text with an RSA public key given as Base64 of an X.509-encoded key. Because PKCS#1
 * v1.5 padding limits how much plaintext fits in one RSA block, the input is split into 117-byte
 * pieces. encryptFile reads a whole file as a string, runs rsaEncrypt and writes the concatenated
 * cipher blocks to another file, reporting any failure as false.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import com.bytedance.covode.number.Covode;
import com.gardatia.net.http.upload.IOUtils;
import com.welnetra.net.sdk.utils.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    static {
        Covode.recordClassIndex(191700);
    }

    public static PublicKey parsePublicKey(byte[] data) throws Exception {
        // X509EncodedKeySpec expects DER SubjectPublicKeyInfo bytes; anything else makes
        // generatePublic throw to the caller.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePublic(spec);
    }

    // 切割成117加密，因为最大的数据大小为117字节
    public static boolean encryptFile(File inFile, String base64Pub, String outFile) {
        FileInputStream in = null;
        byte[] buffers = null;

        FileOutputStream outputStream = null;
        boolean result = true;
        try {
            in = new FileInputStream(inFile);
            buffers = new byte[in.available()];
            in.read(buffers);
            // Bytes become a String with the platform default charset and are turned back into
            // bytes the same way in rsaEncrypt.
            String content = new String(buffers);
            byte[] bytes = rsaEncrypt(content, base64Pub);
            outputStream = new FileOutputStream(outFile);
            outputStream.write(bytes);
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Both streams are closed in finally, whether encryption succeeded or not.
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(in);
        }
        return result;
    }

    public static byte[] rsaEncrypt(String content, String base64Pub) throws Exception {
        byte[] pubBytes = Base64Utils.decode(base64Pub);
        PublicKey pubkey = parsePublicKey(pubBytes);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubkey);
        int inputLen = content.getBytes().length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0, i = 0;
        byte[] cache;
        // Example: 300 input bytes give chunks at offsets 0, 117 and 234 of 117, 117 and 66 bytes.
        // Each doFinal emits one key-sized block, so a 128-byte key yields 384 output bytes.
        while (inputLen - offset > 0) {
            // 117 is 128 minus the 11 bytes of PKCS#1 padding overhead, the limit for a 128-byte
            // key; this chunk size stays fixed whatever key is passed.
            if (inputLen - offset > PKCS1_ENCODING_LEN) {
                cache = cipher.doFinal(content.getBytes(), offset, PKCS1_ENCODING_LEN);
            } else {
                cache = cipher.doFinal(content.getBytes(), offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The next offset is derived from the chunk count, so it is always a multiple of 117.
            offset = i * PKCS1_ENCODING_LEN;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * RSA 算法的填空模式   0 < outputlen <= inputlen - 11
     **/
    public static final int PKCS1_ENCODING_LEN = 117;
}
