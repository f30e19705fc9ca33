/*
 * Applies login state changes to the sandbox's files. It creates per-user directories and makes
 * their path traversable, and on login it points the sandbox data directory at the user's folder.
 * It also passes the token to NativeCall.i and, when the result asks for it, queues a background
 * settings reload for every listed app. Logout resets the data directory switch with null and
 * stops all sandboxed apps.
 */
package com.gardatia.sandbox.controller.control.login;

import android.content.Context;

import com.android.emm.uunetprotocol.base.PathUtil2;
import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.ClientApi;
import com.gardatia.sandbox.controller.app.data.UserSwitch;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.File;
import java.util.ArrayList;

public class LoginListener implements ILoginListener {

    public final Context context;

    static {
        Covode.recordClassIndex(191205);
    }

    LoginListener(Context ctx) {
        this.context = ctx;
    }

    // Makes every directory from the given one up to (excluding) the base dir's parent executable for all users.
    private void setAttribute(File file) {
        // The walk stops at the parent of the base directory, so the base directory itself is
        // included. The given file must lie beneath it for the walk to reach this stop point.
        File subDir = PathUtil2.getBaseDir(context).getParentFile();
        while(!file.equals(subDir)) {
            // The false owner-only argument grants execute (directory search) permission to every
            // user, so other processes can traverse into the user folder.
            file.setExecutable(true, false);
            file = file.getParentFile();
        }
    }

    @Override
    public void initLogin(File userPath) {
        if(!userPath.exists()) {
            // Permissions are adjusted only when this call created the directory; an existing
            // directory is left as it is.
            if(userPath.mkdirs()) {
                setAttribute(userPath);
            }
        }
    }

    private void syncUserData(){
        // In MBS SDK mode no settings reload is queued at all.
        if (AppEnv.isModeMbsSdk()){
            return;
        }
        Runnable runnable = new Runnable() {
            static {
                Covode.recordClassIndex(191206);
            }

            @Override
            public void run() {
                ArrayList<String> appList = SandboxAppManager.getAppList();
                // The current app list is copied into an array because reloadSettings takes
                // String[].
                ClientApi.reloadSettings(context, appList.toArray(new String[appList.size()]));
            }
        };
        Scheduler2.getInstance().postBackground(runnable);
    }

    @Override
    public void login(LoginResult result, File userPath) {
        try {
            // Unlike initLogin, the mkdirs result is ignored here, and permissions are set
            // whenever the directory was missing.
            if(!userPath.exists()) {
                userPath.mkdirs();
                setAttribute(userPath);
            }
            UserSwitch.switchDataDir(context, userPath);
            NativeCall.i(result.token);
            if (result.reload) {
                syncUserData();
            }
        } catch(Throwable e) {
            UUSandboxLog.a("LoginListener", e);
        }
    }

    @Override
    public void logout() {
        UserSwitch.switchDataDir(context, null);
        SandboxAppManager.stopAllApp(context, "sdk_logout");
    }
}
