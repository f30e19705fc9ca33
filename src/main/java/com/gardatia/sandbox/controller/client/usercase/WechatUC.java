/*
 * Relays an add-friend result code between two Bundle-based calls through shared static state.
 * getPipeRet drains any leftover permit, then hands RemoteCallbackList a Callable. That Callable
 * resets the code to -1 and waits up to 20 seconds on a zero-permit semaphore. When key "k" is 1,
 * onSetPipeRet stores the received "addFriendRetCode" and releases the semaphore. The waiting side
 * replies to the Messenger from "call_messenger" with the code under that same key.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.os.Bundle;
import android.os.Messenger;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.client.RemoteCallbackList;

import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class WechatUC {

    static {
        Covode.recordClassIndex(190902);
    }

    private static String TAG = "WechatUC";
    /**
     * Starts with zero permits, so a waiter blocks until setAddFriendRet releases one.
     */
    private static Semaphore sAddFriendLock = new Semaphore(0);
    private static int sAddFriendRetCode = -1;

    public static int getAddFriendRet() {
        try {
            sAddFriendRetCode = -1;
            // 5 is returned when no result arrives within the timeout
            return sAddFriendLock.tryAcquire(20, TimeUnit.SECONDS) ? sAddFriendRetCode : 5;
        } catch (InterruptedException unused) {
            // An interrupted wait reports -1, the same value as an unset result.
            return -1;
        }
    }

    public static void getPipeRet(Bundle data) {
        // A non-blocking tryAcquire consumes any permit left by an earlier unclaimed result, so a
        // stale release cannot satisfy the next wait.
        tryAddFriendLock();
        RemoteCallbackList
                .execute((Messenger) data.getParcelable("call_messenger"), new Callable<Bundle>() {
                    static {
                        Covode.recordClassIndex(190903);
                    }

                    public Bundle call() throws Exception {
                        try {
                            int ret = getAddFriendRet();
                            Bundle data = new Bundle();
                            data.putInt("addFriendRetCode", ret);
                            return data;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                });
    }

    public static void onSetPipeRet(Bundle data) {
        try {
            int s = data.getInt("k");
            if (s == 1) {
                setAddFriendRet(data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void setAddFriendRet(int ret) {
        // The code is written before release, so the thread woken by the release reads the new
        // value.
        sAddFriendRetCode = ret;
        sAddFriendLock.release();
    }

    private static void setAddFriendRet(Bundle data) {
        // A Bundle without the key yields -1.
        int ret = data.getInt("addFriendRetCode", -1);
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.a(TAG, "setAddFriendRet ,ret =" + ret);
        }
        setAddFriendRet(ret);
    }

    private static void tryAddFriendLock() {
        sAddFriendLock.tryAcquire();
    }
}
