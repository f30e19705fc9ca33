/*
 * Copies the device's logcat output into daily files named logs_ plus eight digits inside one
 * directory, on a single background thread. open() starts the worker, which runs log2SD(); that
 * loop launches logcat, records its pid in a p_<pid> marker file and calls writeProcessOutput()
 * until logcat ends or the file gets too large, then starts it again. close() shuts the executor
 * down and kills every marked logcat under the same lock that log2SD() holds while it spawns one.
 * Old files are pruned by the date digits in their names.
 */
package com.velnetec.platform.log;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.d;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.a.c;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogcatCollector {

    /**
     * How many dated log files may exist at once; tidyLogFile() trims to maxLogFiles - 1 before a
     * new file is opened. The default is 7.
     */
    public final int maxLogFiles;
    private final File logDir;
    private final Comparator<File> fileComparator = new Comparator<File>() {
        static {
            Covode.recordClassIndex(193885);
        }

        // Orders files by the eight digits after "logs_", oldest first, so the oldest are deleted
        // first.
        public int compare(File o1, File o2) {
            long ts1 = getTimeStamp(o1.getName());
            long ts2 = getTimeStamp(o2.getName());
            return ts1 < ts2 ? -1 : (ts1 == ts2 ? 0 : 1);
        }
    };
    /**
     * Byte limit per file, 100 * 1024 * 1024 = 104857600 by default; passing it ends the current
     * logcat run.
     */
    final long maxFileLength;
    private Future<?> logFuture;
    private ExecutorService executor;
    /**
     * Written by the worker thread and read by getCurrentFile() on other threads, hence volatile;
     * it is null whenever no logcat is being written.
     */
    private volatile File currentLogFile;

    static {
        Covode.recordClassIndex(193881);
    }

    public LogcatCollector(File logDir) {
        this(logDir, 7, 100 * 1024 * 1024);
    }

    public LogcatCollector(File logDir, int maxLogFiles) {
        this(logDir, maxLogFiles, 100 * 1024 * 1024);
    }

    public LogcatCollector(File logDir, int maxLogFiles, long maxFileLength) {
        this.logDir = logDir;
        this.maxLogFiles = maxLogFiles;
        this.maxFileLength = maxFileLength;
    }

    public static void killProcess(int pid) {
        c.a("com.suite.lark.alchemy.sankdpyz:gardatia-zlog", "LogcatCollector", "20");
        // The Exception is only there to record the caller's stack trace in the log before the
        // kill.
        Log.e("SelfKillAddLog", new Exception("kill process pid=" + pid));
        try {
            Thread.sleep(1);
        } catch (Throwable e) {
            c.a("com.suite.lark.alchemy.sankdpyz:gardatia-zlog", "LogcatCollector", "25");
            Log.i("SelfKillAddLog", "" + e.getMessage());
        }
        android.os.Process.killProcess(pid);
    }

    private void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
        }
    }

    private static Process execProcess(Runtime rt, String command)
            throws IOException {

        // the Helios static hook may intercept the call before it reaches Runtime.exec
        d result = new com.bytedance.helios.statichook.a.c()
                .a(102900, "java/lang/Runtime", "exec", rt, new Object[]{command}, "java.lang.Process",
                        new b_2(false, "(Ljava/lang/String;)Ljava/lang/Process;", "8595397850590543412"));
        if (result.a()) {
            return (Process) result.b();
        }
        return rt.exec(command);
    }

    /**
     * Each p_<pid> marker stands for a logcat started earlier, possibly by an earlier run. A
     * suffix that is not an int makes parseInt throw, which stops the loop.
     */
    private void killLogcat(File dir) {
        File[] pids = dir.listFiles(new FilenameFilter() {
            static {
                Covode.recordClassIndex(193883);
            }

            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("p_");
            }
        });

        if (pids != null) {
            for (File pid : pids) {
                killProcess(Integer.parseInt(pid.getName().substring(2)));
                pid.delete();
            }
        }
    }

    private int tidyLogFile(File logDir) {
        String.format(Locale.ROOT, "%s[0-9]{%d}.*", "logs_", 8);
        // Matches "logs_" plus exactly eight digits and any suffix.
        final Pattern p = Pattern.compile("logs_" + "[0-9]{8}.*");

        File[] fList = logDir.listFiles(new FilenameFilter() {
            static {
                Covode.recordClassIndex(193884);
            }

            @Override
            public boolean accept(File file, String s) {
                Matcher matcher = p.matcher(s);
                return matcher.matches();
            }
        });

        // With fewer than maxLogFiles files there is still room for a new one, so nothing is
        // deleted.
        if (fList == null || fList.length == 0) {
            return 0;
        } else if (fList.length < maxLogFiles) {
            return 0;
        }

        Arrays.sort(fList, fileComparator);

        // Deletes the oldest length - maxLogFiles + 1 files. For example, 7 files with a limit of
        // 7 gives n = 1: the first file is deleted, and the second pass takes n to -1 and stops.
        int n = fList.length - maxLogFiles + 1;
        for (File file : fList) {
            if (--n < 0) {
                break;
            }

            file.delete();
        }

        return fList.length - maxLogFiles + 1;
    }

    /**
     * Reads the private "pid" field of the platform Process by reflection. It returns -1 if the
     * field is missing, cannot be read or is not an Integer.
     */
    private static long unixLikeProcessId(Process process) {
        Class pt = process.getClass();
        try {
            Field field = pt.getDeclaredField("pid");
            field.setAccessible(true);
            Object value = field.get(process);
            if (value instanceof Integer) {
                return ((Integer)value).longValue();
            }
        } catch (Throwable e) {
        }
        return -1;
    }

    // returns once logcat ends or the current file grows past maxFileLength
    private void writeProcessOutput(Process process)
            throws IOException, InterruptedException {

        final int K = 8192;
        InputStream is = null;
        FileOutputStream fos = null;
        String lastFileName = null;
        long fileLen = 0;

        is = process.getInputStream();

        byte[] buffer = new byte[K];
        int len;

        try {
            while (true) {
                try {
                    len = is.read(buffer, 0, K);
                    if (len <= 0) {
                        if (!executor.isShutdown()) {
                            throw new EOFException();
                        }
                        break;
                    }

                    // The file name depends on the current day, so a new day switches output to a
                    // new file in the middle of the stream.
                    String fileName = "logs_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));

                    // lastFileName starts as null, so the first chunk of every call opens a file
                    // as well, including after a restart caused by the size limit.
                    if (!fileName.equals(lastFileName)) {
                        ZLog.i("ZLog:logcat", "open log file: " + fileName);
                        lastFileName = fileName;
                        File logFile = new File(logDir, lastFileName);

                        if (fos != null) {
                            fos.close();
                        }

                        // Pruning runs before the new file is created, so the new file takes the
                        // place of the deleted ones.
                        int deleteFileCount = tidyLogFile(logDir);
                        ZLog.i("ZLog:logcat", "delete logcat file: " + deleteFileCount);

                        logDir.mkdirs();

                        // A file that is already over the limit is truncated instead of appended
                        // to. For example, after a run ends at 104857600 + 8192 bytes, the next
                        // run reopens the same day's file and rewrites it from empty.
                        boolean isRewrite = logFile.length() > maxFileLength;

                        if (isRewrite) {
                            ZLog.i("ZLog:logcat", "rewrite log file with length: " + logFile.length());
                            fos = new FileOutputStream(logFile);
                        } else {
                            fos = new FileOutputStream(logFile, true);
                        }

                        fos.write(String.format(Locale.ROOT, "TIME:%s logcat, encrypt:%d rewrite: %d\n",
                                new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())),
                                0,
                                isRewrite ? 1 : 0
                        ).getBytes(Charset.forName("UTF-8")));

                        currentLogFile = logFile;

                        // The stream is unbuffered, so length() here already counts the header
                        // just written.
                        fileLen = logFile.length();
                    }

                    fos.write(buffer, 0, len);
                    fileLen += len;
                    // Leaving here returns to log2SD(), which kills this logcat through its marker
                    // and starts a new one.
                    if (fileLen > maxFileLength) {
                        break;
                    }
                    continue;

                } catch (InterruptedIOException | EOFException ex) {
                    // An unexpected end of output while the collector is still open leads to a
                    // 5-minute wait before log2SD() restarts logcat. After close() it simply
                    // returns. Thread.interrupted() clears the interrupt flag first so that
                    // sleep() does not throw at once.
                    if (!executor.isShutdown()) {
                        ZLog.w("ZLog:logcat", "native process killed");
                        Thread.interrupted();
                        Thread.sleep(5 * 60 * 1000);
                    }
                }
                break;
            }
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    /**
     * Does nothing unless open() has run. cancel(false) does not interrupt the worker;
     * shutdownNow() does, and it also makes the worker's isShutdown() checks stop the loop.
     */
    public void close() {
        if (logFuture == null) {
            return;
        }

        ZLog.i("ZLog:logcat", "close");

        logFuture.cancel(false);

        // Holding the same lock as the spawn block in log2SD() means a logcat is never started
        // after shutdown without also being killed here.
        synchronized (this) {
            executor.shutdownNow();
            killLogcat(logDir);
        }

        try {
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                ZLog.w("ZLog:logcat", "close wait timeout");
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

        logFuture = null;
    }

    public File getCurrentFile() {
        return currentLogFile;
    }

    /**
     * The order of the returned files is whatever listFiles gives; an unreadable directory yields
     * an empty list.
     */
    public List<File> getLogFiles() {
        final Pattern p = Pattern.compile("logs_" + "[0-9]{8}.*");

        File[] fList = logDir.listFiles(new FilenameFilter() {
            static {
                Covode.recordClassIndex(193886);
            }

            @Override
            public boolean accept(File file, String s) {
                Matcher matcher = p.matcher(s);
                return matcher.matches();
            }
        });

        if(null == fList) {
            return new ArrayList<>();
        }

        return Arrays.asList(fList);
    }

    /**
     * Expects a name shaped as "logs_" plus eight digits, for example "logs_12345678" gives
     * 12345678. A shorter name throws StringIndexOutOfBoundsException.
     */
    public long getTimeStamp(String fileName) {
        return Long.parseLong(fileName.substring(5, 13));
    }

    public void log2SD() {
        try {
            while (true) {
                if (executor.isShutdown())
                    break;

                // If the directory cannot be created or listed, it waits a minute and tries again
                // instead of spawning logcat.
                if (!logDir.mkdirs() && !logDir.isDirectory() || logDir.listFiles() == null) {
                    Thread.sleep(TimeUnit.MINUTES.toMillis(1));
                    continue;
                }

                Process process = null;

                // Kills any logcat left over from the previous loop or an earlier run, so only one
                // is writing at a time.
                killLogcat(logDir);

                long longPid;
                synchronized (this) {
                    if (executor.isShutdown()) {
                        break;
                    }

                    process = execProcess(Runtime.getRuntime(), "logcat -v threadtime");

                    longPid = unixLikeProcessId(process);
                    // Without a pid no marker can be written, so collection stops completely
                    // rather than leaving an untracked process.
                    if (longPid < 0) {
                        break;
                    }
                    logDir.mkdirs();

                    new File(logDir, "p_" + longPid).createNewFile();
                }

                //write file
                writeProcessOutput(process);
            }
        } catch (Exception ex) {
            ZLog.e("ZLog:logcat", "log2SD:" + ex);
        } finally {
            // Any exit, whether normal or by exception, clears the current file and kills the
            // remaining logcat processes.
            currentLogFile = null;
            killLogcat(logDir);
        }
    }

    public void open() {
        // Repeated calls do nothing until close() resets logFuture.
        if (logFuture != null) {
            return;
        }

        executor = Executors.newSingleThreadExecutor();
        logFuture = executor.submit(new Runnable() {
            static {
                Covode.recordClassIndex(193882);
            }

            public void run() {
                ZLog.i("ZLog:logcat", "open: maxLogFiles: " + maxLogFiles + ", maxFileLength: " + maxFileLength);
                log2SD();
            }
        });
    }


}
