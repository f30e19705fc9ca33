/*
 * Extends a scheduled executor so that scheduled runnables can be cancelled by the runnable itself
 * rather than by the returned future. Each runnable-based task is wrapped in a TrackedFuture,
 * which records a wrapper-to-runnable entry in pendingTasks when created and removes it after
 * running. cancelTasks scans that map. Within this class, every access to the map is synchronized
 * on the map.
 */
package com.android.emm.uunetprotocol.scheduler;

import com.bytedance.covode.number.Covode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@SuppressWarnings("all")
class TaskExecutor extends ScheduledThreadPoolExecutor {

    /**
     * Keys are wrapper instances, which keep Object's identity equals and hashCode, so each
     * scheduled task has its own entry even when two tasks share one runnable.
     */
    public final Map<RunnableScheduledFuture<?>, Runnable> pendingTasks = new HashMap<RunnableScheduledFuture<?>, Runnable>();

    static {
        Covode.recordClassIndex(2768);
    }

    TaskExecutor(int corePoolSize) {
        super(corePoolSize);
        // Cancelled tasks leave the work queue at once instead of waiting until their delay
        // expires.
        setRemoveOnCancelPolicy(true);
    }

    /**
     * Matches by identity after unwrapping a ModeTask. For example, scheduleAsync(r, 500) followed
     * within 500 ms by cancelTasks(r) finds the entry whose ModeTask holds r. It cancels that task
     * without interrupting it, drops the entry from the map and returns the task in the list. An
     * empty list means nothing pending matched.
     */
    List<Future<?>> cancelTasks(Runnable task) {
        List<Future<?>> result = new ArrayList<Future<?>>();
        synchronized (pendingTasks) {
            Iterator<Map.Entry<RunnableScheduledFuture<?>, Runnable>> it = pendingTasks
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<RunnableScheduledFuture<?>, Runnable> pair = it.next();
                Runnable value = pair.getValue();

                if (value instanceof Scheduler2.ModeTask) {
                    value = ((Scheduler2.ModeTask) value).runnable;
                }

                if (value == task) {
                    pair.getKey().cancel(false);
                    result.add(pair.getKey());
                    it.remove();
                }
            }
        }

        return result;
    }

    @Override
    protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable,
                                                          RunnableScheduledFuture<V> task) {
        return new TrackedFuture<V>(runnable, task);
    }

    @Override
    protected <V> RunnableScheduledFuture<V> decorateTask(Callable<V> callable,
                                                          RunnableScheduledFuture<V> task) {
        // Callable tasks are wrapped but not recorded, so cancelTasks cannot find them.
        return new TrackedFuture<V>(callable, task);
    }

    private class TrackedFuture<V> implements RunnableScheduledFuture<V> {
        private final RunnableScheduledFuture<V> future;

        static {
            Covode.recordClassIndex(2769);
        }

        TrackedFuture(Runnable runnable, RunnableScheduledFuture<V> future) {
            this.future = future;
            synchronized (pendingTasks) {
                pendingTasks.put(this, runnable);
            }
        }

        TrackedFuture(Callable<V> callable, RunnableScheduledFuture<V> future) {
            this.future = future;
        }

        @Override
        public boolean isPeriodic() {
            return future.isPeriodic();
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return future.getDelay(unit);
        }

        public int compareDelayed(Delayed o) {
            // The work queue orders wrappers against each other, so the inner task receives
            // another wrapper here rather than a task of its own kind.
            return future.compareTo(o);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return future.isDone();
        }

        @Override
        public int compareTo(Delayed other) {
            return compareDelayed(other);
        }

        @Override
        public V get() throws InterruptedException, ExecutionException {
            return future.get();
        }

        @Override
        public V get(long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException,
                TimeoutException {
            return future.get(timeout, unit);
        }

        @Override
        public void run() {
            // The wrapped task's run records any exception in the future instead of throwing, so
            // the entry is removed once run completes.
            future.run();
            synchronized (pendingTasks) {
                pendingTasks.remove(this);
            }
        }
    }
}
