package com.android.emm.uunetprotocol.scheduler;

/**
 * Runs the tasks of one mode in order on a single pool thread at a time. The runner stays on its
 * thread while tasks keep coming, and leaves it after a second without any.
 */
final class SequentialRunner implements Runnable {
    private final PostQueue queue = new PostQueue();
    private final Scheduler2 scheduler;
    private boolean running;

    SequentialRunner(Scheduler2 scheduler) {
        this.scheduler = scheduler;
    }

    void post(Runnable runnable, Object token) {
        PostTask task = PostTask.obtain(token, runnable);
        synchronized (this) {
            queue.offer(task);
            if (!running) {
                running = true;
                scheduler.submitTask(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                PostTask task = queue.pollWait(1000);
                if (task == null) {
                    synchronized (this) {
                        task = queue.poll();
                        if (task == null) {
                            running = false;
                            return;
                        }
                    }
                }
                scheduler.runAndRecycle(task);
            }
        } catch (InterruptedException e) {
            synchronized (this) {
                running = false;
            }
        }
    }
}
