package com.norriren.framework.launch.task;

import android.content.Context;

/**
 * A task of the app's start that must not hold up the start: a() returns at once and does its
 * work elsewhere.
 *
 * @param <T> what the task yields, if anything
 */
public abstract class AsyncLaunchTask<T> {
    /** Runs the task for the starting process. */
    public abstract void a(Context context);
}
