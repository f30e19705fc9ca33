/*
 * Routes runnables to an execution context chosen by thread mode. UI modes go to a main-looper
 * handler, Async goes to a shared elastic thread pool, and other non-UI sequential modes go to
 * per-mode runners. Delayed work waits in a single-thread scheduled executor, whose ModeTask
 * re-dispatches it when the delay expires; this also lets cancel find it by its runnable. Tasks
 * that reach runAndRecycle are run and then returned to the pool.
 */
package com.android.emm.uunetprotocol.scheduler;

import android.os.Looper;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.bytedance.platform.godzilla.thread.stack.StackSizeConfig;

import java.util.EnumMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("all")
public class Scheduler2 {
    static {
        Covode.recordClassIndex(2764);
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps the core size to between 2 and 4: with 8 CPUs, min(7, 4) gives 4; with 2 CPUs, min(1,
     * 4) gives 1, which is raised to 2.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    private static Scheduler2 instance = null;

    /**
     * Runners exist only for non-UI sequential modes. dispatch sends UI modes to uiHandler; any
     * other mode except Async finds no entry here.
     */
    private final EnumMap<ThreadMode, SequentialRunner> modeHandlers = new EnumMap<ThreadMode, SequentialRunner>(ThreadMode.class);
    private final TaskExecutor taskExecutor = new TaskExecutor(1);
    private final ThreadPoolExecutor executor = createExecutor();
    private final PostHandler uiHandler;
    private final PendingPostRunner asyncRunner;

    private Scheduler2() {
        for (ThreadMode mode : ThreadMode.values()) {
            if (!mode.isUiThread && mode.isSequential) {
                modeHandlers.put(mode, new SequentialRunner(this));
            }
        }

        // Drains queued UI posts for up to 1000 ms per main-looper message.
        uiHandler = new PostHandler(this, Looper.getMainLooper(), 1000);
        asyncRunner = new PendingPostRunner(this);
    }

    public static Scheduler2 getInstance() {
        if (instance == null) {
            synchronized (Scheduler2.class) {
                if (instance == null) {
                    instance = new Scheduler2();
                }
            }
        }

        return instance;
    }

    // User methods
    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long delay) {
        // UIMain serves only as the task token here; a positive delay sends the task as its own
        // delayed message.
        uiHandler.enqueue(ThreadMode.UIMain, runnable, delay);
    }

    public void postBackground(Runnable runnable) {
        dispatch(ThreadMode.BgDefault, runnable);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void post(ThreadMode threadMode, Runnable runnable) {
        dispatch(threadMode, runnable);
    }

    public Future<?> scheduleAsync(Runnable runnable, long delayMillis) {
        return schedule(ThreadMode.Async, runnable, delayMillis);
    }

    /**
     * Reaches only delayed tasks still pending in the scheduled executor; work already handed to a
     * handler, a runner or the pool is not affected.
     */
    public void cancel(Runnable runnable) {
        taskExecutor.cancelTasks(runnable);
    }

    /**
     * Only Async returns a future, and it belongs to one runner submission, not to this particular
     * runnable.
     */
    public Future<?> dispatch(ThreadMode threadMode, Runnable runnable) {
        if (threadMode == ThreadMode.Async) {
            return asyncRunner.post(runnable, threadMode);
        } else if (threadMode.isUiThread) {
            uiHandler.enqueue(threadMode, runnable, 0);
        } else {
            modeHandlers.get(threadMode).post(runnable, threadMode);
        }

        return null;
    }

    void runAndRecycle(PostTask post) {
        // Recycling happens only after a normal return; if run throws, the task is not put back in
        // the pool.
        post.run();
        PostTask.recycle(post);
    }

    Future<?> submitTask(Runnable runnable) {
        return executor.submit(runnable);
    }

    public ThreadPoolExecutor createExecutor() {
        // A synchronous hand-off queue with an unbounded maximum means each submit either finds an
        // idle thread or creates a new one and never waits in a queue. Threads beyond the core
        // count exit after 60 idle seconds.
        return new ThreadPoolExecutor(POOL_SIZE, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger threadCounter = new AtomicInteger();

                    static {
                        Covode.recordClassIndex(2765);
                    }

                    @Override
                    public Thread newThread(Runnable runnable) {
                        return wrapThread(new Thread(
                                runnable,
                                "Scheduler:" + threadCounter.incrementAndGet()));
                    }

                    public static Thread wrapThread(Thread thread) {
                        if (StackSizeConfig.isEnabled()) {
                            // The first thread is never started; it serves only as the Runnable of
                            // a new thread built with the configured stack size, which keeps its
                            // group and name.
                            return new Thread(thread.getThreadGroup(), thread, thread.getName(), StackSizeConfig.stackSize);
                        } else {
                            return thread;
                        }
                    }
                }) {

            static {
                Covode.recordClassIndex(2766);
            }

            @Override
            protected void afterExecute(Runnable runnable, Throwable throwable) {
                int largestPoolSize = getLargestPoolSize();
                if (largestPoolSize >= 20) {
                    Log.e("Scheduler", "pool size exceeded:" + largestPoolSize);
                }
                // Tasks from submit are futures that capture their own exceptions, so throwable is
                // null for them; calling get on the finished future surfaces the failure so it can
                // be printed.
                if (throwable == null && runnable instanceof Future
                        && ((Future<?>) runnable).isDone()) {
                    try {
                        ((Future<?>) runnable).get();
                    } catch (CancellationException ce) {
                        /* Ignore cancelled tasks */
                    } catch (ExecutionException ee) {
                        ee.printStackTrace();
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
    }

    // Internals

    private Future<?> schedule(
            ThreadMode threadMode, Runnable runnable, long delayMillis) {
        // A zero or negative delay dispatches at once and returns null, even for Async, dropping
        // the future that dispatch gives back.
        if (delayMillis <= 0) {
            dispatch(threadMode, runnable);
            return null;
        } else {
            return taskExecutor.schedule(
                    new ModeTask(threadMode, runnable), delayMillis,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs on the scheduled executor's thread and only re-dispatches, so a delayed Async task
     * waits there first and then moves to the pool.
     */
    final class ModeTask implements Runnable {
        final ThreadMode mode;
        final Runnable runnable;

        static {
            Covode.recordClassIndex(2767);
        }

        ModeTask(ThreadMode mode, Runnable runnable) {
            this.runnable = runnable;
            this.mode = mode;
        }

        @Override
        public void run() {
            dispatch(mode, runnable);
        }
    }
}
