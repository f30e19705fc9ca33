/*
 * Keeps a list of weakly held observers and delivers each notified event to every one still alive.
 * notifyObservers queues events per thread and drains that queue, so an event raised from inside
 * an update call is delivered after the current one rather than recursively. For each event, live
 * observers are copied out under the list lock and then called either directly or through a post
 * to their handler's looper. Adding, deleting and posting all prune references the garbage
 * collector has cleared.
 */
package com.gardatia.sandbox.controller.control.base;

import android.os.Handler;
import android.os.Looper;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActionObservable {

    static {
        Covode.recordClassIndex(191055);
    }

    /**
     * Per-thread delivery state: eventQueue holds events not yet delivered, and isPosting marks
     * that this thread is already draining the queue further up its stack.
     */
    private static final class PostingThreadState {
        final List<Object> eventQueue = new ArrayList<>();
        boolean isPosting;
        Object event;
        ActionObserver observer;

        static {
            Covode.recordClassIndex(191058);
        }
    }

    /**
     * The snapshot is taken under the lock but the observers are called outside it, so an update
     * callback may add or delete observers without changing the list being iterated.
     */
    private void postSingleEvent(Object event, PostingThreadState postingState) {
        List<ActionObserver> observerList;
        synchronized (mObservers) {
            updateLocked();
            observerList = new ArrayList<>(mObservers.size());
            for (WeakReference<ActionObserver> wr : mObservers) {
                ActionObserver obr = wr.get();
                if (obr != null) {
                    observerList.add(obr);
                }
            }
        }

        for (ActionObserver observer : observerList) {
            final Handler handler = observer.handler;
            final Looper looper = handler == null ? null : handler.getLooper();
            // A managed observer without a handler is skipped for this event, while an unmanaged
            // one without a handler falls through and is called synchronously on the notifying
            // thread.
            if (observer.isManaged() && looper == null) continue;
            postingState.event = event;
            postingState.observer = observer;
            if (UUSandboxLog.DEBUG) UUSandboxLog.a("ActionObservable", getClass().getSimpleName()+"\t" + "-Sync\t:" + (looper == null || looper == Looper.myLooper()) + "\t" + observer.getClass().getName() + "\t" + event);
            if (looper != null && looper != Looper.myLooper()) {
                // Deliver on the observer's own looper, only if it is still registered by then
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                      if (contain(observer)) {
                        UUSandboxLog.a("ActionObservable", "contain obsvr");
                        observer.update(ActionObservable.this, event);
                      }
                    }
                });
            } else {
                // Reached when there is no looper or it is the current thread's looper, so update
                // finishes before the next observer or queued event is handled.
                observer.update(this, event);
            }
            postingState.event = null;
            postingState.observer = null;
        }
    }

    /**
     * Walks backwards so that remove(i) only shifts entries already visited; callers must hold the
     * mObservers lock.
     */
    private void updateLocked() {
        for (int i = mObservers.size() - 1; i >= 0; --i) {
            WeakReference<ActionObserver> wr = mObservers.get(i);
            ActionObserver or = wr.get();
            if (or == null) mObservers.remove(i);
        }
    }

    /**
     * Weak references keep this list from holding observers alive; cleared entries are only
     * removed when updateLocked runs.
     */
    private final List<WeakReference<ActionObserver>> mObservers = new ArrayList<>();

    /**
     * Observers are compared by identity, so adding the same instance twice leaves a single entry.
     */
    public void addObserver(ActionObserver observer) {
        synchronized (mObservers) {
            updateLocked();
            for (WeakReference<ActionObserver> wr : mObservers) {
                ActionObserver o = wr.get();
                if (o == observer) return;
            }
            mObservers.add(new WeakReference<>(observer));
        }
    }

    /**
     * Used by the posted runnable to drop an event for an observer deleted between the post and
     * its run.
     */
    public boolean contain(ActionObserver observer) {
        synchronized (mObservers) {
            for (WeakReference<ActionObserver> wr : mObservers) {
                ActionObserver o = wr.get();
                if (o == observer) return true;
            }
            return false;
        }
    }

    public void deleteObserver(ActionObserver observer) {
        synchronized (mObservers) {
            updateLocked();
            // Stops at the first match, which is the only one because addObserver keeps entries
            // unique.
            for (int i = mObservers.size() - 1; i >= 0; --i) {
                WeakReference<ActionObserver> wr = mObservers.get(i);
                ActionObserver o = wr.get();
                if (o == observer) {
                    mObservers.remove(i);
                    break;
                }
            }
        }
    }

    public void deleteObservers() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    /**
     * The size can include references cleared since the last prune, because this method does not
     * call updateLocked.
     */
    int getObserverCount() {
        synchronized (mObservers) {
            return mObservers.size();
        }
    }

    protected void notifyObservers() {
        notifyObservers(null);
    }

    /**
     * Example: while event A is being delivered, an update on this thread calls
     * notifyObservers(B); B is appended, isPosting is true so the call returns, and the outer loop
     * delivers B after A. The finally block resets the flag even if an update throws, leaving any
     * remaining events queued for this thread's next call.
     */
    protected void notifyObservers(Object data) {
        PostingThreadState postingThreadState = currentPostingThreadState.get();
        List<Object> eventQueue = postingThreadState.eventQueue;
        eventQueue.add(data);
        if (!postingThreadState.isPosting) {
            postingThreadState.isPosting = true;
            try {
                while (!eventQueue.isEmpty()) {
                    postSingleEvent(eventQueue.remove(0), postingThreadState);
                }
            } finally {
                postingThreadState.isPosting = false;
            }
        }
    }

    /**
     * Created lazily for each thread and each observable instance, so queues of different
     * observables never mix.
     */
    private final ThreadLocal<ActionObservable.PostingThreadState> currentPostingThreadState =
            new ThreadLocal<ActionObservable.PostingThreadState>() {
                @Override
                protected PostingThreadState initialValue() {
                    return new ActionObservable.PostingThreadState();
                }
            };
}
