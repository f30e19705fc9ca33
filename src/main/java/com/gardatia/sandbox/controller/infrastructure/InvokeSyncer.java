/*
 * Lets one thread block on a numbered slot until another thread supplies its value. obtain
 * reserves an id whose slot holds a lock-and-condition placeholder. removeWaiter replaces the
 * placeholder with the value and signals. awaitDone waits until the placeholder is gone, then
 * removes and returns the slot's value. objMap's monitor guards the map and the id counter.
 */
package com.gardatia.sandbox.controller.infrastructure;

import android.util.SparseArray;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class InvokeSyncer {

    static {
        Covode.recordClassIndex(191258);
    }

    /**
     * 代表线程内正在等待中的Promise
     */
    private static class SyncLock {
        static {
            Covode.recordClassIndex(191259);
        }

        final Lock lock;
        final Condition cond;

        SyncLock(Lock lock, Condition cond) {
            this.lock = lock;
            this.cond = cond;
        }
    }

    private static final SparseArray<Object> objMap = new SparseArray<>();
    /**
     * Ids count up from 0, one per obtain.
     */
    private static int curTaskId = 0;

    /**
     * 获取可用的taskId, 用于 在objMap占位
     */
    public static int obtain() {
        synchronized (objMap) {
            Lock lock = new ReentrantLock();
            SyncLock waiter = new SyncLock(lock, lock.newCondition());
            objMap.put(curTaskId, waiter);
            return curTaskId++;
        }
    }

    /**
     * The value is stored before the signal, and the signal is sent holding the lock that
     * awaitDone checks under. So a waiter either sees the new value or is already waiting when
     * signalled. With no placeholder the value is still stored and nobody is signalled.
     */
    public static void removeWaiter(int taskId, Object WorkerParcel) {
        SyncLock waiter = null;
        synchronized (objMap) {
            waiter = (SyncLock) objMap.get(taskId);
            objMap.put(taskId, WorkerParcel);
        }

        if (waiter == null) {
            return;
        }

        final Lock lock = waiter.lock;
        final Condition cond = waiter.cond;

        lock.lock();
        try {
            cond.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 等待返回结果
     *
     * @return Promise的结果
     */
    public static Object awaitDone(final int taskId) {
        final SyncLock waiter;
        synchronized (objMap) {
            final Object init = objMap.get(taskId);
            // A slot that is already filled is returned at once without removal; an unknown id
            // returns null.
            if (!(init instanceof SyncLock)) {
                return init;
            }
            waiter = (SyncLock) init;
        }

        final Lock lock = waiter.lock;
        final Condition cond = waiter.cond;
        lock.lock();
        try {
            while (checkCondition(waiter)) {
                try {
                    // Each wait lasts at most 20 seconds; when it expires, waiting stops and
                    // whatever the slot holds is removed and returned.
                    if (!cond.await(20, TimeUnit.SECONDS)) {
                        UUSandboxLog.b("InvokeSyncer", "TIMEOUT");
                        break;
                    }
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        } finally {
            lock.unlock();
        }

        synchronized(objMap) {
            final Object result = objMap.get(taskId);
            if (result != null) {
                objMap.remove(taskId);
            }

            return result;
        }
    }

    private static boolean checkCondition(Object waiter) {
        synchronized (objMap) {
            return objMap.indexOfValue(waiter) >= 0;
        }
    }
}
