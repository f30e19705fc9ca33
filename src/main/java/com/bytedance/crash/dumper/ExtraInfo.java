package com.bytedance.crash.dumper;

import android.os.StatFs;

import com.bytedance.crash.ContextHolder;

import java.io.File;

/** The extra section: free and total bytes of the app's storage. */
public final class ExtraInfo {
    private ExtraInfo() {
    }

    public static void dump(File dumpFile) {
        long free = 0;
        long total = 0;
        try {
            StatFs statFs = new StatFs(ContextHolder.getContext().getFilesDir().getPath());
            free = statFs.getAvailableBytes();
            total = statFs.getTotalBytes();
        } catch (Exception ignored) {
        }
        DumpSections.append(dumpFile, "extra", DumpSections.json("storage_free", free, "storage_total", total));
    }
}
