/*
 * Stops sandboxed apps while the device is inside a zone that their range-zone permission forbids.
 * A map from package name to that permission is filled by reset from the strategy repository and
 * updated by the package, permission, login and sandbox-config events that update dispatches.
 * checkMonitor keeps the LocationFetcher and the network-change subscription running only while
 * the sandbox is enabled and the map is non-empty. Each location the fetcher reports arrives
 * through onChange and is checked against every entry.
 */
package com.gardatia.sandbox.controller.control.location;

import android.content.Context;
import android.os.Handler;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeZone;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.app.model.RangeZoneWrapper;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.LoginEvent;
import com.gardatia.sandbox.controller.control.action.NetChangeReceiver;
import com.gardatia.sandbox.controller.control.action.PackageIntentReceiver;
import com.gardatia.sandbox.controller.control.action.PermissionEvent;
import com.gardatia.sandbox.controller.control.action.SandboxCfgEvent;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.app.StrategyRepo;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.control.export.AppBehaviorCollector;
import com.gardatia.sandbox.controller.utility.InstallUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class RangeZoneMonitor extends ActionObserver implements ILocationListener {

    private final Context context;
    /**
     * Holds only permissions whose isLocControl is true, for installed packages.
     */
    private final Map<String, PermissionRangeZone> zones = new HashMap<>();
    private final ControllerContext ctrl;
    private final LocationFetcher fetcher;
    private final PermissionBase.IPredicate<PermissionRangeZone> predicate = new PermissionBase.IPredicate<PermissionRangeZone>() {
        @Override
        public boolean apply(PermissionRangeZone item) {
            return item.isLocControl();
        }
    };
    /**
     * Last known sandbox switch; onSandboxCfgChange compares against it to skip repeated
     * notifications.
     */
    private boolean isSandboxEnable;

    static {
        Covode.recordClassIndex(191201);
    }

    public RangeZoneMonitor(ControllerContext ctx, ActionManager actionManager) {
        super(actionManager);
        this.context = ctx.getContext();
        this.ctrl = ctx;

        fetcher = new LocationFetcher(context, this);
    }

    private void checkMonitor() {

        // Either condition alone stops polling; in the else branch fetcher.start has no effect if
        // the cycle already runs.
        if (!isSandboxEnable || zones.isEmpty()) {
            fetcher.stop();
            actionManager.unRegister(NetChangeReceiver.class, this);
        } else {
            fetcher.start(handler);
            actionManager.register(NetChangeReceiver.class, this);
            // Checks the cached fix at once instead of waiting two minutes for the first queued
            // report.
            handleLocation(fetcher.getLoc());
        }
    }

    private void handleLocation(UULocation location) {
        UUSandboxLog.a("RangeZoneMonitor","latitude:"+location.latitude+"longtitude:"+location.longitude);
        Iterator<Entry<String, PermissionRangeZone>> it = zones.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, PermissionRangeZone> e = it.next();
            String pkg = e.getKey();
            PermissionRangeZone prz = e.getValue();
            // Each package is judged on its own, so one location can stop several apps in a single
            // pass; a stopped package stays in the map.
            if (RangeZoneWrapper.isForbid(prz, location)) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a("RangeZoneMonitor", pkg + "has been killed");
                }
                SandboxAppManager.stopApp(context, pkg, "range_zone_forbid");
                AppBehaviorCollector.addRecord(context, pkg, PermissionType.Range_Zone, GroupSubControl.EGroupSub_RangeZone,
                        PermissionControl.Forbidden);
            }
        }
    }

    private void onAppChange(SandboxPermission newPerm) {
        String pkg = newPerm.getPkgName();
        PermissionRangeZone prz = (PermissionRangeZone) newPerm.getPermission(PermissionType.Range_Zone);

        boolean updateRes = false;
        if (prz != null && prz.isLocControl() && InstallUtils.isSandboxAppInstall(context, pkg)) {
            // put returns the previous entry; monitoring is rechecked only when that entry was
            // absent or differs, so an identical permission sent again leaves updateRes false.
            updateRes = !prz.equals(zones.put(pkg, prz));
        } else {
            // Losing location control, the permission or the install removes the package; only an
            // actual removal triggers a recheck.
            updateRes = zones.remove(pkg) != null;
        }
        if (updateRes) {
            checkMonitor();
        }
    }

    private void onNetChange() {
        // Takes effect only while paused; when the cycle already runs, start returns without
        // reposting.
        fetcher.start(handler);
    }

    private void onSandboxCfgChange(boolean isEnable) {
        // An unchanged value returns early, so identical config events do not re-run checkMonitor.
        if (this.isSandboxEnable == isEnable) {
            return;
        }
        this.isSandboxEnable = isEnable;
        checkMonitor();
    }

    private void reset() {
        zones.clear();
        // Reads the switch directly instead of waiting for a config event, then rebuilds the map
        // from scratch, skipping packages that are not installed.
        isSandboxEnable = ctrl.isSandboxEnabled();
        Map<String, PermissionRangeZone> rzMap = StrategyRepo.getPermissionMap(PermissionType.Range_Zone, predicate);
        if (rzMap != null && !rzMap.isEmpty()) {

            for (Entry<String, PermissionRangeZone> e : rzMap.entrySet()) {
                if (InstallUtils.isInstalled(context, e.getKey())) {
                    zones.put(e.getKey(), e.getValue());
                }
            }
        }
        checkMonitor();
    }

    private void stop() {
        // Emptying the map makes checkMonitor stop the fetcher and drop the network subscription.
        zones.clear();
        checkMonitor();
    }

    public LocationFetcher getFetcher() {
        return fetcher;
    }

    @Override
    public void onChange(UULocation location) {
        handleLocation(location);
    }

    @Override
    public void onCreate(Handler h) {
        super.onCreate(h);
        actionManager.register(LoginEvent.class, this);
        actionManager.register(PackageIntentReceiver.class, this);
        actionManager.register(PermissionEvent.class, this);
        actionManager.register(SandboxCfgEvent.class, this);
        // reset runs after the four registrations and builds the first map and monitoring state.
        reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    @Override
    public void update(ActionObservable observable, Object arg) {

        SandboxPermission perm;
        if (observable instanceof PackageIntentReceiver) {
            String pkg = (String) arg;
            // A null package name triggers a full rebuild instead of a single-package update.
            if (pkg == null) {
                reset();
                return;
            }
            perm = ctrl.getPermission(pkg);
            // A package with no permission data is ignored rather than removed.
            if (perm.isEmpty()) {
                return;
            }
        } else if (observable instanceof LoginEvent) {
            LoginEvent.LoginAction loginAction = (LoginEvent.LoginAction) arg;
            // Login rebuilds from the repository; logout clears all zones and stops monitoring.
            if (loginAction.isLogin()) {
                reset();
            } else {
                stop();
            }
            return;
        } else if (observable instanceof SandboxCfgEvent) {
            SandboxCfgEvent.SandboxCfgAction cfgAction = (SandboxCfgEvent.SandboxCfgAction) arg;
            onSandboxCfgChange(cfgAction.getConfig().isEnabled());
            return;
        } else if (observable instanceof PermissionEvent) {
            PermissionEvent.PermissionAction change = (PermissionEvent.PermissionAction) arg;
            perm = change.getPerms();
        } else if (observable instanceof NetChangeReceiver) {
            onNetChange();
            return;
        } else {
            return;
        }

        onAppChange(perm);
    }
}
