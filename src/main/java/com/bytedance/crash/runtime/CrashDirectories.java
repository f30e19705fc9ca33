/*
 * Builds the crash report directory layout once, when the class is initialized, under the app's
 * files directory taken from ContextHolder. Each getter returns a File from that single instance.
 * Only the root directory is created on disk here, so callers must create subdirectories before
 * writing to them. If the context is missing or throws, readFilesDir yields an empty string as the
 * base path.
 */
package com.bytedance.crash.runtime;

import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.ContextHolder;

import java.io.File;

public class CrashDirectories {
    /**
     * Created eagerly in the static initializer and never rebuilt, so the paths are fixed by
     * whatever context ContextHolder holds when this class is first touched.
     */
    private static final CrashDirectories instance;

    private final String filesDirPath;
    private File rootDir,
            miscDir, javaReportDir, nativeHeapDir,
            selfLibDir, vmMonitorDir, fdTrackDir,
            refMonitorDir, priorityMonitorDir;
    private String rootName = "npth";

    static {
        Covode.recordClassIndex(7161);
        instance = new CrashDirectories();
    }

    private CrashDirectories() {
        // The files path must be read before initDirs, because every directory is resolved against
        // it.
        filesDirPath = readFilesDir();
        initDirs();
        // mkdirs also creates any missing parents; its result is not checked, so a failed creation
        // goes unnoticed here.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
    }

    public static File getRootDir() {
        return getInstance().rootDir;
    }

    public static File getNativeHeapDir() {
        return getInstance().nativeHeapDir;
    }

    public static File getJavaReportDir() {
        return getInstance().javaReportDir;
    }

    public static File getMiscDir() {
        return getInstance().miscDir;
    }

    public static File getVmMonitorDir() {
        return getInstance().vmMonitorDir;
    }

    public static File getFdTrackDir() {
        return getInstance().fdTrackDir;
    }

    public static File getRefMonitorDir() {
        return getInstance().refMonitorDir;
    }

    public static File getPriorityMonitorDir() {
        return getInstance().priorityMonitorDir;
    }

    private static CrashDirectories getInstance() {
        return instance;
    }

    private String readFilesDir() {
        try {
            Context context = ContextHolder.getContext();
            // With no context this falls through to the empty-string return; any exception from
            // the lookup is swallowed the same way.
            if (context != null) {
                return context.getFilesDir().getAbsolutePath();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    private void initDirs() {
        // Every other directory is a child of rootDir, so the root must be assigned first.
        rootDir = new File(filesDirPath, rootName);
        miscDir = new File(rootDir, "asdawd");
        javaReportDir = new File(rootDir, "xasanReport");
        nativeHeapDir = new File(rootDir, "NativeHeapReport");
        selfLibDir = new File(rootDir, "selflib");
        vmMonitorDir = new File(rootDir, "VmMonitor");
        fdTrackDir = new File(rootDir, "FdTrack");
        refMonitorDir = new File(rootDir, "RefMonitor");
        priorityMonitorDir = new File(rootDir, "PriorityMonitor");
    }

}
