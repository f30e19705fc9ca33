/*
 * Scheduled executor that records each Runnable-based task so it can be cancelled by the Runnable
 * the caller passed in. decorateTask wraps every scheduled task in a CustomTask. The Runnable
 * constructor registers the wrapper in futureMap against the submitted runnable, and run() drops
 * one-shot tasks from the map once they finish. cancel() scans the map, cancelling and removing
 * matches. All access to futureMap is synchronized on the map itself.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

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

class UScheduleExecutor extends ScheduledThreadPoolExecutor {

    public final Map<RunnableScheduledFuture<?>, Runnable> futureMap = new HashMap<>();

    static {
        Covode.recordClassIndex(190462);
    }

    UScheduleExecutor(int corePoolSize) {
        super(corePoolSize);
        // Cancelled tasks leave the work queue at once instead of staying there until their delay
        // runs out.
        setRemoveOnCancelPolicy(true);
    }

    List<Future<?>> cancel(Runnable runnable) {
        List<Future<?>> futureList = new ArrayList<>();
        synchronized (futureMap) {
            Iterator<Map.Entry<RunnableScheduledFuture<?>, Runnable>> it = futureMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<RunnableScheduledFuture<?>, Runnable> entry = it.next();
                Runnable task = entry.getValue();
                // Delayed dispatches are stored as DelegateRunnable, so the wrapped task is
                // compared instead. Matching is by identity and catches every entry for that
                // Runnable, so the same Runnable scheduled twice yields a list of two.
                if (task instanceof Scheduler.DelegateRunnable) {
                    task = ((Scheduler.DelegateRunnable) task).delegate;
                }
                if (task == runnable) {
                    RunnableScheduledFuture<?> future = entry.getKey();
                    // false lets a run already in progress finish rather than interrupting it.
                    future.cancel(false);
                    futureList.add(entry.getKey());
                    it.remove();
                }
            }
        }
        return futureList;
    }

    @Override
    protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
        return new CustomTask<V>(runnable, task);
    }

    @Override
    protected <V> RunnableScheduledFuture<V> decorateTask(Callable<V> callable, RunnableScheduledFuture<V> task) {
        return new CustomTask<V>(callable, task);
    }

    private class CustomTask<V> implements RunnableScheduledFuture<V> {

        private final RunnableScheduledFuture<V> delegate;

        /**
         * Callable tasks are never registered, so cancel cannot find them.
         */
        CustomTask(Callable<V> runnable, RunnableScheduledFuture<V> delegate) {
            this.delegate = delegate;
        }

        CustomTask(Runnable runnable, RunnableScheduledFuture<V> delegate) {
            this.delegate = delegate;
            synchronized (futureMap) {
                // Registration happens while the executor decorates the task, before it is queued,
                // so cancel can see a task that has not started yet.
                futureMap.put(this, runnable);
            }
        }

        @Override
        public int compareTo(Delayed another) {
            return delegate.compareTo(another);
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return delegate.getDelay(unit);
        }

        @Override
        public boolean isPeriodic() {
            return delegate.isPeriodic();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return delegate.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return delegate.isCancelled();
        }

        @Override
        public boolean isDone() {
            return delegate.isDone();
        }

        @Override
        public V get() throws InterruptedException, ExecutionException {
            return delegate.get();
        }

        @Override
        public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.get(timeout, unit);
        }

        @Override
        public void run() {
            delegate.run();
            // A periodic task is not done after a normal run, so it stays registered until cancel
            // removes it. A one-shot task leaves the map after it runs.
            if (delegate.isDone()) {
                synchronized (futureMap) {
                    futureMap.remove(this);
                }
            }
        }
    }
}
