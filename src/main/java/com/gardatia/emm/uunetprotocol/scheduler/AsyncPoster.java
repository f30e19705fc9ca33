/*
 * Runs each posted task on the Scheduler's thread pool. enqueue wraps the task in a pooled
 * PendingPost, appends it to a private queue and submits this object once. Each pool run therefore
 * takes exactly one post off the head. The returned Future tracks that pool run, which may pick up
 * a post queued by another caller.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

import android.os.Process;

import com.bytedance.covode.number.Covode;

import java.util.concurrent.Future;

public class AsyncPoster implements Runnable {
    private final PendingPostQueue queue;
    private final Scheduler scheduler;

    static {
        Covode.recordClassIndex(190452);
    }

    AsyncPoster(Scheduler scheduler) {
        this.scheduler = scheduler;
        this.queue = new PendingPostQueue();
    }

    Future<?> enqueue(Runnable runnable, Object obj) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(obj, runnable);
        queue.enqueue(pendingPost);
        return scheduler.execute(this);
    }

    public void run() {
        // The worker thread runs the task at background priority, and the old priority is put back
        // afterwards.
        int oldPriority = Process.getThreadPriority(Process.myTid());
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        PendingPost runnable = queue.poll();
        if (runnable == null) {
            throw new IllegalStateException("No pending post available");
        }
        scheduler.handlePendingPost(runnable);
        Process.setThreadPriority(oldPriority);
    }
}
