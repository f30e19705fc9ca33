package com.welnetra.net.sdk;

import com.bytedance.covode.number.Covode;

public final class BuildConfig {
  static {
    Covode.recordClassIndex(63975);
  }
}
