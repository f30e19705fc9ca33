/*
 * Decides whether content leaving a sandboxed app may reach a target component, and sends an audit
 * record when recording is active. handleProviderCall is the provider entry point. It reads the
 * intent, target and caller package from the extras, delegates to SpePkgShare for an explicit
 * target or to ShareControl otherwise, and writes the intent and a result code back.
 * checkAllowShare runs fixed checks in order: chooser blacklist, own package, policy whitelist,
 * then target categories from lists filled lazily by prepareAppList. If no check decides, it falls
 * back to the general share policy, chosen by whether the target is a sandbox app, a system app or
 * neither. The category checks pass their outcome to sendRecord, which marshals it and hands it to
 * the sandbox provider.
 */
package com.gardatia.sandbox.controller.model;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionRecord;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAudio;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBluetooth;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCall;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCamera;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionMail;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRecord;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionShare;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSms;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.ShareControl;
import com.gardatia.sandbox.controller.control.SpePkgShare;
import com.gardatia.sandbox.controller.pvd.impl.AppBWPvdImpl;
import com.gardatia.sandbox.controller.utility.AppListUtil;
import com.gardatia.sandbox.controller.utility.PackageUtils;
import com.gardatia.sandbox.controller.utility.UUSettingHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareManager {
    static {
        Covode.recordClassIndex(191295);
    }

    private static final String TAG = ShareManager.class.getSimpleName();
    /**
     * Chooser activities that checkAllowShare refuses before any policy lookup, matched by
     * isInBlackList.
     */
    private static List<ComponentName> sBlackShareList = new ArrayList<ComponentName>();

    /**
     * Component lists for the share-target categories; each stays null until prepareAppList fills
     * it, and every check treats null as no match.
     */
    private static List<ComponentName> mLauncherList;
    private static List<ComponentName> mBluetoothList;
    private static List<ComponentName> mSMSList;
    private static List<ComponentName> mDialList;
    private static List<ComponentName> mCameraList;
    private static List<ComponentName> mRecorderList;
    private static List<ComponentName> mEmailList;

    static {
        sBlackShareList.add(new ComponentName("com.huawei.android.internal.app",
                "com.huawei.android.internal.app.HwChooserActivity"));
        sBlackShareList.add(new ComponentName("android", "com.android.internal.app.ChooserActivity"));
        sBlackShareList.add(new ComponentName("android", "com.android.internal.app.MzChooserActivity"));
    }

    /**
     * Order decides the outcome: the blacklist beats everything, including the own package, and
     * the whitelist beats every category rule. Bluetooth and launcher targets are matched on
     * package plus class containment, dial on the exact component, and camera and recorder on
     * package only. A launcher match is allowed without consulting any policy.
     */
    public static boolean checkAllowShare(Context context, ComponentName targetComponent,
                                          String sandboxName) {
        if (isInBlackList(targetComponent)) {
            return false;
        }

        if (targetComponent.getPackageName().equals(context.getPackageName())) {
            // 分享到本应用。
            return true;
        }

        SandboxPermission sPermission = UUSettingHelper.getSandboxPermission(context, sandboxName);

        if (isInShareWhiteList(sPermission, targetComponent.getPackageName())) {
            // 分享到分享应用白名单。

            return true;
        }

        // The lists must be ready before the category checks; blacklisted, own-package and
        // whitelisted targets return earlier and never trigger the lookups.
        prepareAppList();

        // Computed for every remaining target, though only the Bluetooth and fallback paths
        // receive it.
        int appType = getAppType(context, targetComponent.getPackageName());

        if (checkIsBlueToothShare(targetComponent)) {
            // 分享到蓝牙。
            return isAllowBlueTooth(sPermission, sandboxName, appType);
        } else if (checkIsSysCallShare(targetComponent)) {
            // 分享到系统电话。
            return isAllowSysCall(sPermission, sandboxName);
        } else if (checkIsSysSmsShare(targetComponent)) {
            // 分享到系统短信。
            return isAllowSysSms(sPermission, sandboxName);
        } else if (checkIsSysCameraShare(targetComponent.getPackageName())) {
            // 分享到系统相机。
            return isAllowSysCamera(sPermission, sandboxName);
        } else if (checkIsSysRecorderShare(targetComponent.getPackageName())) {
            // 分享到系统录音机。
            return isAllowSysRecorder(sPermission, sandboxName);
        } else if (checkIsLauncher(targetComponent)) {
            // 分享到 Launcher。
            return true;
        }

        return isAllowOther(sPermission, sandboxName, appType);
    }

    /**
     * Maps the type from getAppType to a sub-switch: 1 uses isEnableShareToUU, 0 uses
     * isEnableShareToSys, and any other value uses isEnableShareToNormal. A null policy denies in
     * all three cases.
     */
    private static boolean checkAllowSubPermiison(int type, PermissionShare permissionShare) {
        if (1 == type) {
            return (permissionShare != null && permissionShare.isEnableShareToUU());
        } else if (type == 0) {
            return (permissionShare != null && permissionShare.isEnableShareToSys());
        }

        return (permissionShare != null && permissionShare.isEnableShareToNormal());
    }

    private static boolean checkIsBlueToothShare(ComponentName target) {
        if (mBluetoothList == null) {
            return false;
        }

        for (ComponentName bl : mBluetoothList) {
            if (bl.getPackageName().equals(target.getPackageName())) {
                // Containment test: the listed class must contain the target's class name, so a
                // target class that is a substring of a listed one, or an empty class name, also
                // matches.
                if (bl.getClassName().contains(target.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches on package name only; a null mEmailList means no match.
     */
    private static boolean checkIsEmailShare(String pkgName) {
        if (mEmailList == null) {
            return false;
        }

        for (ComponentName sms : mEmailList) {
            if (sms.getPackageName().equals(pkgName)) {
                return true;
            }
        }

        return false;
    }

    // 无用的一些action跳转。
    public static boolean checkIsIgnoreAction(String action) {
        // Because && binds tighter than ||, the emptiness checks guard only the first comparison;
        // the other comparisons call equals on constant strings, which returns false for a null
        // action.
        if ((!TextUtils.isEmpty(action)) && (!TextUtils.isEmpty(action.trim())) && ("gardatia.android" +
                ".settings" + ".BLUETOOTH_SETTINGS").equals(action) || ("gardatia.android.intent.action.GET_CONTENT" +
                "").equals(action) || "gardatia.android.media.action.IMAGE_CAPTURE".equals(action) || ("gardatia.com.android" +
                ".settings").equals(action)) {
            return true;
        }
        return false;
    }

    private static boolean checkIsLauncher(ComponentName target) {
        if (mLauncherList == null) {
            return false;
        }

        for (ComponentName bl : mLauncherList) {
            if (bl.getPackageName().equals(target.getPackageName())) {
                if (bl.getClassName().contains(target.getClassName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean checkIsSysCallShare(ComponentName target) {
        if (mDialList == null) {
            return false;
        }

        for (ComponentName bl : mDialList) {
            // Dial targets need an exact package and class match, unlike the Bluetooth and
            // launcher checks.
            if (bl.equals(target)) {
                return true;
            }
        }

        return false;
    }

    private static boolean checkIsSysCameraShare(String pkgName) {
        if (mCameraList == null) {
            return false;
        }

        for (ComponentName _name : mCameraList) {
            if (_name.getPackageName().equals(pkgName)) {
                return true;
            }
        }

        return false;
    }

    private static boolean checkIsSysRecorderShare(String pkgName) {
        if (mRecorderList == null) {
            return false;
        }

        for (ComponentName _name : mRecorderList) {
            if (_name.getPackageName().equals(pkgName)) {
                return true;
            }
        }

        return false;
    }

    private static boolean checkIsSysSmsShare(ComponentName target) {
        if (mSMSList == null) {
            return false;
        }

        for (ComponentName sms : mSMSList) {
            // Below Q, only the exact-component comparison that follows can match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 起只按包名匹配。
                if (sms.getPackageName().equals(target.getPackageName())) {
                    return true;
                }
            }
            if (sms.equals(target)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sandbox membership is tested first, so a system app that is also a sandbox app yields 1. An
     * unknown package gets false from isSystemApp and yields 2.
     */
    private static int getAppType(Context context, String pkg) {
        if (PackageUtils.isSandboxAppIncludingSelfCtrl(context, pkg)) {
            return 1;
        }

        if (isSystemApp(context, pkg)) {
            return 0;
        }

        return 2;
    }

    /**
     * Synchronized, so concurrent provider calls run one at a time. The code 0 means no change,
     * 100 is set when SpePkgShare refuses, and ShareControl's own code is passed through
     * unchanged. A missing a2uintent extra makes getAction throw out of this method, since nothing
     * here catches it.
     */
    public synchronized static int handleProviderCall(Context context, Bundle extras, Bundle result) {
        int res = 0;

        Intent intent = extras.getParcelable("a2uintent");
        String action = intent.getAction();

        // Ignored actions return before anything is written, so the caller's result bundle stays
        // untouched.
        if (checkIsIgnoreAction(action)) {
            return 0;
        }

        ComponentName componentName = extras.getParcelable("a2ucomponent");
        // a2uh5pkg takes precedence; a2upkg is read only when that extra is null or empty.
        String pkgName = extras.getString("a2uh5pkg");
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = extras.getString("a2upkg");
        }

        // Chooser actions go to ShareControl even when a component is named.
        if (componentName != null && !TextUtils.isEmpty(componentName.getPackageName()) && !isChooser(intent.getAction())) {
            // 指定了目标组件。
            SpePkgShare shareCtrl = new SpePkgShare(context, componentName, pkgName, intent);

            if (!shareCtrl.isAllowShare()) {
                res = 100;
                // The intent is replaced with SpePkgShare's version only on refusal; an allowed
                // share returns the original intent with 0.
                intent = shareCtrl.getIntent();
            }
        } else {
            // 未指定目标组件或为选择器。
            ShareControl shareCtrl = new ShareControl();
            res = shareCtrl.control(context, pkgName, action, intent);
            // Taken from ShareControl in every case, so whatever control() leaves there is what
            // the caller receives.
            intent = shareCtrl.getOrgIntent();
        }

        // The intent and code are written back for every action that is not ignored, including
        // when res is 0.
        result.putParcelable("a2uintent", intent);
        result.putInt("u2aret", res);

        return res;
    }

    // 蓝牙分享只看 蓝牙选项。 蓝牙选项 开启，则所有蓝牙分享均支持，蓝牙选项 关闭，则所有蓝牙分享行为均不支持。
    private static boolean isAllowBlueTooth(SandboxPermission sPermission, String sandboxName, int appType) {
        // Allowed by default: only a Forbidden use control on a present Bluetooth entry denies.
        boolean isAllow = true;

        PermissionBluetooth pBluetooth = (PermissionBluetooth) sPermission.getPermission(PermissionType.Bluetooth);
        if (pBluetooth != null && pBluetooth.getControlUse() == PermissionControl.Forbidden) {
            isAllow = false;
        }

        // prepare record action
        PermissionRecord permissionRecord = (PermissionRecord) sPermission.getPermission(PermissionType.Record);
        // Recording is checked here and again inside sendRecord, which fetches the record policy
        // from ControllerContext for the sandbox name.
        if (permissionRecord != null) {
            if (permissionRecord.isActiveForbidden()) {
                sendRecord(sandboxName,
                        PermissionType.Bluetooth,
                        GroupSubControl.EGroupSub_Bluetooth_Switch,
                        isAllow);
            }
        }

        return isAllow;
    }

    /**
     * Unlike the other category checks, mail is denied whenever its policy is active-forbidden,
     * not on a Forbidden control value.
     */
    private static boolean isAllowEmail(SandboxPermission sPermission, String sandboxName, int appType) {
        boolean isAllow = true;

        PermissionMail pMail = (PermissionMail) sPermission.getPermission(PermissionType.Mail);
        if (pMail != null && pMail.isActiveForbidden()) {
            isAllow = false;
        }

        PermissionRecord permissionRecord = (PermissionRecord) sPermission.getPermission(PermissionType.Record);
        if (permissionRecord != null) {
            if (permissionRecord.isActiveForbidden()) {
                sendRecord(sandboxName, PermissionType.Mail, GroupSubControl.EGroupSub_Mail, isAllow);
            }
        }

        return isAllow;
    }

    /**
     * Fallback for targets no category matched: allowed unless the SafeShare policy is
     * active-forbidden, in which case checkAllowSubPermiison decides by app type. Only denials are
     * recorded here, whereas the category checks record both outcomes. For example, appType 2 with
     * share-to-normal disabled returns false and sends a SafeShare record.
     */
    private static boolean isAllowOther(SandboxPermission sPermission, String sandboxName, int appType) {
        PermissionShare permissionShare = (PermissionShare) sPermission.getPermission(PermissionType.SafeShare);
        boolean isAllow = true;
        if (permissionShare != null) {
            if (permissionShare.isActiveForbidden()) {
                isAllow = checkAllowSubPermiison(appType, permissionShare);

                if (!isAllow) {
                    PermissionRecord permissionRecord = (PermissionRecord) sPermission.getPermission(PermissionType.Record);
                    if (permissionRecord != null) {
                        if (permissionRecord.isActiveForbidden()) {
                            sendRecord(sandboxName,
                                    PermissionType.SafeShare,
                                    GroupSubControl.EGroupSub_SafeShare,
                                    isAllow);
                        }
                    }
                }
            }
        }

        return isAllow;
    }

    /**
     * Call, camera and recorder follow one pattern: a Forbidden control value on a present entry
     * denies, anything else allows, and the outcome is recorded whenever the record policy is
     * active-forbidden.
     */
    private static boolean isAllowSysCall(SandboxPermission sPermission, String sandboxName) {
        boolean isAllow = true;

        PermissionCall permissionCall = (PermissionCall) sPermission.getPermission(PermissionType.Call);
        if (permissionCall != null && permissionCall.getControl() == PermissionControl.Forbidden) {
            isAllow = false;
        }

        PermissionRecord permissionRecord = (PermissionRecord) sPermission.getPermission(PermissionType.Record);
        if (permissionRecord != null) {
            if (permissionRecord.isActiveForbidden()) {
                sendRecord(sandboxName, PermissionType.Call, GroupSubControl.EGroupSub_Call, isAllow);
            }
        }

        return isAllow;
    }

    private static boolean isAllowSysCamera(SandboxPermission sPermission, String sandboxName) {
        boolean isAllow = true;

        PermissionCamera permissionCamera = (PermissionCamera) sPermission.getPermission(PermissionType.Camera);
        if (permissionCamera != null && permissionCamera.getControl() == PermissionControl.Forbidden) {
            isAllow = false;
        }

        PermissionRecord permissionRecord = (PermissionRecord) sPermission.getPermission(PermissionType.Record);
        if (permissionRecord != null) {
            if (permissionRecord.isActiveForbidden()) {
                sendRecord(sandboxName, PermissionType.Camera, GroupSubControl.EGroupSub_Camera, isAllow);
            }
        }

        return isAllow;
    }

    private static boolean isAllowSysRecorder(SandboxPermission sPermission, String sandboxName) {
        boolean isAllow = true;

        PermissionAudio permissionAudio = (PermissionAudio) sPermission.getPermission(PermissionType.Audio);
        if (permissionAudio != null && permissionAudio.getControl() == PermissionControl.Forbidden) {
            isAllow = false;
        }

        PermissionRecord permissionRecord = (PermissionRecord) sPermission.getPermission(PermissionType.Record);
        if (permissionRecord != null) {
            if (permissionRecord.isActiveForbidden()) {
                sendRecord(sandboxName, PermissionType.Audio, GroupSubControl.EGroupSub_Audio, isAllow);
            }
        }

        return isAllow;
    }

    private static boolean isAllowSysSms(SandboxPermission sPermission, String sandboxName) {
        boolean isAllow = true;

        PermissionSms permissionSms = (PermissionSms) sPermission.getPermission(PermissionType.Sms);
        // SMS is judged by its send control, not by a general control.
        if (permissionSms != null && permissionSms.getControlSend() == PermissionControl.Forbidden) {
            isAllow = false;
        }

        PermissionRecord permissionRecord = (PermissionRecord) sPermission.getPermission(PermissionType.Record);
        if (permissionRecord != null) {
            if (permissionRecord.isActiveForbidden()) {
                sendRecord(sandboxName, PermissionType.Sms, GroupSubControl.EGroupSub_Sms_Send, isAllow);
            }
        }

        return isAllow;
    }

    public static boolean isChooser(String action) {
        // TextUtils.equals accepts a null action and returns false for it.
        return (TextUtils.equals("android.intent.action.CHOOSER", action)
                || TextUtils.equals("com.huawei.intent.action.hwCHOOSER", action)
                || TextUtils.equals("android.intent.action.hwCHOOSER", action));
    }


    private static boolean isInBlackList(ComponentName target) {
        // Any exception, such as one from a null target, is logged and read as not blacklisted.
        try {
            if (sBlackShareList == null) {
                return false;
            }

            for (ComponentName sms : sBlackShareList) {
                if (sms.getPackageName().equals(target.getPackageName())) {
                    if (sms.getClassName().contains(target.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isInShareWhiteList(SandboxPermission sPermission, String target) {
        try {
            // A missing SafeShare entry leaves pShare null, and the resulting exception inside the
            // try ends as false.
            PermissionShare pShare = (PermissionShare) sPermission.getPermission(PermissionType.SafeShare);
            if (pShare.useShareWhiteList()) {
                ContentResolver cResolver = AppEnv.getContext().getContentResolver();

                // The provider's delete is used as a query: the selection "swl" with the package
                // as its argument, where a returned count of exactly 2 means whitelisted. Any
                // other count falls through to the in-policy list.
                int count = cResolver.delete(AppBWPvdImpl.getAppBWPvdUri(), "swl", new String[]{target});
                if (count == 2) {
                    return true;
                }
            }
            // Checked whether or not the provider whitelist is in use.
            if (pShare.isInAppShareWhiteList(target)) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean isSystemApp(Context context, String pkg) {
        try {
            PackageManager pkgMgr = context.getPackageManager();
            // A missing package throws NameNotFoundException, which is logged and read as not a
            // system app.
            PackageInfo pInfo = pkgMgr.getPackageInfo(pkg, 0);

            return PackageUtils.isSystemApp(pInfo.applicationInfo.flags);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Each list is fetched on the first call and then kept for the process; a list whose getter
     * returned null is fetched again on the next call.
     */
    public static void prepareAppList() {
        if (mLauncherList == null) {
            mLauncherList = AppListUtil.getLauncherList();
        }

        if (mBluetoothList == null) {
            mBluetoothList = AppListUtil.getBluetoothList();
        }

        if (mSMSList == null) {
            mSMSList = AppListUtil.getSmsList();
        }

        if (mDialList == null) {
            mDialList = AppListUtil.getDialList();
        }

        if (mCameraList == null) {
            mCameraList = AppListUtil.getCameraList();
        }

        if (mRecorderList == null) {
            mRecorderList = AppListUtil.getRecorderList();
        }
    }

    /**
     * Callers pass the sandbox name as pkgName. Nothing is sent unless the record policy from
     * ControllerContext is active-forbidden; a failed lookup is logged and treated as no policy.
     * The record carries the permission type value, the sub-control's ordinal, the Allow or
     * Forbidden value and the time in whole seconds.
     */
    public static void sendRecord(String pkgName, PermissionType permissionType,
                                  GroupSubControl groupSub, boolean isAllow) {
        PermissionRecord permissionRecord = null;
        try {
            permissionRecord =
                    (PermissionRecord) ControllerContext.getCtrl().getPermission(pkgName,
                            PermissionType.Record);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (permissionRecord == null) {
            return;
        }

        if (permissionRecord.isActiveForbidden()) {
            final ActionRecord.RecordItem item =
                    new ActionRecord.RecordItem(permissionType.value,
                            groupSub.ordinal(),
                            (isAllow ? PermissionControl.Allow : PermissionControl.Forbidden).value,
                            System.currentTimeMillis() / 1000, null);

            ActionRecord actionRecord = new ActionRecord();
            actionRecord.addRecord(item);
            Parcel p = null;

            byte[] data = null;

            try {
                p = Parcel.obtain();
                // This fixed int precedes the record in the marshalled bytes, so any reader has to
                // consume it first.
                p.writeInt(8);
                actionRecord.writeToParcel(p);
                data = p.marshall();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Recycled in finally so the pooled parcel is released even when writing fails;
                // data then stays null and nothing is sent.
                if (p != null) {
                    p.recycle();
                }
            }

            if (data != null) {
                // 通过Provider接口发送记录。
                sendToProvider(pkgName, data);
            }
        }
    }

    private static void sendToProvider(String pkgName, byte[] data) {
        try {
            Bundle extraBundle = new Bundle();
            extraBundle.putString("a2upkg", pkgName);
            extraBundle.putByteArray("a2upcldata", data);

            // The call uses method "1" with an empty argument and carries everything in the
            // extras. Failures are logged and dropped, so recording never changes the share
            // decision.
            AppEnv.getContext().getContentResolver().call(AppEnv.getSandboxUri(), String.valueOf(1), "", extraBundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the noApplications string with the app's label; an unknown package throws before any
     * toast is shown.
     */
    public static void showToast(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();

            ApplicationInfo sourceInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            CharSequence sourceAppName = sourceInfo.loadLabel(pm);

            String s = context.getResources().getString(R.string.noApplications);

            String showMsg = String.format(s, sourceAppName);
            ToastUtil.showToast(context, showMsg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
