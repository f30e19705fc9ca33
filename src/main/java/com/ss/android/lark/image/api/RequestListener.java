package com.ss.android.lark.image.api;

/**
 * Told how a load ends, before the result reaches its view or target. Returning true means the
 * listener handled the result itself, and the view or target is left untouched.
 *
 * @param <T> the model type
 * @param <R> the resource type
 */
public interface RequestListener<T, R> {
    boolean onLoadFailed(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
