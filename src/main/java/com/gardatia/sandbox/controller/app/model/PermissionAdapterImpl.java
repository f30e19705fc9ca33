/*
 * Supplies the sandbox's IPermissionAdapter answers from controller state. Most overrides ignore
 * their argument and read the value from the SandboxCfgManager, LoginManager, AppEnv or export
 * config classes reached through ControllerContext.getCtrl(). The argument is kept only on a few
 * paths: when UUSandboxLog.shouldUseDefaults() is true for the encryption and protector flags,
 * when decoding a credential throws, or when no client code or self-control fallback replaces a
 * gateway value. Gateway type and code are resolved in this order: client code, then the
 * superclass permission value, then a self-control default. Action names and target classes for
 * documents, shortcuts and sharing are fixed.
 */
package com.gardatia.sandbox.controller.app.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandboxsdk.publish.LogException;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.component.SandboxCoreReceiver;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.vpn.VpnController;
import com.gardatia.sandbox.controller.control.export.BookmarkConfig;
import com.gardatia.sandbox.controller.control.export.KeywordConfig;
import com.gardatia.sandbox.controller.control.export.SsoConfig;
import com.gardatia.sandbox.controller.loading.LoadingConfig;
import com.gardatia.sandbox.controller.pvd.impl.RecordPvdImpl;
import com.gardatia.sandbox.controller.utility.EncodeUtils;
import com.gardatia.sandbox.controller.view.ShareActivity;
import com.gardatia.sandbox.controller.view.WPSOpenFileActivity;

import java.util.Arrays;

/**
 * 权限模型适配
 */
public class PermissionAdapterImpl extends IPermissionAdapter {
    static {
        Covode.recordClassIndex(190833);
    }

    /**
     * Always answers false, whatever result the caller passes in.
     */
    @Override
    public boolean isUrlCtrl(boolean result) {
        return false;
    }

    /**
     * Like isUrlCtrl, the incoming result is discarded and false is returned.
     */
    @Override
    public boolean isNetCtrl(boolean result) {
        return false;
    }

    @Override
    public String getUserName(String userName) {
        return ControllerContext.getCtrl().getLoginManager().getUserName();
    }

    @Override
    public String getUserToken() {
        return ControllerContext.getCtrl().getLoginManager().getToken();
    }

    /**
     * Decodes the stored UPN user name, and in self-control mode falls back to VpnController when
     * the decoded value is empty. If anything throws, the method returns whatever name holds at
     * that moment: the caller's argument when decoding failed, or the decoded value when only the
     * fallback failed.
     */
    @Override
    public String getUpnUserName(String name) {
        try {
            name = EncodeUtils.decodeString(ControllerContext.getCtrl().getSandboxCfgManager().getUpnUserName());
            if (AppEnv.isModeSelfControl() && TextUtils.isEmpty(name)) {
                name = VpnController.getUpnUserName();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Uses the same resolution as getUpnUserName, applied to the password: the decoded config
     * value, then the VpnController fallback in self-control mode, with the caller's value kept
     * only if decoding throws.
     */
    @Override
    public String getUpnPassword(String pwd) {
        try {
            pwd = EncodeUtils.decodeString(ControllerContext.getCtrl().getSandboxCfgManager().getUpnPassword());
            if (AppEnv.isModeSelfControl() && TextUtils.isEmpty(pwd)) {
                pwd = VpnController.getUpnPassword();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * The caller's user is returned only when reading or decoding the stored name throws. Whatever
     * decodeString returns, including an empty result, is passed through with no fallback.
     */
    @Override
    public String getVpnUserName(String user) {
        try {
            return EncodeUtils.decodeString(ControllerContext.getCtrl().getSandboxCfgManager().getUserName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Mirrors getVpnUserName for the password: the caller's pwd comes back only on a thrown error.
     */
    @Override
    public String getVpnPassword(String pwd){
        try {
            return EncodeUtils.decodeString(ControllerContext.getCtrl().getSandboxCfgManager().getPassword());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * The watermark getters ignore their arguments and return the configured values as they are,
     * even when those are empty.
     */
    @Override
    public String getWaterMarkTextPre(String text_pre){
        return ControllerContext.getCtrl().getSandboxCfgManager().getWatermarkText();
    }

    @Override
    public String getWaterMarkInfoName(String name){
        return ControllerContext.getCtrl().getSandboxCfgManager().getWaterMarkName();
    }

    @Override
    public String getWaterMarkInfoUserGroup(String userGroup){
        return ControllerContext.getCtrl().getSandboxCfgManager().getWaterMarkUserGroup();
    }

    @Override
    public String getWaterMarkInfoPhoneNumber(String phoneNumber){
        return ControllerContext.getCtrl().getSandboxCfgManager().getWaterMarkPhoneNumber();
    }

    /**
     * The configured mode replaces the caller's default only when defaults are not forced, the
     * mode is non-null and its value is positive. For example, a configured value of 0 keeps the
     * passed type.
     */
    @Override
    public FileEncryptType getEncryptMode(FileEncryptType type) {
        if (!UUSandboxLog.shouldUseDefaults()) {
            FileEncryptType encryptMode = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptMode();
            if (encryptMode != null && encryptMode.value > 0) {
                type = encryptMode;
            }
        }
        return type;
    }

    /**
     * When UUSandboxLog.shouldUseDefaults() is true, the caller's flags pass through unchanged.
     * Otherwise the configured protector flags replace them entirely, with no merging of bits.
     */
    @Override
    public int getProtectActionFlags(int value) {
        if (UUSandboxLog.shouldUseDefaults()) {
            return value;
        }else{
            return ControllerContext.getCtrl().getSandboxCfgManager().getProtectorActionFlags();
        }

    }
    /**
     * Makes the same choice between default and config as getProtectActionFlags, for the logger
     * flags.
     */
    @Override
    public int getProtectLoggerFlags(int value) {
        if (UUSandboxLog.shouldUseDefaults()) {
            return value;
        }else{
            return ControllerContext.getCtrl().getSandboxCfgManager().getProtectorLoggerFlag();
        }
    }
    /**
     * Makes the same choice between default and config as getProtectActionFlags, for the
     * environment flags.
     */
    @Override
    public int getProtectEnvFlags(int value) {
        if (UUSandboxLog.shouldUseDefaults()) {
            return value;
        }else{
            return ControllerContext.getCtrl().getSandboxCfgManager().getProtectorEnvFlags();
        }
    }



    /**
     * Forwards to UUSandboxLog only when UUSandboxLog.DEBUG is set; otherwise the message is
     * dropped.
     */
    @Override
    public void log(String tag, String txt) {
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.log(tag, txt);
        }
    }
    /**
     * Only apkPath is used. It is encoded with Uri.encode before RecordPvdImpl builds the content
     * URI string, so characters such as '/' in the path do not split the URI.
     */
    @Override
    public String getConfigUri(String apkPath, String path) {
        return RecordPvdImpl.getContentUriString(Uri.encode(apkPath));
    }
    /**
     * Key seeds come from the loading global config, not from SandboxCfgManager.
     */
    @Override
    public byte[] getEncryptKeySeeds() {
        return LoadingConfig.instance().getGlobalConfig().getEncryptKey();
    }

    /**
     * Returns null when the controller has no permission under permissionName, so callers must
     * handle a missing permission.
     */
    @Override
    public PermissionBase getPermission(String permissionName, PermissionType permissionType) {
        SandboxPermission permission = ControllerContext.getCtrl().getPermission(permissionName);
        if(permission != null){
            return permission.getPermission(permissionType);
        }
        return null;
    }

    /**
     * Example: client code {"X","3"} gives 3 at once. With {"X",""}, a one-element array, null, or
     * a non-numeric s[1] (the NumberFormatException is caught), the caller's copy is kept. A
     * nonzero copy is then returned as it is, and only 0 goes on to consult the superclass.
     */
    @Override
    public int getGatewayType(int copy) {
        // A type from the client code, when present, takes precedence over the permission's own type.
        try {
            String[] s = ControllerContext.getCtrl().getSandboxCfgManager().getClientCode();
            if(s==null){
                LogException.log(LogException.ErrorType.None, "gw gt clientCode is empty");
            }else{
                LogException.log(LogException.ErrorType.None, "gw gt clientCode len:"+s.length+";v:"+ Arrays.toString(s));
                // Both elements must exist even though only s[1] is read here, which matches the
                // length check in getGatewayCode.
                if (s.length>=2&&!TextUtils.isEmpty(s[1])) {
                    copy = Integer.parseInt(s[1]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A nonzero value here means either the client code supplied a type or the caller passed a
        // nonzero value.
        if (copy != 0) {
            LogException.log(LogException.ErrorType.None, "gw gt sdk:"+copy);
            return copy;
        }
        // The superclass is always called with 0 here, because copy can only be 0 at this point.
        copy = super.getGatewayType(copy);
        LogException.log(LogException.ErrorType.None, "gw perm gt:"+copy);
        // In self-control mode a zero type from the permission is replaced by 1, so in that mode
        // this method never returns 0.
        if (AppEnv.isModeSelfControl() && copy == 0) {
            return 1;
        }
        return copy;
    }

    /**
     * Resolution order: first s[0] of the client code, when the array has at least two entries and
     * s[0] is non-empty. Otherwise the superclass code for the caller's origin is used, and if
     * that is empty in self-control mode, the company code from VpnController. A one-element
     * client code is ignored even if s[0] is set.
     */
    @Override
    public String getGatewayCode(String origin) {
        // A code from the client code, when present, takes precedence over the permission's own code.
        try {
            String[] s = ControllerContext.getCtrl().getSandboxCfgManager().getClientCode();
            if(s==null){
                LogException.log(LogException.ErrorType.None, "gw gc clientCode is empty");
            }else{
                LogException.log(LogException.ErrorType.None, "gw gc clientCode len:"+s.length+";v:"+Arrays.toString(s));
                if (s.length>=2&&!TextUtils.isEmpty(s[0])) {
                    LogException.log(LogException.ErrorType.None, "gw gc sdk:"+s[0]);
                    return s[0];
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        origin =  super.getGatewayCode(origin);
        LogException.log(LogException.ErrorType.None, "gw perm gc:"+origin);
        if (AppEnv.isModeSelfControl() &&
                TextUtils.isEmpty(origin)) {
            return VpnController.getGatewayCompanyCode();
        }
        return origin;
    }

    @Override
    public String getBookmarkDbPath(String from) {
        return BookmarkConfig.getDbPath();
    }

    @Override
    public String getInputKeywordDbPath(String from) {
        return KeywordConfig.getDbPath();
    }

    @Override
    public String getSsoDbPath(String from) {
        return SsoConfig.getDbPath();
    }

    /**
     * Returns a fixed intent action and class for opening documents and ignores the arguments. The
     * shortcut and share pairs below follow the same pattern.
     */
    @Override
    public String getOpenDocAction(String action) {
        return "com.gardatia.sandbox.action.DOCUMENT";
    }

    @Override
    public String getOpenDocClass(String cls) {
        return WPSOpenFileActivity.class.getName();
    }

    @Override
    public String getShortCutAction(String action) {
        return "com.gardatia.sandbox.action.SHORTCUT";
    }

    @Override
    public String getShortCutClass(String cls) {
        return SandboxCoreReceiver.class.getName();
    }

    /**
     * The size argument is ignored; the limit comes from the global app config manager, not from
     * SandboxCfgManager.
     */
    @Override
    public int getClipboardLimitSize(int size) {
        return ControllerContext.getCtrl().getSandboxAppGlobalConfigManager().getClipboardSize();
    }

    @Override
    public String getAppUUFilesDir(){
        return AppEnv.getUUFilesDir();
    }

    @Override
    public String getAppDataDir(){
        return AppEnv.getDataDir();
    }

    @Override
    public Context getContext(){
        return AppEnv.getContext();
    }

    @Override
    public String getInputKeywordToken(String token) {
        return ControllerContext.getCtrl().getSandboxCfgManager().getKeywordToken();
    }

    @Override
    public String getShareAction(String action) {
        return "com.gardatia.sandbox.action.SHARE";
    }

    @Override
    public String getShareClass(String cls) {
        return ShareActivity.class.getName();
    }
}
