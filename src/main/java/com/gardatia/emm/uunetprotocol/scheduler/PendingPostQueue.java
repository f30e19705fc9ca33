/*
 * FIFO singly linked list of PendingPost nodes chained through their next field, with every method
 * synchronized on the queue; head and tail are null together.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

import com.bytedance.covode.number.Covode;

class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    static {
        Covode.recordClassIndex(190456);
    }

    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            throw new IllegalArgumentException("Head present, but no tail");
        }
        notifyAll();
    }

    /**
     * Removes every node equal to the argument and returns how many were removed. pp stays on the
     * last kept node, and tail moves back to pp when the last node goes. For example, A,B,A with A
     * matched leaves B and returns 2.
     */
    synchronized int poll(final PendingPost runnable) {
        PendingPost p = head;
        PendingPost pp = null;
        int out = 0;
        while (p != null) {
            if (p.equals(runnable)) {
                if (pp != null) {
                    pp.next = p.next;
                } else {
                    head = p.next;
                }
                if (tail == p) {
                    tail = pp;
                }
                ++out;
            } else {
                pp = p;
            }
            p = p.next;
        }
        return out;
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        // Once the last node is taken, tail is cleared too, so the next enqueue sees an empty
        // queue.
        if (head != null && (head = head.next) == null) {
            tail = null;
        }
        return pendingPost;
    }

    synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits at most once and then polls, so the result can still be null after a timeout
            // or a wakeup with nothing queued. A value of 0 waits until notifyAll in enqueue.
            wait(maxMillisToWait);
        }
        return poll();
    }

    synchronized int size() {
        int size = 0;
        PendingPost p = head;
        while (p != null) {
            ++size;
            p = p.next;
        }
        return size;
    }
}
