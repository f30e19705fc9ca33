/*
 * A Handler that holds its Callback only through a WeakReference, so queued messages do not keep
 * the callback reachable. Each message goes to the callback while it still exists; once the
 * callback has been collected, messages fall to Handler's default handleMessage.
 */
package com.gardatia.sandbox.controller.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.covode.number.Covode;

import java.lang.ref.WeakReference;

public class HandlerWrapper extends Handler {

    private final WeakReference<Handler.Callback> callback;

    static {
        Covode.recordClassIndex(191488);
    }

    /**
     * With no Looper given, the handler binds to the looper of the calling thread.
     */
    public HandlerWrapper(Handler.Callback cb) {
        callback = new WeakReference<Handler.Callback>(cb);
    }

    public HandlerWrapper(Looper looper, Handler.Callback cb) {
        super(looper);
        callback = new WeakReference<Handler.Callback>(cb);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback c = callback.get();
        if (null != c) {
            c.handleMessage(msg);
        } else {
            super.handleMessage(msg);
        }
    }

}
