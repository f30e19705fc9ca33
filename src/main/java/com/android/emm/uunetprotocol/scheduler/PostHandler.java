/*
 * Runs tasks on a looper thread in two ways. A delayed post travels alone as a message carrying
 * its task, while an immediate post joins a queue that one shared message drains. The scheduled
 * flag, changed under the handler's lock, records whether that drain message is pending, so
 * enqueue and the drain agree on who sends the next one. Each drain runs tasks for up to the time
 * slice, then re-sends itself so other looper messages get a turn.
 */
package com.android.emm.uunetprotocol.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.covode.number.Covode;

@SuppressWarnings("all")
class PostHandler extends Handler {

    private final Scheduler2 scheduler;
    private final int timeSliceMillis;
    private final PostQueue queue;
    private volatile boolean scheduled;

    static {
        Covode.recordClassIndex(2761);
    }

    PostHandler(Scheduler2 scheduler, Looper looper, int timeSlice) {
        super(looper);
        this.scheduler = scheduler;
        this.timeSliceMillis = timeSlice;
        this.queue = new PostQueue();
    }

    void enqueue(Object token, Runnable runnable, long delay) {
        PostTask pending = PostTask.obtain(token, runnable);
        // Delayed tasks skip the queue, and handleMessage recognises them by the task stored in
        // message.obj.
        if (delay > 0) {
            if (!sendMessageDelayed(obtainMessage(0, pending), delay)) {
                throw new IllegalStateException(
                        "can not send handler message");
            }
            return;
        }

        synchronized (this) {
            queue.offer(pending);
            // Only the first enqueue since the last drain sends a message. Later posts ride on it.
            if (!scheduled) {
                scheduled = true;
                if (!sendMessageDelayed(obtainMessage(), delay)) {
                    throw new IllegalStateException(
                            "can not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.obj instanceof PostTask) {
            scheduler.runAndRecycle((PostTask) message.obj);
            return;
        }
        try {
            long started = SystemClock.uptimeMillis();
            // Process pending posts until the time slice is used up
            do {
                PostTask task = queue.poll();
                if (task == null) {
                    synchronized (this) {
                        // The second poll under this lock closes the gap with enqueue, which
                        // offers and checks scheduled under the same lock, so a task added just
                        // after the first poll is never left without a message.
                        task = queue.poll();
                        if (task == null) {
                            scheduled = false;
                            return;
                        }
                    }
                }
                scheduler.runAndRecycle(task);
            } while (SystemClock.uptimeMillis() - started < timeSliceMillis);

            if (!sendMessage(obtainMessage())) {
                throw new IllegalStateException("Could not send message");
            }
            scheduled = true;
        } catch (Throwable throwable) {
            scheduled = false;
            throw throwable;
        }
    }
}
