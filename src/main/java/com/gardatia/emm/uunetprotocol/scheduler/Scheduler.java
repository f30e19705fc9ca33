/*
 * Process-wide dispatcher that routes a Runnable by ThreadMode. Async tasks go to AsyncPoster on a
 * growable thread pool, UI modes to a HandlerPoster on the main looper, and other modes to one
 * BackgroundPoster per mode. Delayed dispatch goes through a single-thread UScheduleExecutor,
 * whose DelegateRunnable re-enters dispatchToPoster when the delay expires. Every poster ends in
 * handlePendingPost, which runs the task and returns its node to the pool.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.android.emm.uunetprotocol.scheduler.ThreadMode;

import java.util.EnumMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Scheduler {
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps the core pool between 2 and 4 threads: 8 CPUs gives min(7,4)=4, while 2 CPUs gives
     * min(1,4)=1, which is raised to 2.
     */
    private final static int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private final EnumMap<ThreadMode, BackgroundPoster> sequentialPosters = new EnumMap<>(ThreadMode.class);
    private final AsyncPoster asyncPoster;
    private final HandlerPoster mainPoster;
    private final ThreadPoolExecutor executors;
    private final UScheduleExecutor schedulerService = new UScheduleExecutor(1);


    private static Scheduler sSelf = null;

    static {
        Covode.recordClassIndex(190457);
    }

    /**
     * The instance is built lazily on the first call. The second null check inside the class lock
     * stops two racing threads from each constructing one.
     */
    public static Scheduler getDefault() {
        if (sSelf == null) {
            synchronized (Scheduler.class) {
                if (sSelf == null) {
                    sSelf = new Scheduler();
                }
            }
        }
        return sSelf;
    }

    private Scheduler() {
        executors = createExecutor();
        // 1000 is the time budget in ms that each HandlerPoster drain message may use before
        // yielding the main looper.
        mainPoster = new HandlerPoster(this, Looper.getMainLooper(), 1000);
        for (ThreadMode threadMode : ThreadMode.values()) {
            // Only modes that are both non-UI and sequential get a BackgroundPoster;
            // dispatchToPoster looks those modes up in this map.
            if (!threadMode.isUiThread && threadMode.isSequential) {
                sequentialPosters.put(threadMode, new BackgroundPoster(this));
            }
        }
        asyncPoster = new AsyncPoster(this);
    }

    private void runOnUIThread(Runnable runnable, long delay) {
        // On the main thread with no delay, the task runs inline before this returns. Otherwise it
        // is queued, unlike dispatchUI, which always queues.
        if (delay <= 0 && (Looper.myLooper() == Looper.getMainLooper())) {
            runnable.run();
        } else {
            mainPoster.enqueue(ThreadMode.UIMain, runnable, delay);
        }
    }

    public void cancelAsync(Runnable runnable) {
        schedulerService.cancel(runnable);
    }

    public void cancelTask(Runnable runnable) {
        // Drops delayed entries still waiting in the scheduled executor, then asks the BgDefault
        // poster to drop its queued copies as well.
        schedulerService.cancel(runnable);
        sequentialPosters.get(ThreadMode.BgDefault).cancel(runnable, ThreadMode.BgDefault);
    }

    public ThreadPoolExecutor createExecutor() {
        // With a SynchronousQueue no task waits in a queue: each submit either hands off to an
        // idle thread or starts a new one. Threads beyond the core exit after 60 s idle.
        return new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger id = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "Scheduler:" + id.incrementAndGet());
                    }
                }) {

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                // getLargestPoolSize is the highest thread count ever reached, so once the pool
                // has hit 20 threads this logs after every task.
                int poolSize = getLargestPoolSize();
                if (poolSize >= 20) {
                    Log.e("Scheduler", "pool size exceeded:" + poolSize);
                }
                if (t != null) {
                } else if (r instanceof Future && ((Future<?>) r).isDone()) {
                    try {
                        ((Future<?>) r).get();
                    } catch (CancellationException ce) {
                    } catch (ExecutionException ee) {
                        ee.printStackTrace();
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt(); // ignore/reset
                    }
                }
            }
        };
    }


    public Future<?> dispatchAsync(Runnable runnable) {
        return dispatchToPoster(ThreadMode.Async, runnable);
    }

    @SafeVarargs
    public final <Params, Progress, Result> void dispatchAsyncTask(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        asyncTask.executeOnExecutor(executors, params);
    }

    public Future<?> dispatchDelayAsync(Runnable runnable, long delay) {
        return dispatchDelayTask(ThreadMode.Async, runnable, delay);
    }

    public Future<?> dispatchDelayTask(Runnable runnable, long delay) {
        return dispatchDelayTask(ThreadMode.BgDefault, runnable, delay);
    }


    /**
     * With no delay the task is dispatched at once and null is returned. Otherwise the returned
     * future covers only the timed hop to the poster, not the task's own run.
     */
    private Future<?> dispatchDelayTask(ThreadMode threadMode, Runnable runnable, long delay) {
        if (delay <= 0) {
            dispatchToPoster(threadMode, runnable);
            return null;
        } else {
            return schedulerService.schedule(new DelegateRunnable(threadMode, runnable), delay, TimeUnit.MILLISECONDS);
        }
    }

    public void dispatchTask(ThreadMode threadMode, Runnable runnable) {
        dispatchToPoster(threadMode, runnable);
    }

    public void dispatchTask(Runnable runnable) {
        dispatchToPoster(ThreadMode.BgDefault, runnable);
    }


    public Future<?> dispatchToPoster(ThreadMode threadMode, Runnable runnable) {
        Future<?> future = null;
        if (threadMode == ThreadMode.Async) {
            // Only the Async path yields a Future; every other mode returns null.
            future = asyncPoster.enqueue(runnable, threadMode);
        } else if (threadMode.isUiThread) {
            mainPoster.enqueue(threadMode, runnable, 0);
        } else {
            BackgroundPoster backgroundPoster = sequentialPosters.get(threadMode);
            backgroundPoster.enqueue(runnable, threadMode);
        }
        return future;
    }

    public void dispatchUI(Runnable runnable) {
        dispatchUI(runnable, 0);
    }

    public void dispatchUI(Runnable runnable, long delay) {
        mainPoster.enqueue(ThreadMode.UIMain, runnable, delay);
    }

    Future<?> execute(Runnable runnable) {
        return executors.submit(runnable);
    }

    public ExecutorService getExecutors() {
        return executors;
    }

    void handlePendingPost(PendingPost pendingPost) {
        // The node is released only after run returns, so a task that throws leaves its node out
        // of the pool.
        pendingPost.run();
        PendingPost.releasePendingPost(pendingPost);
    }

    public void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return schedulerService.scheduleAtFixedRate(task, initialDelay, delay, unit);
    }


    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return schedulerService.scheduleWithFixedDelay(task, initialDelay, delay, unit);
    }

    /**
     * Carries the target mode across the delay. UScheduleExecutor.cancel unwraps delegate so it
     * can match the caller's Runnable.
     */
    final class DelegateRunnable implements Runnable {
        final Runnable delegate;
        final ThreadMode mode;

        DelegateRunnable(ThreadMode mode, Runnable delegate) {
            this.delegate = delegate;
            this.mode = mode;
        }

        @Override
        public void run() {
            dispatchToPoster(mode, delegate);
        }
    }
}
