/*
 * Routes requests to another process through a ContentResolver call on the client Uri from AppEnv,
 * with replies coming back on a RemoteCallback's Messenger. execute creates a one-shot
 * RemoteCallback per call and keeps it in rcbList until its callbacks are gone. registerEvent
 * keeps one long-lived RemoteCallback per event type in rcbMap and contacts the remote side only
 * when the first listener for a type joins. unregisterEvent contacts it again when the last
 * listener leaves. A single shared instance held by SingletonHolder owns both collections.
 */
package com.gardatia.sandbox.app.remote;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.impl.CallbackConvertImpl;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class RemoteCallbackManager {

    /**
     * Holds one RemoteCallback per event type that is not one-shot, keyed by the type's decimal
     * string; an entry is created on first registration and kept afterwards.
     */
    private final Map<RemoteKey, RemoteCallback> rcbMap = new HashMap<>();
    /**
     * Holds the one-shot RemoteCallbacks of pending execute calls; cleanUp prunes each one once
     * its callback count reaches zero.
     */
    private final List<RemoteCallback> rcbList = new ArrayList<>();

    static {
        Covode.recordClassIndex(190715);
    }

    private static class SingletonHolder {
        static {
            Covode.recordClassIndex(190718);
        }

        static final RemoteCallbackManager sRPCaller = new RemoteCallbackManager();
    }

    public static void cancel(UUSandboxSdk.Listener listener) {
        SingletonHolder.sRPCaller.cancelInterval(listener);
    }

    /**
     * Removes the listener from every pending one-shot call and then prunes the emptied entries;
     * event registrations in rcbMap are not affected.
     */
    private void cancelInterval(UUSandboxSdk.Listener listener) {
        synchronized (rcbList) {
            Iterator iterator = rcbList.iterator();

            while (iterator.hasNext()) {
                RemoteCallback callback = (RemoteCallback) iterator.next();
                callback.removeCallback(listener);
            }

            cleanUp();
        }
    }

    /**
     * Takes the rcbList lock itself, and because Java monitors are reentrant, callers that already
     * hold it can call this safely.
     */
    private void cleanUp() {
        synchronized (rcbList) {
            Iterator iterator = rcbList.iterator();

            while (iterator.hasNext()) {
                RemoteCallback callback = (RemoteCallback) iterator.next();
                if (callback.getCallbackCount() == 0) {
                    iterator.remove();
                }
            }

        }
    }
    
    public static void execute(String method, String arg, Bundle extras, RemoteCallback.Callback callback) {
        Context context = AppEnv.getContext();
        Uri uri = AppEnv.getClientUri();
        SingletonHolder.sRPCaller.executeInterval(context, uri, method, arg, extras, callback);
    }

    private void executeInterval(Context context, Uri uri, String method, String arg, Bundle extras, RemoteCallback.Callback callback) {
        // One-shot: the single reply ends the call by clearing the callback and the binder link.
        RemoteCallback rcb = new RemoteCallback(AppEnv.getThreadLooper(), true);
        rcb.addCallback(callback);
        synchronized (rcbList) {
            // Pruning before adding keeps the list from growing with calls that have already
            // finished.
            cleanUp();
            rcbList.add(rcb);
        }

        try {
            if(extras == null) {
                extras = new Bundle();
            }

            // The Messenger is sent to the provider under "call_messenger" so it can reply; a
            // Bundle passed in by the caller is modified in place.
            extras.putParcelable("call_messenger", rcb.getMessenger());
            // When the result carries "remote_binder", linking to it means a death of the remote
            // process fails the callback through binderDied.
            Bundle result = context.getContentResolver().call(uri, method, arg, extras);
            if(result != null) {
                rcb.binderRemote(result.getBinder("remote_binder"));
            }
        } catch (Exception e) {
            // Any failure of the provider call is reported once, as an ExecutionException wrapping
            // the cause, and the callback is then dropped so cleanUp can prune this entry.
            callback.onRemoteError(new ExecutionException(e));
            rcb.removeCallback(callback);
        }
    }

    public static void registerEvent(int type, UUSandboxSdk.Listener<Message> listener) {
        SingletonHolder.sRPCaller.registerInterval(type, listener);
    }

    public static void unregisterEvent(int type, UUSandboxSdk.Listener<Message> listener) {
        SingletonHolder.sRPCaller.unRegisterInterval(type, listener);
    }

    void registerInterval(int type, UUSandboxSdk.Listener<Message> listener) {
        // For example, type 5 gives the key "5", the same key unRegisterInterval builds.
        RemoteKey key = new RemoteKey(String.valueOf(type));
        RemoteCallback callback;
        synchronized (rcbMap) {
            callback = rcbMap.get(key);
            if(callback == null) {
                callback = new RemoteCallback(AppEnv.getThreadLooper(), false);
                rcbMap.put(key, callback);
            } else if(callback.contains(listener)) {
                return;
            }
        }

        RemoteCallback.Callback callback0 = new RemoteCallback.Callback(listener) {
            static {
                Covode.recordClassIndex(190716);
            }

            public void call(Bundle bundle) {
                // A String stored under "o" in the message data becomes msg.obj. Otherwise
                // non-empty bytes under "ob" are converted by CallbackConvertImpl using msg.what,
                // and if there are none obj is left as it was before onSuccess.
                Message msg = (Message) bundle.getParcelable("o");
                Bundle results = msg.peekData();
                if(results != null) {
                    Object obj = results.getString("o");
                    if(obj == null) {
                        byte bytes[] = results.getByteArray("ob");
                        if(bytes != null && bytes.length > 0) {
                            obj = CallbackConvertImpl.convertCallback(msg.what, bytes);
                            msg.obj = obj;
                        }
                    } else {
                        msg.obj = obj;
                    }
                }
                listener.onSuccess(msg);
            }

            // When the remote process dies, the listener is first told about the failure and then
            // registered again. binderDied has already emptied the list, so the first listener to
            // re-register makes addCallback return true, the subscribe request is sent again, and
            // the dead binder gets replaced.
            public void onRemoteError(Exception exception) {
                super.onRemoteError(exception);
                if(exception instanceof DeadObjectException) {
                    registerInterval(type, listener);
                }

            }
        };
        // Only the first listener for a type sends anything: a Message with what=type, arg1=1 and
        // replyTo set to this type's Messenger goes under "o" to provider method "46".
        if(callback.addCallback(callback0)) {
            try {
                Message msg = Message.obtain(null, type, 1, 0);
                msg.replyTo = callback.getMessenger();
                Bundle exbundle = new Bundle();
                exbundle.putParcelable("o", msg);
                Uri uri = AppEnv.getClientUri();
                Bundle result = AppEnv.getContext().getContentResolver().call(uri, String.valueOf(46), null, exbundle);
                if(result != null) {
                    callback.binderRemote(result.getBinder("remote_binder"));
                }
            } catch (Exception e) {
                // The empty RemoteCallback stays in rcbMap, so a later registration for this type
                // finds an empty list and tries the call again.
                callback0.onRemoteError(new ExecutionException(e));
                callback.removeCallback(callback0);
            }
        }
    }

    /**
     * Unknown types are ignored. When removing the listener leaves the type empty, a Message of
     * the same shape with arg1=0 and the same replyTo is sent; unlike registration, exceptions
     * from this call are not caught here.
     */
    void unRegisterInterval(int type, UUSandboxSdk.Listener<Message> listener) {
        RemoteKey key = new RemoteKey(String.valueOf(type));
        RemoteCallback callback;
        synchronized (rcbMap) {
            callback = rcbMap.get(key);
        }

        if(callback == null) {
            return;
        }

        if(callback.removeCallback(listener)) {
            Message e = Message.obtain(null, type, 0, 0);
            e.replyTo = callback.getMessenger();
            Bundle bundle = new Bundle();
            bundle.putParcelable("o", e);
            Uri uri = AppEnv.getClientUri();
            AppEnv.getContext().getContentResolver().call(uri, String.valueOf(46), null, bundle);
        }

    }

    /**
     * Keys compare their method strings with TextUtils.equals, which also treats two nulls as
     * equal. hashCode is 31*7 plus the string's hash, so a null method gives 217 and "5" gives
     * 217+53=270.
     */
    private static class RemoteKey {
        final String method;

        static {
            Covode.recordClassIndex(190717);
        }

        public RemoteKey(String method0) {
            method = method0;
        }

        public boolean equals(Object obj) {
            if(!(obj instanceof RemoteKey)) {
                return false;
            }

            RemoteKey key = (RemoteKey) obj;
            return TextUtils.equals(method, key.method);
        }

        public int hashCode() {
            byte result = 7;
            return 31 * result + (method == null?0:method.hashCode());
        }
    }
}
