/*
 * Decodes one incoming sandbox protocol request from a Parcel and dispatches it by the leading
 * integer action code. adapterAction reads that code and builds the matching action model from the
 * same parcel. It hands the model to the controller subsystems: launch permission checks,
 * foreground tracking, usage and behavior collectors, clipboard, VPN, encryption notices and the
 * watermark. Any answer for the caller is written into reply. The returned int is 0 for a handled
 * action, a negative code for a refused launch, and -1 for an unknown action.
 */
package com.gardatia.sandbox.controller.protocol;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppClipboard;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppEncryptChanged;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppFocus;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppLaunch;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppPrepare;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppVpn;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppWake;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionGetInputPermFlag;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionRecord;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionInput;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionReport;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.SandboxAppHandler;
import com.gardatia.sandbox.controller.control.action.AppStartEvent;
import com.gardatia.sandbox.controller.control.action.BgChangeEvent;
import com.gardatia.sandbox.controller.control.app.ClipboardCache;
import com.gardatia.sandbox.controller.control.app.SandboxAppInfoManager;
import com.gardatia.sandbox.controller.control.app.vpn.VpnController;
import com.gardatia.sandbox.controller.control.app.watermark.FileDigitalWatermark;
import com.gardatia.sandbox.controller.control.export.AppBehaviorCollector;
import com.gardatia.sandbox.controller.control.export.AppFgBgCollector;
import com.gardatia.sandbox.controller.control.export.AppsUsageCollector;
import com.gardatia.sandbox.controller.control.sandbox.SandboxFgBgManager;
import com.gardatia.sandbox.controller.dexoptimizer.ArtDexOptimizer;
import com.gardatia.sandbox.controller.loading.LoadingConfig;
import com.gardatia.sandbox.controller.model.EntranceManager;
import com.gardatia.sandbox.controller.model.MagPermissionManager;
import com.gardatia.sandbox.controller.model.MigrationManager;
import com.gardatia.sandbox.controller.utility.PackageUtils;
import com.gardatia.sandbox.controller.utility.UUSettingHelper;

public class ProtocolAdapter {
    static {
        Covode.recordClassIndex(191400);
    }

    private static final String TAG = ProtocolAdapter.class.getSimpleName();

    /**
     * data must be positioned at the action code, because each action model reads its fields from
     * where readInt leaves off. processName is treated as a package name: it is compared with the
     * host package and passed to the package lookups. uid is used only for the focus case, and pid
     * is not read at all.
     */
    public static int adapterAction(Context context, int uid, int pid, String processName, Parcel data, Parcel reply, Bundle extra, String appType) {
        int action = data.readInt();
        if (UUSandboxLog.INFO) {
            UUSandboxLog.c(TAG, processName + ": " + action + ", " + data.dataPosition() + ", " + data.dataAvail() + ", " + appType);
        }

        // Codes not listed here, including 5, 7, 11 and 12, fall through to the final return of
        // -1.
        switch (action) {
            // Code 2 is acknowledged without reading anything past the action code and without
            // writing a reply.
            case 2:
                return 0;
            case 1:
                ActionAppLaunch ac = new ActionAppLaunch(data);
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, processName + ac.toString());
                }

                // These bookkeeping steps run before the permission query, so they happen even for
                // a launch that is refused below.
                ArtDexOptimizer.clearCache(processName);
                MigrationManager.checkAppStatus(processName, ac.getStartMode());
                AppStartEvent.sendAppStart(context, processName, ac.getUid(), ac.getStartMode());

                // A null result means the start is forbidden. Otherwise sp carries the permission
                // set, and lsm carries the start modes consulted when sp is null.
                SandboxAppHandler.StartResult sr = SandboxAppHandler.handleQueryEvent(processName, ac);
                // For the host package itself, unless self-control mode is on, a missing result is
                // replaced by an empty one and its permissions are merged by MagPermissionManager.
                // The host therefore never reaches the null check that follows.
                if (TextUtils.equals(AppEnv.getPackageName(), processName)) {
                    if (!AppEnv.isModeSelfControl()) {
                        if (sr == null) {
                            sr = new SandboxAppHandler.StartResult();
                        }
                        sr.sp = MagPermissionManager.getInstance().mergeMagPermission(sr.sp);
                        if (UUSandboxLog.INFO) {
                            UUSandboxLog.c(TAG, "Query mergeMagPermission");
                        }
                    }
                }
                if (sr == null) {
                    UUSandboxLog.d(TAG, "sErrCode_ForbidStart");
                    return -120;
                }
                if (UUSandboxLog.INFO) {
                    UUSandboxLog.c(TAG, "Query#" + sr.sp);
                }
                // Without a permission set, the first mode found in this order picks the code:
                // M_Forbid_No_Perm gives -110, M_Forbid_RangeTime -109, M_Forbid_RangeZone -108,
                // M_SDK_NOT_LOGIN -107. For example, a list holding both RangeTime and RangeZone
                // gives -109, and a list with none of them gives -120.
                if (sr.sp == null) {
                    UUSandboxLog.d(TAG, "sr.sp null: " + sr.lsm);
                    if (sr.lsm.contains(SandboxAppHandler.StartMode.M_Forbid_No_Perm)) {
                        return -110;
                    }
                    if (sr.lsm.contains(SandboxAppHandler.StartMode.M_Forbid_RangeTime)) {
                        return -109;
                    }
                    if (sr.lsm.contains(SandboxAppHandler.StartMode.M_Forbid_RangeZone)){
                        return -108;
                    }
                    if (sr.lsm.contains(SandboxAppHandler.StartMode.M_SDK_NOT_LOGIN)){
                        return -107;
                    }
                    return -120;
                }

                sr.sp.setVssPkg(EntranceManager.isApopSupportApp(processName));
                //应用个性化配置
                ControllerContext.getCtrl().getSandboxAppCustomConfigManager().setCustomPermission(processName, extra);
                ProtocolWrapper.writeToParcel(LoadingConfig.instance().getGlobalConfig(), sr.sp, reply);

                return 0;
            case 3:
                ActionAppFocus af = new ActionAppFocus(data);
                boolean fg = af.isForeground();
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, processName + af.toString());
                }

                // For the host package the reported focus is OR-ed with SandboxFgBgManager's
                // state, so the host counts as foreground if either says so. Other packages use
                // the reported value unchanged.
                if (AppEnv.getPackageName().equals(processName)) {
                    fg |= SandboxFgBgManager.isForeground();
                }
                // The same fg value feeds the change event, the usage record and, when allowed,
                // the fg/bg record, so all three agree for one focus action.
                BgChangeEvent.sendChange(context, processName, af.getUid(), fg, af.isAllStopped());
                AppsUsageCollector.sandboxAppsUsageRecord(processName, uid, fg);

                // A missing Report permission, or one with fg/bg reporting disabled, skips only
                // the fg/bg record.
                PermissionReport report = (PermissionReport)ControllerContext.getCtrl().getPermission(processName, PermissionType.Report);
                if (report != null && report.isEnableFgBgReport()) {
                    AppFgBgCollector.addRecord(processName, uid, fg, appType);
                }
                return 0;
            case 4:
                // Prepare and wake actions are parsed only to consume their fields and log them;
                // nothing else is done and nothing is replied.
                ActionAppPrepare ap = new ActionAppPrepare(data);
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, processName + ", " + ap.toString());
                }
                return 0;
            case 6:
                ActionAppWake aw = new ActionAppWake(data);
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, processName + ", " + aw.toString());
                }
                return 0;
            case 8:
                ActionRecord ar = new ActionRecord(data);
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, processName + ", " + ar.toString());
                }
                // An empty record list is dropped without calling the collector.
                if (!ar.records.isEmpty()) {
                    AppBehaviorCollector.addRecords(context, processName, ar.records);
                }
                return 0;
            case 9:
                ActionAppClipboard ai = new ActionAppClipboard(data);
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.a(TAG, processName + ", " + ai.toString());
                }
                // reply is passed on so the clipboard handler can answer the caller directly; this
                // method writes nothing itself.
                ClipboardCache.handleEvent(ai, reply);
                return 0;
            case 10:
                ActionAppVpn vpn = new ActionAppVpn(data);

                // The two checks are independent: SangFor goes to re-login handling, while Gateway
                // and Upn go to disUpn. Any other type value does nothing.
                if (vpn.getVpnType() == VpnScheme.SangFor.value) {
                    VpnController.getVpnController().controlReLogin(context, processName, vpn);
                }

                if (vpn.getVpnType() == VpnScheme.Gateway.value || vpn.getVpnType() == VpnScheme.Upn.value) {
                    VpnController.getVpnController().disUpn(context, vpn, processName);
                }
                return 0;
            case 13:
                ActionAppEncryptChanged changed = new ActionAppEncryptChanged(data);
                // tips stays null for any status outside 5 to 8, or if a resource lookup throws,
                // and then no toast is shown.
                String tips = null;
                try {
                    int status = changed.getCurStatus();
                    switch (status) {
                        case 5 : //DISABLE_START
                            tips = context.getResources().getString(R.string.encrypt_change_disable_ing);
                            break;
                        case 6 : //DISABLE_END
                            tips = context.getResources().getString(R.string.encrypt_change_disable_end);
                            break;
                        case 7://ENABLE_START
                            tips = context.getResources().getString(R.string.encrypt_change_enable_ing);
                            break;
                        case 8 : //ENABLE_END
                            tips = context.getResources().getString(R.string.encrypt_change_enable_end);
                            break;
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
                if (tips != null) {
                    // The label from PackageUtils is preferred, and the sandbox app info manager's
                    // label is the fallback when it is empty. The toast text is "label: tips".
                    String pkgLabel = PackageUtils.getLabel(context, processName);
                    if(TextUtils.isEmpty(pkgLabel)) {
                        pkgLabel = SandboxAppInfoManager.getInstance().getPkgLabel(processName);
                    }
                    ToastUtil.showOriginToast(context, pkgLabel + ": " + tips, Toast.LENGTH_SHORT);
                }
                return 0;
            case 14:{
                ActionGetInputPermFlag getInputFlagAct = new ActionGetInputPermFlag(data);
                // flag stays 0 unless the package is a sandbox app that isImNormalAppNoCheck
                // rejects and whose Input permission is actively forbidden.
                int flag=0;
                if(!PackageUtils.isImNormalAppNoCheck(context,getInputFlagAct.getPackageName())&&
                        PackageUtils.isSandboxApp(context,getInputFlagAct.getPackageName()))
                {
                    PermissionInput inputPerm = (PermissionInput) UUSettingHelper.getSandboxPermission(context,
                            getInputFlagAct.getPackageName()).getPermission(PermissionType.Input);
                    if(inputPerm.isActiveForbidden())
                    {
                        flag = inputPerm.getInputFlag();
                        // A forbidden state with no explicit flag reports 5 instead of 0, so a
                        // forbidden input never reads as 0 to the caller.
                        if(0 == flag)
                        {
                            flag = 5;
                        }
                    }
                }
                // This action always writes exactly one int to reply, including the default 0.
                reply.writeInt(flag);
                return 0;
            }
            case 15:
                // The watermark handler reads the remaining parcel data itself, without an action
                // model.
                FileDigitalWatermark.add(data);
                return 0;
        }

        return -1;
    }

}
