/*
 * Sends an action with no arguments to observers of TimeChangedEvent.
 */
package com.gardatia.sandbox.controller.control.action;

import android.content.Context;

import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.base.BaseEvent;

public class TimeChangedEvent extends BaseEvent {

    public static void sendTimeChanged(Context context) {
        // Runs on the caller's thread, unlike the other send helpers shown here, which post to
        // Scheduler2.
        ControllerContext.getCtrl().getActionManager().create(TimeChangedEvent.class).send();
    }

    @Override
    public Action create(Object... args) {
        // Arguments are ignored, and the override only calls super.send, so the action behaves
        // like a plain Action.
        return new Action() {
            @Override
            public void send() {
                super.send();
            }
        };
    }
}
