/*
 * Wraps a runnable with a token and a queue link, and reuses instances through a shared static
 * pool so that each post need not allocate. Callers obtain a task, run it and then recycle it;
 * recycle clears all three fields before returning the task to the pool.
 */
package com.android.emm.uunetprotocol.scheduler;

import com.bytedance.covode.number.Covode;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("all")
class PostTask implements Runnable {

    Runnable runnable;
    private Object token;
    PostTask next;

    private static final List<PostTask> pool;

    static {
        Covode.recordClassIndex(2762);
        pool = new LinkedList<PostTask>();
    }

    PostTask(Object token, Runnable runnable) {
        this.runnable = runnable;
        this.token = token;
    }

    static PostTask obtain(Object token, Runnable runnable) {
        PostTask task;
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Takes from the end of the list, so the most recently recycled task is reused
                // first.
                task = pool.remove(size - 1);
                task.token = token;
                task.runnable = runnable;
                task.next = null;
                return task;
            }
        }
        task = new PostTask(token, runnable);

        return task;
    }

    static void recycle(PostTask task) {
        task.token = null;
        task.next = null;
        task.runnable = null;

        synchronized (pool) {
            // Don't let the pool grow indefinitely
            if (pool.size() < 10000) {
                pool.add(task);
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PostTask)) {
            return false;
        }
        PostTask that = (PostTask) other;
        // Tokens compare by equals and runnables by identity, so two tasks wrapping the same
        // runnable with equal tokens are equal.
        return (this.token == null ? that.token == null : this.token
                .equals(that.token)) && (this.runnable == that.runnable);
    }

    @Override
    public void run() {
        runnable.run();
    }
}
