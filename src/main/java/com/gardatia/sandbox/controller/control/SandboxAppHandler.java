package com.gardatia.sandbox.controller.control;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppLaunch;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeZone;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.app.model.RangeZoneWrapper;
import com.gardatia.sandbox.controller.control.location.UULocation;
import com.gardatia.sandbox.controller.control.time.RangeTimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether a sandbox app may start. The start needs the SDK logged in, a permission for
 * the app with its launch not forbidden, the time inside the app's time ranges and the device
 * inside its zones. An allowed start gets the app's permission (wrapped over the "config"
 * defaults); a refused one gets each cause in lsm.
 */
public class SandboxAppHandler {
    /** Whether a refused start is told to the user with a toast. */
    public static boolean sEnableToastRestrict = true;

    public enum StartMode {
        M_SDK_NOT_LOGIN,
        M_Forbid_No_Perm,
        M_Forbid_RangeTime,
        M_Forbid_RangeZone
    }

    public static class StartResult {
        public SandboxPermission sp;
        public final List<StartMode> lsm = new ArrayList<>();
    }

    /** Null when the sandbox is turned off. */
    public static StartResult handleQueryEvent(String processName, ActionAppLaunch launch) {
        ControllerContext ctrl = ControllerContext.getCtrl();
        if (!ctrl.isSandboxEnabled()) {
            return null;
        }
        return getPermission(ctrl, processName);
    }

    public static StartResult getPermission(ControllerContext ctrl, String pkgName) {
        StartResult result = new StartResult();
        if (!ctrl.getLoginManager().checkLogin()) {
            result.lsm.add(StartMode.M_SDK_NOT_LOGIN);
            return result;
        }
        SandboxPermission sp = ctrl.getPermission(pkgName);
        PermissionBase launch = sp.getPermission(PermissionType.Launch);
        if (sp.isEmpty() || (launch != null && launch.getControl() == PermissionControl.Forbidden)) {
            result.lsm.add(StartMode.M_Forbid_No_Perm);
            return result;
        }
        PermissionRangeTime time = sp.getPermission(PermissionType.Range_Time);
        if (time != null && RangeTimeHelper.isTimeForbid(time, System.currentTimeMillis())) {
            result.lsm.add(StartMode.M_Forbid_RangeTime);
        }
        PermissionRangeZone zone = sp.getPermission(PermissionType.Range_Zone);
        UULocation location = ctrl.getLoc();
        if (zone != null && location != null && RangeZoneWrapper.isForbid(zone, location)) {
            result.lsm.add(StartMode.M_Forbid_RangeZone);
        }
        if (result.lsm.isEmpty()) {
            SandboxPermission config = ctrl.getStratManager().getConfigPerm();
            result.sp = config.isEmpty() ? sp : sp.wrap(config);
        }
        return result;
    }

    public static boolean hasPermit(String pkgName) {
        StartResult result = getPermission(ControllerContext.getCtrl(), pkgName);
        return result.sp != null;
    }
}
