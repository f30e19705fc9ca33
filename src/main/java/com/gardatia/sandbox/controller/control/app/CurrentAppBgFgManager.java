/*
 * Observes ActionManager events for background/foreground changes, login and screen on/off, and
 * turns them into sandbox reactions. It registers for these events only outside self-control mode,
 * and each handler also returns early in that mode. Focus changes and logins are posted to
 * UHandler, so their work runs off the caller's thread. A focus change first goes to SdpManager.
 * It then notifies the client callback for packages other than the host, stops packages marked
 * through setBgKillName once they go to background, and finally applies app-lock rules.
 * mPackageSet is shared between setBgKillName and the posted focus handler.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAppLock;
import com.gardatia.sandbox.controller.ClientApi;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.BgChangeEvent;
import com.gardatia.sandbox.controller.control.action.LoginEvent;
import com.gardatia.sandbox.controller.control.action.ScreenChangeReceiver;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.control.base.UHandler;
import com.gardatia.sandbox.controller.utility.AppLockDelegate;

import java.util.HashSet;
import java.util.Set;

public class CurrentAppBgFgManager extends ActionObserver {

    private static final String TAG = "CurrentAppBgFgManager";

    private final ControllerContext ctrl;
    private final Context context;
    /**
     * Packages to stop the next time they go to background. Each entry is removed after its stop
     * is requested, so one setBgKillName call triggers at most one stop.
     */
    public Set<String> mPackageSet = new HashSet<>();

    static {
        Covode.recordClassIndex(190970);
    }

    public CurrentAppBgFgManager(ControllerContext ctrl, ActionManager manager) {
        super(manager);
        this.ctrl = ctrl;
        this.context = ctrl.getContext();
        // In self-control mode nothing is registered, so update is never called from these three
        // sources.
        if (!AppEnv.isModeSelfControl()) {
            actionManager.register(BgChangeEvent.class, this);
            actionManager.register(LoginEvent.class, this);
            actionManager.register(ScreenChangeReceiver.class, this);
        }
    }


    private final void handleFocusChange(BgChangeEvent.BgChangeAction action) {
        if (AppEnv.isModeSelfControl()) return;
        UHandler.post(new Runnable() {
            static {
                Covode.recordClassIndex(190972);
            }

            @Override
            public void run() {
                try {
                    UUSandboxLog.a(TAG, "handleFocusChange pkg " + action.pkgName + " fg " + action.fg);
                    // An empty package name ends handling before SdpManager, the callback or
                    // app-lock run.
                    if (TextUtils.isEmpty(action.pkgName)) {
                        return;
                    }
                    SdpManager.getInstance().handleSdpStop(action);

                    //notify
                    Bundle extra = new Bundle();
                    extra.putInt("ac_t", 1);
                    if (!TextUtils.equals(action.pkgName, AppEnv.getPackageName())) {
                        extra.putBoolean("ac_bgf_s", action.fg);
                        extra.putString("ac_bfg_pn", action.pkgName);
                        ClientApi.onAppCallBack(extra);
                    }

                    // Marked packages are stopped asynchronously only on a transition to
                    // background; foreground events leave the mark in place.
                    if (!action.fg) {
                        if (mPackageSet.contains(action.pkgName)) {
                            SandboxAppManager.stopAppSoftAsync(AppEnv.getContext(), action.pkgName, "current_app_BgFg_manager: kill");
                            mPackageSet.remove(action.pkgName);
                        }
                    }

                    // The host package never reaches the app-lock checks below.
                    if (TextUtils.equals(action.pkgName, AppEnv.getPackageName())) {
                        return;
                    }
                    Bundle bundle = AppLockDelegate.getAppLockConfig(action.pkgName);
                    // "p" is the package the lock config refers to and "s" is its switch. Missing
                    // keys default to "" and 0, so with no config the handler stops at the onOff
                    // check.
                    String pkgName = bundle.getString("p", "");
                    int onOff = bundle.getInt("s", 0);

                    UUSandboxLog.a("AppLock", "CurrentAppBgFgManager  onOff:" + onOff);
                    if (onOff <= 0) return;
                    PermissionAppLock permission = (PermissionAppLock) ControllerContext.getCtrl().getPermission(action.pkgName).getPermission(PermissionType.AppLock);
                    if (!permission.isAppLockValid()) return;
                    UUSandboxLog.a("AppLock", "CurrentAppBgFgManager pkgName:" + pkgName + "; action.fg:" + action.fg + "; action.pkgName:" + action.pkgName);
                    // Foreground events go to AppLockDelegate for any package. Background events
                    // go only when the package equals the configured "p".
                    if (action.fg || TextUtils.equals(action.pkgName, pkgName)) {
                        AppLockDelegate.handleBgFg(action.fg, action.pkgName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private final void handleLogin(LoginEvent.LoginAction action) {
        if (AppEnv.isModeSelfControl()) return;
        UHandler.post(new Runnable() {
            static {
                Covode.recordClassIndex(190971);
            }

            @Override
            public void run() {
                AppLockDelegate.handleLogin(action.isLogin());
            }
        });
    }

    /**
     * Unlike the other handlers, this runs directly on the thread that delivered the event.
     */
    private final void handleScreenOnOff(boolean screenOn) {
        if (AppEnv.isModeSelfControl()) return;
        AppLockDelegate.handleScreenOnOff(screenOn);
    }

    public void setBgKillName(String pkgName) {
        mPackageSet.add(pkgName);
    }

    @Override
    public void update(ActionObservable observable, Object arg) {
        if (observable instanceof BgChangeEvent) {
            handleFocusChange((BgChangeEvent.BgChangeAction) arg);
        } else if (observable instanceof LoginEvent) {
            this.handleLogin((LoginEvent.LoginAction) arg);
        } else if (observable instanceof ScreenChangeReceiver) {
            this.handleScreenOnOff((Boolean) arg);
        }
    }


}
