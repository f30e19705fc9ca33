package com.gardatia.sandbox.controller.client;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.android.sandbox.controller.UUSandboxLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The host's messengers, on the controller side. A call made with a "call_messenger" gets its
 * one reply there (a message whose data is the result; no data means it failed). Event
 * listeners subscribe with a message (what = event type, arg1 1 to subscribe, 0 to leave,
 * replyTo = the messenger) and get each event as a message of that type carrying its bundle.
 */
public class RemoteCallbackList {
    private static final String TAG = "RemoteCallbackList";
    private static final RemoteCallbackList sManager = new RemoteCallbackList();
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private final Map<Integer, List<Messenger>> mEvents = new HashMap<>();
    private final Set<Messenger> mPending = new HashSet<>();

    public static RemoteCallbackList getManager() {
        return sManager;
    }

    /** Remembers a messenger awaiting its result. */
    public synchronized void register(Messenger messenger, Object cookie) {
        if (messenger != null) {
            mPending.add(messenger);
        }
    }

    public void sendResult(Messenger messenger, Bundle result) {
        synchronized (this) {
            mPending.remove(messenger);
        }
        Message msg = Message.obtain();
        if (result != null) {
            msg.setData(result);
        }
        send(messenger, msg);
    }

    private static boolean send(Messenger messenger, Message msg) {
        try {
            messenger.send(msg);
            return true;
        } catch (RemoteException e) {
            UUSandboxLog.e(TAG, e);
            return false;
        }
    }

    /** Runs the call off the caller's thread and replies with its result. */
    public static void execute(final Messenger messenger, final Callable<Bundle> callable) {
        if (messenger == null) {
            return;
        }
        sManager.register(messenger, null);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bundle result = null;
                try {
                    result = callable.call();
                } catch (Throwable t) {
                    UUSandboxLog.e(TAG, t);
                }
                sManager.sendResult(messenger, result);
            }
        });
    }

    /** Subscribes or unsubscribes the message's replyTo for its event type. */
    public static boolean updateList(Message msg) {
        if (msg == null || msg.replyTo == null) {
            return false;
        }
        synchronized (sManager) {
            List<Messenger> list = sManager.mEvents.get(msg.what);
            if (msg.arg1 == 1) {
                if (list == null) {
                    list = new ArrayList<>();
                    sManager.mEvents.put(msg.what, list);
                }
                if (!list.contains(msg.replyTo)) {
                    list.add(msg.replyTo);
                }
            } else if (list != null) {
                list.remove(msg.replyTo);
            }
        }
        return true;
    }

    /** Sends the event to each listener of its type; listeners that are gone are dropped. */
    public static void broadcastEvent(int type, Bundle data, int arg1, int arg2) {
        List<Messenger> listeners;
        synchronized (sManager) {
            List<Messenger> list = sManager.mEvents.get(type);
            if (list == null || list.isEmpty()) {
                return;
            }
            listeners = new ArrayList<>(list);
        }
        for (Messenger messenger : listeners) {
            Message msg = Message.obtain(null, type, arg1, arg2);
            if (data != null) {
                msg.setData(new Bundle(data));
            }
            if (!send(messenger, msg)) {
                synchronized (sManager) {
                    List<Messenger> list = sManager.mEvents.get(type);
                    if (list != null) {
                        list.remove(messenger);
                    }
                }
            }
        }
    }
}
