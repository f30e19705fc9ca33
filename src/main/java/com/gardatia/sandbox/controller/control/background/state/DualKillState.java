/*
 * Holds both kill timers at once for a package. It is reached from BgKillState on screen lock and
 * from LockKillState on a background change or unlock. Entering arms whichever of the two delayed
 * messages is not already pending, and leaving cancels both. Every later screen or background
 * signal keeps this state, so only lost control, an ignored package, app start or a permission
 * change moves it on.
 */
package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;
import android.os.Message;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;

import java.util.concurrent.TimeUnit;

public class DualKillState extends BaseState{
    DualKillState(String pkgName, PermissionBgRunning bgRun, Handler handler) {
        super(pkgName, bgRun, handler);
    }

    // Message what 0: background kill timer, 1: lock-screen kill timer
    @Override
    protected void enter() {
        // A lock message that is still pending is kept rather than rescheduled, so its original
        // due time is not pushed back.
        if (!handler.hasMessages(1, pkgName)) {
            Message message = handler.obtainMessage(1, pkgName);
            // lockTime is in seconds, for example 10 gives a delay of 10000 ms.
            handler.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(bgRun.getLockTime()));
        }
        if (!handler.hasMessages(0, pkgName)) {
            Message message = handler.obtainMessage(0, pkgName);
            handler.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(bgRun.getBgTime()));
        }
    }

    @Override
    public void leave() {
        handler.removeMessages(0, pkgName);
        // Either timer may still be pending here, so both are removed.
        handler.removeMessages(1, pkgName);
    }

    @Override
    public BaseState onSignal(Signal_Type signalType) {
        super.onSignal(signalType);
        if (!isBgControl() || BackgroundMonitor.isKillIgnored(pkgName)) {
            return new NoneState(pkgName, bgRun, handler);
        }
        switch (signalType) {
            // Both timers are already armed, so further screen or background signals have nothing
            // to add.
            case BG_CHANGE:
                return this;
            case LOCK_SCREEN:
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
