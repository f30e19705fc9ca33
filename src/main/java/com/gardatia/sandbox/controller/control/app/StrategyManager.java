package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandboxsdk.publish.UUAppConfig;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The apps' strategies (their sandbox permissions): kept by StrategyRepo, cached here, and each
 * change handed to AppPermObserver, which tells the modules and the running app. The strategy
 * stored under the key "config" holds the defaults every app's permissions are wrapped over.
 */
public class StrategyManager extends AppPermObserver {
    private static final String TAG = "StrategyManager";
    public static final String CONFIG_KEY = "config";
    private static final long SELF_DELAY = TimeUnit.MINUTES.toMillis(10);

    private final Context mContext;
    private final Map<String, SandboxPermission> mCache = new HashMap<>();
    private final Map<String, Long> mChangeTime = new HashMap<>();

    public StrategyManager(Context context, ActionManager actionManager) {
        super(context, actionManager);
        mContext = context;
    }

    /** The app's permission, empty when it has none. */
    public synchronized SandboxPermission getPermission(String pkgName) {
        SandboxPermission permission = mCache.get(pkgName);
        if (permission == null) {
            try {
                AppStrategy strategy = StrategyRepo.load(pkgName);
                permission = strategy == null ? null : strategy.getPermission();
            } catch (Throwable t) {
                UUSandboxLog.e(TAG, t);
            }
            if (permission == null) {
                return new SandboxPermission(pkgName);
            }
            mCache.put(pkgName, permission);
        }
        return permission;
    }

    public SandboxPermission getConfigPerm() {
        return getPermission(CONFIG_KEY);
    }

    /** The permission bundled with the SDK for the app, or null. */
    public SandboxPermission getJsonUdbPermit(String pkgName) {
        String json = new ZAssetsExportor().getJsonUdbPermit(pkgName);
        return TextUtils.isEmpty(json) ? null : ProtocolManager.createFromJson(json);
    }

    public boolean setStrategy(AppStrategy strategy) {
        String pkgName = strategy.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        SandboxPermission old;
        synchronized (this) {
            AppStrategy stored = StrategyRepo.load(pkgName);
            old = stored == null ? null : stored.getPermission();
            if (stored != null) {
                strategy.setId(stored.getId());
            }
            if (!StrategyRepo.save(mContext, strategy)) {
                return false;
            }
            mCache.put(pkgName, strategy.getPermission());
            mChangeTime.put(pkgName, System.currentTimeMillis());
        }
        onChange(pkgName, old, strategy.getPermission());
        return true;
    }

    public boolean clearStrategy(String pkgName) {
        SandboxPermission old;
        synchronized (this) {
            old = getPermission(pkgName);
            if (!StrategyRepo.delete(mContext, pkgName)) {
                return false;
            }
            mCache.remove(pkgName);
            mChangeTime.put(pkgName, System.currentTimeMillis());
        }
        onChange(pkgName, old, null);
        return true;
    }

    public synchronized boolean clearAll() {
        mCache.clear();
        return StrategyRepo.clearAll(mContext);
    }

    /** The host's own permissions change while it runs in self-control mode: its stop waits. */
    public boolean isEnableSelfPermissionDelay() {
        return AppEnv.isModeSelfControl();
    }

    /** The app's permissions changed within the last ten minutes. */
    public synchronized boolean isValidTime(String pkgName) {
        Long time = mChangeTime.get(pkgName);
        return time != null && System.currentTimeMillis() - time < SELF_DELAY;
    }

    public UUAppConfig getAppConfig(String pkgName) {
        SandboxPermission perm = getPermission(pkgName);
        return UUAppConfig.create(pkgName,
                isOn(perm, PermissionType.IM),
                isOn(perm, PermissionType.Vpn) || isOn(perm, PermissionType.Gateway),
                isOn(perm, PermissionType.File) || isOn(perm, PermissionType.Isolate),
                isOn(perm, PermissionType.Window),
                !isForbidden(perm, PermissionType.Launch),
                isOn(perm, PermissionType.Privacy));
    }

    private static boolean isOn(SandboxPermission perm, PermissionType type) {
        PermissionBase item = perm.getPermission(type);
        return item != null && item.isValid() && item.getControl() != PermissionControl.Allow;
    }

    private static boolean isForbidden(SandboxPermission perm, PermissionType type) {
        PermissionBase item = perm.getPermission(type);
        return item != null && item.getControl() == PermissionControl.Forbidden;
    }
}
