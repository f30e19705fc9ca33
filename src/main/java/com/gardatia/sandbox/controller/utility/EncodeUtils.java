/*
 * Turns strings into Base64 text and back by passing their UTF-8 bytes through native routines,
 * and computes MD5 digests of strings, byte arrays and files as hex. Both hex paths index the
 * shared hexDigits table: file digests go through bufferToHex and appendHexPair, while
 * getMD5(byte[]) builds its chars inline. Failures come back as null rather than as exceptions.
 */
package com.gardatia.sandbox.controller.utility;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class EncodeUtils {

  static {
    Covode.recordClassIndex(191480);
  }

  public static String bufferToHex(byte[] bytes) {
    return bufferToHex(bytes, 0, bytes.length);
  }

  private static void appendHexPair(byte b, StringBuffer buf) {
    // The mask comes before the shift, so the sign extension of a negative byte is dropped: 0xAB
    // becomes 0xFFFFFFAB, the mask leaves 0xA0, and the shift gives 10, which is 'a'.
    char c0 = hexDigits[(b & 0xf0) >> 4];          // 取字节中高 4 位的数字转换,
    char c1 = hexDigits[b & 0xf];                  // 取字节中低 4 位的数字转换
    buf.append(c0);
    buf.append(c1);
  }

  /**
   * Writes two chars for each of the n bytes starting at index m, which is why the buffer is sized
   * 2 * n; m + n must not exceed the array length.
   */
  private static String bufferToHex(byte[] bytes, int m, int n) {
    StringBuffer buf = new StringBuffer(2 * n);
    int k = m + n;
    for (int l = m; l < k; l++) {
      appendHexPair(bytes[l], buf);
    }
    return buf.toString();
  }

  /**
   * 对 Base64 字串解码并解密，失败时返回 null
   */
  public static String decodeString(String base64Data) {
    if (TextUtils.isEmpty(base64Data)) {
      return null;
    }

    // The DEFAULT flag also accepts the line breaks that encodeString's DEFAULT output contains.
    byte[] encry = Base64.decode(base64Data, Base64.DEFAULT);
    if (encry == null) {
      return null;
    }

    byte[] bytes = NativeCall.m(encry);

    // An empty result from the native call also counts as failure, so the method returns null
    // rather than an empty string.
    if (bytes == null || bytes.length == 0) {
      return null;
    }
    return new String(bytes, Charset.forName("UTF-8"));
  }

  /**
   * 加密数据，结果以 Base64 编码返回
   */

  public static String encodeString(String data) {
    if (data == null || data.isEmpty()) {
      return null;
    }
    byte[] bytes = data.getBytes(Charset.forName("UTF-8"));
    // Only a null result is treated as failure here; an empty array would still be encoded.
    bytes = NativeCall.l(bytes);
    if (bytes == null) {
      return null;
    }

    return Base64.encodeToString(bytes, Base64.DEFAULT);
  }


  /**
   * 返回文件的MD5摘要，如果存在问题，返回null
   */
  public static String getFileMD5(File file) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] buff = new byte[8192];
      while (true) {
        int len = fis.read(buff);
        // read returns -1 at end of stream, which ends the loop.
        if (len <= 0) {
          break;
        }
        digest.update(buff, 0, len);
      }
      String result = bufferToHex(digest.digest());
      return result.toLowerCase();

    } catch (Exception e) {
      // A missing file, an unavailable algorithm or a read error all give null, and the finally
      // block still runs on that path.
      return null;
    } finally {
      IOUtils.closeQuietly(fis);
    }
  }

  public static String getMD5(String msg) {
    if (msg == null) {
      return null;
    }
    return getMD5(msg.getBytes(Charset.forName("UTF-8")));
  }


  public static String getMD5(byte[] bytes) {
    String result = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(bytes);
      byte[] tmp = digest.digest();
      char[] str = new char[32];
      int k = 0;
      // An MD5 digest is always 16 bytes, so the result is 32 chars. The shift >>> 4 on a
      // sign-extended byte, followed by & 0xf, keeps only the high nibble: -1 (0xFF) gives 15,
      // which is 'f'.
      for (int i = 0; i < 16; ++i) {
        byte byte0 = tmp[i];
        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
        str[k++] = hexDigits[byte0 & 0xf];
      }
      result = new String(str); // 转换后的结果转换为字符串
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }


  public static void main(String[] args) {
    String ss = "111111";
    System.out.println(getMD5(ss));
  }

  /**
   * The digits are lowercase, so every hex string this class builds is lowercase.
   */
  protected static final char[] hexDigits = "0123456789abcdef".toCharArray();
}
