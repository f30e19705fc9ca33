package com.gardatia.sandbox;

import com.bytedance.covode.number.Covode;

public final class BuildConfig {
    public static final String VERSION_NAME = "5.9.0.1";

    static {
        Covode.recordClassIndex(190550);
    }
}
