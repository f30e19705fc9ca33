/*
 * Tracks sandbox apps whose No_Trace permission is Forbidden and starts a data erase for each one
 * once its activity is no longer active. noTraceMap maps each tracked package to a flag: true
 * means no wipe is pending (already erased, or found inactive when loaded), and false means the
 * app has been seen active and must be wiped after it quits. ActionManager events drive the map:
 * login rebuilds it, and sandbox-config and permission events adjust it. While the sandbox is
 * enabled and the map is non-empty, a handler message reruns checkAppState every 10 seconds and
 * background-change events are subscribed. onCreate must run before any event or check, because it
 * creates the handler that reset and checkMonitorState use.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionErase;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDefault;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.BgChangeEvent;
import com.gardatia.sandbox.controller.control.action.LoginEvent;
import com.gardatia.sandbox.controller.control.action.PermissionEvent;
import com.gardatia.sandbox.controller.control.action.SandboxCfgEvent;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;
import com.gardatia.sandbox.controller.utility.InstallUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NoTraceMonitor extends ActionObserver {

    private static final String TAG = "NoTraceMonitor";

    /**
     * Result code of isActivityQuit that is handled as "state unknown". Such apps are treated as
     * quit, but their install state is checked before they are wiped.
     */
    private static final int ERROR_CLASSLOADER = -8;

    private final Context context;
    private final ControllerContext ctrl;
    /**
     * Created in onCreate and null before it, so reset, checkMonitorState and the delayed wipes
     * all depend on onCreate having run.
     */
    private NoTraceHandler handler;
    /**
     * Holds keys only for installed apps whose No_Trace control is Forbidden. A value of false
     * marks an app that was seen active since its last erase.
     */
    private Map<String, Boolean> noTraceMap;

    /**
     * Loaded from ctrl in reset and updated by SandboxCfgEvent. It is one of the two conditions
     * checkMonitorState requires.
     */
    private boolean sandboxEnabled;

    /**
     * True while a MSG_ID_CIRCULATE loop is scheduled, so checkMonitorState never starts a second
     * loop.
     */
    private boolean isCirculateCheck;
    /**
     * Makes registerReceiver and unregisterReceiver idempotent, so BgChangeEvent is subscribed at
     * most once.
     */
    private boolean isRegistered;


    public NoTraceMonitor(ControllerContext ctrl, ActionManager actionManager) {
        super(actionManager);
        this.ctrl = ctrl;
        this.context = ctrl.getContext();
        this.noTraceMap = new HashMap<>();
    }

    @Override
    public void onCreate(Handler mainHandler) {
        super.onCreate(mainHandler);
        // Bound to the looper of mainHandler, so the periodic checks and delayed wipes run on that
        // thread. It must exist before reset below is called.
        this.handler = new NoTraceHandler(mainHandler.getLooper());

        // BgChangeEvent is deliberately not registered here; registerReceiver adds it only while
        // monitoring is active.
        actionManager.register(LoginEvent.class, this);
        actionManager.register(SandboxCfgEvent.class, this);
        actionManager.register(PermissionEvent.class, this);

        // Passing true also runs cleanOnCreate, which erases every app whose flag is true right
        // after loading.
        reset(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        // Removes the pending periodic check and any delayed checkToWipe posts still queued.
        handler.removeCallbacksAndMessages(null);
        isCirculateCheck = false;
    }


    /**
     * Receive some event here, it may change the status of the APP.
     * When receiving action, do something work.
     */
    @Override
    public void update(ActionObservable action, Object message) {

        if (action instanceof LoginEvent) {
            // Login rebuilds the map from the repository but skips the on-create clean.
            reset(false);
        } else if (action instanceof SandboxCfgEvent) {
            handleSandboxChange(((SandboxCfgEvent.SandboxCfgAction) message).getConfig().isEnabled());
        } else if (action instanceof PermissionEvent) {
            UUSandboxLog.log(TAG, "PermissionAction coming");
            SandboxPermission perms = ((PermissionEvent.PermissionAction) message).getPerms();
            String pkgName = perms.getPkgName();
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }

            // A null result reaches handlePermChange, which treats it as the app losing NoTrace
            // status.
            PermissionDefault permNoTrace = (PermissionDefault) perms.getPermission(PermissionType.No_Trace);
            handlePermChange(permNoTrace, pkgName);

        } else if (action instanceof BgChangeEvent) {
            UUSandboxLog.log(TAG, "BgChangeAction coming");
            BgChangeEvent.BgChangeAction bg = (BgChangeEvent.BgChangeAction) message;
            handleBgChange(bg.fg, bg.pkgName);
        }

    }

    /**
     * 沙盒配置开关变化的处理；
     */
    private void handleSandboxChange(boolean enabled) {
        this.sandboxEnabled = enabled;

        checkMonitorState();
    }

    /**
     * view the fg/bg from the view of how No Trace stratey would make effective
     * <p>
     * bg : NoTrace APP goes go into background, just delay to check the app state
     * and do the wipe data action if its activity has quit.
     * <p>
     * fg : NoTrace APP go foreground, its factor is set to false.
     *
     * @param fg      ture --> fg, false --> bg
     * @param pkgName pkg name of the which APP actually
     */
    private void handleBgChange(boolean fg, String pkgName) {
        // Foreground and background changes of untracked apps are ignored.
        if (!noTraceMap.containsKey(pkgName)) {
            return;
        }

        if (fg) {
            // Setting false arms a wipe for when the app later quits.
            noTraceMap.put(pkgName, false);
            UUSandboxLog.log(TAG, "action.fg -> true, App: (" + pkgName + ") go Foreground");
            return;
        }

        UUSandboxLog.log(TAG, "action.fg -> false, NoTrace App go Background");
        // the noTrace app goes into background and init its factor to false
        noTraceMap.put(pkgName, false);

        // delay the action of checking state, if the app is not foreground, just do the clean
        final String targetApp = pkgName;
        // After 2000 ms checkToWipe queries the activity state again. For example, the app goes to
        // background, its flag becomes false, and 2 s later isActivityQuit returns 0, so
        // startClean runs and the flag becomes true. If it returns 1 instead, nothing happens and
        // the periodic checkAppState handles the app later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkToWipe(targetApp);
            }
        }, 2000);

    }


    /**
     * update the NoTrace state of an app when its No_Trace permission changes
     */
    private void handlePermChange(PermissionDefault noTraceStrategyGranted, String pkgName) {
        // A missing permission drops tracking; checkMonitorState is not re-run on this path.
        if (noTraceStrategyGranted == null) {
            if (noTraceMap.containsKey(pkgName)) {
                noTraceMap.remove(pkgName);
                UUSandboxLog.d(TAG, "handlePermChange(): " + pkgName + " has no permission!");
            }
            return;
        }

        PermissionControl model = noTraceStrategyGranted.getControl();

        // An untracked app is added only when its control is Forbidden. Its flag is true if it is
        // currently quit, so no wipe is due, and false if it is active, so it will be wiped after
        // quitting.
        if (!noTraceMap.containsKey(pkgName)) {
            switch (model) {
                case Forbidden:
                    final int otherHostResumed = isActivityQuit(pkgName);
                    if (otherHostResumed == 0) {
                        noTraceMap.put(pkgName, true);
                    } else if (otherHostResumed > 0) {
                        noTraceMap.put(pkgName, false);
                    } else if (otherHostResumed == ERROR_CLASSLOADER) {
                        noTraceMap.put(pkgName, true);
                        UUSandboxLog.d(TAG, "handlePermChange() --> isActivityQuit(" + pkgName + ") : error occurred!");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A tracked app stays while Forbidden and is removed as soon as its control becomes
            // anything else.
            switch (model) {
                case Forbidden:
                    break;
                default:
                    noTraceMap.remove(pkgName);
                    break;
            }
        }

        // The map may have just become empty or non-empty, so monitoring may need to start or
        // stop.
        checkMonitorState();

    }

    /**
     * check the state of monitor will make effect for NoTrace Strategy
     * <p>
     * 1. sandbox must be enabled
     * 2. there is at least one no-trace-app
     */
    private void checkMonitorState() {
        final boolean hasNoTraceAPP = !noTraceMap.isEmpty();
        final boolean checkMonitor = sandboxEnabled && hasNoTraceAPP;
        if (checkMonitor) {
            // The first message runs checkAppState immediately, and that method reschedules itself
            // after that.
            if (!isCirculateCheck) {
                handler.obtainMessage(NoTraceHandler.MSG_ID_CIRCULATE).sendToTarget();
                isCirculateCheck = true;
            }
            registerReceiver();
        } else {
            unregisterReceiver();
            if (isCirculateCheck) {
                // Removing the queued message ends the loop, because only a running checkAppState
                // posts the next one.
                handler.removeMessages(NoTraceHandler.MSG_ID_CIRCULATE);
                isCirculateCheck = false;
            }
        }
    }

    private void registerReceiver() {
        if (isRegistered) {
            return;
        }
        UUSandboxLog.log(TAG, "registerReceiver");
        isRegistered = true;
        actionManager.register(BgChangeEvent.class, this);
    }

    private void unregisterReceiver() {
        if (!isRegistered) {
            return;
        }
        UUSandboxLog.log(TAG, "unregisterReceiver");
        isRegistered = false;
        actionManager.unRegister(BgChangeEvent.class, this);
    }

    /**
     * clean the data of the app if it meets the condition --> targetApp has the
     * No-Trace-Permission Data and does clean what defined by the interface
     */
    private void startClean(final String targetApp) {
        UUSandboxLog.log(TAG, "startClean(" + targetApp + ")");
        ActionErase clean = new ActionErase(targetApp, 7);
        // postResult only logs the outcome; a failed or timed-out erase does not change the app's
        // flag.
        AppSession<Boolean> session = new AppSession<Boolean>(targetApp, clean) {
            @Override
            public void postResult(boolean timeOut, Boolean passed) {
                UUSandboxLog.log(TAG, "AppSessionManager.beginSession(): postResult --> " + targetApp + "\t "
                        + "timeOut: " + timeOut + " result: \t" + passed);

                if (passed != null && passed) {
                    UUSandboxLog.d(TAG, "erase data:[" + targetApp + "] success!");
                } else {
                    UUSandboxLog.d(TAG, "erase data:[" + targetApp + "] failed!");
                }

            }
        };
        AppSessionManager.beginSession(session);

        /**
         * set the check data state of No-Trace-APPs to true directly,
         * without waiting for the result of the cleaning.
         */
        noTraceMap.put(targetApp, true);
    }


    /**
     * check the No-Trace-Timeout chance
     *
     * @param noTraceApp Package Name of the app
     */
    public void checkToWipe(String noTraceApp) {
        UUSandboxLog.log(TAG, "checkToWipe(" + noTraceApp + ")");
        // 0 means the package is not active, and a positive value means it is.
        final int isOnResume = isActivityQuit(noTraceApp);
        if (isOnResume == ERROR_CLASSLOADER) {
            // Unknown state: skip untracked apps, drop apps that are no longer installed, and skip
            // apps already cleaned. Otherwise fall through and clean.
            if (!noTraceMap.containsKey(noTraceApp)) {
                return;
            }

            if (!InstallUtils.isSandboxAppInstall(context, noTraceApp)) {
                UUSandboxLog.d(TAG, "checkToWipe() --> " + noTraceApp + " : not installed, remove from NoTraceMap !");
                noTraceMap.remove(noTraceApp);
                return;
            }

            if (noTraceMap.get(noTraceApp)) {
                // already cleaned
                return;
            }
        } else if (isOnResume == 0) {
            // Quit: clean only a tracked app whose flag is still false.
            if (!noTraceMap.containsKey(noTraceApp)) {
                // not the NoTrace APP
                return;
            }

            if (noTraceMap.get(noTraceApp)) {
                // already cleaned
                return;
            }
        } else {
            // Still active: the flag stays false, so a later check will wipe the app once it
            // quits.
            UUSandboxLog.log(TAG, "[" + noTraceApp + "]: activity not quit.");
            return;
        }

        startClean(noTraceApp);
    }

    /**
     * reset the NoTrace state and the circulate check
     */
    private void reset(boolean resetFromCreate) {
        UUSandboxLog.log(TAG, "######## NoTraceMonitor is reset()! reset in onCreate(): " + (resetFromCreate ? "true" : "false"));

        // Stops the running loop and clears the flag so that checkMonitorState below can start a
        // fresh loop.
        if (handler.hasMessages(NoTraceHandler.MSG_ID_CIRCULATE)) {
            handler.removeMessages(NoTraceHandler.MSG_ID_CIRCULATE);
            isCirculateCheck = false;
        }

        // The map is rebuilt first so that cleanOnCreate and checkMonitorState see the current
        // state.
        initNoTraceMap(context);

        if (resetFromCreate) {
            cleanOnCreate();
        }

        // Taken from ctrl rather than from an event, since no config event may have arrived yet.
        sandboxEnabled = ctrl.isSandboxEnabled();

        checkMonitorState();
    }


    /**
     * on create, clean the data of every NoTrace app whose activity has quit.
     * Data check reason : prevent the lost chance the last time
     */
    private void cleanOnCreate() {
        if (noTraceMap.isEmpty()) {
            return;
        }

        // startClean calls put on keys that already exist, which replaces the value without
        // structurally changing the HashMap, so this iteration does not throw
        // ConcurrentModificationException.
        for (Map.Entry<String, Boolean> en : noTraceMap.entrySet()) {
            final String app = en.getKey();
            final boolean lastState = en.getValue();
            if (lastState) {
                UUSandboxLog.log(TAG, "start to clean [" + app + "], just pervent to missed the possible clean last time.");
                startClean(app);
            }
        }
    }

    /**
     * check situation for apps no activity state and do
     * TRACE-WIPE chance.
     */
    public void checkAppState() {
        UUSandboxLog.log(TAG, "start checkAppState()");

        if (noTraceMap.isEmpty()) {
            UUSandboxLog.log(TAG, "noTraceMap is empty !");
        } else {
            UUSandboxLog.log(TAG, "noTraceMap size is: " + noTraceMap.size());
            UUSandboxLog.log(TAG, "noTraceMap : " + noTraceMap.toString());

            // An explicit iterator lets uninstalled apps be dropped with it.remove() during the
            // loop. The put inside startClean only replaces an existing value.
            Iterator<Map.Entry<String, Boolean>> it = noTraceMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Boolean> en = it.next();
                final String pkgName = en.getKey();
                final boolean lastState = en.getValue();
                final int res = isActivityQuit(pkgName);
                boolean nowQuit = true;
                if (res == ERROR_CLASSLOADER) {
                    nowQuit = true;
                    UUSandboxLog.d(TAG, "checkAppState() --> isActivityQuit(" + pkgName + ") : error occurred!");
                    if (!InstallUtils.isSandboxAppInstall(context, pkgName)) {
                        it.remove();
                        UUSandboxLog.d(TAG, "checkAppState() --> " + pkgName + " : not installed, remove from NoTraceMap !");
                        continue;
                    }
                } else if (res == 0) {
                    nowQuit = true;
                } else {
                    nowQuit = false;
                }

                UUSandboxLog.log(TAG, pkgName + ": lastState: " + lastState + ", isActivityQuit: " + nowQuit
                        + ",  Should Wipe Data: " + ((!lastState && nowQuit) ? "true" : "false"));

                // A wipe happens only on a transition: the app was flagged false (seen active) and
                // is now quit. After startClean the flag is true, so later rounds skip the app
                // until a BgChangeEvent sets it false again; this method never sets a flag to
                // false.
                if (!lastState && nowQuit) {
                    startClean(pkgName);
                }
            }
        }

        // schedule the next check
        Message msg = handler.obtainMessage(NoTraceHandler.MSG_ID_CIRCULATE);
        handler.sendMessageDelayed(msg, 10000L);
    }


    /**
     * check whether the activity is quit
     *
     * @param pkg
     * @return 0 activity currently quit
     */
    private int isActivityQuit(String pkg) {
        // Maps ProtocolBundleable.isAvtive to 1 (active) or 0 (quit), which gives callers their "0
        // means quit, positive means active" convention.
        return ProtocolBundleable.isAvtive(pkg) ? 1 : 0;
    }

    /**
     * init the NoTrace apps from the forbidden No_Trace permissions
     * of the installed sandbox apps.
     */
    private void initNoTraceMap(final Context context) {
        // Clearing first means apps whose permission is no longer Forbidden, or which were
        // uninstalled, drop out.
        noTraceMap.clear();
        // Keeps only No_Trace entries whose control is Forbidden.
        PermissionBase.IPredicate predicate = new PermissionBase.IPredicate<PermissionDefault>() {
            @Override
            public boolean apply(PermissionDefault pd) {
                PermissionControl model = pd.getControl();
                if (model == PermissionControl.Forbidden) {
                    return true;
                }
                return false;
            }
        };

        Map<String, PermissionDefault> map = StrategyRepo.getPermissionMap(PermissionType.No_Trace, predicate);
        for (String pkg : map.keySet()) {

            if (!InstallUtils.isSandboxAppInstall(context, pkg)) {
                continue;
            }
            // The flag starts true when the app is quit, so no wipe is pending, and false when it
            // is active, so a wipe follows once it quits.
            boolean lastState = true;
            int res = isActivityQuit(pkg);
            if (res == 0) {
                lastState = true;
            } else if (res > 0) {
                lastState = false;
            } else if (res == ERROR_CLASSLOADER) {
                noTraceMap.put(pkg, true);
                UUSandboxLog.d(TAG, "initNoTraceMap() --> isActivityQuit(" + pkg + ") : Error  Occurred!");
                continue;
            } else {
                continue;
            }
            noTraceMap.put(pkg, lastState);
        }

    }

    /**
     * Runs on the looper passed in and handles only MSG_ID_CIRCULATE, which triggers
     * checkAppState.
     */
    private class NoTraceHandler extends Handler {

        private static final int MSG_ID_CIRCULATE = 0;

        public NoTraceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_CIRCULATE:
                    UUSandboxLog.log(TAG, "handler: start checkAppState()");
                    checkAppState();
                    break;
                default:
                    break;
            }
        }
    }

}
