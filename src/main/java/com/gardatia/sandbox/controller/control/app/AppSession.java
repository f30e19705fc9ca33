/*
 * Base for a timed request tied to one package's action. The session runs once under a 30-second
 * limit, and AppSessionManager keeps it under the action's session id until a result, a cancel or
 * the timeout removes it. Only erase actions are sent to the package's provider when run; other
 * actions count as started without sending anything.
 */
package com.gardatia.sandbox.controller.control.app;

import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionBase;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionErase;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.infrastructure.DurationTask;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

import java.util.concurrent.TimeUnit;

public abstract class AppSession<T> extends DurationTask<T> {

    private final ActionBase action;
    private final String pkgName;
    private static final long DEFAULT_TIME_OUT = TimeUnit.SECONDS.toMillis(30);

    public AppSession(String pkgName, ActionBase action) {
        this.action = action;
        this.pkgName = pkgName;
        // A null action is rejected here only when debug logging is enabled.
        if (UUSandboxLog.DEBUG) {
            if (action == null) {
                throw new IllegalArgumentException("action == null");
            }
        }
    }

    @Override
    public boolean execute() {
        return super.execute(DEFAULT_TIME_OUT);
    }

    public ActionBase getAction() {
        return action;
    }

    /**
     * Removing the session on timeout means a later endSession for the same id finds nothing, so a
     * late result is dropped.
     */
    @Override
    protected void onTimeOut() {
        super.onTimeOut();
        AppSessionManager.remove(action.sessionId());
    }

    @Override
    protected boolean run() {
        // An erase counts as sent when sendToProvider returns 0 or more. If sending fails and the
        // package has no host package, the session is ended at once with result true and run
        // reports success, so the caller does not treat it as a failure.
        if (action instanceof ActionErase){
            boolean success = ProtocolSender.sendToProvider(pkgName, action, true) >= 0;
            if (!success && TextUtils.isEmpty(ControllerContext.getCtrl().getSandBoxInfoManager().getHostPkgName(pkgName))) {
                AppSessionManager.endSession(action.sessionId(), true);
                return true;
            }
            return success;
        }
        return true;
    }
}
