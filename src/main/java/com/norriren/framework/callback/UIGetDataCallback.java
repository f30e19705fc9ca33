package com.norriren.framework.callback;

import com.norriren.framework.callback.Entity.ErrorResult;

/**
 * A callback whose results are delivered on the UI thread, to {@link #onSuccessed} and
 * {@link #onErrored}. Subclasses override those two; or a wrapped callback receives them.
 */
public class UIGetDataCallback<T> implements IGetDataCallback<T> {

    private final IGetDataCallback<T> callback;

    public UIGetDataCallback() {
        this(null);
    }

    public UIGetDataCallback(IGetDataCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final T data) {
        UICallbackExecutor.execute(() -> onSuccessed(data));
    }

    @Override
    public final void onError(final ErrorResult err) {
        UICallbackExecutor.execute(() -> onErrored(err));
    }

    public void onSuccessed(T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public void onErrored(ErrorResult err) {
        if (callback != null) {
            callback.onError(err);
        }
    }
}
