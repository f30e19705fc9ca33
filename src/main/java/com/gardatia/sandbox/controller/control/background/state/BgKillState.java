/*
 * Tracks a package whose background kill timer is running. Entering cancels any pending
 * lock-screen message and arms a background kill message delayed by bgTime seconds, and leaving
 * removes it. Each signal then keeps this state, widens it to DualKillState on screen lock, falls
 * back to NoneState, or is passed to reset. Messages carry the package name as their object, so
 * each app's timers are queried and removed separately.
 */
package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;
import android.os.Message;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;

import java.util.concurrent.TimeUnit;

public class BgKillState extends BaseState {
    BgKillState(String pkgName, PermissionBgRunning bgRun, Handler handler) {
        super(pkgName, bgRun, handler);
    }

    // Message what 0: background kill timer, 1: lock-screen kill timer
    @Override
    protected void enter() {
        // Only the background timer belongs to this state, so a pending lock-screen kill is
        // dropped.
        handler.removeMessages(1, pkgName);
        // If a background message is still pending, it is left alone instead of being rescheduled,
        // so its first due time stands.
        if (!handler.hasMessages(0, pkgName)) {
            Message message = handler.obtainMessage(0, pkgName);
            // bgTime is in seconds, for example 30 gives a delay of 30000 ms.
            handler.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(bgRun.getBgTime()));
        }
    }

    @Override
    public void leave() {
        handler.removeMessages(0, pkgName);
    }

    @Override
    public BaseState onSignal(Signal_Type signalType) {
        super.onSignal(signalType);
        // This check runs before the switch, so losing control or being on the ignore list
        // overrides every signal.
        if (!isBgControl() || BackgroundMonitor.isKillIgnored(pkgName)) {
           return new NoneState(pkgName, bgRun, handler);
        }
        switch (signalType) {
            case BG_CHANGE:
                return this;
            case LOCK_SCREEN:
                // A lockTime of 0 still counts and arms a lock timer with no delay, while a
                // negative value keeps only the background timer.
                if (bgRun.getLockTime() >= 0) {
                    return new DualKillState(pkgName, bgRun, handler);
                }
                return this;
            case UNLOCK_SCREEN:
                return this;
            case APP_START:
                return reset(signalType);
            case PERMS_CHANGE:
                return reset(signalType);
            default:
                return this;
        }
    }
}
