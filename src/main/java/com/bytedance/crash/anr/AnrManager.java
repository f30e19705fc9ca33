/*
 * Keeps one shared instance that owns an "anr" subdirectory and coordinates detecting, recording
 * and uploading ANRs. init creates the instance once and posts start, which starts the recorder,
 * reporter, sampler and, if enabled, log sessions; isRunning gates checkAnr and processAnrFile
 * until then. Both entry points reach handleAnr, which reuses or creates the single AnrHandler
 * through obtainTask, and onTaskFinished clears it. uploadAnr scans per-process directories named
 * by start time and pid, skips the current process, parses each numeric timestamp subdirectory
 * into an AnrSummary and uploads it at once or after a delay.
 */
package com.bytedance.crash.anr;

import android.content.Context;
import android.os.Process;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.CrashSettings;
import com.bytedance.crash.ExtraDataCallback;
import com.bytedance.crash.Collector;
import com.bytedance.crash.runtime.CrashConfig2;
import com.bytedance.crash.event.EventReporter;
import com.bytedance.crash.log.NptLogger;
import com.bytedance.crash.logsession.LogSessions;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.monitor.CrashMonitorHolder;
import com.bytedance.crash.runtime.RuntimeExecutor;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.ProcessUtils2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class AnrManager {
    private static boolean debugMode;
    private static boolean enabled;
    public static AnrManager instance;
    /**
     * Starts true; when false, tryCheckAnr only proceeds for a delay of at most 200.
     */
    private static volatile boolean forceAnrCheck;
    /**
     * Static and initially 0, so the first strict check passes the two-minute window for any
     * current wall-clock time.
     */
    private static long lastCheckTime;
    /**
     * The only handler in flight; read and replaced only inside the synchronized obtainTask and
     * clearTask.
     */
    private AnrHandler currentTask;
    final File anrDir;
    public final AnrRecord anrReporter;
    /**
     * Throttle timestamp shared by both checkAnr paths, enforcing at least 5000 ms between handled
     * checks.
     */
    private long lastAnrTime;
    /**
     * Set by start and cleared by stop; isRunning reads it through the static instance.
     */
    private boolean running;
    private final AnrSampler sampler;
    private final AnrRecorder recorder = new AnrRecorder();

    static {
        Covode.recordClassIndex(7114);
        enabled = true;
        forceAnrCheck = true;
    }

    private AnrManager(Context context, File file) {
        this.anrDir = FileUtils2.getChildDir(file, "anr");
        this.anrReporter = new AnrRecord(context, this.anrDir);
        this.sampler = new AnrSampler();
    }

    /**
     * Creates a handler when none exists; if one exists and reports pending work for this live
     * flag it returns null and the request is dropped, otherwise the existing handler is reused
     * and time and live are used only by handle.
     */
    private synchronized AnrHandler obtainTask(long time, boolean live) {
        AnrHandler anrHandler = this.currentTask;
        if (anrHandler == null) {
            this.currentTask = AnrHandler.create(this.anrReporter, this.anrDir, time, live);
        } else if (anrHandler.hasPending(live)) {
            return null;
        }
        return this.currentTask;
    }

    public static File getAnrDir() {
        AnrManager anrManager = instance;
        if (anrManager != null) {
            return anrManager.anrDir;
        }
        return null;
    }

    /**
     * Flushes every collector of the default monitor before checking, and any failure during the
     * check is reported rather than thrown.
     */
    public static void checkAnr(int delay) {
        if (isRunning()) {
            flushAll();
            try {
                long currentTimeMillis = System.currentTimeMillis();
                if (CrashSettings.isStrictAnrCheckEnabled()) {
                    instance.tryCheckAnr(currentTimeMillis, delay);
                } else if (currentTimeMillis - instance.lastAnrTime >= 5000) {
                    AnrManager anrManager = instance;
                    anrManager.lastAnrTime = currentTimeMillis;
                    anrManager.handleAnr(currentTimeMillis, true, null, delay);
                }
            } catch (Throwable t) {
                AnrUtils.reportError(t);
            }
        }
    }

    /**
     * lastAnrTime is updated before the two-minute and delay tests, so a call that later fails
     * those tests still restarts the 5000 ms throttle.
     */
    private void tryCheckAnr(long time, int delay) {
        if (!CrashSettings.isAnrIntervalCheckDisabled()) {
            if (time - this.lastAnrTime < 5000) {
                return;
            }
            this.lastAnrTime = time;
        }
        // At most one check every two minutes
        if ((forceAnrCheck || delay <= 200) && Math.abs(lastCheckTime - time) >= 2 * 60 * 1000) {
            // A call that fails this check leaves lastCheckTime unchanged, so the next qualifying
            // call can try again.
            if (AnrUtils.isAnrCheckAllowed()) {
                lastCheckTime = time;
                // The reporter is given the detection time before the handler starts.
                instance.anrReporter.markAnrTime(time);
                instance.handleAnr(time, true, null, delay);
            }
        }
    }

    /**
     * Handles a file-based ANR with live false and delay 0; unlike checkAnr it applies no
     * throttle.
     */
    public static void processAnrFile(long time, File file) {
        if (isRunning()) {
            try {
                instance.handleAnr(time, false, file, 0);
            } catch (Throwable t) {
                AnrUtils.reportError(t);
            }
        }
    }

    private void handleAnr(long time, boolean live, File file, int delay) {
        AnrHandler obtainTask = obtainTask(time, live);
        if (obtainTask != null) {
            obtainTask.handle(time, live, file, delay);
        }
    }

    /**
     * The instance is created only once, but start is posted on every call; start returns early
     * when already running.
     */
    public static synchronized void init(Context context, File file) {
        if (instance == null) {
            instance = new AnrManager(context, file);
        }
        RuntimeExecutor.post(new Runnable() {
            static {
                Covode.recordClassIndex(7117);
            }

            @Override
            public void run() {
                AnrManager.instance.start();
            }
        });
    }

    /**
     * Called when a handler is done so that obtainTask can create a fresh one for the next ANR.
     */
    static void onTaskFinished(AnrHandler anrHandler) {
        AnrManager anrManager = instance;
        if (anrManager != null) {
            anrManager.clearTask(anrHandler);
        }
    }

    /**
     * Exceptions are logged, not rethrown; nothing happens before init.
     */
    public static void uploadAnr(CrashMonitor crashMonitor, long delay) {
        try {
            AnrManager anrManager = instance;
            if (anrManager != null) {
                anrManager.reportPendingAnrs(crashMonitor, delay);
            }
        } catch (Exception e) {
            NptLogger.logException("NPTH_ANR_ERROR_upload", e);
        }
    }

    /**
     * Registration runs later on the executor and is silently dropped outside the main process or
     * if no instance exists by then.
     */
    public static void setExtraData(final String key, final ExtraDataCallback extraDataCallback) {
        RuntimeExecutor.post(new Runnable() {
            static {
                Covode.recordClassIndex(7118);
            }

            @Override
            public void run() {
                if (ProcessUtils2.isMainProcess() && AnrManager.instance != null) {
                    AnrManager.instance.anrReporter.addExtraData(key, extraDataCallback);
                }
            }
        });
    }

    public static void setForceAnrCheck(boolean force) {
        forceAnrCheck = force;
    }

    public void upload(AnrSummary anrSummary, CrashMonitor crashMonitor) {
        anrSummary.upload(crashMonitor, null);
    }

    /**
     * Each invalid summary file is deleted and reported; each valid one is first reported as an
     * ANR event, then uploaded.
     */
    private void uploadSummaries(File[] files, CrashMonitor crashMonitor) {
        for (File file : files) {
            AnrSummary summary = AnrSummary.parse(file);
            if (summary == null) {
                FileUtils2.deleteFile(file);
                AnrUtils.reportError(new Exception("invalid summary : neither AnrInfo nor Stack"));
            } else {
                EventReporter.report(CrashType.ANR, summary.getProcessName(), summary.getPid(), summary.getCrashTime());
                upload(summary, crashMonitor);
            }
        }
    }

    /**
     * Example: with a startup window of 5000, an ANR 3000 ms after process start uploads now,
     * while one 8000 ms after waits, batched with the others into a single runnable run after
     * delay.
     */
    private void uploadSummariesDelayed(File[] files, CrashMonitor crashMonitor, long delay) {
        ArrayList arrayList = new ArrayList();
        for (File file : files) {
            AnrSummary summary = AnrSummary.parse(file);
            if (summary == null) {
                FileUtils2.deleteFile(file);
                AnrUtils.reportError(new Exception("invalid summary : neither AnrInfo nor Stack"));
            } else {
                EventReporter.report(CrashType.ANR, summary.getProcessName(), summary.getPid(), summary.getCrashTime());
                // ANRs close to process start are uploaded right away, the rest after the delay
                if (summary.getCrashTime() - summary.getStartTime() <= CrashConfig2.getAnrStartupWindow()) {
                    upload(summary, crashMonitor);
                } else {
                    arrayList.add(summary);
                }
            }
        }
        if (!arrayList.isEmpty()) {
            final List list = arrayList;
            final CrashMonitor targetMonitor = crashMonitor;
            RuntimeExecutor.postDelayed(new Runnable() {
                static {
                    Covode.recordClassIndex(7119);
                }

                @Override
                public void run() {
                    for (AnrSummary summary : (List<AnrSummary>) list) {
                        AnrManager.this.upload(summary, targetMonitor);
                    }
                }
            }, delay);
        }
    }

    /**
     * Accepts only subdirectories whose whole name parses as a long.
     */
    private File[] listTimestampDirs(File file) {
        return file.listFiles(new FilenameFilter() {
            static {
                Covode.recordClassIndex(7116);
            }

            @Override
            public boolean accept(File dir, String name) {
                if (!new File(dir, name).isDirectory()) {
                    return false;
                }
                try {
                    Long.parseLong(name);
                    return true;
                } catch (Throwable ignored) {
                    return false;
                }
            }
        });
    }

    /**
     * Compares by identity, so a finished older handler cannot clear a newer current task.
     */
    private synchronized void clearTask(AnrHandler anrHandler) {
        AnrManager anrManager = instance;
        if (anrManager.currentTask == anrHandler) {
            anrManager.currentTask = null;
        }
    }

    /**
     * A failure in prepare is reported but the scan of stored directories still runs.
     */
    private void reportPendingAnrs(CrashMonitor crashMonitor, long delay) {
        try {
            this.anrReporter.prepare(this.anrDir);
        } catch (Exception e) {
            AnrUtils.reportError(e);
        }
        for (File file : listAnrFiles()) {
            // listAnrFiles already guarantees two numeric parts, so these defaults only remain if
            // parsing fails here.
            long startTime = 0;
            long pid = 0;
            // Directory names have the form "<startTime>-<pid>"
            try {
                String[] split = file.getName().split("-");
                if (split.length == 2) {
                    startTime = Long.parseLong(split[0]);
                    pid = (long) Integer.parseInt(split[1]);
                }
            } catch (Throwable ignored) {
            }
            // Skip the directory of the current process
            if (startTime != ContextHolder.getAppStartTime() || pid != ((long) Process.myPid())) {
                File[] listTimestampDirs = listTimestampDirs(file);
                if (delay > 0) {
                    uploadSummariesDelayed(listTimestampDirs, crashMonitor, delay);
                } else {
                    uploadSummaries(listTimestampDirs, crashMonitor);
                }
                // Lists again after uploading and deletes the process directory only when no
                // timestamp subdirectories are left.
                if (listTimestampDirs(file).length == 0) {
                    FileUtils2.deleteFile(file);
                }
            }
        }
    }

    // The flag is inverted: passing true disables it.
    public static void setEnabled(boolean disabled) {
        enabled = !disabled;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * True if either the local flag or the global context flag is set.
     */
    public static boolean isDebugMode() {
        return debugMode || ContextHolder.isDebugMode();
    }

    public static void shutdown() {
        AnrManager anrManager = instance;
        if (anrManager != null) {
            anrManager.stop();
        }
    }

    public static boolean isRunning() {
        AnrManager anrManager = instance;
        return anrManager != null && anrManager.running;
    }

    /**
     * Each collector's failure is swallowed so one bad collector does not stop the others from
     * flushing.
     */
    public static void flushAll() {
        try {
            CrashMonitor monitor = CrashMonitorHolder.getDefault();
            if (monitor != null) {
                for (Collector collector : monitor.getConfig().getCollectors()) {
                    try {
                        collector.flush();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Accepts names split into exactly two parts by "-", a long then an int; unlike
     * listTimestampDirs it does not require a directory.
     */
    private File[] listAnrFiles() {
        return this.anrDir.listFiles(new FilenameFilter() {
            static {
                Covode.recordClassIndex(7115);
            }

            @Override
            public boolean accept(File dir, String name) {
                String[] split = name.split("-");
                if (split.length != 2) {
                    return false;
                }
                try {
                    Long.parseLong(split[0]);
                    Integer.parseInt(split[1]);
                    return true;
                } catch (Throwable ignored) {
                    return false;
                }
            }
        });
    }

    /**
     * Stops the parts started by start; log sessions are stopped even if start did not enable
     * them.
     */
    private void stop() {
        if (this.running) {
            this.running = false;
            this.recorder.stop();
            this.anrReporter.stop();
            this.sampler.stop();
            LogSessions.getInstance().stop();
        }
    }

    /**
     * Guarded by running, so repeated calls after init do not restart the recorder, reporter or
     * sampler.
     */
    public void start() {
        if (!this.running) {
            this.running = true;
            this.recorder.start();
            this.anrReporter.start();
            this.sampler.start();
            if (CrashSettings.isLogSessionEnabled()) {
                LogSessions.getInstance().start();
            }
        }
    }
}
