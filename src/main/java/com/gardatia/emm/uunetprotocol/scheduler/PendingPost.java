/*
 * Wraps a task and a tag object as a singly linked node for PendingPostQueue, and recycles nodes
 * through a shared static pool. obtainPendingPost reuses the last pooled node or allocates a new
 * one. releasePendingPost, called by Scheduler after the task runs, clears the fields and returns
 * the node to the pool, keeping at most 10000 nodes.
 */
package com.gardatia.emm.uunetprotocol.scheduler;

import com.bytedance.covode.number.Covode;

import java.util.LinkedList;
import java.util.List;

class PendingPost implements Runnable {
    private final static List<PendingPost> pendingPostPool = new LinkedList<>();
    PendingPost next;
    Runnable runnable;
    private Object obj;

    static {
        Covode.recordClassIndex(190455);
    }

    PendingPost(Object obj, Runnable runnable) {
        this.runnable = runnable;
        this.obj = obj;
    }

    static PendingPost obtainPendingPost(Object obj, Runnable runnable) {
        synchronized (pendingPostPool) {
            int size = pendingPostPool.size();
            if (size > 0) {
                PendingPost pendingPost = pendingPostPool.remove(size - 1);
                pendingPost.obj = obj;
                pendingPost.runnable = runnable;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(obj, runnable);
    }

    /**
     * The tag becomes the boxed Integer 0, so this post only equals other posts tagged 0 with the
     * same task.
     */
    static PendingPost obtainPendingPost(Runnable runnable) {
        return obtainPendingPost(0, runnable);
    }

    static void releasePendingPost(PendingPost pendingPost) {
        // Clearing the fields first means a pooled node keeps no reference to its old task or tag.
        pendingPost.obj = null;
        pendingPost.next = null;
        pendingPost.runnable = null;
        synchronized (pendingPostPool) {
            // Don't let the pool grow indefinitely
            if (pendingPostPool.size() < 10000) {
                pendingPostPool.add(pendingPost);
            }
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof PendingPost)) {
            return false;
        }
        PendingPost target = (PendingPost) o;
        // Tags compare with equals and tasks by identity; PendingPostQueue.poll(PendingPost)
        // relies on this to find posts to remove.
        return (obj == null ? target.obj == null : this.obj.equals(target.obj)) && this.runnable == target.runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
