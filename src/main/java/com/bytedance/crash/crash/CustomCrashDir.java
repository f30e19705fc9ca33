/*
 * Holds an optional custom_crash subdirectory of a given directory, plus one static enabled switch
 * shared by all instances.
 */
package com.bytedance.crash.crash;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.util.FileUtils2;

import java.io.File;

public class CustomCrashDir {

  private File crashDir;
  private static boolean enabled = false;

  static {
    Covode.recordClassIndex(7144);
  }

  /**
   * A null directory leaves crashDir null.
   */
  CustomCrashDir(File dir) {
    if (dir != null) {
      crashDir = FileUtils2.getChildFile(dir, "custom_crash");
    }
  }

  public static void setEnabled(boolean enabled) {
    CustomCrashDir.enabled = enabled;
  }

}
