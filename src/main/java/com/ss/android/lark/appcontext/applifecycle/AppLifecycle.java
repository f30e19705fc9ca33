package com.ss.android.lark.appcontext.applifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: keeps them in start order, so the top one is known, and hands
 * each lifecycle event to the registered listeners.
 */
public final class AppLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycle INSTANCE = new AppLifecycle();

    private final List<AppLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;

    private AppLifecycle() {
    }

    public static AppLifecycle getInstance() {
        return INSTANCE;
    }

    /** Start hook: called from Application.onCreate. */
    public static void init(Application application) {
        // A new process starts with no activities.
        synchronized (INSTANCE) {
            INSTANCE.activities.clear();
            INSTANCE.startedCount = 0;
        }
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public void addListener(AppLifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppLifecycleListener listener) {
        listeners.remove(listener);
    }

    public void register(AppLifecycleListener listener) {
        addListener(listener);
    }

    public void unregister(AppLifecycleListener listener) {
        removeListener(listener);
    }

    /** The activity resumed last of those still alive, or null. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** How many of the app's activities are alive. */
    public synchronized int getActivityCount() {
        return activities.size();
    }

    /** True while at least one activity is started (visible). */
    public synchronized boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (this) {
            activities.add(activity);
        }
        for (AppLifecycleListener listener : listeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (this) {
            startedCount++;
        }
        for (AppLifecycleListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resumed activity is the top one, also when it came back over others.
        synchronized (this) {
            activities.remove(activity);
            activities.add(activity);
        }
        for (AppLifecycleListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AppLifecycleListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (this) {
            startedCount--;
        }
        for (AppLifecycleListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this) {
            activities.remove(activity);
        }
        for (AppLifecycleListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }
}
