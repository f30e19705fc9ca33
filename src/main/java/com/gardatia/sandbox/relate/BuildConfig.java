package com.gardatia.sandbox.relate;

import com.bytedance.covode.number.Covode;

public final class BuildConfig {
    public static final String VERSION_NAME = "5.9.0.1";
    static {
        Covode.recordClassIndex(191579);
    }
}
