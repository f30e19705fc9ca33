/*
 * Turns the protector bits of the sandbox configuration into running checks. onCreate reads the
 * flags, subscribes to configuration events and applies them. Each later SandboxCfgEvent carrying
 * a config replaces the flags and applies them again. Bits 1 and 2 run root and emulator checks in
 * the background, bit 4 watches hosts, and bit 8 watches simulated location. Bit 16 subscribes to
 * package intents, scans all sandbox apps after each apply, and checks single packages as they are
 * reported. Hosts and location changes are recorded through AppBehaviorCollector.
 */
package com.gardatia.sandbox.controller.control.protector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.uunetprotocol.entity.SandboxConfigEntity;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.PackageIntentReceiver;
import com.gardatia.sandbox.controller.control.action.SandboxCfgEvent;
import com.gardatia.sandbox.controller.control.base.ActionObservable;
import com.gardatia.sandbox.controller.control.base.ActionObserver;
import com.gardatia.sandbox.controller.control.core.HostsMonitor;
import com.gardatia.sandbox.controller.control.core.SimulatedLocation;
import com.gardatia.sandbox.controller.control.core.UProtector;
import com.gardatia.sandbox.controller.control.export.AppBehaviorCollector;
import com.gardatia.sandbox.controller.utility.PackageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtectorMonitor extends ActionObserver {
    private final ControllerContext ctrl;
    private SimulatedLocation mSL;
    private HostsMonitor mHM;

    static {
        Covode.recordClassIndex(191210);
    }

    private static final String TAG = ProtectorMonitor.class.getSimpleName();

    public final Context mContext;
    /**
     * Bit mask: 1 root, 2 emulator, 4 hosts, 8 simulated location, 16 package checks.
     */
    public int mFlags;

    public ProtectorMonitor(ControllerContext ctx, ActionManager mgr) {
        super(mgr);
        this.ctrl = ctx;
        this.mContext = ctx.getContext();
    }

    @Override
    public void onCreate(Handler lck) {
        super.onCreate(lck);
        // Flags are read before registering for config events, so the first apply uses the stored
        // configuration.
        this.mFlags = ctrl.getSandboxCfgManager().getProtectorEnvFlags();
        UUSandboxLog.a(TAG, "mFlags:"+mFlags);
        actionManager.register(SandboxCfgEvent.class, this);
        setAction();
        // A null package name means a full scan of installed apps.
        doActionPack(null);
    }

    private void setAction() {
        // 3 is bits 1 and 2 combined. The task is posted only if at least one of them is set. It
        // re-reads mFlags when it runs, so a config change in between alters which checks it
        // performs.
        if((mFlags & 3) != 0) {
            Scheduler2.getInstance().postBackground(new Runnable() {
                static {
                    Covode.recordClassIndex(191211);
                }

                @Override
                public void run() {
                    if((mFlags & 1) != 0) {
                        UProtector.checkRoot(mContext);
                    }
                    if((mFlags & 2) != 0) {
                        UProtector.checkEmulator(mContext);
                    }
                }
            });
        }

        // This runs on every apply, so a config update restarts the hosts watcher even if bit 4
        // was already set.
        setHostMonitor((mFlags & 0x4) != 0);

        if((mFlags & 0x8) != 0) {
            if(mSL == null) {
                // The handler is bound to the looper of the calling thread, the one onCreate or
                // update runs on.
                mSL = new SimulatedLocation(new Handler(Looper.myLooper()));
            }
            // start is called only when the watcher is inactive, so repeated updates with bit 8
            // set do not start it twice.
            if(!mSL.isActive()) {
                mSL.start(new SimulatedLocation.ISimulateListener() {
                    static {
                        Covode.recordClassIndex(191212);
                    }

                    @Override
                    public void onSimulateChanged(boolean active, String pkg) {
                        // A null package is recorded as an empty string. The detail text reads
                        // "detected on" or "detected off".
                        AppBehaviorCollector.addRecord(mContext,
                                pkg!=null?pkg:"",
                                PermissionType.Protect, GroupSubControl.EGroupSub_SimulatedPosition,
                                PermissionControl.None,
                                active? "监测到开启":"监测到关闭"
                        );
                    }
                });
            }
        }
        else {
            // The location watcher is cancelled but kept, so a later update with bit 8 can start
            // the same instance again.
            if(mSL != null) {
                mSL.cancel();
            }
        }

        // The subscription follows bit 16 on every apply, so turning the bit off stops package
        // events reaching update.
        if((mFlags & 0x10) != 0) {
            actionManager.register(PackageIntentReceiver.class, this);
        }
        else {
            actionManager.unRegister(PackageIntentReceiver.class, this);
        }
    }

    private void doActionPack(final String pkgname) {
        // Without bit 16 this returns early, which also drops single-package checks requested from
        // update.
        if((mFlags & 0x10) == 0) {
            return;
        }
        Scheduler2.getInstance().postBackground(new Runnable() {
            static {
                Covode.recordClassIndex(191214);
            }

            @Override
            public void run() {
                // An empty or null name runs the full scan; otherwise only the named package is
                // checked.
                if(TextUtils.isEmpty(pkgname)) {
                    checkAllApps(mContext);
                } else {
                    UProtector.checkApp(mContext, pkgname);
                }
            }
        });
    }

    public void checkAllApps(Context context) {
        // Maps the package name to the APK path for each sandbox app found.
        Map<String, String> apps = new HashMap();
        try {
            List<ApplicationInfo> appList = getInstalledApplications(AppEnv.getContext().getPackageManager(), PackageManager.GET_META_DATA);
            for(ApplicationInfo ai : appList) {
                if(PackageUtils.isSandboxAppNoCheck(ai)) {
                    apps.put(ai.packageName, ai.sourceDir);
                }
            }
            // If listing fails, the map stays partly filled or empty and checkUUApps still runs
            // with it.
            appList.clear();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }
        UProtector.checkUUApps(context, apps);
    }

    // Routes the call through the Helios static hook, which may supply the result instead.
    private static List getInstalledApplications(PackageManager packageManager, int flags) {
        d result = new c()
                .a(101304, "android/content/pm/PackageManager", "getInstalledApplications", packageManager, new Object[]{Integer.valueOf(flags)}, "java.util.List", new b_2(false, "(I)Ljava/util/List;", "6865998538154524942"));
        if (result.a()) {
            return (List)result.b();
        } else {
            return packageManager.getInstalledApplications(flags);
        }
    }

    @Override
    public void update(ActionObservable proc, Object carg) {
        // Package events carry the package name as a String; empty names are ignored.
        if(proc instanceof PackageIntentReceiver) {
            String name = (String)carg;
            if(!TextUtils.isEmpty(name)) {
                doActionPack(name);
            }
        }
        else if(proc instanceof SandboxCfgEvent) {
            SandboxCfgEvent.SandboxCfgAction act = (SandboxCfgEvent.SandboxCfgAction)carg;
            // Events without an action or config are ignored, leaving the current flags in effect.
            if(act == null) {
                return;
            }
            SandboxConfigEntity sc = act.getConfig();
            if(sc == null) {
                return;
            }
            // The new flags replace the old ones entirely and are applied at once, followed by a
            // full scan when bit 16 is set.
            mFlags = sc.getProtectorEnvFlags();
            UUSandboxLog.a(TAG, "mFlags:"+mFlags);
            setAction();
            doActionPack(null);
        }
    }

    public void setHostMonitor(boolean enable) {
        // The listener is created once and reused by every HostsMonitor this class creates.
        if(mHMListener == null) {
            mHMListener = new HostsMonitor.IHostListener() {
                static {
                    Covode.recordClassIndex(191213);
                }

                @Override
                public void onHostChanged() {
                    // On a change, the watcher is replaced through setHostMonitor(true) before the
                    // event is recorded.
                    setHostMonitor(true);
                    AppBehaviorCollector.addRecord(mContext,
                            "",
                            PermissionType.Protect, GroupSubControl.EGroupSub_CheckHosts,
                            PermissionControl.None,
                            null
                    );
                }
            };
        }
        // Any existing monitor is stopped first, so at most one watcher is active; disabling
        // leaves mHM null.
        if(mHM != null) {
            mHM.stopWatching();
            mHM = null;
        }
        if(enable) {
            if(mHM == null) {
                mHM = new HostsMonitor(mHMListener);
            }
            mHM.startWatching();
        }
    }

    private HostsMonitor.IHostListener mHMListener;
}
