/*
 * Wraps the JCA AES/CBC/PKCS5Padding cipher for strings, byte arrays and files, and adds key
 * generation and a byte-wise XOR transform. The password overloads use the password's UTF-8 bytes
 * as the key and get their cipher from one of the two createCipher helpers. Their IV is either the
 * shared static KEY_VI or a caller-supplied array. The SecretKey and raw-key overloads instead use
 * an IV of block-size zero bytes. KEY_VI must be set before any password overload without an IV
 * runs, since createCipher reads it at init time.
 */
package com.welnetra.net.sdk.utils;

import com.bytedance.covode.number.Covode;
import com.gardatia.net.http.upload.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final public class AESUtils {

    /**
     * Shared IV read by createCipher(int, String), and so by every password overload without an
     * explicit IV; being public and mutable, a change affects all ciphers built afterwards, and a
     * null value makes IvParameterSpec throw, which createCipher turns into null.
     */
    public static byte[] KEY_VI;

    static {
        Covode.recordClassIndex(64042);
    }

    /**
     * Writes only the count each read returned, so a short final read of 300 out of 1024 bytes
     * writes 300 bytes; it stops at -1 and flushes, but leaves both streams open for the caller to
     * close.
     */
    public static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int b_read;
        while ((b_read = in.read(buffer)) != -1) {
            out.write(buffer, 0, b_read);
        }
        out.flush();
    }

    /**
     * The password bytes are the raw AES key, so their UTF-8 length must be one the provider
     * accepts, such as 16 for a 16-character ASCII password; any failure is printed and yields
     * null, which the data and file callers turn into IllegalArgumentException.
     */
    private static Cipher createCipher(int mode, String password) {
        Cipher cipher = null;
        try {
            // 创建密钥
            SecretKeySpec key = new SecretKeySpec(password.getBytes("utf-8"), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, new IvParameterSpec(KEY_VI));
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return cipher;
    }

    /**
     * Same as the two-argument helper, but VI supplies the IV; for CBC it must be one block (16
     * bytes), and any other length makes init fail and the method return null.
     */
    private static Cipher createCipher(int mode, String password, byte[] VI) {
        Cipher cipher = null;
        try {
            // 创建密钥
            SecretKeySpec key = new SecretKeySpec(password.getBytes("utf-8"), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, new IvParameterSpec(VI));
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return cipher;
    }

    /**
     * Inverse of encrypt(String, SecretKey): Base64-decodes src, decrypts with a zero IV, and
     * reads the result as UTF-8; a wrong key usually fails the padding check and yields null.
     */
    public static String decrypt(String src, SecretKey key) {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] bytes = cipher.doFinal(Base64Utils.decode(src));

            result = new String(bytes, "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void decrypt(File file, String password, final String path) {
        final Cipher cipher = createCipher(Cipher.DECRYPT_MODE, password);
        if (cipher == null)
            throw new IllegalArgumentException("");
        FileInputStream in = null;
        FileOutputStream out = null;
        CipherOutputStream cipherOut = null;
        try {
            in = new FileInputStream(file);
            out = new FileOutputStream(path);
            cipherOut = new CipherOutputStream(out, cipher);
            copy(in, cipherOut, 1024);
            // Closing here finishes the cipher, so a padding error from the last block is raised
            // inside the try and reaches the catch, which deletes the partial output.
            cipherOut.close();
        } catch (Throwable e) {
            e.printStackTrace();
            if (out != null) {
                IOUtils.closeQuietly(out);
                // Removes the partly written file so a failed run leaves no truncated output at
                // path.
                new File(path).delete();
            }
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(cipherOut);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * The IV is the shared KEY_VI; failure to build the cipher becomes IllegalArgumentException,
     * while doFinal errors such as bad padding propagate as checked exceptions.
     */
    public static byte[] decrypt(byte[] data, String password) throws Exception {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, password);
        if (cipher == null)
            throw new IllegalArgumentException("");
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, String password, byte[] VI) throws Exception {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, password, VI);
        if (cipher == null)
            throw new IllegalArgumentException("");
        return cipher.doFinal(data);
    }

    /**
     * Unlike the password overloads this never throws: any failure, including a key of unsupported
     * length, is printed and null is returned.
     */
    public static byte[] decrypt(byte[] src, byte[] key) {
        byte[] bytes = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            bytes = cipher.doFinal(src);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns the initialised cipher for stream use, or null on failure, rather than throwing as
     * the data overloads do.
     */
    public static Cipher decryptCipher(String password) {
        return createCipher(Cipher.DECRYPT_MODE, password);
    }

    public static Cipher decryptCipher(String password, byte[] VI) {
        return createCipher(Cipher.DECRYPT_MODE, password, VI);
    }

    /**
     * PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes, so 5 UTF-8 bytes
     * become 16 and a 16-byte input becomes 32, before Base64 encoding.
     */
    public static String encrypt(String src, SecretKey key) {
        String result = null;
        try {
            Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[encryptCipher.getBlockSize()]);
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] ciphers = encryptCipher.doFinal(src.getBytes("utf-8"));
            result = Base64Utils.encode(ciphers);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void encrypt(File file, String password, final String path) {
        final Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, password);
        if (cipher == null)
            throw new IllegalArgumentException("");
        FileInputStream in = null;
        CipherInputStream cipherIn = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(file);
            cipherIn = new CipherInputStream(in, cipher);
            out = new FileOutputStream(path);
            copy(cipherIn, out, 1024);
            // Closing out inside the try lets a failed final write reach the catch, which deletes
            // the partial file instead of leaving it at path.
            out.close();
        } catch (Throwable e) {
            e.printStackTrace();
            if (out != null) {
                IOUtils.closeQuietly(out);
                new File(path).delete();
            }
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(cipherIn);
        }
    }

    public static byte[] encrypt(byte[] data, String password) throws Exception {
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, password);
        if (cipher == null)
            throw new IllegalArgumentException("");
        return cipher.doFinal(data);
    }

    /**
     * With a fixed password and VI, the same data always produces the same ciphertext, which
     * decrypt(byte[], String, byte[]) reverses given the same VI.
     */
    public static byte[] encrypt(byte[] data, String password, byte[] VI) throws Exception {
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, password, VI);
        if (cipher == null)
            throw new IllegalArgumentException("");
        return cipher.doFinal(data);
    }

    /**
     * 使用全零IV进行AES/CBC加密
     *
     * @param src 源数据
     * @param key 密钥
     * @return 密文，失败时为null
     */
    public static byte[] encrypt(byte[] src, byte[] key) {
        byte[] ciphers = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV length comes from getBlockSize(), 16 for AES, so decrypt(byte[], byte[])
            // rebuilds an identical IV.
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[encryptCipher.getBlockSize()]));
            ciphers = encryptCipher.doFinal(src);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ciphers;
    }

    /**
     * 生成128位AES密钥
     *
     * @return 新生成的密钥
     * @throws Exception
     */
    public static SecretKey generateAESKey() throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        // Each call returns a new random key, usable with the SecretKey overloads of encrypt and
        // decrypt.
        return kgen.generateKey();
    }

    // 逐字节与0x4e异或
    public static byte[] sampleMAMEncrypt(byte[] src) {
        // XOR with a fixed byte is its own inverse, so calling this on its output restores the
        // input; the length is unchanged, and an empty array gives an empty array.
        byte[] dst = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = (byte) (src[i] ^ 0x4e);
        }
        return dst;
    }
}
