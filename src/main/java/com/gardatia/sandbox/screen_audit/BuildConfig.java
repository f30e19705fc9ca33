package com.gardatia.sandbox.screen_audit;

import com.bytedance.covode.number.Covode;

public final class BuildConfig {
    static {
        Covode.recordClassIndex(191584);
    }
      }
