/*
 * Applies a per-package background-running policy by holding one state object per controlled
 * package and moving it forward on sandbox, permission, login, focus, app-start and screen events.
 * Events arrive through update; app starts are debounced onto a private Handler, and stop messages
 * on that Handler lead to killCandidate. The screen and app-start subscriptions stay active only
 * while the sandbox is enabled and at least one package is controlled. onCreate must run first,
 * because it creates the Handler that reset, the states and the delayed messages use.
 */
package com.gardatia.sandbox.controller.control.background;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.AppStartEvent;
import com.gardatia.sandbox.controller.control.action.BgChangeEvent;
import com.gardatia.sandbox.controller.control.action.LoginEvent;
import com.gardatia.sandbox.controller.control.action.PermissionEvent;
import com.gardatia.sandbox.controller.control.action.SandboxCfgEvent;
import com.gardatia.sandbox.controller.control.action.ScreenChangeReceiver;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.app.StrategyRepo;
import com.gardatia.sandbox.controller.control.background.state.BaseState;
import com.gardatia.sandbox.controller.control.background.state.NoneState;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.control.export.AppBehaviorCollector;
import com.gardatia.sandbox.controller.ntv.NativeWrapper;
import com.gardatia.sandbox.controller.utility.SysUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BackgroundMonitor extends ActionObserver implements Handler.Callback {
    /**
     * Message codes for the private Handler; for the two stop codes, handleMessage passes msg.what
     * on as the kill type.
     */
    private static final int MSG_STOP_APP_BG = 0;
    private static final int MSG_STOP_SCREEN_LOCK = 1;
    private static final int MSG_APP_START = 2;

    public final Context context;
    private final ControllerContext ctrl;
    /**
     * Maps package name to its current state; each signal stores the state that onSignal returns,
     * so entries are replaced rather than mutated.
     */
    private final Map<String, BaseState> bgRunMap;
    private Handler handler;
    private boolean isScreenOn;
    private boolean sandboxEnabled;
    private boolean isRegistered;
    /**
     * Static, so every instance shares one foreground package; it is set and cleared only by
     * handleFocusChange.
     */
    private static String sCurFgPkgName;

    static {
        Covode.recordClassIndex(191042);
    }

    public BackgroundMonitor(ControllerContext ctrl, ActionManager actionManager) {
        super(actionManager);
        this.ctrl = ctrl;
        context = this.ctrl.getContext();
        bgRunMap = new HashMap<>();
    }

    public static boolean isCurFgPkgName(String name) {
        return !TextUtils.isEmpty(sCurFgPkgName) && sCurFgPkgName.equals(name);
    }

    private void checkMonitorState() {
        boolean shouldRun = sandboxEnabled && !bgRunMap.isEmpty();
        if (shouldRun) {
            registerReceiver();
        } else {
            unregisterReceiver();
        }
    }

    /**
     * Returns the key instance stored in the map rather than the caller's string;
     * Handler.removeMessages matches obj by reference, so tokens must be the same object that was
     * posted.
     */
    private String getKey(String pkgName) {
        for (String key : bgRunMap.keySet()) {
            if (pkgName.equals(key)) {
                return key;
            }
        }
        return null;
    }

    /**
     * From API 20, the screen counts as on if any display is ON or UNKNOWN; an empty display list
     * gives false.
     */
    private boolean getScreenState(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                if (display.getState() == Display.STATE_ON || display.getState() == Display.STATE_UNKNOWN) {
                    return true;
                }
            }
            return false;
        } else {
            return ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
    }

    private BaseState getState(String pkgName) {
        return bgRunMap.get(pkgName);
    }

    private void handleAppStart(String pkgName) {
        BaseState state = getState(pkgName);
        if (state == null) return;
        bgRunMap.put(pkgName, state.onSignal(BaseState.Signal_Type.APP_START));
    }

    private void handleFocusChange(BgChangeEvent.BgChangeAction bgAction) {
        String pkgName = bgAction.pkgName;
        // A background event clears the foreground name only when it names the same package, so a
        // late background event for another app does not erase the current one.
        if (bgAction.fg) {
            sCurFgPkgName = bgAction.pkgName;
        } else {
            if (!TextUtils.isEmpty(sCurFgPkgName)) {
                if (sCurFgPkgName.equals(pkgName)) {
                    sCurFgPkgName = null;
                }
            }
        }
        BaseState state = getState(pkgName);
        if (state == null) {
            return;
        }
        bgRunMap.put(pkgName, state.onSignal(BaseState.Signal_Type.BG_CHANGE));
    }

    private void handlePermChange(SandboxPermission sandboxPerms) {
        PermissionBgRunning running = (PermissionBgRunning) sandboxPerms.getPermission(PermissionType.Bg_Running);
        if (running == null) {
            return;
        }
        BaseState state = getState(sandboxPerms.getPkgName());
        //配置没有改变
        if (state != null && state.getBgRun().equals(running)) {
            return;
        }
        // Case trace: an existing state whose new config turns control off is signalled and then
        // dropped from the map; if config stays on, the signalled state replaces it; a new package
        // gets a NoneState only when control is on.
        if (state != null) {
            state.setBgRun(running);
            state = state.onSignal(BaseState.Signal_Type.PERMS_CHANGE);
            if (!running.isBgControl()) {
                bgRunMap.remove(sandboxPerms.getPkgName());
            } else {
                bgRunMap.put(sandboxPerms.getPkgName(), state);
            }
        } else {
            if (running.isBgControl()) {
                BaseState bgState = new NoneState(sandboxPerms.getPkgName(), running, handler);
                bgRunMap.put(sandboxPerms.getPkgName(), bgState.onSignal(BaseState.Signal_Type.PERMS_CHANGE));
            }
        }
        checkMonitorState();
    }

    private void handleSandboxChange(boolean active) {
        // The flag is set before states are signalled and before checkMonitorState reads it.
        sandboxEnabled = active;
        for (Map.Entry<String, BaseState> entry : bgRunMap.entrySet()) {
            entry.setValue(entry.getValue().onSignal(BaseState.Signal_Type.PERMS_CHANGE));
        }
        checkMonitorState();
    }

    private void handleScreenOff() {
        // The flag is updated before the states are signalled.
        isScreenOn = false;
        //锁屏
        for (Map.Entry<String, BaseState> entry : bgRunMap.entrySet()) {
            entry.setValue(entry.getValue().onSignal(BaseState.Signal_Type.LOCK_SCREEN));
        }
    }

    private void handleScreenOn() {
        //开屏
        isScreenOn = true;
        for (Map.Entry<String, BaseState> entry : bgRunMap.entrySet()) {
            entry.setValue(entry.getValue().onSignal(BaseState.Signal_Type.UNLOCK_SCREEN));
        }
    }

    /**
     * Static, and reads its context from AppEnv, so it runs without an instance; true when the
     * package is in the foreground per the native check or is the default input method or default
     * home app.
     */
    public static boolean isKillIgnored(String pkgName) {
        Context context = AppEnv.getContext();
        return NativeWrapper.isForeground(pkgName) || TextUtils.equals(pkgName, SysUtils.getDefaultInputApp(context)) || TextUtils.equals(pkgName, SysUtils.getDefaultHome(context));
    }

    private void killCandidate(final String pkgName, final int type) {
        // Both checks run on the Handler thread when the message fires, so a package removed or a
        // sandbox disabled after scheduling is not killed.
        if (!sandboxEnabled) {
            return;
        }
        BaseState state = bgRunMap.get(pkgName);
        if (state == null) {
            return;
        }

        // Kill on a background thread, sparing foreground apps, the default input method and the default home app
        Scheduler2.getInstance().postBackground(new Runnable() {
            static {
                Covode.recordClassIndex(191043);
            }

            @Override
            public void run() {
                // Checked again on the background thread at run time, since focus can change after
                // posting.
                if (isKillIgnored(pkgName)) { return; }
                UUSandboxLog.log("BGMONITOR", "kill Ohoo " + pkgName);
                // The reason string carries the message code, e.g. "kill_candidate_action:1" for a
                // screen-lock stop.
                SandboxAppManager.notifyAppBgQuit(context, pkgName, "kill_candidate_action:" + type);

                AppBehaviorCollector.addRecord(context, pkgName
                        , PermissionType.Bg_Running
                        , GroupSubControl.EGroupSub_BgRunning
                        , PermissionControl.Forbidden);
            }
        });
    }

    private void registerReceiver() {
        // Guarded by isRegistered, so repeated calls from checkMonitorState register once.
        if (isRegistered) {
            return;
        }
        UUSandboxLog.log("BGMONITOR", "registerReceiver");
        isRegistered = true;
        try {
            // Screen state is sampled when the subscription starts; if the query throws, the
            // screen is assumed on.
            isScreenOn = getScreenState(context);
        } catch (Throwable t) {
            isScreenOn = true;
        }
        //注册触发器
        actionManager.register(AppStartEvent.class, this);
        actionManager.register(ScreenChangeReceiver.class, this);
    }

    private void unregisterReceiver() {
        if (!isRegistered) {
            return;
        }
        UUSandboxLog.log("BGMONITOR", "unregisterReceiver");
        isRegistered = false;
        actionManager.unRegister(AppStartEvent.class, this);
        actionManager.unRegister(ScreenChangeReceiver.class, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STOP_APP_BG:
            case MSG_STOP_SCREEN_LOCK:
                killCandidate((String) msg.obj, msg.what);
                UUSandboxLog.log("BGMONITOR", "kill by " + (msg.what == MSG_STOP_APP_BG ? "MSG_STOP_APP_BG" : "MSG_STOP_SCREEN_LOCK"));
                return true;
            case MSG_APP_START:
                handleAppStart((String) msg.obj);
                return true;
        }
        // Unknown codes return false so the Handler can handle them itself.
        return false;
    }

    private void submitDelayedMsg(int action, String pkgName, long delay) {
        // The package name in obj also serves as the token for removeMessages.
        Message msg = Message.obtain();
        msg.what = action;
        msg.obj = pkgName;
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public void onCreate(Handler handler) {
        super.onCreate(handler);
        // A Handler created this way binds to the calling thread's looper, so onCreate must run on
        // a looper thread; it is assigned before reset, which uses it.
        this.handler = new Handler(this);
        // These four subscriptions last for the monitor's lifetime, while screen and app-start
        // ones follow checkMonitorState.
        actionManager.register(PermissionEvent.class, this);
        actionManager.register(SandboxCfgEvent.class, this);
        actionManager.register(LoginEvent.class, this);
        actionManager.register(BgChangeEvent.class, this);
        reset();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        actionManager.unRegister(BgChangeEvent.class, this);
        super.onDestroy();
    }

    public void reset() {
        // Pending stop messages are cancelled using the old keys before initPermsMap clears the
        // map and loses them.
        for (String key : bgRunMap.keySet()) {
            handler.removeMessages(MSG_STOP_APP_BG, key);
            handler.removeMessages(MSG_STOP_SCREEN_LOCK, key);
        }
        initPermsMap(context);

        // Each rebuilt state is signalled PERMS_CHANGE after the enabled flag is read, matching
        // handleSandboxChange.
        sandboxEnabled = ctrl.isSandboxEnabled();
        for (Map.Entry<String, BaseState> entry : bgRunMap.entrySet()) {
            entry.setValue(entry.getValue().onSignal(BaseState.Signal_Type.PERMS_CHANGE));
        }
        checkMonitorState();
    }

    public void initPermsMap(Context context) {
        // Only Bg_Running permissions with background control on get an entry; each starts as an
        // unsignalled NoneState that shares the private Handler.
        bgRunMap.clear();
        Map<String, PermissionBgRunning> bgRunApps = StrategyRepo.getPermissionMap(PermissionType.Bg_Running, new PermissionBase.IPredicate<PermissionBgRunning>() {
            static {
                Covode.recordClassIndex(191044);
            }

            @Override
            public boolean apply(PermissionBgRunning perm) {
                return perm.isBgControl();
            }
        });
        Iterator<Map.Entry<String, PermissionBgRunning>> it = bgRunApps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, PermissionBgRunning> entry = it.next();
            NoneState stateNone = new NoneState(entry.getKey(), entry.getValue(), handler);
            bgRunMap.put(entry.getKey(), stateNone);
        }
    }

    @Override
    public void update(ActionObservable observable, Object arg) {
        if (observable instanceof SandboxCfgEvent) {
            SandboxCfgEvent.SandboxCfgAction actionEvent = (SandboxCfgEvent.SandboxCfgAction) arg;
            handleSandboxChange(actionEvent.getConfig().isEnabled());
            return;
        }

        if (observable instanceof ScreenChangeReceiver) {
            boolean on =  (boolean) arg;
            if (on) {
                handleScreenOn();
            } else {
                handleScreenOff();
            }
            return;
        }

        if (observable instanceof PermissionEvent) {
            PermissionEvent.PermissionAction pAction = (PermissionEvent.PermissionAction) arg;
            handlePermChange(pAction.getPerms());
        } else if (observable instanceof LoginEvent) {
            // Login rebuilds all states from the strategy store.
            reset();
        } else if (observable instanceof BgChangeEvent) {
            BgChangeEvent.BgChangeAction focusAction = (BgChangeEvent.BgChangeAction) arg;
            handleFocusChange(focusAction);
        } else if (observable instanceof AppStartEvent) {
            String pkgName = ((AppStartEvent.AppStartAction) arg).pkgName;
            // App starts are debounced: a start at 0 ms and another at 1000 ms cancel the first
            // message, so one APP_START signal fires at 4000 ms.
            if (bgRunMap.containsKey(pkgName)) {
                final String key = getKey(pkgName);
                handler.removeMessages(MSG_APP_START, key);
                submitDelayedMsg(MSG_APP_START, key, 3000);
            }
        }
    }

    public boolean isSandboxEnabled() {
        return sandboxEnabled;
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }
}
