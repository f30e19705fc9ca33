/*
 * Collects local Callback objects that wait on replies from another process, which arrive through
 * a Messenger bound to a Handler on the given Looper. handleMessage passes each incoming Message
 * to every registered Callback. In one-shot mode it passes the message's data Bundle, or a
 * RemoteException when there is none, and afterwards clears the list and drops the remote binder.
 * Otherwise it wraps the whole Message under the key "o". binderRemote links to the remote
 * binder's death so that binderDied can fail every pending callback with a DeadObjectException,
 * and callbackList also serves as the lock for the list and for remoteBinder.
 */
package com.gardatia.sandbox.app.remote;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.env.UUSandboxSdkLog;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteCallback implements Handler.Callback, IBinder.DeathRecipient {

    private final Handler handler;
    private final Messenger messenger;
    /**
     * Every method that reads or changes this list or remoteBinder synchronizes on the list
     * itself; addCallback refuses null and entries already present by equals.
     */
    public final List<Callback> callbackList;
    private volatile IBinder remoteBinder;
    /**
     * When true, the first handled message finishes this instance: all callbacks are cleared and
     * the death link is removed.
     */
    private final boolean shotOnce;

    static {
        Covode.recordClassIndex(190712);
    }

    public RemoteCallback(Looper looper, boolean shotOnce0) {
        // The Handler uses this object as its callback, so handleMessage and the runnable posted
        // by binderDied both run on the given looper's thread.
        handler = new Handler(looper, this);
        messenger = new Messenger(handler);
        callbackList = new ArrayList<>();
        shotOnce = shotOnce0;
    }

    /**
     * Returns true only when this call added the first entry, taking the list from size 0 to 1,
     * which tells the caller the remote side still has to be contacted. A null or duplicate
     * callback returns false and changes nothing.
     */
    public boolean addCallback(Callback callback) {
        synchronized (callbackList) {
            if(callback != null && !callbackList.contains(callback)) {
                callbackList.add(callback);
                UUSandboxSdkLog.d("RemoteCallback", "addCallback:" + callbackList.size());
                return callbackList.size() == 1;
            } else {
                return false;
            }
        }
    }

    @Override
    public void binderDied() {
        // The work is posted to the handler's looper. The list is copied and cleared under the
        // lock, and each copied callback then gets onRemoteError with a DeadObjectException
        // without the lock held.
        handler.post(new Runnable() {
            static {
                Covode.recordClassIndex(190713);
            }

            @Override
            public void run() {

                Object[] array = null;
                synchronized (callbackList) {
                    if(!callbackList.isEmpty()) {
                        array = callbackList.toArray();
                        callbackList.clear();
                    }
                }

                if(array != null) {
                    int count = array.length;
                    for(int i = 0; i < count; ++i) {
                        Callback callback = (Callback) array[i];
                        callback.onRemoteError(new DeadObjectException());
                    }
                }
            }
        });
    }

    /**
     * An existing binder that is still alive is kept, so repeated calls do not link twice.
     * Otherwise the new binder is stored and this object is registered as its death recipient. If
     * linkToDeath throws RemoteException, the reference is cleared again.
     */
    public void binderRemote(IBinder remoteBinder0) {
        synchronized (callbackList) {
            if(remoteBinder != null && remoteBinder.isBinderAlive()) {
                return;
            }

            try {
                remoteBinder = remoteBinder0;
                remoteBinder.linkToDeath(this, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                remoteBinder = null;
            }

        }
    }

    /**
     * Compares the wrapped listener by identity rather than comparing Callback objects, so any
     * wrapper around the same listener counts as a match.
     */
    public boolean contains(UUSandboxSdk.Listener listener) {
        synchronized (callbackList) {
            Iterator iterator = callbackList.iterator();
            Callback callback;
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                callback = (Callback) iterator.next();
            } while (callback.l != listener);

            return true;
        }
    }

    int getCallbackCount() {
        synchronized (callbackList) {
            return callbackList.size();
        }
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public boolean handleMessage(Message message) {
        UUSandboxSdkLog.d("RemoteCallback", "RemoteCallback:" + shotOnce);
        synchronized (callbackList) {
            if(shotOnce) {
                // peekData gives null when the message carries no data Bundle; that case is
                // treated as a failure for every callback.
                Bundle bundle = message.peekData();
                if(bundle != null) {
                    Iterator iterator = callbackList.iterator();

                    while (iterator.hasNext()) {
                        Callback callback = (Callback) iterator.next();
                        callback.call(bundle);
                    }
                } else {
                    Iterator iterator = callbackList.iterator();

                    while (iterator.hasNext()) {
                        Callback callback0 = (Callback) iterator.next();
                        callback0.onRemoteError(new RemoteException());
                    }
                }
            } else {
                // The whole Message, with its target cleared, is stored under "o" so callbacks can
                // read what, arg1 and the data themselves.
                message.setTarget(null);
                Bundle bundle = new Bundle();
                bundle.putParcelable("o", message);

                Callback callback0;
                Iterator iterator;
                for (iterator = callbackList.iterator(); iterator.hasNext(); callback0.call(bundle)) {
                    callback0 = (Callback) iterator.next();
                }
            }

            // One-shot cleanup runs after delivery whether it succeeded or failed, so the same
            // instance never delivers twice.
            if(shotOnce) {
                callbackList.clear();
                if(remoteBinder != null) {
                    remoteBinder.unlinkToDeath(this, 0);
                    remoteBinder = null;
                }
            }

            return true;
        }
    }

    /**
     * Removing the last callback also unlinks from the remote binder, so that binder's death no
     * longer reaches binderDied for this instance.
     */
    public void removeCallback(Callback callback) {
        synchronized (callbackList) {
            callbackList.remove(callback);
            UUSandboxSdkLog.d("RemoteCallback", "removeCallback:" + callbackList.size());
            if(callbackList.isEmpty() && remoteBinder != null) {
                remoteBinder.unlinkToDeath(this, 0);
                remoteBinder = null;
            }

        }
    }

    /**
     * Removes every Callback that wraps this listener, compared by identity, and returns whether
     * the list is now empty; true means no one is listening any more.
     */
    public boolean removeCallback(UUSandboxSdk.Listener listener) {
        synchronized (callbackList) {
            Iterator iterator = callbackList.iterator();

            while (iterator.hasNext()) {
                Callback callback = (Callback) iterator.next();
                if (listener == callback.l) {
                    iterator.remove();
                }
            }

            UUSandboxSdkLog.d("RemoteCallback", "removeCallback:" + callbackList.size());
            if (callbackList.isEmpty() && remoteBinder != null) {
                remoteBinder.unlinkToDeath(this, 0);
                remoteBinder = null;
            }

            return callbackList.isEmpty();
        }
    }

    /**
     * Pairs a listener with code that turns a reply Bundle into a result. The default
     * onRemoteError forwards to the listener's onFail and skips a null listener.
     */
    public static abstract class Callback {
        protected final UUSandboxSdk.Listener l;

        static {
            Covode.recordClassIndex(190714);
        }

        public Callback(UUSandboxSdk.Listener l) {
            this.l = l;
        }

        public abstract void call(Bundle bundle);

        public void onRemoteError(Exception exception) {
            if(l != null) {
                l.onFail(exception);
            }
        }
    }
}
