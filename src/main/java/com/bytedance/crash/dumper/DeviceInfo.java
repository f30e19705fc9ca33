package com.bytedance.crash.dumper;

import android.os.Build;

import java.io.File;

/** The device section: maker, brand and model. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static void dump(File dumpFile) {
        DumpSections.append(dumpFile, "device", DumpSections.json("manufacturer", Build.MANUFACTURER,
                "brand", Build.BRAND, "model", Build.MODEL));
    }
}
