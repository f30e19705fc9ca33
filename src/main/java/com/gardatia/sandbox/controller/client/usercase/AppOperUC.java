/*
 * Carries out app operations requested by a client: install, uninstall, stop, launch and shortcut
 * changes through commit, and data erasure answered asynchronously over a Messenger. Run-state and
 * foreground queries are packed into Bundles, and engine debug commands are forwarded through
 * ProtocolSender. Calls that change apps are gated on cc.checkLogin, while the query methods take
 * no UCContext and only reject an empty package name. Erasure consults AppCtrlUC, so only
 * controlled packages get an erase session.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import com.android.sandboxsdk.publish.LogException;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionEngineDebug;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionErase;
import com.gardatia.sandbox.controller.client.RemoteCallbackList;
import com.gardatia.sandbox.controller.control.app.AppSession;
import com.gardatia.sandbox.controller.control.app.AppSessionManager;
import com.gardatia.sandbox.controller.control.app.AppStateQuery;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.model.erase.ModuleErase;
import com.gardatia.sandbox.controller.ntv.NativeWrapper;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;
import com.gardatia.sandbox.controller.utility.InstallUtils;

import java.io.File;

public class AppOperUC {

    static {
        Covode.recordClassIndex(190851);
    }

    /**
     * Dispatches on what, with msg holding a file path for install and a package name otherwise;
     * returns false when not logged in, for an unknown code, or when a case's precondition fails.
     */
    public static boolean commit(UCContext cc, int what,String msg, Bundle bundle) {

        if (!cc.checkLogin()) {
            return false;
        }
        switch (what) {
            case 5: // install
                final File uuFile = new File(msg);
                if (uuFile.exists() && bundle != null) {
                    String strategy = bundle.getString("e");
                    // The strategy under key "e" is applied before installing, so a package is
                    // installed only once its strategy was accepted.
                    boolean ret = AppPermUC.setStrategy(cc, strategy, null);
                    if (ret) {
                        SandboxAppManager.installPkg(cc.context, uuFile);
                        return true;
                    }
                    return false;
                }
                return false;
            case 6: // uninstall
                SandboxAppManager.uninstallPkg(cc.context, msg);
                return true;
            case 7: // stop
                return SandboxAppManager.stopApp(cc.context, msg, "client_action_app_quit");
            case 8: // launch
                if (TextUtils.isEmpty(msg)) {
                    return false;
                }
                InstallUtils.startApp(cc.context, msg);
                return true;
            case 83: // shortcut operation
                if (bundle == null) {
                    return false;
                }
                // The operation type comes from key "s"; Bundle.getInt gives 0 when it is absent.
                int operType = bundle.getInt("s");
                SandboxAppManager.appShortCutOpration(cc.context, operType, msg);
                return true;
        }
        return false;
    }

    /**
     * Every path after the checks answers through the registered messenger: null for an empty
     * package with type 0, true when isolated data was cleaned, false for a package that is not
     * controlled, and otherwise the session's result. If arg is null or lacks a Messenger, nothing
     * is sent.
     */
    public static void eraseData(final UCContext cc, int what, final Bundle arg) {

        if (cc.checkNotNull(arg)
                && cc.checkType(arg.getParcelable("call_messenger"), Messenger.class)) {
            final int eType = arg.getInt("t");
            final String pkg = arg.getString("p");
            final Messenger message = arg.getParcelable("call_messenger");
            final RemoteCallbackList rcl = RemoteCallbackList.getManager();
            rcl.register(message, null);
            if (!cc.checkNotEmpty(pkg) && eType == 0) {
                rcl.sendResult(message, null);
                return;
            }
            // type 0 falls back to erase type 7
            int type = eType == 0 ? 7 : eType;
            // For example, t=0 with p set runs as type 7; when cleanIsolatedDataIfNecessary
            // handles the type, no per-app session is started.
            if (ModuleErase.cleanIsolatedDataIfNecessary(type)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("b", true);
                rcl.sendResult(message, bundle);
                return;
            }
            // An empty package with a nonzero type reaches this check if cleaning did not handle
            // it, and AppCtrlUC.isCtrlApp returns false for it, so it is answered with false.
            if (!AppCtrlUC.isCtrlApp(pkg)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("b", false);
                rcl.sendResult(message, bundle);
                return;
            }
            AppSessionManager.beginSession(new AppSession<Boolean>(pkg, new ActionErase(pkg, type)){
                @Override
                public void postResult(boolean isPush, Boolean o) {
                    Bundle bundle = new Bundle();
                    // A null session result is reported as failure.
                    bundle.putBoolean("b", o == null ? false : o.booleanValue());
                    rcl.sendResult(message, bundle);
                }
            });
        }
    }

    public static Bundle getState(Context cxt, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            LogException.report(LogException.ErrorType.ILLEGAL_ARGUMENT, "package name:" + pkgName);
            return null;
        }
        AppStateQuery.RunState state = AppStateQuery.getState(cxt, pkgName);
        Bundle bundle = new Bundle();
        // "s" is 1 when at least one process of the package is running and 0 otherwise.
        bundle.putInt("s", state.getPids().isEmpty() ? 0 : 1);
        bundle.putLong("m", state.getMemoryUsed());
        bundle.putLong("r", state.getRunTime());
        return bundle;
    }

    public static Bundle isForeground(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            LogException.report(LogException.ErrorType.ILLEGAL_ARGUMENT, "package name:" + pkgName);
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("r", NativeWrapper.isForeground(pkgName));
        return bundle;
    }

    /**
     * Returns 0 or -1 for type 1, the provider's return value for type 2, and -1 for any other
     * type, when not logged in, or when the package is empty.
     */
    public static int setEngineDebug(UCContext cc, String pkg, final Bundle bundle) {

        if (!cc.checkLogin() || !cc.checkNotEmpty(pkg)) {
            return -1;
        }
        int type = bundle.getInt("t");
        int pid = bundle.getInt("int_1");
        int isActive = bundle.getInt("int_2");
        String path = bundle.getString("str_1");
        String cmd = bundle.getString("str_2");


        // Only the four debug fields are copied, so other keys of the incoming bundle, including
        // "t", are not forwarded.
        Bundle param = new Bundle();
        param.putInt("int_1", pid);
        param.putInt("int_2", isActive);
        param.putString("str_1", path);
        param.putString("str_2", cmd);
        if (type == 1) {
            boolean ret = ProtocolSender.sendToActive(pkg, param);
            return ret ? 0 : -1;
        } else if (type == 2) {
            ActionEngineDebug debug = new ActionEngineDebug();
            debug.setArguments(ActionEngineDebug.TDebugType.EShell, pid, isActive, path, cmd);
            return ProtocolSender.sendToProvider(pkg, debug);
        }
        return -1;
    }

}
