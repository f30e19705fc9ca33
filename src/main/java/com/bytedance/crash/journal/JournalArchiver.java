/*
 * Zips crash, ANR-trace and kill directories into files/Journal/ka_crash, but only when
 * ka_config.json exists in the app's files dir. The singleton checks this once, in its
 * constructor, and creates the journal dir at the same time. archive checks the flag and then
 * walks the three source dirs in order. For each one, the non-empty subdirectories among the first
 * five returned by listFiles are zipped to "<prefix>_<dirname>.zip". Errors are caught at every
 * level, so a failure stops only the rest of that one source dir's batch.
 */
package com.bytedance.crash.journal;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.anr.AnrManager;
import com.bytedance.crash.crash.CrashDirs;
import com.bytedance.crash.kill.KillDirProvider;
import com.bytedance.crash.util.ZipUtils2;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * journal崩溃信息归档
 */
public class JournalArchiver {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile JournalArchiver instance;
    private boolean enabled;
    private File journalDir;

    static {
        Covode.recordClassIndex(7217);
    }

    public static JournalArchiver getInstance() {
        if (instance == null) {
            synchronized (JournalArchiver.class) {
                if (instance == null) {
                    instance = new JournalArchiver();
                }
            }
        }
        return instance;
    }


    private JournalArchiver() {
        // The config check runs only here, so a ka_config.json created later has no effect on this
        // instance.
        init();
    }

    /**
     * 归档crash anr kill
     */
    private void archiveDirs(File dir,
                             String pre) {

        try {
            // A missing source dir simply produces no archives for that prefix.
            if (dir == null || !dir.exists()) {
                return;
            }
            File[] listFiles = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });
            if (listFiles == null || listFiles.length == 0) {
                return;
            }
            // at most the first five directories are archived
            int length = Math.min(listFiles.length, 5);
            zipDirs(listFiles, length, pre);
        } catch (Throwable ignored) {

        }
    }

    private void zipDirs(File[] listFiles,
                         int length,
                         String pre) {
        try {
            List<String> zipedDir = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // Empty subdirectories are skipped, so no empty zip is written for them.
                if (listFiles[i] != null
                        && listFiles[i].exists()
                        && listFiles[i].listFiles().length != 0) {
                    // For example, prefix "crash" and subdirectory "123" give
                    // Journal/ka_crash/crash_123.zip.
                    File zipFile = new File(journalDir, pre + "_" + listFiles[i].getName() + ".zip");
                    zipedDir.add(listFiles[i].getAbsolutePath());
                    ZipUtils2.zipDirectory(listFiles[i].getAbsolutePath(), zipFile.getAbsolutePath());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private void init() {

        enabled = hasConfig();
        if (!enabled) {
            return;
        }
        // Runs only when enabled, so journalDir stays null when no config exists; archive returns
        // early in that case.
        journalDir = new File(ContextHolder.getContext().getFilesDir().getAbsolutePath(),
                "Journal/ka_crash");
        if (!journalDir.exists()) {
            journalDir.mkdirs();
        }

    }


    private boolean hasConfig() {
        File file = new File(ContextHolder.getContext().getFilesDir().getAbsolutePath(), "ka_config.json");
        return file.exists();
    }

    public void archive() {

        try {
            if (!enabled) {
                return;
            }
            // Order is crash, then ANR, then kill. Each archiveDirs call catches its own errors,
            // so one failing source does not skip the others.
            archiveDirs(CrashDirs.getCrashDir(), "crash");
            archiveDirs(AnrManager.getAnrDir(), "anr_trace");
            archiveDirs(KillDirProvider.getKillDir(), "kill");
        } catch (Throwable ignored) {
        }
    }
}
