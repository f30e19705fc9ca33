/*
 * Pushes VPN settings, alone or together with gateway settings, from the controller to sandboxed
 * apps, and asks apps to stop. A call with a package name reads that package's permissions from
 * ControllerContext.getCtrl().getPermission. A call with null scans StrategyRepo for every package
 * whose PermissionVpn passes isActiveForbidden. Each message wraps only the chosen permission
 * types in a fresh EnumMap inside a new SandboxPermission and goes out through
 * ProtocolSender.sendToActive. Each method catches Throwable and only prints the stack trace, so
 * callers never see a failure.
 */
package com.gardatia.sandbox.controller.control.app.vpn;

import android.content.Context;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionGateway;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.app.StrategyRepo;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

import java.util.EnumMap;
import java.util.Map;

public class VpnUtils {
    static {
        Covode.recordClassIndex(191032);
    }

    /**
     * Returns true when the package's Vpn permission has acc type 1. Any Throwable in the lookup,
     * including the one thrown when the Vpn entry is null and getAccType is called on it, falls
     * through to the final return true.
     */
    public static boolean isPriviteAcc(String packageName) {
        try {
            SandboxPermission sandboxPerm = ControllerContext.getCtrl().getPermission(packageName);
            PermissionVpn perm = (PermissionVpn) sandboxPerm.getPermission(PermissionType.Vpn);
            return perm.getAccType() == 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 发送权限消息给沙盒 App
     *
     * @param packageName 发送给指定的 package，若为 null，则发送给所有当前正在运行的 App
     */
    public static void sendConfigChanged(String packageName) {
        try {
            if (packageName != null) {
                SandboxPermission perm = ControllerContext.getCtrl().getPermission(packageName);
                PermissionVpn vpn = (PermissionVpn) perm.getPermission(PermissionType.Vpn);
                // A package with no Vpn entry gets no message at all.
                if (vpn != null) {
                    // The wrapper holds only the Vpn entry, so the receiving app is sent this one
                    // permission type and not its whole permission set.
                    EnumMap<PermissionType, PermissionBase> permWrapper = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
                    permWrapper.put(PermissionType.Vpn, vpn);
                    SandboxPermission sPerm = new SandboxPermission(packageName, permWrapper);
                    ProtocolSender.sendToActive(packageName, sPerm);
                }
            } else {
                // With no package given, the target set is every package in the strategy store
                // whose Vpn permission reports isActiveForbidden; all others are left alone.
                PermissionBase.IPredicate<PermissionVpn> predicate = new PermissionBase.IPredicate<PermissionVpn>() {
                    @Override
                    public boolean apply(PermissionVpn permission) {
                        return permission.isActiveForbidden();
                    }
                };
                // The map is keyed by package name, and each value is the permission that passed
                // the predicate, so each entry yields one message.
                Map<String, PermissionVpn> permissionMap = StrategyRepo.getPermissionMap(PermissionType.Vpn, predicate);
                for (Map.Entry<String, PermissionVpn> entry : permissionMap.entrySet()) {
                    EnumMap<PermissionType, PermissionBase> permWrapper = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
                    permWrapper.put(PermissionType.Vpn, entry.getValue());
                    SandboxPermission perm = new SandboxPermission(entry.getKey(), permWrapper);
                    ProtocolSender.sendToActive(entry.getKey(), perm);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送 PermissionVpn & PermissionGateway 权限消息给沙盒 App
     *
     * @param packageName 发送给指定的 package，若为 null，则发送给所有当前正在运行的 App
     */
    public static void sendGatewayConfigChanged(String packageName) {
        try {
            if (packageName != null) {
                SandboxPermission sandboxPerm = ControllerContext.getCtrl().getPermission(packageName);
                PermissionVpn vpn = (PermissionVpn) sandboxPerm.getPermission(PermissionType.Vpn);
                if (vpn != null) {
                    EnumMap<PermissionType, PermissionBase> permWrapper = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
                    // The gateway entry is not checked for null; an EnumMap accepts null values,
                    // so a package without one is sent a Gateway key with a null value.
                    PermissionBase permissionGateway = sandboxPerm.getPermission(PermissionType.Gateway);
                    permWrapper.put(PermissionType.Gateway, permissionGateway);
                    permWrapper.put(PermissionType.Vpn, vpn);
                    SandboxPermission sPerm = new SandboxPermission(packageName, permWrapper);
                    ProtocolSender.sendToActive(packageName, sPerm);
                }
            } else {
                PermissionBase.IPredicate<PermissionVpn> predicate1 = new PermissionBase.IPredicate<PermissionVpn>() {
                    @Override
                    public boolean apply(PermissionVpn permission) {
                        return permission.isActiveForbidden();
                    }
                };

                // Accepts every gateway permission, so permissionMap2 covers every package that
                // has one, whatever its state.
                PermissionBase.IPredicate<PermissionGateway> predicate2 = new PermissionBase.IPredicate<PermissionGateway>() {
                    @Override
                    public boolean apply(PermissionGateway permission) {
                        return true;
                    }
                };

                Map<String, PermissionVpn> permissionMap1 = StrategyRepo.getPermissionMap(PermissionType.Vpn, predicate1);
                Map<String, PermissionGateway> permissionMap2 = StrategyRepo.getPermissionMap(PermissionType.Gateway, predicate2);

                // Only the filtered Vpn map drives the loop; a package that has a gateway entry
                // but fails the Vpn predicate is sent nothing.
                for (Map.Entry<String, PermissionVpn> entry : permissionMap1.entrySet()) {
                    EnumMap<PermissionType, PermissionBase> permWrapper = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
                    // For a package with no gateway entry, get returns null and that null is what
                    // goes into the message.
                    permWrapper.put(PermissionType.Gateway, permissionMap2.get(entry.getKey()));
                    permWrapper.put(PermissionType.Vpn, entry.getValue());
                    SandboxPermission perm = new SandboxPermission(entry.getKey(), permWrapper);
                    ProtocolSender.sendToActive(entry.getKey(), perm);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 告诉沙盒，关闭 App，清除残留信息
     * @param context 上下文
     */
    public static void sendQuitApp(Context context) {
        try {
            PermissionBase.IPredicate<PermissionVpn> predicate = new PermissionBase.IPredicate<PermissionVpn>() {
                @Override
                public boolean apply(PermissionVpn permission) {
                    return permission.isActiveForbidden();
                }
            };

            Map<String, PermissionVpn> permissionMap = StrategyRepo.getPermissionMap(PermissionType.Vpn, predicate);
            for (Map.Entry<String, PermissionVpn> entry : permissionMap.entrySet()) {
                String packageName = entry.getKey();
                // Skips the controller's own package so that this loop never stops the process
                // running it.
                if (TextUtils.equals(packageName, AppEnv.getPackageName())) {
                    continue;
                }
                // Stops each matching app asynchronously with the reason string "vpn_clear_info",
                // so the loop does not wait for any app to exit.
                SandboxAppManager.stopAppSoftAsync(context, packageName, "vpn_clear_info");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
