/*
 * Reacts to per-package permission updates in the sandbox controller. Each changed permission goes
 * to a type-specific handler that may stop the app, rewrite its custom config or update the SDP
 * list. The permission set, wrapped with the config defaults, is then pushed to the running app
 * and the app's config is broadcast. Kills for foreground apps are deferred: the package is
 * remembered in bgKill and is killed when a BgChangeEvent reports it in background, or when a
 * 10-minute delayed message finds it no longer in the foreground. The config-perm entry point
 * diffs the old and new sets before calling onChange(SandboxPermission), and a null new set clears
 * the app by quitting it now or deferring the kill.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.isolate.IsolateSetup;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.EnvApp;
import com.android.sandbox.controller.utility.ProcessUtils2;
import com.android.sandboxsdk.publish.UUAppConfig;
import com.gardatia.UiController;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDefault;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIM;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.PermissionManager;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;
import com.gardatia.sandbox.controller.client.RemoteCallbackList;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.BgChangeEvent;
import com.gardatia.sandbox.controller.control.app.custom.AppCustomConfigStrategy;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.control.export.CustomConfig;
import com.gardatia.sandbox.controller.control.sandbox.SandboxAppCustomConfigManager;
import com.gardatia.sandbox.controller.model.AppSdkModuleConfig;
import com.gardatia.sandbox.controller.model.EntranceManager;
import com.gardatia.sandbox.controller.ntv.NativeCore;
import com.gardatia.sandbox.controller.ntv.NativeWrapper;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;
import com.gardatia.sandbox.controller.utility.ParcelUtil;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppPermObserver extends ActionObserver implements Handler.Callback {

    public static final String TAG = AppPermObserver.class.getSimpleName();
    private final Context mContext;
    /**
     * Delay in minutes for MSG_PERM_CHANGE_BG_DELAY_KILL messages; TimeUnit turns 10 into 600000
     * ms at each place a message is posted.
     */
    private final int MSG_PERM_DELAY_TIMES_MINUTES = 10;
    /**
     * Message what-code for the delayed background kill, with the package name in msg.obj;
     * hasMessages checks only this code, not which package the pending message carries.
     */
    private final int MSG_PERM_CHANGE_BG_DELAY_KILL = 1;
    /**
     * Package whose kill waits for its move to background, and the reason to report; set in
     * addBgKill, read and cleared in onTriggerBg, both under this object's lock. Null means no
     * kill is pending.
     */
    private String bgKill;
    private String bgKillReason;
    /**
     * Shared across instances; filled lazily by getsArgs and passed as the extra arguments to the
     * native call in onChange.
     */
    private static Object[] sArgs = null;

    /**
     * One callback per PermissionType; onChangeNotify picks it by the permission's type.
     */
    private interface PermItemHandler {
        void onChange(String pkgName, PermissionBase permissionBase);
    }

    /**
     * Types with no entry are ignored on change. The map is filled in the constructor, but
     * onChange(String, ...) can shrink it to the File entry alone in file-only self-control mode,
     * and that applies to every later notification.
     */
    private final Map<PermissionType, PermItemHandler> handlers = new HashMap<>();

    public AppPermObserver(Context context, ActionManager actionManager) {
        super(actionManager, false);
        this.mContext = context;
        initHandlers();
    }

    private void initHandlers() {
        // Launch changes stop the app asynchronously, except for the controller's own package,
        // which this handler never stops.
        handlers.put(PermissionType.Launch, new PermItemHandler() {
            @Override
            public void onChange(String pkgName, PermissionBase permissionBase) {
                if (AppEnv.getPackageName().equals(pkgName)) {
                    return;
                }
                handleLaunch(pkgName, (PermissionDefault) permissionBase);
            }
        });

        // IM changes rewrite the package's custom config only when one is loaded, then save it.
        // Packages the entrance manager reports as APOP-supported are skipped, and any failure is
        // logged and swallowed so the remaining permissions are still dispatched.
        PermItemHandler handler = new PermItemHandler() {
            @Override
            public void onChange(String pkgName, PermissionBase permissionBase) {
                try {
                    if (EntranceManager.isApopSupportApp(pkgName)) {
                        return;
                    }
                    SandboxAppCustomConfigManager customConfigManager = ControllerContext.getCtrl()
                            .getSandboxAppCustomConfigManager();
                    if (customConfigManager.getCustomConfig() != null) {
                        AppCustomConfigStrategy.convert(pkgName, (PermissionIM) permissionBase);
                        customConfigManager.saveCustomConfig();
                    }
                } catch (Throwable throwable) {
                    UUSandboxLog.logThrowable(TAG, throwable);
                }
            }
        };
        handlers.put(PermissionType.IM, handler);

        // One shared handler for the five types below; the reason string is built from the changed
        // type, so the kill report names which of Sensor, Network, File, Isolate or Location
        // changed.
        PermItemHandler bgKillHandler = new PermItemHandler() {
            @Override
            public void onChange(String pkgName, PermissionBase permissionBase) {
                String reason = "perm_changed:" + permissionBase.type._res;
                handleBgKill(pkgName, reason);
            }
        };
        handlers.put(PermissionType.Sensor, bgKillHandler);
        handlers.put(PermissionType.Network, bgKillHandler);
        handlers.put(PermissionType.File, bgKillHandler);
        handlers.put(PermissionType.Isolate, bgKillHandler);
        handlers.put(PermissionType.Location, bgKillHandler);
        // SDP changes pass the permission's forbidden flag straight to SdpAppListManager.
        handlers.put(PermissionType.Sdp, new PermItemHandler() {
            @Override
            public void onChange(String pkgName, PermissionBase permissionBase) {
                UUSandboxLog.debug(TAG, "sdp perm changed: " + pkgName + ", " + permissionBase.isActiveForbidden());
                SdpAppListManager.onAppSdpPermChange(pkgName, permissionBase.isActiveForbidden());
            }
        });

        if (AppEnv.isModeSelfControl()) {
            handlers.put(PermissionType.Logger, new PermItemHandler() {
                @Override
                public void onChange(String pkgName, PermissionBase permissionBase) {
                    // logger changes need no action
                }
            });
        }
    }

    private void onChangeNotify(String pkgName, PermissionBase permissionBase) {
        PermItemHandler permItemHandler = handlers.get(permissionBase.type);
        if (permItemHandler != null) {
            permItemHandler.onChange(pkgName, permissionBase);
        }
    }

    /**
     * Handlers see each raw permission first; only afterwards is the set wrapped with the config
     * defaults and delivered. An empty set skips wrapping and delivery, but the app config is
     * still broadcast.
     */
    public void onChange(SandboxPermission permit) {
        String pkgName = permit.getPkgName();
        // 通知各个模块
        for (PermissionBase perm : permit.getPermissions()) {
            onChangeNotify(pkgName, perm);
        }
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG, "onChange:" + permit.toString());
        }

        if (!permit.isEmpty()) {
            SandboxPermission configPerm = ControllerContext.getCtrl().getStratManager().getConfigPerm();
            if (!configPerm.isEmpty()) {
                // Holds wrapped entries only for types the config permissions also define; a type
                // without a config entry is left out of this map.
                EnumMap<PermissionType, PermissionBase> permissions = new EnumMap<>(PermissionType.class);
                for (PermissionBase perm : permit.getPermissions()) {
                    PermissionBase configBase = configPerm.getPermission(perm.type);
                    if (configBase == null) {
                        continue;
                    }
                    PermissionBase wrapPerm = perm.wrapDefault(configBase);
                    permissions.put(perm.type, wrapPerm);
                }
                permit = new SandboxPermission(permit, permissions);
            }
            if (UUSandboxLog.INFO) {
                UUSandboxLog.info(TAG, "wrapped by config_perm, onChange:" + permit.toString());
            }
            // Only in self-control mode and only for the controller's own package is the isolate
            // layer set up and the serialized permission handed to the native core with the cached
            // args; failures are printed and ignored so sendToActive below still runs.
            if (AppEnv.isModeSelfControl() && TextUtils.equals(pkgName, AppEnv.getPackageName())) {
                try {
                    IsolateSetup.setup();
                    NativeCore.w(102,
                            ProtocolWrapper.parcelable2Bytes(permit), getsArgs());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            ProtocolSender.sendToActive(pkgName, permit);
        }
        broadcastAppConfig(pkgName);
    }

    /**
     * Static path for an IM permission: returns false in APOP entrance mode or when anything
     * throws, true otherwise. The custom config is converted and saved only if one is loaded, and
     * for one specific package the global switch value is also pulled and applied through
     * CustomConfig.
     */
    public static boolean resetCustomConfigByIm(final String pkg, PermissionIM perm) {
        try {
            if (EntranceManager.isEntranceModeApop()) {
                return false;
            }
            SandboxAppCustomConfigManager customConfigManager = ControllerContext.getCtrl()
                    .getSandboxAppCustomConfigManager();
            if (customConfigManager.getCustomConfig() != null) {
                AppCustomConfigStrategy.convert(pkg, perm);
                customConfigManager.saveCustomConfig();
            }
            if (TextUtils.equals(pkg, "com.tencent.mm")) {
                String wxSwitchOnOff = AppSdkModuleConfig.pullFromGlobal("wx_onoffs_v2");
                CustomConfig.setOldSwitchV2(wxSwitchOnOff);
            }
            return true;
        } catch (Throwable t) {
            UUSandboxLog.logThrowable(TAG, t);
            return false;
        }
    }

    public void handleLaunch(String pkgName, PermissionDefault value) {
        String reason = "launch_switch_changed:" + PermissionType.Launch._res;
        SandboxAppManager.stopAppAsync(mContext, pkgName, reason);
    }

    /**
     * Synchronized with onTriggerBg. Registers for background events while no kill is pending.
     * Outside self-control mode, the controller's own package is only recorded here and killed
     * later when it goes to background; every other case is told to quit right away through
     * notifyAppBgQuit.
     */
    private synchronized void addBgKill(String pkgName, String reason) {
        if (bgKill == null) {
            actionManager.register(BgChangeEvent.class, this);
        }

        if (!AppEnv.isModeSelfControl() && TextUtils.equals(pkgName, AppEnv.getPackageName())) {
            bgKill = pkgName;
            bgKillReason = reason;
        }else {
            SandboxAppManager.notifyAppBgQuit(mContext, pkgName, reason);
        }
    }

    /**
     * A foreground app goes to addBgKill. A background app is soft-stopped only if it is active.
     * The exception is the controller's own package outside self-control mode: when the strategy
     * enables self-permission delay, a delayed check is posted if none is pending or isValidTime
     * holds, and with the delay disabled nothing happens.
     */
    public void handleBgKill(String pkgName, String reason) {
        UUSandboxLog.debug(TAG, "handleBgKill " + pkgName);
        boolean isRealBg;
        String hostPkgName = SandboxAppInfoManager.getInstance().getHostPkgName(pkgName);
        // The foreground check gets the registered host package when there is one, otherwise the
        // package itself.
        isRealBg = !NativeWrapper.isForeground(pkgName, TextUtils.isEmpty(hostPkgName) ? pkgName : hostPkgName);
        if (!isRealBg) {
            UUSandboxLog.debug(TAG, "handleBgKill addBgKill " + pkgName);
            addBgKill(pkgName, reason);
        } else {
            if (AppEnv.isModeSelfControl() || !AppEnv.getPackageName().equals(pkgName)) {
                if (ProtocolBundleable.isAvtive(pkgName)) {
                    UUSandboxLog.debug(TAG, "handleBgKill stopAppSoftAsync");
                    SandboxAppManager.stopAppSoftAsync(mContext, pkgName, reason);
                }
            } else {
                StrategyManager strategyManager = ControllerContext.getCtrl().getStratManager();
                if (strategyManager.isEnableSelfPermissionDelay()) {
                    if (!this.handler.hasMessages(MSG_PERM_CHANGE_BG_DELAY_KILL)
                            || strategyManager.isValidTime(pkgName)) {
                        UUSandboxLog.debug(TAG, "handleBgKill add delay to kill app " + pkgName);
                        Message message = this.handler.obtainMessage(MSG_PERM_CHANGE_BG_DELAY_KILL, pkgName);
                        this.handler.sendMessageDelayed(message, TimeUnit.MINUTES.toMillis(MSG_PERM_DELAY_TIMES_MINUTES));
                    }
                }
            }
        }
    }

    /**
     * 处理UI更新事件
     *
     * @param pkgName
     */
    private void handleUi(String pkgName) {
        // Throttles UiController.uiControl(1) per package to calls more than 1000 ms apart: with a
        // stored time of 0, a call at 500 ms is ignored, while one at 1200 ms runs and stores
        // 1200. Math.abs also lets a backward clock jump of over a second through.
        Long last = selfUiTimestamp.get(pkgName);
        long curTime;
        if (last == null) {
            selfUiTimestamp.put(pkgName, curTime = System.currentTimeMillis());
        } else if (Math.abs((curTime = System.currentTimeMillis()) - last) > 1000) {
            selfUiTimestamp.put(pkgName, curTime);
        } else {
            // ignore
            return;
        }

        UiController.uiControl(1);
    }

    /**
     * Last time handleUi let a UI update through, keyed by package; entries are only ever added or
     * overwritten.
     */
    private final Map<String, Long> selfUiTimestamp = new HashMap<>();

    /**
     * Soft-stops the package if it is not in the foreground, otherwise only updates the UI through
     * the handleUi throttle.
     */
    private void handleUiBgKill(String pkgName) {
        if (!NativeWrapper.isForeground(pkgName)) {
            SandboxAppManager.stopAppSoftAsync(mContext, pkgName, "app_perm_ui_bg_kill");
        } else {
            handleUi(pkgName);
        }
    }

    /**
     * Acts only when the package matches the one recorded by addBgKill: it soft-stops that package
     * with the stored reason, stops listening for background events and clears the record. Any
     * other package, or no record, leaves all state as it is.
     */
    private void onTriggerBg(String pkgName) {
        synchronized (this) {
            if (this.bgKill == null) {
                return;
            }
            if (this.bgKill.equals(pkgName)) {
                SandboxAppManager.stopAppSoftAsync(AppEnv.getContext(), pkgName, bgKillReason);
                actionManager.unRegister(BgChangeEvent.class, this);
                this.bgKill = null;
                this.bgKillReason = null;
            }
        }
    }

    /**
     * Fills each slot that is still null from AppEnv, so a value that was unavailable on an early
     * call is tried again on the next one; slots already set are kept.
     */
    private static Object[] getsArgs() {
        if (sArgs == null) {
            sArgs = new Object[3];
            sArgs[0] = AppEnv.getPackageName();
            sArgs[1] = AppEnv.getSourceDir();
            sArgs[2] = AppEnv.getDataDir();
        } else {
            if (sArgs[0] == null) {
                sArgs[0] = AppEnv.getPackageName();
            }
            if (sArgs[1] == null) {
                sArgs[1] = AppEnv.getSourceDir();
            }
            if (sArgs[2] == null) {
                sArgs[2] = AppEnv.getDataDir();
            }
        }
        return sArgs;
    }

    @Override
    public void onCreate(Handler handler) {
        super.onCreate(handler);
        // Replaces the handler with one that sends its messages to handleMessage on this thread's
        // looper; the delayed-kill posting in handleBgKill and update depends on this, so onCreate
        // must run before them.
        this.handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // When the delay expires, the app is killed only if it is now out of the foreground;
        // otherwise the check is posted again for another 10 minutes. The kill goes through
        // onTriggerBg, so it happens only for the package recorded in bgKill.
        if (msg.what == MSG_PERM_CHANGE_BG_DELAY_KILL) {
            if (!NativeWrapper.isForeground((String) msg.obj, (String) msg.obj)) {
                UUSandboxLog.debug(TAG, "handleMessage check app is not foreground to kill");
                onTriggerBg((String) msg.obj);
            } else {
                UUSandboxLog.debug(TAG, "handleMessage check app is foreground to delay");
                Message message = this.handler.obtainMessage(MSG_PERM_CHANGE_BG_DELAY_KILL, msg.obj);
                this.handler.sendMessageDelayed(message, TimeUnit.MINUTES.toMillis(MSG_PERM_DELAY_TIMES_MINUTES));
            }
        }
        return false;
    }

    @Override
    public void update(ActionObservable observable, Object arg) {
        // Only a background event with allStopped set is acted on. With self-permission delay
        // disabled and isValidTime false, the recorded kill fires now; otherwise a 10-minute check
        // is posted unless one is already pending.
        if (observable instanceof BgChangeEvent) {
            BgChangeEvent.BgChangeAction action = (BgChangeEvent.BgChangeAction) arg;
            if (!action.fg) {
                if (action.allStopped) {
                    StrategyManager strategyManager = ControllerContext.getCtrl().getStratManager();
                    if (!strategyManager.isEnableSelfPermissionDelay()
                            && !strategyManager.isValidTime(action.pkgName)) {
                        UUSandboxLog.debug(TAG, "triggerbg to kill app " + action.pkgName);
                        onTriggerBg(action.pkgName);
                    } else {
                        if (!this.handler.hasMessages(MSG_PERM_CHANGE_BG_DELAY_KILL)) {
                            UUSandboxLog.debug(TAG, "add delay to kill app " + action.pkgName);
                            Message message = this.handler.obtainMessage(MSG_PERM_CHANGE_BG_DELAY_KILL, action.pkgName);
                            this.handler.sendMessageDelayed(message, TimeUnit.MINUTES.toMillis(MSG_PERM_DELAY_TIMES_MINUTES));
                        }
                    }
                }
            }
        }
    }

    /**
     * config perm changed.
     *
     * @param pkgName
     * @param oldPerm
     * @param permit
     */
    public void onChange(String pkgName, SandboxPermission oldPerm, SandboxPermission permit) {
        // Config-permission entry point; the process record is cleared first. A non-null set is
        // diffed against the old set before going to onChange(SandboxPermission). In self-control
        // mode with no old set, the stored default permissions act as the old set, except in
        // file-only mode, where the handler table is cut down to the File handler and the new set
        // is passed on undiffed.
        ProcessUtils2.clearPkgRecord(pkgName);
        if (permit != null) {
            if (AppEnv.isModeSelfControl() && oldPerm == null) { // 自管理模式 无旧权限
                if (EnvApp.isFileOnlyMode()) {
                    Map<PermissionType, PermItemHandler> map = new HashMap<>();
                    for (PermissionType type : handlers.keySet()) {
                        if (type == PermissionType.File) {
                            map.put(PermissionType.File, handlers.get(type));
                            break;
                        }
                    }
                    // Removes every other handler for the rest of this observer's life; if no File
                    // handler was registered, the table ends up empty.
                    handlers.clear();
                    handlers.putAll(map);
                } else {
                    oldPerm = ControllerContext.getCtrl().getStratManager().getJsonUdbPermit(pkgName);
                    UUSandboxLog.debug(TAG, "selfControl oldPerms = default perms:");
                    permit = PermissionManager.diffPermits(pkgName, oldPerm, permit, true);
                }
            } else {
                permit = PermissionManager.diffPermits(pkgName, oldPerm, permit, true);
            }
            onChange(permit);
        } else {
            // A null set means the permissions were cleared: the config is broadcast and the
            // controller's own package is left alone when self DLP is on. Other apps are told to
            // quit now if in background, or get a deferred kill through addBgKill if in
            // foreground.
            broadcastAppConfig(pkgName);
            if (TextUtils.equals(pkgName, AppEnv.getContext().getPackageName())
                    && AppEnv.isSelfDlp()) {
                return;
            }
            if (NativeWrapper.isForeground(pkgName)) {
                Log.e(TAG, "clear perm bg kill");
                this.addBgKill(pkgName, "clear_perm_bg_kill");
            } else {
                Log.e(TAG, "clear perm kill & bg");
                SandboxAppManager.notifyAppBgQuit(mContext, pkgName, "clear_perm:kill & bg");
            }
        }
    }

    /**
     * Serializes the package's UUAppConfig into a bundle under "ob" and broadcasts it to the
     * registered remote callbacks as event 4, with both extra arguments 0.
     */
    private void broadcastAppConfig(String pkgName) {

        UUAppConfig config = ControllerContext.getCtrl().getStratManager().getAppConfig(pkgName);

        Bundle param = new Bundle();
        param.putByteArray("ob", ParcelUtil.getParcelBytes(config));

        RemoteCallbackList.broadcastEvent(4, param, 0, 0);
    }
}
