package com.ss.android.lark.monitor.page;

import android.os.SystemClock;

import com.ss.android.lark.log.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the loading of one page: named steps (or spans) are started and ended, and the report
 * logs the page's total time and each finished step's duration. The monitor created last is the
 * current one.
 */
public final class PageMonitor {
    private static final String TAG = "PageMonitor";
    private static volatile PageMonitor current;

    private final String page;
    private final Map<String, Long> started = new LinkedHashMap<>();
    private final Map<String, Long> durations = new LinkedHashMap<>();
    private long startTime = SystemClock.elapsedRealtime();

    private PageMonitor(String page) {
        this.page = page;
    }

    /** Starts monitoring a new page and makes it the current monitor. */
    public static PageMonitor create(String page) {
        PageMonitor monitor = new PageMonitor(page);
        current = monitor;
        return monitor;
    }

    /** The current monitor; one for an unnamed page is created when there is none. */
    public static PageMonitor current() {
        PageMonitor monitor = current;
        return monitor != null ? monitor : create("page");
    }

    public static PageMonitor getInstance() {
        return current();
    }

    public synchronized PageMonitor start() {
        startTime = SystemClock.elapsedRealtime();
        started.clear();
        durations.clear();
        return this;
    }

    public synchronized void startStep(String step) {
        started.put(step, SystemClock.elapsedRealtime());
    }

    /** Ends a started step; a step that was never started is ignored. */
    public synchronized void endStep(String step) {
        Long begin = started.remove(step);
        if (begin != null) {
            durations.put(step, SystemClock.elapsedRealtime() - begin);
        }
    }

    public void startSpan(String span) {
        startStep(span);
    }

    public void endSpan(String span) {
        endStep(span);
    }

    /** Marks the page as having gained focus, the point a user sees it ready. */
    public synchronized void onFocus() {
        durations.put("focus", SystemClock.elapsedRealtime() - startTime);
    }

    public synchronized void report() {
        Log.i(TAG, page + " total " + (SystemClock.elapsedRealtime() - startTime) + "ms, steps " + durations);
    }

    public void finish() {
        report();
    }
}
