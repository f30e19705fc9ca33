/*
 * Idle state for a package with no kill timer. Entering clears both timer messages, and leaving
 * has nothing to undo. When control applies and the package is not ignored, going to the
 * background starts BgKillState and locking the screen starts LockKillState, each only when its
 * configured time is non-negative.
 */
package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;

public class NoneState extends BaseState{
    public NoneState(String pkgName, PermissionBgRunning bgRun, Handler handler) {
        super(pkgName, bgRun, handler);
    }

    // Message what 0: background kill timer, 1: lock-screen kill timer
    @Override
    protected void enter() {
        // Clearing both messages on entry stops any kill timer still pending for this package.
        handler.removeMessages(0, pkgName);
        handler.removeMessages(1, pkgName);
    }

    @Override
    public void leave() {
    }

    @Override
    public BaseState onSignal(Signal_Type signalType) {
        super.onSignal(signalType);
        if (!isBgControl() || BackgroundMonitor.isKillIgnored(pkgName)) {
            // Unlike the other states, this returns itself, because nothing is armed here.
            return this;
        }
        switch (signalType) {
            case BG_CHANGE:
                // A negative bgTime turns off the background kill. For example, -1 stays here and
                // 0 moves on.
                if (bgRun.getBgTime() >= 0) {
                    return new BgKillState(pkgName, bgRun, handler);
                }
                return this;
            case LOCK_SCREEN:
                if (bgRun.getLockTime() >= 0) {
                    return new LockKillState(pkgName, bgRun, handler);
                }
                return this;
            case PERMS_CHANGE:
                return reset(signalType);
            case APP_START:
                return reset(signalType);
            // An unlock has nothing to cancel in this state, so it falls through to the default.
            case UNLOCK_SCREEN:
            default:
                return this;
        }
    }

}
