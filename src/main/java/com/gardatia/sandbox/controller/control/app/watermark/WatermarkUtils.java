/*
 * Pushes watermark settings from the controller to sandboxed apps through
 * ProtocolSender.sendToActive. With a package name, it reads that package's Watermark permission
 * from ControllerContext and sends it alone. With null, it sends to each package whose
 * PermissionWatermark passes isActiveForbidden in StrategyRepo. Every Throwable is caught and
 * printed.
 */
package com.gardatia.sandbox.controller.control.app.watermark;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWatermark;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.StrategyRepo;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

import java.util.EnumMap;
import java.util.Map;

public class WatermarkUtils {
    static {
        Covode.recordClassIndex(191040);
    }

    /**
     * 发送权限消息给沙盒 App
     * @param packageName 发送给指定的 package，若为 null，则发送给所有当前正在运行的 App
     */
    public static void sendConfigChanged(String packageName) {
        try {
            if (packageName != null) {
                SandboxPermission perm = ControllerContext.getCtrl().getPermission(packageName);
                PermissionWatermark watermark = (PermissionWatermark) perm.getPermission(PermissionType.Watermark);
                // A package without a Watermark entry is sent nothing.
                if (watermark != null) {
                    // The new SandboxPermission carries only the Watermark type, so the app is not
                    // sent its other permissions.
                    EnumMap<PermissionType, PermissionBase> permWrapper = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
                    permWrapper.put(PermissionType.Watermark, watermark);
                    SandboxPermission sPerm = new SandboxPermission(packageName, permWrapper);
                    ProtocolSender.sendToActive(packageName, sPerm);
                }
            } else {
                // The predicate limits the null-package broadcast to packages whose watermark
                // permission reports isActiveForbidden.
                PermissionBase.IPredicate<PermissionWatermark> predicate = new PermissionBase.IPredicate<PermissionWatermark>() {
                    @Override
                    public boolean apply(PermissionWatermark permission) {
                        return permission.isActiveForbidden();
                    }
                };
                // The returned map is keyed by package name; an empty map means no messages are
                // sent.
                Map<String, PermissionWatermark> permissionMap = StrategyRepo.getPermissionMap(PermissionType.Watermark, predicate);
                for (Map.Entry<String, PermissionWatermark> entry : permissionMap.entrySet()) {
                    EnumMap<PermissionType, PermissionBase> permWrapper = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
                    permWrapper.put(PermissionType.Watermark, entry.getValue());
                    SandboxPermission perm = new SandboxPermission(entry.getKey(), permWrapper);
                    // One single-permission message is sent per matching package, addressed to
                    // that package.
                    ProtocolSender.sendToActive(entry.getKey(), perm);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
