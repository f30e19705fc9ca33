/*
 * Keeps a static text buffer of timestamped log lines, each also sent to logcat. The buffer is
 * written to a new .txt file in the external cache cptest directory once it passes 20 KB or when
 * flush is called. Each write first deletes entries in that directory last modified more than a
 * day ago.
 */
package com.gardatia.sandbox.controller.model.debug;

import android.util.Log;

import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DebugLog {

    /**
     * Replaced by a fresh buffer on every flush, so it cannot be final.
     */
    private static StringBuffer builder = new StringBuffer();
    private static final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    private static final DateFormat formatFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
    /**
     * One shared Date carries the time of the latest log call; write2Dir names the file after it,
     * so a file is named for the last logged line, not the moment of writing.
     */
    private static final Date date = new Date();
    private static final int pid = android.os.Process.myPid();

    public static void l(String msg) {
        l("cp_test", msg);
    }

    public static void l(String tag, String msg) {
        Log.v(tag, msg);
        date.setTime(System.currentTimeMillis());
        builder.append(format.format(date))
                .append("\t")
                .append(pid)
                .append('-')
                .append(Thread.currentThread().getId())
                .append("\t")
                .append(tag)
                .append(':')
                .append(msg)
                .append("\n");
        // Over 20 × 1024 = 20480 characters the buffer is written with the suffix full.
        if (builder.length() > 1024 * 20) {
            //字符串长度超20k,写入文件
            flush("full");
        }
    }

    public static void l(Throwable e) {
        Log.e("cp_test", Log.getStackTraceString(e));
        date.setTime(System.currentTimeMillis());
        builder.append(format.format(date))
                .append("\t")
                .append(pid)
                .append('-')
                .append(Thread.currentThread().getId())
                .append("\t")
                .append(Log.getStackTraceString(e));
        if (builder.length() > 1024 * 20) {
            //字符串长度超20k,写入文件
            flush("full");
        }
    }

    private static void clearOldFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length != 0){
            for (File sub : files) {
                // Anything older than 24 hours is removed, directories included, which also covers
                // the other files ClipboardTestTask places in cptest.
                if ((System.currentTimeMillis() - sub.lastModified()) > (TimeUnit.DAYS.toMillis(1))) {
                    FileUtils2.deleteRecursively(sub);
                }
            }
        }
    }

    public static void flush() {
        flush("");
    }

    private static void write2Dir(File dir, String content, String suffix) {
        Log.v("cp_test", "flushing to dir " + dir.getAbsolutePath());
        if (!dir.exists()) {
            // If the directory cannot be created the content is dropped, since flush has already
            // swapped the buffer.
            if (!dir.mkdirs()) return;
        }

        // clear old files
        clearOldFiles(dir);

        File file = new File(dir, formatFileName.format(date) + suffix + ".txt");
        FileUtils2.writeStringToFile(file, content);

        Log.v("cp_test", "flushing to file over: " + file);
    }

    public static void flush(String suffix) {

        String str = builder.toString();
        // The buffer is swapped before writing, so a failed write loses these lines instead of
        // keeping them for the next flush.
        builder = new StringBuffer();
        try {
            write2Dir(new File(AppEnv.getContext().getExternalCacheDir(), "cptest"), str, suffix);
        } catch (Exception e) {
            Log.e("cp_test", Log.getStackTraceString(e));
        }

    }



}
