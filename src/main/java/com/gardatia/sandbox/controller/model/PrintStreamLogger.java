/*
 * Replaces System.out and System.err with streams that gather printed text into lines and pass
 * each line, with a priority and a tag, to NativeCall.zl. invokeSystem(true) installs both streams
 * once and keeps the previous ones in static fields; invokeSystem(false) restores them. Text is
 * buffered per stream and sent when a newline is printed, when println is called, or when the
 * buffer would pass 768 characters.
 */
package com.gardatia.sandbox.controller.model;

import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class PrintStreamLogger extends PrintStream {
    /**
     * Non-null only while the loggers are installed, which also blocks a second install.
     */
    static private PrintStream mSysOut;
    static private PrintStream mSysErr;

    /**
     * Selects ERROR priority and tag "System.err" instead of INFO and "System.out".
     */
    private final boolean mIsErr;
    /**
     * Text of the current unfinished line, guarded by this stream's monitor.
     */
    private final StringBuilder buffer = new StringBuilder();

    static {
        Covode.recordClassIndex(191293);
    }

    private PrintStreamLogger(FileDescriptor fd, boolean isErr) {
        // The FileOutputStream is reached only through PrintStream methods not overridden here,
        // such as write(byte[], int, int).
        super(new FileOutputStream(fd));
        mIsErr = isErr;
    }

    static public void invokeSystem(boolean state) {
        if (state) {
            // Returning here keeps the saved originals from being overwritten with the loggers
            // themselves.
            if (mSysOut != null || mSysErr != null) {
                return;
            }
            mSysOut = System.out;
            mSysErr = System.err;
            System.setOut(new PrintStreamLogger(FileDescriptor.out, false));
            System.setErr(new PrintStreamLogger(FileDescriptor.err, true));
        } else {
            if (mSysOut != null) {
                System.setOut(mSysOut);
                mSysOut = null;
            }
            if (mSysErr != null) {
                System.setErr(mSysErr);
                mSysErr = null;
            }
        }
    }

    /**
     * Sends and clears the buffer even when it's empty, so println() with nothing pending sends an
     * empty line. A newline that came from print stays inside the sent text.
     */
    private void newLine() {
        synchronized (this) {
            final String logBuffer = buffer.toString();
            buffer.setLength(0);
            int priority = Log.INFO;
            String tag = "System.out";
            if (mIsErr) {
                priority = Log.ERROR;
                tag = "System.err";
            }
            NativeCall.zl(priority, tag,logBuffer);
        }
    }

    private void write(String whatToWrite) {
        synchronized (this) {
            // Sends the pending text first when adding would pass 768 characters, for example 700
            // buffered plus 100 new. A single piece longer than 768 is still appended whole.
            if (768 < buffer.length() + whatToWrite.length()) {
                newLine();
            }

            buffer.append(whatToWrite);
            // Any newline flushes the whole buffer once, so "a\nb" is sent as one entry that
            // contains the newline.
            if (whatToWrite.indexOf('\n') >= 0) {
                newLine();
            }
        }
    }

    private void write(char[] whatToWrite) {
        synchronized (this) {
            if (768 < buffer.length() + whatToWrite.length) {
                newLine();
            }

            buffer.append(whatToWrite);

            // Flushes once per newline, unlike the String overload: for "a\n\n" the first flush
            // sends all three characters and the second sends empty text.
            for (char c : whatToWrite) {
                if (c == '\n') {
                    newLine();
                }
            }
        }
    }

    @Override
    public void print(char c) {
        write(String.valueOf(c));
    }

    @Override
    public void print(double d) {
        write(String.valueOf(d));
    }

    @Override
    public void print(float f) {
        write(String.valueOf(f));
    }

    @Override
    public void print(int i) {
        write(String.valueOf(i));
    }

    @Override
    public void print(long l) {
        write(String.valueOf(l));
    }

    @Override
    public void print(Object o) {
        write(String.valueOf(o));
    }

    @Override
    public void print(String s) {
        // Prints "null" the way PrintStream does for a null string.
        if (s == null) {
            s = "null";
        }
        write(s);
    }

    @Override
    public void print(boolean b) {
        write(String.valueOf(b));
    }

    @Override
    public void print(char[] s) {
        write(s);
    }

    @Override
    public void println() {
        newLine();
    }

    @Override
    public void println(char c) {
        // Holding the lock across print and newLine keeps another thread's text out of this line;
        // the monitor is reentrant, so the nested locks in write and newLine don't block.
        synchronized (this) {
            print(c);
            newLine();
        }
    }

    @Override
    public void println(double d) {
        synchronized (this) {
            print(d);
            newLine();
        }
    }

    @Override
    public void println(float f) {
        synchronized (this) {
            print(f);
            newLine();
        }
    }

    @Override
    public void println(int i) {
        synchronized (this) {
            print(i);
            newLine();
        }
    }

    @Override
    public void println(long l) {
        synchronized (this) {
            print(l);
            newLine();
        }
    }

    @Override
    public void println(Object o) {
        // Converted before locking, so o's toString runs outside the monitor.
        String s = String.valueOf(o);
        synchronized (this) {
            print(s);
            newLine();
        }
    }

    @Override
    public void println(String s) {
        synchronized (this) {
            print(s);
            newLine();
        }
    }

    @Override
    public void println(boolean b) {
        synchronized (this) {
            print(b);
            newLine();
        }
    }

    @Override
    public void println(char[] s) {
        synchronized (this) {
            print(s);
            newLine();
        }
    }
}
