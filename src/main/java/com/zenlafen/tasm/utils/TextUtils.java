/*
 * Forwards text queries to overloads of s.a, and getTextInfo passes the resulting ReadableMap to
 * a_2.a.a to get a ByteBuffer.
 */
package com.zenlafen.tasm.utils;

import com.bytedance.covode.number.Covode;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.shadow.text.s;

import java.nio.ByteBuffer;

class TextUtils {
  static {
    Covode.recordClassIndex(63954);
  }

  private static String getFirstLineText(
      String text, String alignment, String direction, String whiteSpace) {
    // Empty text or alignment returns an empty string without calling s.a, while null text or
    // alignment throws.
    if (text.isEmpty() || alignment.isEmpty()) {
      return "";
    }
    return s.a(text, alignment, direction, whiteSpace);
  }
  private static ByteBuffer getTextInfo(
      String text, String alignment, String direction, String whiteSpace, int maxNumLines) {
    ReadableMap res =
        s.a(text, alignment, direction, whiteSpace, maxNumLines);
    return com.zenlafen.tasm.common.a_2.a.a(res);
  }

  private static double getTextWidth(String text, String alignment, String direction) {
    // Uses the same guard as getFirstLineText but returns a width of 0.
    if (text.isEmpty() || alignment.isEmpty()) {
      return 0;
    }
    return s.a(text, alignment, direction);
  }
}
