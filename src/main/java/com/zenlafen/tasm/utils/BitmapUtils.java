/*
 * Turns a Bitmap into Base64 text by compressing it into an in-memory byte stream and then
 * encoding those bytes.
 */
package com.zenlafen.tasm.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.bytedance.covode.number.Covode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {
  static {
    Covode.recordClassIndex(63942);
  }

  /**
   * convert bitmap to base64
   */
  public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality,
                                      int flags) {

    String result = null;
    ByteArrayOutputStream baos = null;
    try {
      // A null bitmap skips the work and returns null, and an IOException is printed and also
      // leaves null.
      if (bitmap != null) {
        baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);
        baos.flush();
        baos.close();
        // Reading the bytes after close works because closing a ByteArrayOutputStream does not
        // affect its buffer, and the second close in finally likewise changes nothing.
        byte[] bitmapBytes = baos.toByteArray();
        result = Base64.encodeToString(bitmapBytes, flags);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    } finally {
      try {
        if (baos != null) {
          baos.flush();
          baos.close();
        }
      } catch (IOException exc) {
        exc.printStackTrace();
      }
    }
    return result;
  }

  public static String bitmapToBase64WithQuality(Bitmap bitmap, int quality) {
    // Fixed to JPEG with Base64.DEFAULT flags, so the output contains line breaks; quality is
    // passed to Bitmap.compress, which takes 0 to 100.
    return bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, quality, Base64.DEFAULT);
  }
}
