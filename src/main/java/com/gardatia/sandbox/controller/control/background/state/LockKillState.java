/*
 * Tracks a package whose lock-screen kill timer is running. Entering drops any background message
 * and arms the lock message delayed by lockTime seconds, and leaving cancels it. A background
 * change, or an unlock while bgTime is positive, widens this to DualKillState so both timers run.
 * Lost control or an ignored package falls back to NoneState.
 */
package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;
import android.os.Message;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;

import java.util.concurrent.TimeUnit;

public class LockKillState extends BaseState {
    LockKillState(String pkgName, PermissionBgRunning bgRun, Handler handler) {
        super(pkgName, bgRun, handler);
    }

    // Message what 0: background kill timer, 1: lock-screen kill timer
    @Override
    protected void enter() {
        // Only the lock timer belongs to this state, so a pending background kill is cancelled on
        // entry.
        handler.removeMessages(0, pkgName);
        if (!handler.hasMessages(1, pkgName)) {
            Message message = handler.obtainMessage(1, pkgName);
            // For example, a lockTime of 5 gives a delay of 5000 ms. A message that is still
            // pending keeps its first due time.
            handler.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(bgRun.getLockTime()));
        }
    }

    @Override
    public void leave() {
        handler.removeMessages(1, pkgName);
    }

    @Override
    public BaseState onSignal(Signal_Type signalType) {
        super.onSignal(signalType);
        if (!isBgControl() || BackgroundMonitor.isKillIgnored(pkgName)) {
            return new NoneState(pkgName, bgRun, handler);
        }
        switch (signalType) {
            case BG_CHANGE:
                // Same >= 0 check as NoneState, so a bgTime of 0 also arms the background kill.
                if (bgRun.getBgTime() >= 0) {
                    return new DualKillState(pkgName, bgRun, handler);
                }
                return this;
            case LOCK_SCREEN:
                return this;
            case UNLOCK_SCREEN:
                // This check is strictly positive, unlike the BG_CHANGE branch. With a bgTime of 0
                // an unlock keeps this state, and with 20 it moves to DualKillState.
                if (bgRun.getBgTime() > 0) {
                    return new DualKillState(pkgName, bgRun, handler);
                }
                return this;
            case APP_START:
                // App start and permission changes are passed to reset instead of being decided in
                // this state.
                return reset(signalType);
            case PERMS_CHANGE:
                return reset(signalType);
            default:
                return this;
        }
    }
}
