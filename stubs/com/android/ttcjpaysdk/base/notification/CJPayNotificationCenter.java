// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the SDK's event
// bus: subscribers hear each event sent.
package com.android.ttcjpaysdk.base.notification;

import com.android.ttcjpaysdk.base.framework.event.CJPayEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CJPayNotificationCenter {
    public static final CJPayNotificationCenter INSTANCE = new CJPayNotificationCenter();

    public interface Subscriber {
        void onEvent(CJPayEvent event);
    }

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void register(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void notifyCallBacks(CJPayEvent event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
