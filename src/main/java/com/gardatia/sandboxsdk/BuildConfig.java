package com.gardatia.sandboxsdk;

import com.bytedance.covode.number.Covode;

public final class BuildConfig {
  public static final String VERSION_NAME = "";
  public BuildConfig() {}
  
  static {
    Covode.recordClassIndex(191710);
  }
}
