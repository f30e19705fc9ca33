/*
 * Tracks which sandboxed app is in the foreground and broadcasts each foreground or background
 * change to remote callbacks, as a parceled UUAppFgBgEvent under the key "ob". onCreate()
 * registers for background-change and screen events with the ActionManager and must run before
 * reset() or update(), because both use the handler it supplies. The recheck runnable on that
 * handler polls NativeWrapper.isForeground for the tracked package and rebroadcasts until the app
 * leaves the foreground, then clears foregroundApp. Events from update() pass false as the third
 * constructor argument; those from reset() and recheck pass true.
 */
package com.gardatia.sandbox.controller.control.sandbox;

import android.os.Bundle;
import android.os.Handler;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandboxsdk.publish.UUAppFgBgEvent;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.client.RemoteCallbackList;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.BgChangeEvent;
import com.gardatia.sandbox.controller.control.action.ScreenChangeReceiver;
import com.gardatia.sandbox.controller.control.app.DataProtectManager;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.ntv.NativeWrapper;
import com.gardatia.sandbox.controller.utility.ParcelUtil;

import java.util.concurrent.TimeUnit;

public class RunningEnvMonitor extends ActionObserver {
    /**
     * Package currently treated as foreground, or null when none is tracked; recheck only keeps
     * rescheduling while it stays foreground.
     */
    public String foregroundApp;

    /**
     * Polling step: broadcasts the current state of foregroundApp, then either clears it once it
     * is no longer foreground or reposts itself two seconds later. So while the app stays in
     * front, an event goes out every two seconds.
     */
    public Runnable recheck = new Runnable() {
        static {
            Covode.recordClassIndex(191218);
        }

        @Override
        public void run() {
            Bundle bundle = new Bundle();
            boolean isfg = NativeWrapper.isForeground(foregroundApp);
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a("RunningEnvMonitor", "rechecking:" + foregroundApp + "\tisForegroud: " + isfg);
            }
            bundle.putByteArray("ob", ParcelUtil.getParcelBytes(new UUAppFgBgEvent(foregroundApp, isfg, true)));
            RemoteCallbackList.broadcastEvent(1, bundle, 0, 0);
            if (!isfg) {
                foregroundApp = null;
            } else
                handler.postDelayed(recheck, TimeUnit.SECONDS.toMillis(2));
        }
    };

    static {
        Covode.recordClassIndex(191217);
    }

    public RunningEnvMonitor(ActionManager manager) {
        super(manager);
    }

    @Override
    public void onCreate(Handler handler) {
        super.onCreate(handler);
        actionManager.register(BgChangeEvent.class, this);
        actionManager.register(ScreenChangeReceiver.class, this);
        reset();
    }

    /**
     * Rebuilds state from scratch: takes the first package in SandboxAppManager's list that
     * reports foreground, broadcasts it as foreground and starts polling after one second. With no
     * foreground app, nothing is broadcast and no polling runs.
     */
    public void reset() {
        foregroundApp = null;
        // Cancelled first so that repeated resets do not stack several pending rechecks.
        handler.removeCallbacks(recheck);
        for (String pkg : SandboxAppManager.getAppList()) {
            if (NativeWrapper.isForeground(pkg)) {
                foregroundApp = pkg;
                UUSandboxLog.a("RunningEnvMonitor", "foregroundApp:" + foregroundApp);
                break;
            }
        }
        if (foregroundApp != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("ob", ParcelUtil.getParcelBytes(new UUAppFgBgEvent(foregroundApp, true, true)));
            RemoteCallbackList.broadcastEvent(1, bundle, 0, 0);
            handler.postDelayed(recheck, TimeUnit.SECONDS.toMillis(1));
        }

    }


    /**
     * A background-change action updates foregroundApp, notifies DataProtectManager, broadcasts
     * the change and restarts polling three seconds later if something is still tracked. Screen
     * events carry a Boolean instead.
     */
    @Override
    public void update(ActionObservable observable, Object arg) {
        if (arg instanceof BgChangeEvent.BgChangeAction) {
            BgChangeEvent.BgChangeAction change = (BgChangeEvent.BgChangeAction) arg;
            if (change.fg) {
                foregroundApp = change.pkgName;
            } else {
                // A background event clears the tracked package only when it names that package.
                // Example: A is tracked and B goes to background; A stays tracked and polling
                // restarts.
                if (change.pkgName.equals(foregroundApp)) {
                    foregroundApp = null;
                }
            }
            DataProtectManager.getInstance().handleFocusChange(change);
            Bundle bundle = new Bundle();
            bundle.putByteArray("ob", ParcelUtil.getParcelBytes(new UUAppFgBgEvent(change.pkgName, change.fg,
                false)));
            RemoteCallbackList.broadcastEvent(1, bundle, 0, 0);
            // Drops any pending recheck so the new three-second delay replaces it rather than
            // adding a second chain.
            handler.removeCallbacks(recheck);
            if (foregroundApp != null) {
                handler.postDelayed(recheck, TimeUnit.SECONDS.toMillis(3));
            }
        } else {
            if (observable instanceof ScreenChangeReceiver) {
                // False cancels polling; true rescans the app list through reset().
                if (!(Boolean) arg) {
                    handler.removeCallbacks(recheck);
                } else {
                    reset();
                }
            }
        }
    }
}
