/*
 * Runs posted tasks on the shared thread pool, one task per pool submission. Each post wraps the
 * runnable in a pooled task, appends it to a private queue and submits this same runner to the
 * pool again, so each pool run takes exactly one queued task. Tasks are polled in post order, but
 * they may run at the same time on different pool threads.
 */
package com.android.emm.uunetprotocol.scheduler;

import android.os.Process;

import com.bytedance.covode.number.Covode;

import java.util.concurrent.Future;

@SuppressWarnings("all")
public class PendingPostRunner implements Runnable {

    private final PostQueue queue;

    private final Scheduler2 scheduler;

    static {
        Covode.recordClassIndex(2759);
    }

    PendingPostRunner(Scheduler2 scheduler) {
        this.scheduler = scheduler;
        queue = new PostQueue();
    }

    Future<?> post(Runnable runnable, Object token) {
        PostTask task = PostTask.obtain(token, runnable);
        queue.offer(task);
        return scheduler.submitTask(this);
    }

    @Override
    public void run() {
        final int priority = Process.THREAD_PRIORITY_BACKGROUND;
        final int oldPriority = Process.getThreadPriority(Process.myTid());
        Process.setThreadPriority(priority);

        PostTask pendingPost = queue.poll();

        if (pendingPost != null) {
            scheduler.runAndRecycle(pendingPost);
        } else {
            throw new IllegalStateException("No pending post available");
        }

        // reset priority after running the task
        Process.setThreadPriority(oldPriority);
    }
}
