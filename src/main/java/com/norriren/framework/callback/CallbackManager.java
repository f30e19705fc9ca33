package com.norriren.framework.callback;

import com.norriren.framework.callback.Entity.ErrorResult;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the callbacks a page or presenter has handed out, so that they can all be cancelled when
 * it goes away: a cancelled callback drops its results.
 */
public class CallbackManager {

    private final Set<CancelableCallback<?>> callbacks = ConcurrentHashMap.newKeySet();

    /**
     * Returns a callback that forwards to the given one until {@link #cancelCallbacks} is called.
     */
    public <T> IGetDataCallback<T> wrapAndAddCallback(IGetDataCallback<T> callback) {
        CancelableCallback<T> wrapped = new CancelableCallback<>(callback);
        callbacks.add(wrapped);
        return wrapped;
    }

    public void cancelCallbacks() {
        for (CancelableCallback<?> callback : callbacks) {
            callback.cancel();
        }
        callbacks.clear();
    }

    private class CancelableCallback<T> implements IGetDataCallback<T> {
        private volatile IGetDataCallback<T> callback;

        CancelableCallback(IGetDataCallback<T> callback) {
            this.callback = callback;
        }

        void cancel() {
            callback = null;
        }

        @Override
        public void onSuccess(T data) {
            IGetDataCallback<T> target = callback;
            if (target != null) {
                target.onSuccess(data);
            }
        }

        @Override
        public void onError(ErrorResult err) {
            IGetDataCallback<T> target = callback;
            if (target != null) {
                target.onError(err);
            }
        }
    }
}
