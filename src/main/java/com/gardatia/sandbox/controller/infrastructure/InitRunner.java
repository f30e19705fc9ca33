/*
 * Collects startup tasks and runs them once. start runs the sync tasks in order on the calling
 * thread, then hands the async tasks to one new thread that runs them in order. An exception from
 * a task is printed and the remaining tasks still run, and each list is emptied after use.
 */
package com.gardatia.sandbox.controller.infrastructure;

import com.bytedance.covode.number.Covode;

import java.util.LinkedList;
import java.util.List;

public class InitRunner {
    static {
        Covode.recordClassIndex(191256);
    }

    public final List<Runnable> asyncTasks = new LinkedList<>();
    private final List<Runnable> syncTasks = new LinkedList<>();
    private boolean isStarted;

    private void startAsyncTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread, after every sync task has finished.
                for(final Runnable task: asyncTasks) {
                    try {
                        task.run();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                asyncTasks.clear();
            }
        }).start();
    }

    /**
     * Throws IllegalStateException after start, IllegalArgumentException for null, and
     * RuntimeException for a task already added, compared by equals.
     */
    public void addAsyncTask(Runnable task) {
        if (isStarted) {
            throw new IllegalStateException();
        }

        if (task == null) {
            throw new IllegalArgumentException();
        }

        if (asyncTasks.contains(task)) {
            throw new RuntimeException();
        }

        this.asyncTasks.add(task);
    }

    /**
     * Same checks as addAsyncTask.
     */
    public void addSyncTask(Runnable task) {
        if (isStarted) {
            throw new IllegalStateException();
        }

        if (task == null) {
            throw new IllegalArgumentException();
        }

        if (syncTasks.contains(task)) {
            throw new RuntimeException();
        }

        this.syncTasks.add(task);
    }

    public void start() {
        if (isStarted) {
            throw new IllegalStateException();
        }

        this.isStarted = true;

        // sync tasks to run sync
        for (final Runnable task: syncTasks) {
            try {
                task.run();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        syncTasks.clear();

        startAsyncTasks();
    }
}
