package com.gardatia.sdp.bridge.log;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDP bridge's logger. Levels: 1 debug, 2 info, 4 error, 5 fatal (f); a line below the level
 * set by init is dropped. Lines go to logcat while the console is on, and to a daily file in the
 * log directory once init names one. Until init, everything from debug up goes to logcat.
 */
public class ZZLog {
    private static final String TAG = "SafeLink";
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int ERROR = 4;
    private static final int FATAL = 5;
    private static final String[] LETTERS = {"V", "D", "I", "W", "E", "F"};

    private static int sLevel = DEBUG;
    private static boolean sConsole = true;
    private static Writer sWriter;

    /**
     * Re-init closes the previous file. The files are written plain: encrypt is accepted, but the
     * app holds no log key to encrypt with.
     */
    public static synchronized void init(Context context, int level, String logDir, boolean console, boolean encrypt) {
        sLevel = level;
        sConsole = console;
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
            }
            sWriter = null;
        }
        if (logDir == null) {
            return;
        }
        File dir = new File(logDir);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            if (dir.isDirectory() || dir.mkdirs()) {
                sWriter = new BufferedWriter(new FileWriter(new File(dir, context.getPackageName() + "_" + day + ".log"), true));
            }
        } catch (IOException e) {
            Log.e(TAG, "log file not opened in " + logDir, e);
        }
    }

    /**
     * The level set by init; 1 (debug) until then.
     */
    public static int getLevel() {
        return sLevel;
    }

    public static void d(String tag, String msg) {
        write(DEBUG, tag, msg, false);
    }

    public static void i(String tag, String msg) {
        write(INFO, tag, msg, false);
    }

    public static void e(String msg) {
        write(ERROR, TAG, msg, false);
    }

    public static void e(String tag, String msg) {
        write(ERROR, tag, msg, false);
    }

    public static void e(String tag, Throwable throwable) {
        write(ERROR, tag, stackTrace(throwable), false);
    }

    public static void error(String tag, String msg) {
        write(ERROR, tag, msg, false);
    }

    public static void error(String tag, Throwable throwable) {
        write(ERROR, tag, stackTrace(throwable), false);
    }

    /**
     * Writes the line and everything buffered before it to the file at once.
     */
    public static void errorAndFlush(String tag, String msg) {
        write(ERROR, tag, msg, true);
    }

    public static void f(String tag, String msg) {
        write(FATAL, tag, msg, false);
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    private static synchronized void write(int level, String tag, String msg, boolean flush) {
        if (level < sLevel) {
            return;
        }
        if (sConsole) {
            Log.println(level >= ERROR ? Log.ERROR : level == INFO ? Log.INFO : Log.DEBUG, tag, String.valueOf(msg));
        }
        if (sWriter == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            sWriter.write(time + " " + LETTERS[level] + "/" + tag + ": " + msg + "\n");
            if (flush) {
                sWriter.flush();
            }
        } catch (IOException e) {
            Log.e(TAG, "log line not written", e);
        }
    }
}
