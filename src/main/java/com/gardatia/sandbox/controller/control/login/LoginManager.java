/*
 * Holds the current login session (token, user name, login time and user directory) and keeps it
 * in step with disk and the rest of the controller. init restores a token and user name saved in
 * files. setLogin and setLogout change the session, forward it to a LoginListener and send a
 * LoginEvent through the ActionManager. Both then refresh marker flag files in the sandbox base
 * dir and on external storage. Session fields are guarded by the instance lock, and goLogin only
 * queues ClientApi.login on a background thread.
 */
package com.gardatia.sandbox.controller.control.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.PathUtil2;
import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.ClientApi;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.LoginEvent;
import com.gardatia.sandbox.controller.utility.EncodeUtils;

import java.io.File;

public class LoginManager {
    private String mToken;
    private String mUserName;
    private long mLoginTime;
    private File mUserDir;
    public final Context mContext;
    private final ILoginListener listener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ActionManager manager;

    static {
        Covode.recordClassIndex(191207);
    }

    public LoginManager(Context context, final ActionManager mgr) {
        this.mContext = context;
        this.listener = new LoginListener(context);
        this.manager = mgr;
    }

    /**
     * Deletes the hashed directory of any token using the app-wide context. The in-memory session
     * is not touched, even if the token is the current one.
     */
    public static boolean clearUserData(String token){
        File dir = getUserDir(AppEnv.getContext(),token);
        boolean result = FileUtils2.forceDelete(dir);
        UUSandboxLog.a("LoginManager","clear User : " + digestToken(token)+" Data ret : "+result);
        return result;
    }

    /**
     * User directories are named by the MD5 of a fixed prefix plus the token, so the same token
     * always maps to the same directory and the raw token never appears in a path.
     */
    public static String digestToken(String token) {
        return EncodeUtils.getMD5("_gardatia_"+token);
    }

    private String findToken() {
        File tokenFile = PathUtil2.getTokenDir(mContext);
        if(!tokenFile.exists()) {
            UUSandboxLog.b("LoginManager", "tokenFile exists:true");
            return null;
        }
        return FileUtils2.readFileToString(tokenFile);
    }

    private static String findUserName(Context context) {
        File userNameFile = PathUtil2.getUsernameDir(context);
        if(!userNameFile.exists()) {
            return null;
        }
        return FileUtils2.readFileToString(userNameFile);
    }

    public static File getUserDir(Context ctx, String token) {
        return new File(PathUtil2.getUserDir(ctx), digestToken(token));
    }

    public synchronized boolean checkLogin() {
        // A null or empty token both count as logged out.
        return !TextUtils.isEmpty(mToken);
    }

    public synchronized long getLoginTime() {
        return mLoginTime;
    }

    public synchronized String getToken() {
        return mToken;
    }

    public synchronized String getUserName() {
        return mUserName;
    }

    public synchronized File getUserPath() {
        return mUserDir;
    }

    public void goLogin() {
        // The handler has no callback, so message 1 is only a marker. While it is still queued, a
        // repeated call returns here without posting another login.
        if(mHandler.hasMessages(1)) {
            return;
        }
       Scheduler2.getInstance().postBackground(new Runnable() {
            static {
                Covode.recordClassIndex(191208);
            }

            @Override
            public void run() {
                ClientApi.login(mContext);
            }
        });
        // Throttles repeated login requests for one second.
        mHandler.sendEmptyMessageDelayed(1, 1000l);
    }

    public synchronized void init() {
        // This only restores state from disk: no login event is sent and mLoginTime stays 0.
        this.mToken = findToken();
        this.mUserName = findUserName(mContext);
        if(!TextUtils.isEmpty(mToken)) {
            mUserDir = getUserDir(mContext, mToken);
            // Creates the hashed user directory if it is missing.
            listener.initLogin(mUserDir);
        }
        sycLoginFlagFile();
    }

    private void sycLoginFlagFile(){
        try {
            // On API 23 and later, storage write permission is checked at runtime. Without it the
            // flag files are neither created nor deleted.
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
                Context context = AppEnv.getContext();
                if(context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    UUSandboxLog.a("LoginManager","no sd card permission return");
                    return;
                }else {
                    UUSandboxLog.a("LoginManager","sd card permission continue");
                }
            }
            // There are three markers with the same name: one in the sandbox base dir and two on
            // external storage. They are created while a token is held and deleted otherwise.
            File inSandFlagFile = new File(PathUtil2.getBaseDir(AppEnv.getContext()),"uusandbox_sdk_login.flag");
            File outSandFlagFile = new File(AppEnv.getSdcardCachePath("uusandbox_sdk_login.flag"));
            File outSandFlagFile2 = new File(AppEnv.getSdcardDownloadCachePath("uusandbox_sdk_login.flag"));
            if (checkLogin()){
                if (!inSandFlagFile.exists()){
                    if (inSandFlagFile.createNewFile()){
                        // The marker is made readable by all users so processes outside this app
                        // can see it.
                        inSandFlagFile.setReadable(true,false);
                    }
                }
                // Parent folders are created only for the two external locations; the base dir is
                // used as it is.
                if (!outSandFlagFile.getParentFile().exists()){
                    outSandFlagFile.getParentFile().mkdirs();
                }
                if (!outSandFlagFile.exists()){
                    if (outSandFlagFile.createNewFile()){
                        outSandFlagFile.setReadable(true,false);
                    }
                }

                if (!outSandFlagFile2.getParentFile().exists()){
                    outSandFlagFile2.getParentFile().mkdirs();
                }
                if (!outSandFlagFile2.exists()){
                    if (outSandFlagFile2.createNewFile()){
                        outSandFlagFile2.setReadable(true,false);
                    }
                }
            }else {
                inSandFlagFile.delete();
                outSandFlagFile.delete();
                outSandFlagFile2.delete();
            }
        }catch (Throwable throwable){}
    }

    /**
     * Reads the name from the file rather than from mUserName, so it works without an instance. It
     * puts null into extras when the file is missing and always returns 1.
     */
    public static int handleAction(Context context, Bundle extras) {
        String username = findUserName(context);
        extras.putString("username", username);
        return 1;
    }

    public void setLogin(LoginResult info) {
        // A result without a token is ignored rather than treated as a logout.
        if(!info.isLogin()) {
            UUSandboxLog.b("LoginManager", "setLogin:"+info);
            return;
        }
        synchronized(this) {
            // For the same token as now, nothing happens: no listener call, no event and no new
            // login time.
            if(TextUtils.equals(info.token, mToken)) {
                return;
            }

            // When switching users, the old session is fully logged out first, so observers see a
            // logout event before the login event. setLogout is called while holding this lock,
            // which works because Java monitors are reentrant.
            if(!TextUtils.isEmpty(mToken)) {
                setLogout();
            }
            mToken = info.token;
            mUserName = info.userName;
            mUserDir = getUserDir(mContext, mToken);
            listener.login(info, mUserDir);
            LoginEvent.LoginAction action = (LoginEvent.LoginAction)this.manager.create(LoginEvent.class, true);
            action.send();
            // The login time is taken after the listener and event work has finished.
            mLoginTime = System.currentTimeMillis();
            sycLoginFlagFile();
        }
    }

    public synchronized void setLogout() {
        // Fields are cleared before the listener and the flag sync run, so sycLoginFlagFile sees
        // checkLogin false and deletes the markers.
        mUserDir = null;
        mToken = null;
        mUserName = null;
        listener.logout();
        LoginEvent.LoginAction action = (LoginEvent.LoginAction)manager.create(LoginEvent.class, false);
        action.send();
        sycLoginFlagFile();
    }

}
