/*
 * An observable whose inner Action objects, made by create, notify this event's observers with
 * themselves as the event when sent.
 */
package com.gardatia.sandbox.controller.control.base;

import com.bytedance.covode.number.Covode;

public abstract class BaseEvent extends ActionObservable {
    static {
        Covode.recordClassIndex(191060);
    }

    public abstract Action create(Object... values);

    public abstract class Action {
        public void send() {
            notifyObservers(this);
        }
    }
}
