/*
 * Detects changes to /etc/hosts and notifies an IHostListener. File events, and one initial call
 * from the constructor, post a delayed message to MyHandler. Once the file exists, MyHandler runs
 * doCheck, which compares a natively transformed MD5 of the file with the latest value kept in
 * HostsItem. HostsItem holds the first and latest digest and is persisted as a Parcel to two cache
 * files, one in the app's private directory and one on external storage, so the baseline survives
 * restarts. The listener fires only when a digest differs from the stored latest one.
 */
package com.gardatia.sandbox.controller.control.core;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.utility.EncodeUtils;

import java.io.File;

public class HostsMonitor extends FileObserver {

    /**
     * Baseline and latest digest, loaded lazily from the cache files by doCheck.
     */
    private HostsItem mHItem;
    /**
     * Private-directory copy of the cached state, which load reads first.
     */
    private String mCacheFile1;
    /**
     * External-storage copy: load uses it only when the private copy is missing or too short, and
     * every save rewrites it.
     */
    private String mCacheFile2;
    /**
     * Stays null if the constructor throws before creating it, which makes sendCommand a no-op.
     */
    private Handler mHandler;
    public final IHostListener mListener;

    static {
        Covode.recordClassIndex(191065);
    }

    public HostsMonitor(IHostListener listener) {
        super("/etc/hosts", FileObserver.ALL_EVENTS);
        mListener = listener;
        mHItem = new HostsItem();
        try {
            Context ctx = AppEnv.getContext();
            // Both cache files share one name, derived from the device's android_id through a
            // native call.
            String fn = (String)NativeCall.v(12, getSecureString(AppEnv.getContext().getContentResolver(), "android_id"));
            mCacheFile1 = ctx.getDir("gardatia", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + fn;
            mCacheFile2 = new File(Environment.getExternalStorageDirectory(), fn).getAbsolutePath();

            // MyHandler uses the default Handler constructor, so it binds to the calling thread's
            // Looper; on a thread without one it throws, and the catch leaves mHandler null.
            mHandler = new MyHandler();
            // Schedules the first check right away rather than waiting for a file event.
            onEvent(0, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When hr.a() is true, the value from hr.b() is returned in place of the direct
     * Settings.Secure lookup.
     */
    private static String getSecureString(ContentResolver cr, String name) {
        d hr = new c().a(102004, "android/provider/Settings$Secure",
                "getString",
                Settings.Secure.class,
                new Object[]{cr, name}, "java.lang.String",
            new b_2(false, "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;",
                "3505020717411352598"));
        if (hr.a())
            return (String)hr.b();
        else
            return Settings.Secure.getString(cr, name);
    }

    private void load(HostsItem it) {
        Parcel p = null;
        try {
            byte[] bytes = FileUtils2.readFileBytes(mCacheFile1);
            // Ten bytes or fewer counts as no usable cache; the external copy is then read and, if
            // usable, restores the private one.
            if (bytes == null || bytes.length <= 10) {
                bytes = FileUtils2.readFileBytes(mCacheFile2);
                if (bytes == null || bytes.length <= 10)
                    return;

                FileUtils2.writeBytesToFile(mCacheFile1, bytes);
            }
            p = Parcel.obtain();
            p.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is rewound before
            // reading.
            p.setDataPosition(0);
            it.readFromParcel(p);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (p != null)
                p.recycle();
        }
    }

    private void save(HostsItem it) {
        Parcel p = null;
        try {
            p = Parcel.obtain();
            it.writeToParcel(p);
            byte[] bytes = p.marshall();
            FileUtils2.writeBytesToFile(mCacheFile1, bytes);
            FileUtils2.writeBytesToFile(mCacheFile2, bytes);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (p != null)
                p.recycle();
        }
    }

    /**
     * Returns true only when a non-empty digest differs from the stored latest one; the first
     * digest seen becomes the baseline and returns false. State is saved after a change or when it
     * first becomes valid: for example, an empty cache plus a first digest gives wasValid false
     * and isValid true, so the baseline is written.
     */
    public boolean doCheck() {
        if (!mHItem.isValid())
            load(mHItem);

        String md5 = null;
        try {
            String value = EncodeUtils.getFileMD5(new File("/etc/hosts"));
            // A missing or unreadable file leaves md5 empty or null, which isChanged ignores.
            if (!TextUtils.isEmpty(value))
                md5 = (String) NativeCall.v(11, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        boolean wasValid = mHItem.isValid();
        boolean changed = mHItem.isChanged(md5);
        if (changed || (!wasValid && mHItem.isValid()))
            save(mHItem);
        return changed;
    }

    @Override
    public void onEvent(int event, String path) {
        // Every event posts its own check 200 ms later; events are not merged, so a burst of
        // events yields several checks.
        sendCommand(1, 1, 200);
    }

    public void sendCommand(int cmd, int arg, int delay) {
        if(mHandler != null) {
            Message m = Message.obtain();
            m.what = cmd;
            m.arg1 = arg;
            mHandler.sendMessageDelayed(m, delay);
        }
    }

    class MyHandler extends Handler {

        static {
            Covode.recordClassIndex(191069);
        }

        public void handleMessage(Message m) {
            super.handleMessage(m);
            if (m.what == 1) {
                if (new File("/etc/hosts").exists()) {
                    if (mListener != null && doCheck())
                        mListener.onHostChanged();
                } else if (m.arg1 < 3) {
                    ++m.arg1;
                    sendCommand(1, m.arg1, 200 * m.arg1);
                }
            }
        }
    }

    private class HostsItem {

        /**
         * Set once from the first digest and not changed afterwards.
         */
        private String first;
        private String last;

        static {
            Covode.recordClassIndex(191067);
        }

        public boolean isChanged(String md5) {
            if (TextUtils.isEmpty(md5))
                return false;

            if (TextUtils.isEmpty(first)) {
                first = md5;
                last = md5;
                return false;
            }

            if (md5.equals(last))
                return false;
            else
                last = new String(md5);
            return true;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(last);
        }

        /**
         * A leading int of 1 marks a valid record; any other value leaves the fields untouched.
         */
        void readFromParcel(Parcel p) {
            if (p.readInt() != 1)
                return;
            first = p.readString();
            last = p.readString();
        }

        void writeToParcel(Parcel p) {
            p.writeInt(1);
            p.writeString(first);
            p.writeString(last);
        }
    }

    public interface IHostListener {

        // Records the interface for coverage tracking when it is first loaded.
        boolean COVERAGE_RECORDED = recordCoverage();

        static boolean recordCoverage() {
            Covode.recordClassIndex(191068);
            return true;
        }

        void onHostChanged();
    }
}
