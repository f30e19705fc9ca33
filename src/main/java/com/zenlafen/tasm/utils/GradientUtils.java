/*
 * Returns as a PointF the pair that native code computes from a canvas size, a center point and an
 * end point.
 */
package com.zenlafen.tasm.utils;

import android.graphics.PointF;

import com.bytedance.covode.number.Covode;

public class GradientUtils {
  static {
    Covode.recordClassIndex(63948);
  }

  public static PointF getRadialRadius(int canvasWidth, int canvasHeight, float centerX,
      float centerY, float endX, float endY) {
    float[] result =
        nativeGetRadialRadius(canvasWidth, canvasHeight, centerX, centerY, endX, endY);
    // The first two entries of the native array become x and y, and any further entries are
    // ignored.
    return new PointF(result[0], result[1]);
  }

  private static native float[] nativeGetRadialRadius(int canvasWidth, int canvasHeight,
      float centerX, float centerY, float endX, float endY);
}
