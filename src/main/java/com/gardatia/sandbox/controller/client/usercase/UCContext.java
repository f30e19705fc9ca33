/*
 * Holds the controller's context and managers, taken from ControllerContext.getCtrl() when the
 * object is built, and provides the guard checks the use-case methods run before acting. Each
 * check returns a boolean and, on failure, logs a LogException entry instead of throwing, so
 * callers just return false or null.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.content.Context;
import android.text.TextUtils;

import com.android.sandboxsdk.publish.LogException;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.StrategyManager;
import com.gardatia.sandbox.controller.control.login.LoginManager;
import com.gardatia.sandbox.controller.control.sandbox.SandboxConfigManager;

import java.io.File;

public class UCContext {
    public final Context context;
    public final SandboxConfigManager sandboxMgr;
    public final LoginManager loginManager;
    public final StrategyManager stratManager;
    public final ProtocolManager protocolManager;

    static {
        Covode.recordClassIndex(190897);
    }

    /**
     * ControllerContext must already be set up here. The final fields keep the managers fetched at
     * construction, so managers swapped into ControllerContext later are not seen.
     */
    public UCContext() {
        ControllerContext ctx = ControllerContext.getCtrl();
        this.context = ctx.getContext();
        this.loginManager = ctx.getLoginManager();
        this.stratManager = ctx.getStratManager();
        this.sandboxMgr = ctx.getSandboxCfgManager();
        this.protocolManager = ctx.getProtocolMgr();
    }

    public boolean checkLogin() {
        if (!loginManager.checkLogin()) {
            LogException.log(LogException.ErrorType.NOT_LOGIN);
            return false;
        }
        return true;
    }

    public boolean checkNotNull(Object object) {
        if (object == null) {
            LogException.log(LogException.ErrorType.ILLEGAL_ARGUMENT, "null pointer");
            return false;
        }
        return true;
    }

    public boolean checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            LogException.log(LogException.ErrorType.ILLEGAL_ARGUMENT, "empty string");
            return false;
        }
        return true;
    }

    /**
     * file must be non-null. A directory or a missing path fails and is logged as an argument
     * error.
     */
    public boolean checkIsFile(File file) {
        if (!file.isFile()) {
            LogException.log(LogException.ErrorType.ILLEGAL_ARGUMENT, "null pointer");
            return false;
        }
        return true;
    }

    /**
     * Uses Class.isInstance, so a subclass instance passes and a null object always fails.
     */
    public boolean checkType(Object object, Class<?> cls) {
        if (!cls.isInstance(object)) {
            LogException.log(LogException.ErrorType.ILLEGAL_ARGUMENT, "illegal argument");
            return false;
        }
        return true;
    }
}
