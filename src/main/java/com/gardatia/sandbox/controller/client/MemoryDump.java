package com.gardatia.sandbox.controller.client;

import android.content.Context;
import android.os.Debug;

import com.android.sandbox.controller.UUSandboxLog;

import java.io.File;

/** A heap dump of the controller's process into its cache folder; the path, or null. */
public class MemoryDump {

    public static String dumpHprof(Context context) {
        try {
            File file = new File(context.getCacheDir(), "controller-" + System.currentTimeMillis() + ".hprof");
            Debug.dumpHprofData(file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (Throwable t) {
            UUSandboxLog.e("MemoryDump", t);
            return null;
        }
    }
}
