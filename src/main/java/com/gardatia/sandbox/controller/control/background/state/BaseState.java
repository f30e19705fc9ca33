package com.gardatia.sandbox.controller.control.background.state;

import android.os.Handler;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;

/**
 * One app's place in the background-kill state machine. A state starts its timers when it is
 * built (enter) and stops them when it is left; onSignal returns the state that follows a signal
 * (this one, or a new one).
 */
public abstract class BaseState {
    public enum Signal_Type {
        BG_CHANGE,
        LOCK_SCREEN,
        UNLOCK_SCREEN,
        APP_START,
        PERMS_CHANGE
    }

    protected final String pkgName;
    protected PermissionBgRunning bgRun;
    protected final Handler handler;

    protected BaseState(String pkgName, PermissionBgRunning bgRun, Handler handler) {
        this.pkgName = pkgName;
        this.bgRun = bgRun;
        this.handler = handler;
        enter();
    }

    protected abstract void enter();

    public abstract void leave();

    public BaseState onSignal(Signal_Type signalType) {
        return this;
    }

    protected boolean isBgControl() {
        return bgRun != null && bgRun.isBgControl();
    }

    /** Leaves this state for the idle one, whose entry cancels every timer. */
    protected BaseState reset(Signal_Type signalType) {
        leave();
        return new NoneState(pkgName, bgRun, handler);
    }

    public PermissionBgRunning getBgRun() {
        return bgRun;
    }

    public void setBgRun(PermissionBgRunning bgRun) {
        this.bgRun = bgRun;
    }
}
