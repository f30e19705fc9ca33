/*
 * Wraps native file and byte encryption calls behind a lazy one-time setup. The setup fetches key
 * bytes and a mode name from a content provider through AppEnv and hands them to
 * NativeApi.setKeyType. Each public method reaches init before any native work and returns false,
 * null or -1 when setup fails, so setup is retried on later calls until it succeeds once. Native
 * int results in the file calls map to booleans, with 0 meaning success.
 */
package com.gardatia.sandbox.controller.utility;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.ntv.NativeApi;

import java.io.File;

public class EncryptUtils {

  static {
    Covode.recordClassIndex(191481);
  }

  /**
   * Decrypts in place. The output goes to a sibling path made by appending the current millis to
   * the original path, so a.txt becomes a.txt plus a number. On success the original is deleted
   * and the temp file is renamed over it; otherwise only the temp file is removed.
   */
  public static boolean decryptFile(File file) {
    File tmpFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
    if (decryptFile(file.getAbsolutePath(), tmpFile.getAbsolutePath())) {
      file.delete();
      tmpFile.renameTo(file);
      return true;
    } else {
      tmpFile.delete();
      return false;
    }
  }


  public static boolean decryptFile(String fileInput, String fileOutput) {

    if (!init()) {
      return false;
    }

    if (TextUtils.isEmpty(fileInput) || TextUtils.isEmpty(fileOutput)) {
      return false;
    }

    boolean result = false;
    try {
      // Catching Throwable also turns native-side errors such as UnsatisfiedLinkError into a false
      // result.
      result = NativeApi.decryptFile(fileInput, fileOutput) == 0;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return result;
  }


  public static byte[] encryptBytes(byte[] bytes, boolean blockMode) {
    if (!init()) {
      return null;
    }
    if (bytes == null || bytes.length == 0) {
      return null;
    }
    // The whole array is passed from offset 0. Unlike the file methods there is no catch here, so
    // errors from the native call propagate to the caller.
    return NativeApi.encrypt(bytes, 0, bytes.length, blockMode);
  }


  public static boolean encryptFile(String fileInput, String fileOutput) {

    if (!init()) {
      return false;
    }

    if (TextUtils.isEmpty(fileInput) || TextUtils.isEmpty(fileOutput)) {
      return false;
    }
    boolean result = false;
    try {
      result = NativeApi.encryptFile(fileInput, fileOutput) == 0;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return result;
  }


  public static int getEncryptBlockSize() {
    if (!init()) {
      return -1;
    }
    return NativeApi.getBlockSize();
  }

  private static byte[] getEncryptKey() {
    try {
      // Any Throwable, including a missing provider, gives null. init does not check the key for
      // null before passing it to native code.
      Bundle res = AppEnv.getContext().getContentResolver()
          .call(AppEnv.getClientUri(), String.valueOf(89), null, null);
      if (res == null) {
        return null;
      }
      byte[] bytes = res.getByteArray("e_k");

      return bytes;
    } catch (Throwable throwable) {
    }
    return null;
  }

  private static String getEncryptMode() {
    try {
      Bundle res = AppEnv.getContext().getContentResolver()
          .call(AppEnv.getClientUri(), String.valueOf(90), null, null);
      if (res == null) {
        return null;
      }
      // Reads the same "e_k" Bundle key as getEncryptKey, but as a String from a separate provider
      // call.
      return res.getString("e_k");
    } catch (Throwable throwable) {
    }
    return null;
  }


  private static boolean init() {
    if (isInit) {
      return true;
    }
    // isInit becomes true only after setKeyType succeeds, so any failure leaves it false and the
    // next call repeats both provider queries.
    byte[] key = getEncryptKey();
    String mode = getEncryptMode();
    if (TextUtils.isEmpty(mode)) {
      return false;
    }

    // 未知模式按类型 0 设置
    int keyType;
    // The string switch is case-sensitive: "aes256" gives 2, while "AES256" falls to the default
    // and gives 0.
    switch (mode) {
      case "sm4": {
        keyType = 1;
        break;
      }
      case "aes256": {
        keyType = 2;
        break;
      }
      case "jnta_sm4": {
        keyType = 3;
        break;
      }
      case "fast": {
        keyType = 4;
        break;
      }
      default: {
        keyType = 0;
        break;
      }
    }
    if (!NativeApi.setKeyType(key, keyType)) {
      return false;
    }
    isInit = true;
    return true;
  }


  public static byte[] readFile(String fileName, long offset, int nbytes) {
    if (!init()) {
      return null;
    }
    // Negative offsets and non-positive counts are rejected before the native read; the offset is
    // a long, while the count is an int.
    if (TextUtils.isEmpty(fileName) || offset < 0 || nbytes <= 0) {
      return null;
    }

    return NativeApi.readFile(fileName, offset, nbytes);
  }

  /**
   * Only init assigns this flag and nothing clears it, so setup succeeds at most once per class
   * load.
   */
  private static boolean isInit = false;
}
