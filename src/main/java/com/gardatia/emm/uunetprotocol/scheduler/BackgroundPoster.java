package com.gardatia.emm.uunetprotocol.scheduler;

/**
 * Runs the tasks of one mode in order on a single pool thread at a time. The poster stays on its
 * thread while tasks keep coming, and leaves it after a second without any.
 */
final class BackgroundPoster implements Runnable {
    private final PendingPostQueue queue = new PendingPostQueue();
    private final Scheduler scheduler;
    private boolean executorRunning;

    BackgroundPoster(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    void enqueue(Runnable runnable, Object obj) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(obj, runnable);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                scheduler.execute(this);
            }
        }
    }

    /**
     * Drops the queued posts of runnable that have not started.
     */
    void cancel(Runnable runnable, Object obj) {
        queue.poll(new PendingPost(obj, runnable));
    }

    @Override
    public void run() {
        try {
            while (true) {
                PendingPost pendingPost = queue.poll(1000);
                if (pendingPost == null) {
                    synchronized (this) {
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            executorRunning = false;
                            return;
                        }
                    }
                }
                scheduler.handlePendingPost(pendingPost);
            }
        } catch (InterruptedException e) {
            synchronized (this) {
                executorRunning = false;
            }
        }
    }
}
