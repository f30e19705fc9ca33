/*
 * Handles one ANR event, keyed by a timestamp, inside its own subdirectory of the ANR directory.
 * create picks a silent or delayed variant from CrashSettings. Each variant's handle moves a
 * source file into that directory, loads logs through the shared AnrWriter, and passes file
 * content to the ANR callbacks of every registered monitor. It then hands itself back through
 * AnrManager.onTaskFinished. The delayed variant waits for a disk-side call and a non-disk call,
 * bounded by timeouts; the silent variant finishes after two accepted calls or its own timeout.
 */
package com.bytedance.crash.anr;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.CrashSettings;
import com.bytedance.crash.crash.CrashDirs;
import com.bytedance.crash.monitor.CrashMonitorRegistration;
import com.bytedance.crash.monitor.CrashMonitorHolder;
import com.bytedance.crash.runtime.RuntimeExecutor;
import com.bytedance.crash.util.FileUtils2;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public abstract class AnrHandler {
    protected final AnrRecord config;
    protected final long timestamp;
    protected final File dir;
    protected final AnrWriter writer;
    private JSONArray logs;

    static {
        Covode.recordClassIndex(7096);
    }

    AnrHandler(AnrRecord config, File base, long timestamp, boolean hasReplayChain) {
        this.config = config;
        this.timestamp = timestamp;
        // The directory is set before the writer is opened because the writer is opened on it;
        // base /x with timestamp 1000 gives /x/<ANR dir name>/1000.
        this.dir = getTimestampFile(base, timestamp);
        this.writer = AnrWriter.open(dir, timestamp, hasReplayChain);
    }

    public static AnrHandler create(AnrRecord config, File base, long timestamp, boolean hasReplayChain) {
        // Silent mode is read once, at creation; the chosen subclass then fixes the counting
        // scheme for the whole event.
        if (CrashSettings.isSilentAnr()) {
            return new SilentAnrHandler(config, base, timestamp, hasReplayChain);
        }
        return new DelayedAnrHandler(config, base, timestamp, hasReplayChain);
    }

    private File getTimestampFile(File base, long timestamp) {
        return FileUtils2.child(FileUtils2.child(base, CrashDirs.getAnrDirName()), String.valueOf(timestamp));
    }

    static boolean isWithinThreshold(long throwTime, long anrTime) {
        // Accepts a gap of up to 35000 ms either way: 100000 and 134000 (34000 apart) pass, 100000
        // and 136000 do not.
        return Math.abs(throwTime - anrTime) <= 35000L;
    }

    final void loadLogs(int logsLength) {
        this.logs = writer.readLogs(logsLength);
    }

    abstract void handle(long throwTime, boolean fromDisk, File sourceFile, int logsLength);

    void notifyCallbacks(CrashMonitorRegistration monitor, String content) {
        for (ICrashCallback callback : monitor.getCallbackManager().getCallbacks(CrashType.ANR)) {
            // Each callback's exceptions are swallowed so one failing callback cannot keep the
            // rest from receiving the content.
            try {
                callback.onCrash(CrashType.ANR, content, null);
            } catch (Throwable ignored) {
            }
        }
    }

    void reportFile(File sourceFile) {
        String content = FileUtils2.readFile(sourceFile);
        // Empty or unreadable content triggers no callbacks at all.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        for (CrashMonitorRegistration m : CrashMonitorHolder.getMonitors()) {
            notifyCallbacks(m, content);
        }
    }

    abstract boolean hasPending(boolean fromDisk);

    protected long consumeFile(File sourceFile) {
        // Returns the timestamp parsed from the file name, or 0 when the file is null or absent;
        // the delayed handler treats non-zero as proof that a file was taken. The rename result is
        // not checked.
        long fileTimestamp = 0;
        if (sourceFile != null && sourceFile.exists()) {
            fileTimestamp = AnrRecord.parseTimestamp(sourceFile.getName());
            sourceFile.renameTo(new File(dir, AnrLogUtils.newFileName()));
        }
        return fileTimestamp;
    }

    // 延时ANR的处理（不是Silent ANR）
    private static class DelayedAnrHandler extends AnrHandler {
        /**
         * Both anrTime and fileTime stay 0 until their side arrives (disk side for anrTime,
         * consumed file for fileTime), which hasPending reports.
         */
        private long anrTime;
        private long fileTime;
        private volatile boolean timedOut;
        /**
         * Counts calls in progress: prepare increments and finishIfReady decrements, so completion
         * logic runs only once no call is still running. onTimeout adds one first to keep this
         * balanced.
         */
        private final AtomicInteger pendingCount = new AtomicInteger(0);

        private final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        };

        static {
            Covode.recordClassIndex(7097);
        }

        DelayedAnrHandler(AnrRecord config, File base, long timestamp, boolean hasReplayChain) {
            super(config, base, timestamp, hasReplayChain);
        }

        private boolean prepare(long throwTime, boolean fromDisk, File sourceFile) {
            if (pendingCount.incrementAndGet() <= 0) {
                return false;
            }
            if (fromDisk) {
                synchronized (this) {
                    anrTime = throwTime;
                }
                // A disk-side call arms a 35 second timeout if no file was consumed yet, so
                // finishing does not wait forever for the other side.
                if (fileTime == 0) {
                    RuntimeExecutor.postDelayed(timeoutTask, 35000L);
                }
            } else {
                // The non-disk side cancels the timeout if the disk side already set anrTime, then
                // takes its file.
                if (anrTime != 0) {
                    RuntimeExecutor.cancel(timeoutTask);
                }
                synchronized (this) {
                    fileTime = consumeFile(sourceFile);
                }
            }
            return true;
        }

        private void finishIfReady() {
            if (pendingCount.decrementAndGet() <= 0) {
                if (fileTime == 0) {
                    // With no file from either call, falls back to the file config locates for
                    // this process id and timestamp.
                    File appFile = config.locateFile(android.os.Process.myPid(), timestamp);
                    synchronized (this) {
                        fileTime = consumeFile(appFile);
                    }
                }
                // With a file, completion is signalled 120 seconds later. Without one it happens
                // only after the timeout, and the directory is deleted when the extra decrement
                // drops the count below zero.
                if (fileTime != 0) {
                    RuntimeExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnrManager.onTaskFinished(DelayedAnrHandler.this);
                        }
                    }, 120000L);
                } else if (timedOut) {
                    AnrManager.onTaskFinished(this);
                    if (pendingCount.decrementAndGet() < 0) {
                        FileUtils2.deleteDir(dir);
                    }
                }
            }
        }

        public void onTimeout() {
            timedOut = true;
            pendingCount.incrementAndGet();
            finishIfReady();
        }

        @Override
        void handle(long throwTime, boolean fromDisk, File sourceFile, int logsLength) {
            if (!prepare(throwTime, fromDisk, sourceFile)) {
                return;
            }
            loadLogs(logsLength);
            if (sourceFile != null) {
                // A disk-side call reports its own source file; otherwise the file moved into the
                // event directory is reported.
                reportFile(fromDisk ? sourceFile : new File(dir, AnrLogUtils.newFileName()));
            }
            finishIfReady();
        }

        @Override
        boolean hasPending(boolean fromDisk) {
            return fromDisk ? anrTime != 0 : fileTime != 0;
        }
    }

    private static class SilentAnrHandler extends AnrHandler {
        /**
         * Starts at 2: each accepted handle call and the timeout take one each, and finish reports
         * only at 0 or below. A call that drives it below zero is rejected.
         */
        public final AtomicInteger pendingCount = new AtomicInteger(2);
        private Runnable timeoutTask;

        static {
            Covode.recordClassIndex(7100);
        }

        SilentAnrHandler(AnrRecord config, File base, long timestamp, boolean hasReplayChain) {
            super(config, base, timestamp, hasReplayChain);
        }

        private boolean tryStart() {
            if (pendingCount.decrementAndGet() < 0) {
                return false;
            }

            // Only the first accepted call arms the timeout. After 120 seconds it takes one count
            // and tries to finish, so a missing second call cannot block reporting forever.
            if (timeoutTask == null) {
                RuntimeExecutor.postDelayed(timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        pendingCount.decrementAndGet();
                        finish();
                    }
                }, 120000L);
            }
            return true;
        }

        public void finish() {
            if (pendingCount.get() <= 0) {
                reportFile(new File(dir, AnrLogUtils.newFileName()));
                // Cancelling stops the timeout from taking another count and running finish again
                // after the report.
                RuntimeExecutor.cancel(timeoutTask);
                timeoutTask = null;
                AnrManager.onTaskFinished(this);
            }
        }

        @Override
        void handle(long throwTime, boolean fromDisk, File sourceFile, int logsLength) {
            if (!tryStart()) {
                return;
            }
            if (sourceFile != null && sourceFile.exists()) {
                consumeFile(sourceFile);
            }
            loadLogs(logsLength);
            File file = new File(dir, AnrLogUtils.newFileName());
            // When no event file exists yet, placeholder text is written so there is content to
            // report.
            if (!file.exists()) {
                FileUtils2.writeFile(new File(dir, AnrLogUtils.newFileName()), "silent anr no anr info");
            }
            finish();
        }

        @Override
        boolean hasPending(boolean fromDisk) {
            // The silent variant never reports pending work for either side.
            return false;
        }
    }
}
