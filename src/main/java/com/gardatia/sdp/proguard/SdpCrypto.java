/*
 * Cryptographic helpers for the client: MD5 and hex formatting, byte-array concatenation, a shared
 * secret from Curve25519Engine.scalarMult, and HMAC-SHA256. The two encryptAndSign methods combine
 * them. Each splits a key-exchange secret into a 16-byte SM4 key and a 16-byte IV and SM4-CBC
 * encrypts the content through GoBackend. It then authenticates identifiers, nonce, ciphertext and
 * extras with the whole secret. Both write the secret's hex into the static hexKey, so the last
 * call from any thread wins.
 */
package com.gardatia.sdp.proguard;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.channel.android.backend.GoBackend;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SdpCrypto {
    static {
        Covode.recordClassIndex(192018);
    }

    /**
     * Overwritten by each encryptAndSign call with the shared secret in uppercase hex; nothing
     * here clears it.
     */
    public static String hexKey;
    public static WgKeyPair newSm4Cipher() {
        return new WgKeyPair(UUSdpClient.SM_ENCRYPT);
    }
    public static String md5OrCid(String content) {
        // When SAG_SDK is set and a non-empty cid exists, that cid is returned instead of a hash,
        // so the result is not always an MD5 of content.
        if (UUSdpClient.SAG_SDK) {
            String cid = UUSdpClient.getInstance(null).getCid();
            if(!TextUtils.isEmpty(cid)) return cid;
        }

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // content must be non-null; the 16-byte digest becomes 32 lowercase hex characters.
            byte[] bytes = md.digest(content.getBytes("UTF-8"));
            StringBuilder md5 = new StringBuilder(bytes.length * 2);
            for (byte aByte : bytes) {
                int i = aByte & 0xff;
                // Integer.toHexString drops leading zeros, so bytes below 0x10 get a '0' first;
                // for example, 0x0a gives "0a" rather than "a".
                if (i < 0x10) {
                    md5.append("0");
                }
                md5.append(Integer.toHexString(i));
            }
            return md5.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    /**
     * Same MD5 hex as md5OrCid, without the cid shortcut.
     */
    public static String md5Hex(String publicKeyText) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(publicKeyText.getBytes("UTF-8"));
            StringBuilder md5 = new StringBuilder(bytes.length * 2);
            for (byte aByte : bytes) {
                int i = aByte & 0xff;
                if (i < 0x10) {
                    md5.append("0");
                }
                md5.append(Integer.toHexString(i));
            }
            return md5.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    /**
     * Accepts an empty array and returns an empty string, unlike toHexLower; for example, {0x0a,
     * 0xff} gives "0AFF".
     */
    public static String toHexUpper(byte[] data) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            String value = Integer.toHexString(data[i] & 0xFF);
            if (value.length() == 1) {
                value = '0' + value;
            }
            String str = value.toUpperCase();
            buffer.append(str);
        }
        return buffer.toString();
    }

    public static String toHexLower(byte[] bArr) {
        // Null or empty input throws here instead of returning an empty string.
        if (bArr == null || bArr.length < 1) {
            throw new IllegalArgumentException("this byteArray must not be null or empty");
        }

        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bArr.length; i++) {
            if ((bArr[i] & 0xFF) < 0x10)//0~F前面补零
            {
                ret.append("0");
            }
            ret.append(Integer.toHexString(bArr[i] & 0xFF));
        }
        return ret.toString().toLowerCase();
    }

    /**
     * Allocates once: copyOf sizes the result to the total length with first already in place, and
     * each rest array is copied at the running offset. For example, lengths 2, 3 and 1 give 6
     * bytes, with the second array at offset 2 and the third at offset 5. A null array throws.
     */
    public static <T> byte[] concat(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
    public static byte[] deriveKey(byte[] publicKey, byte[] privateKey) {
        // The buffer length comes from Key.Format.BINARY, and scalarMult writes the result into it
        // from offset 0.
        byte[] ss = new byte[Key.Format.BINARY.getLength()];
        // ss: shared secret computed from our private key and the peer's public key
        Curve25519Engine.scalarMult(ss, 0, privateKey, publicKey);

        return ss;
    }
    /**
     * Throws if HmacSHA256 is unavailable or the key is rejected; an empty key makes SecretKeySpec
     * throw IllegalArgumentException.
     */
    public static byte[] hmacSha256(byte[] data, byte[] key) throws Exception {
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(key, "HmacSHA256");
        sha256_HMAC.init(secret_key);
        return sha256_HMAC.doFinal(data);
    }

    public static Map<String, byte[]> encryptAndSign2(final byte[] secretContent, final byte[] privateKey,
                                                      final byte[] nonce, final byte[] servicePublicKey, final byte[] cid, byte[] pid, byte[] ext1, byte[] ext2) throws Exception {
        Map<String, byte[]> str = new HashMap<>();
        // 密钥交换得到的共享密钥：前16字节为SM4密钥，后16字节为IV
        byte[] sharedSM4SecretKey = deriveKey(servicePublicKey, privateKey);
        // Stored before encryption, so hexKey is set even if the encryption below throws.
        hexKey =  toHexUpper(sharedSM4SecretKey);
        byte[] encSM4Key = new byte[16];
        System.arraycopy(sharedSM4SecretKey, 0, encSM4Key, 0, 16);
        byte[] IV = new byte[16];
        // Copying bytes 16 to 31 requires a secret of at least 32 bytes, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(sharedSM4SecretKey, 16, IV, 0, 16);
        byte[] encSecretContent = GoBackend.sm4CBCEncrypt(encSM4Key, IV, secretContent);

        // The MAC covers exactly this order: cid, pid, nonce, ciphertext, ext1, ext2. Reordering
        // changes signData, and a null array throws.
        byte[] entireData2 = concat(cid, pid, nonce, encSecretContent, ext1, ext2);
        // The MAC key is the full shared secret, including the half also used as IV.
        byte[] signData = hmacSha256(entireData2, sharedSM4SecretKey);

        // Callers get the results under the keys secretContent and signData.
        str.put("secretContent", encSecretContent);
        str.put("signData", signData);
        return str;
    }

    public static Map<String, byte[]> encryptAndSignEcdh(final byte[] secretContent, final byte[] privateKey,
                                                      final byte[] nonce, final byte[] servicePublicKey, final byte[] cid, byte[] pid, byte[] ext1, byte[] ext2) throws Exception {
        Map<String, byte[]> str = new HashMap<>();
        // ECDH 交换得到的共享密钥：前16字节为SM4密钥，后16字节为IV
        byte[] sharedSM4SecretKey = GoBackend.wgECDH(privateKey, servicePublicKey);
        hexKey =  toHexUpper(sharedSM4SecretKey);
        byte[] encSM4Key = new byte[16];
        System.arraycopy(sharedSM4SecretKey, 0, encSM4Key, 0, 16);
        byte[] IV = new byte[16];
        System.arraycopy(sharedSM4SecretKey, 16, IV, 0, 16);
        byte[] encSecretContent = GoBackend.sm4CBCEncrypt(encSM4Key, IV, secretContent);

        byte[] entireData2 = concat(cid, pid, nonce, encSecretContent, ext1, ext2);
        byte[] signData = GoBackend.sm3Hmac(sharedSM4SecretKey, entireData2);

        str.put("secretContent", encSecretContent);
        str.put("signData", signData);
        return str;
    }
}
