/*
 * Tracks synchronous and asynchronous calls in three deques and decides when waiting asynchronous
 * calls start on a shared, lazily created thread pool. Async calls wait in readyAsyncCalls until
 * promoteCalls moves them to runningAsyncCalls, under a total cap and a per-host cap. The finished
 * methods remove a call; for async calls they also promote more waiters. The deques are guarded by
 * the Dispatcher's own monitor, and idleCallback runs outside it once no calls remain.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public final class Dispatcher {

    /**
     * Cap on running async calls across all hosts; synchronous calls do not count against it.
     */
    public int maxRequests = 64;
    /**
     * Cap on running async calls sharing one host; web socket calls are left out of that count.
     */
    public int maxRequestsPerHost = 5;
    @Nullable
    public Runnable idleCallback;

    /**
     * Async calls waiting to be run.
     */
    public final Deque<RealCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

    /**
     * Running asynchronous calls.
     */
    public final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    /**
     * Running synchronous calls.
     */
    public final Deque<RealCall> runningSyncCalls = new ArrayDeque<>();

    static {
        Covode.recordClassIndex(192535);
    }

    public Dispatcher() {
    }

    @Nullable
    public ExecutorService executorService;

    /**
     * Core size 0 with a SynchronousQueue hands each task straight to a thread, creating one when
     * none is idle; idle threads exit after 60 seconds.
     */
    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), IpAddressUtil.threadFactory("OkHttp Dispatcher", false));
        }
        return executorService;
    }

    /**
     * Not synchronized itself, so callers must hold this Dispatcher's lock, as finish does. For
     * example, with maxRequests 64 and 63 running, the first eligible ready call is started and
     * the loop returns, leaving the rest waiting.
     */
    public final void promoteCalls() {
        if (runningAsyncCalls.size() >= maxRequests) return; // Already running max capacity.
        if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

        for (Iterator<RealCall.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            RealCall.AsyncCall call = i.next();

            // A call whose host is at its cap stays queued, while later calls to other hosts can
            // still start ahead of it.
            if (runningCallsForHost(call) < maxRequestsPerHost) {
                i.remove();
                runningAsyncCalls.add(call);
                executorService().execute(call);
            }

            if (runningAsyncCalls.size() >= maxRequests) return; // Reached max capacity.
        }
    }

    public synchronized int runningCallsCount() {
        return runningAsyncCalls.size() + runningSyncCalls.size();
    }

    public synchronized void executed(RealCall call) {
        runningSyncCalls.add(call);
    }

    public final int runningCallsForHost(RealCall.AsyncCall call) {
        int result = 0;
        for (RealCall.AsyncCall c : runningAsyncCalls) {
            if (c.get().forWebSocket) continue;
            if (c.host().equals(call.host())) result++;
        }
        return result;
    }

    public void finished(RealCall.AsyncCall call) {
        finish(runningAsyncCalls, call, true);
    }

    public void finished(RealCall call) {
        finish(runningSyncCalls, call, false);
    }

    public final <T> void finish(Deque<T> calls, T call, boolean promoteCalls) {
        int runningCallsCount;
        Runnable idleCallback;
        synchronized (this) {
            // Removing a call that was never added, or removing it twice, fails loudly rather than
            // corrupting the counts.
            if (!calls.remove(call)) throw new AssertionError("Call wasn't in-flight!");
            // Only async completions free a slot that a waiting call could use, so synchronous
            // finishes pass false.
            if (promoteCalls) promoteCalls();
            runningCallsCount = runningCallsCount();
            idleCallback = this.idleCallback;
        }

        // The callback is copied under the lock but run after releasing it, so its code cannot
        // block other dispatcher work.
        if (runningCallsCount == 0 && idleCallback != null) {
            idleCallback.run();
        }
    }
}
