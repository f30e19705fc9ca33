package com.bytedance.crash.dumper;

import android.os.Build;

import com.bytedance.crash.general.GeneralInfoCollector;

import java.io.File;

/** The parameters every report carries: device id and OS version. */
public final class CommonParams {
    private CommonParams() {
    }

    public static void dump(File dumpFile) {
        DumpSections.append(dumpFile, "common", DumpSections.json("device_id", GeneralInfoCollector.getDeviceId(),
                "os_version", Build.VERSION.RELEASE, "sdk_int", Build.VERSION.SDK_INT));
    }
}
