package com.norriren.framework.callback;

import com.norriren.framework.callback.Entity.ErrorResult;

/**
 * The result of an asynchronous call: exactly one of the two methods is called, on whatever
 * thread the result arrives. Wrap it in a {@link UIGetDataCallback} to get it on the UI thread.
 */
public interface IGetDataCallback<T> {

    void onSuccess(T data);

    void onError(ErrorResult err);
}
