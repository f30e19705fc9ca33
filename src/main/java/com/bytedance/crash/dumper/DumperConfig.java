package com.bytedance.crash.dumper;

import com.bytedance.crash.runtime.CrashConfig2;

/** Whether crash dumps are written (CrashConfig2's dump switch). */
public final class DumperConfig {
    private DumperConfig() {
    }

    public static boolean isEnabled() {
        return CrashConfig2.isDumpEnabled();
    }
}
