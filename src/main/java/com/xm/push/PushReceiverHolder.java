/*
 * Process-wide singleton that holds one PushMessageReceiver, so code without a reference to the
 * receiver can fetch it later. setReceiver replaces any earlier value, and getReceiver returns
 * null until a receiver has been set.
 */
package com.xm.push;

import com.bytedance.covode.number.Covode;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 推送消息接收器管理类
 */
public class PushReceiverHolder {
    private static volatile PushReceiverHolder instance;
    private PushMessageReceiver receiver;

    static {
        Covode.recordClassIndex(193772);
    }

    private PushReceiverHolder() {
    }

    /**
     * Double-checked locking. Because instance is volatile, other threads see a fully constructed
     * object, and the lock is only taken while instance is still null.
     */
    public static PushReceiverHolder getInstance() {
        if (instance == null) {
            synchronized (PushReceiverHolder.class) {
                if (instance == null) {
                    instance = new PushReceiverHolder();
                }
            }
        }
        return instance;
    }

    public void setReceiver(PushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    public PushMessageReceiver getReceiver() {
        return receiver;
    }
}
