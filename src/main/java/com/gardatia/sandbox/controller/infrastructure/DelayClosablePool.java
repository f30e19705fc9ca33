/*
 * Keeps up to ten closable resources by string key and closes each once its own delay has passed,
 * unless a caller takes it back first. recycle stamps an expiry and stores the entry, and obtain
 * removes it for the caller. Every change reschedules one main-looper message for the earliest
 * expiry, and handleMessage closes and drops every entry that is due, then schedules the next. Map
 * access is guarded by the map's monitor.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class DelayClosablePool implements Handler.Callback{
    static {
        Covode.recordClassIndex(191246);
    }

    final static DelayClosablePool sPool = new DelayClosablePool();
    final HashMap<String, DelayClosable> map = new HashMap<>();
    private final Handler handle = new Handler(Looper.getMainLooper(), this);

    /**
     * Returns the smallest expiredTime in uptime milliseconds, or -1 when the map is empty.
     */
    private long findShortestDelay() {
        long shortest = -1;
        final Collection<DelayClosable> values = map.values();
        for (DelayClosable value : values) {
            if (shortest < 0 || value.expiredTime < shortest) {
                shortest = value.expiredTime;
            }
        }
        return shortest;
    }

    @SuppressWarnings("unused")
    private void dumpState(long shortestDelay) {
    }

    /**
     * Message 0 is replaced, not added, so only one expiry check is pending. With an empty pool
     * the method returns early and leaves any pending message in place.
     */
    private void onPoolModified() {
        long delay = findShortestDelay();

        dumpState(delay);

        if (delay < 0) {
            return;
        }

        handle.removeMessages(0);

        final Message message = handle.obtainMessage(0);
        // sendMessageAtTime takes an uptime timestamp, which expiredTime already is.
        handle.sendMessageAtTime(message, delay);
    }

    @Override
    public boolean handleMessage(Message msg) {
        synchronized (map) {
            final Iterator<DelayClosable> iterator = map.values().iterator();
            while (iterator.hasNext()) {
                final DelayClosable value = iterator.next();
                if (value.expiredTime <= SystemClock.uptimeMillis()) {
                    value.close();
                    iterator.remove();
                }
            }
            onPoolModified();
            return true;
        }
    }

    /**
     * Takes the entry out and closes it; does nothing when the key is absent or holds another
     * type.
     */
    public void invalidate(String key, Class<?> type) {
        final DelayClosable delayClosable = obtain(key, type);
        if(delayClosable != null) {
            delayClosable.close();
        }
    }

    public DelayClosable obtain(String key, Class<?> type) {
        DelayClosable ret;

        synchronized (map) {
            ret = map.remove(key);
            if (ret != null) {
                // Matches when type is the stored class or a subclass of it; on a mismatch the
                // entry is put back and null is returned.
                if(ret.getClass().isAssignableFrom(type)) {
                    onPoolModified();
                } else {
                    map.put(key, ret);
                    ret = null;
                }
            }
        }

        return ret;
    }

    public boolean recycle(String key, DelayClosable closable) {
        synchronized (map) {
            // At ten entries any incoming closable is closed and rejected, even for a key already
            // stored.
            if (map.size() >= 10) {
                // only 10 entry allowed.
                closable.close();
                return false;
            }

            closable.expiredTime = SystemClock.uptimeMillis() + closable.getDelay();
            final DelayClosable old = map.get(key);
            if (old != null) {
                // The later expiry wins under one key: an old entry expiring at 70000 beats a new
                // one stamped 65000, so the new one is closed; otherwise the old one is closed and
                // replaced.
                if (old.expiredTime > closable.expiredTime) {
                    // the given value expired earlier than old one.
                    closable.close();
                    return false;
                }

                old.close();
            }

            map.put(key, closable);
            onPoolModified();
            return true;
        }
    }

    /**
     * in memory closable that will be closed after the delay period.
     */
    public static abstract class DelayClosable {
        static {
            Covode.recordClassIndex(191247);
        }

        /**
         * Milliseconds added to the current uptime when the entry is recycled.
         */
        private long delayPeriod;
        long expiredTime;

        void close() {
            UUSandboxLog.a("ClosablePool", "closed");
        }

        long getDelay() {
            return delayPeriod;
        }

        void setDelay(long period) {
            delayPeriod = period;
        }
    }
}
