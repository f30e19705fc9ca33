/*
 * Keeps a FIFO of tasks as a singly linked list through each task's next field, with head and tail
 * guarded by the queue's own monitor.
 */
package com.android.emm.uunetprotocol.scheduler;

import com.bytedance.covode.number.Covode;

@SuppressWarnings("all")
class PostQueue {

    private PostTask head;
    private PostTask tail;

    static {
        Covode.recordClassIndex(2763);
    }

    synchronized PostTask poll() {
        PostTask pending = head;

        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }

        return pending;
    }

    synchronized PostTask pollWait(int timeout) throws InterruptedException {
        if (head == null) {
            // Waits once, for up to timeout ms (zero means no limit), and may still return null
            // after a timeout or an early wake.
            wait(timeout);
        }

        return poll();
    }

    synchronized void offer(PostTask post) {
        if (post == null) {
            throw new NullPointerException("null cannot be enqueued");
        }

        if (tail != null) {
            tail.next = post;
            tail = post;
        } else if (head == null) {
            tail = post;
            head = post;
        } else {
            throw new IllegalArgumentException("Head present, but no tail");
        }

        notifyAll();
    }
}
