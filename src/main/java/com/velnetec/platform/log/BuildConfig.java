package com.velnetec.platform.log;

import com.bytedance.covode.number.Covode;

public final class BuildConfig {
  public static final boolean DEBUG;

  static {
    Covode.recordClassIndex(193878);
    DEBUG = Boolean.parseBoolean("true");
  }
}
