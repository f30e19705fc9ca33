/*
 * Runs posted tasks on the given Looper's thread, which is the main looper when Scheduler builds
 * it. A delayed task travels inside its own Message. Immediate tasks go into a shared queue that a
 * single outstanding empty Message drains, and handlerActive records whether that message is
 * pending. handleMessage drains until the queue is empty or the time budget is spent, then reposts
 * itself so the looper can serve other messages.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.covode.number.Covode;

class HandlerPoster extends Handler {
    private final int maxMillisInsideHandleMessage;
    private final PendingPostQueue queue;
    private final Scheduler scheduler;
    private volatile boolean handlerActive;

    static {
        Covode.recordClassIndex(190454);
    }

    HandlerPoster(Scheduler scheduler, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        this.scheduler = scheduler;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
        this.queue = new PendingPostQueue();
    }

    void enqueue(Object obj, Runnable runnable, long dalay) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(obj, runnable);
        // A positive delay skips the queue: the PendingPost rides in msg.obj and handleMessage
        // runs it directly.
        if (dalay > 0) {
            if (!sendMessageDelayed(this.obtainMessage(0, pendingPost), dalay)) {
                throw new IllegalStateException("can not send handler message");
            }
            return;
        }
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessageDelayed(this.obtainMessage(), dalay)) {
                    throw new IllegalStateException("can not send handler message");
                }
            }
        }
    }

    public void handleMessage(Message msg) {
        if (msg.obj instanceof PendingPost) {
            scheduler.handlePendingPost((PendingPost) msg.obj);
            return;
        }
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    // Polling again under the lock that enqueue uses closes a gap. Without it, a
                    // post could arrive after the unlocked poll, see handlerActive still true,
                    // send no message, and be stranded.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }

                scheduler.handlePendingPost(pendingPost);

                long timeInMethod = SystemClock.uptimeMillis() - started;
                // For example, with a 1000 ms budget and posts taking 400 ms each, the elapsed
                // time after the third post is 1200. A new drain message is sent and this one
                // stops.
                if (timeInMethod >= maxMillisInsideHandleMessage) {
                    if (!sendMessage(obtainMessage())) {
                        throw new IllegalStateException("Could not send message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // The flag stays true only when a new drain message was sent. If a task throws, the
            // flag resets to false, so the next enqueue posts a fresh message.
            handlerActive = rescheduled;
        }
    }
}
