package com.ss.android.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: a posted event reaches every listener registered for its class (or a
 * superclass of it), on the thread the listener asked for, until its subscriber unregisters.
 */
public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private static final class Registration {
        final Object subscriber;
        final Class<?> eventClass;
        final BaseEventListener listener;
        final ThreadMode mode;

        Registration(Object subscriber, Class<?> eventClass, BaseEventListener listener, ThreadMode mode) {
            this.subscriber = subscriber;
            this.eventClass = eventClass;
            this.listener = listener;
            this.mode = mode;
        }
    }

    private final List<Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber, Class<? extends BaseEvent> eventClass,
            BaseEventListener listener, ThreadMode mode) {
        registrations.add(new Registration(subscriber, eventClass, listener, mode));
    }

    public synchronized void unregister(Object subscriber) {
        registrations.removeIf(registration -> registration.subscriber == subscriber);
    }

    public void post(BaseEvent event) {
        List<Registration> targets = new ArrayList<>();
        synchronized (this) {
            for (Registration registration : registrations) {
                if (registration.eventClass.isInstance(event)) {
                    targets.add(registration);
                }
            }
        }
        for (Registration registration : targets) {
            if (registration.mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                main.post(() -> registration.listener.onEvent(event));
            } else {
                registration.listener.onEvent(event);
            }
        }
    }
}
