/*
 * Applies permission strategies and app configuration on behalf of clients. Strategies arrive as
 * JSON or as packaged defaults, are parsed into AppStrategy objects and handed to cc.stratManager.
 * setCustomStrategy routes the "global" and "custom" parts of a strategy's content to the global
 * and custom config managers. The remaining methods read or clear that state, answer permission
 * checks for a calling process, and store the app-lock class and action on PermissionAppLock.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.EnvApp;
import com.android.sandboxsdk.publish.LogException;
import com.android.sandboxsdk.publish.UUAppConfig;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAppLock;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.permission.LocalPermissionManager;
import com.gardatia.sandbox.controller.model.EncryptPathBwManager;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;

import org.json.JSONObject;

public class AppPermUC {
    static {
        Covode.recordClassIndex(190853);
    }

    /**
     * Builds a strategy from the package's default permission; it fails when no non-empty default
     * exists or, outside self-control mode, when the default does not allow loading.
     */
    public static boolean setDefaultPermission(UCContext cc, String pkgName){
    	/**
    	 * 沙箱自控的本地工作区模式下只能配置自身包
    	 */
		if(AppEnv.isModeSelfControl() && EnvApp.isLocalWorkspace()){
			if(!TextUtils.equals(pkgName, AppEnv.getPackageName())){
				return false;
			}
		}
        
        SandboxPermission permission =
                LocalPermissionManager.getDefaultPermissionJson(pkgName);
        if(permission == null || permission.isEmpty()){
            return false;
        }
        if(!permission.isEnableLoadDefault() && !AppEnv.isModeSelfControl()){
        	return false;
        }
        AppStrategy strategy = new AppStrategy(null, permission.getVersion(),permission);
        return cc.stratManager.setStrategy(strategy);
    }

    /**
     * When content has no "permission" entry, only the global and custom configs are applied and
     * true is returned without calling the strategy manager; otherwise the return value is the
     * strategy manager's result.
     */
    public static boolean setStrategy(UCContext cc, String strategy, Bundle param) {
        if (!cc.checkLogin()) {
            return false;
        }
        
        UUSandboxLog.debug("AppPermUC","setStrategy string "+strategy);
        JSONObject content = null;
        
        /*
         * 配置的是自身包时，检查本地文件路径访问白名单
         */
        try {
        	/*里面有permission 再判包名*/
        	JSONObject baseJson = new JSONObject(strategy);
          	content = baseJson.getJSONObject("content");
          	if(!content.has("permission")){
          		UUSandboxLog.info("AppPermUC","entity set only");
          		setCustomStrategy(strategy,content);
          		return true;
          	}
          	String pkg = content.getJSONObject("app").getString("pkg");
          	if(TextUtils.equals(pkg, AppEnv.getPackageName())){
          		JSONObject jsonObj = content.getJSONObject("permission").optJSONObject("file");
          		// When the strategy targets this package and checkLocalEncryptPathBw returns true,
          		// the string is rebuilt from baseJson, so the parsed object, including any change
          		// made to it by that check, replaces the incoming text.
          		if(jsonObj != null && EncryptPathBwManager.checkLocalEncryptPathBw(jsonObj)){
          			strategy = baseJson.toString();
          		}
          	}
		} catch (Throwable e) {
			UUSandboxLog.error("AppPermUC",e);
		}        
        AppStrategy strat = AppStrategy.createS(strategy);
        if(strat == null){
            LogException.report(LogException.ErrorType.ILLEGAL_ARGUMENT,"strategy can not be parsed:"+strategy);
            return false;
        }
        if(param != null){
            // A version of 0, including an absent "v", leaves the parsed permission version in
            // place.
            int ver = param.getInt("v",0);
            if(ver != 0){
                strat.setPermVer(ver);
            }
        }
        String base = LocalPermissionManager.
                getCompatiblePermissionJson(strat.getPackageName());
        // The compatible base permission for the parsed package is passed to updateCompatible
        // before the strategy is stored.
        strat.updateCompatible(base);
        boolean ret = cc.stratManager.setStrategy(strat);
        // Custom and global configs are applied after the strategy, and their outcome does not
        // change the returned value.
        if(content != null){
        	setCustomStrategy(strategy,content);
        }
        return ret;
    }
    
	public static boolean clearPerm(UCContext cc, String pkgName) {
		if (!cc.checkLogin()) {
			return false;
		}
		// Only controlled packages, as judged by AppCtrlUC.isCtrlApp, can have their strategy
		// cleared.
		if (!cc.checkNotEmpty(pkgName) || !AppCtrlUC.isCtrlApp(pkgName)) {
			return false;
		}
		return cc.stratManager.clearStrategy(pkgName);
	}

	public static UUAppConfig getAppConfig(UCContext cc, String pkgName) {
		boolean enableDebug = false;
		boolean enableXposed = false;
		boolean enableBusybox = false;
		boolean enableShellLib = false;
		boolean enableSu = false;
		boolean enableSystem = false;
		if (!cc.checkLogin() || !cc.checkNotEmpty(pkgName)) {
			// Without login or a package name, a config with every flag false is returned instead
			// of the stored one.
			return UUAppConfig.create(pkgName, enableDebug, enableXposed, enableBusybox, enableShellLib, enableSu, enableSystem);
		}
		return cc.stratManager.getAppConfig(pkgName);
	}

	public static boolean setAppGlobalConfig(String jsonGlobal) {
		ControllerContext ctrlCxt = ControllerContext.getCtrl();
		return ctrlCxt.getSandboxAppGlobalConfigManager().setConfig(jsonGlobal);
	}
	
	public static boolean setAppCustomConfig(String jsonGlobal) {
		ControllerContext ctrlCxt = ControllerContext.getCtrl();
		// The custom config manager's outcome is ignored and true is always returned.
		ctrlCxt.getSandboxAppCustomConfigManager().setConfig(jsonGlobal);
		return true;
	}
	
	public static String getAppGlobalConfig() {
		ControllerContext ctrlCxt = ControllerContext.getCtrl();
		return ctrlCxt.getSandboxAppGlobalConfigManager().getAllGlobalConfig();
	}
	
	public static String getAppCustomConfig() {
		ControllerContext ctrlCxt = ControllerContext.getCtrl();
		return ctrlCxt.getSandboxAppCustomConfigManager().getAllCustomConfig();
	}

	public static void removeAppGlobalConfig() {
		ControllerContext ctrlCxt = ControllerContext.getCtrl();
		ctrlCxt.getSandboxAppGlobalConfigManager().rmAllGlobalConfig();
	}
	
	public static void removeAppCustomConfig() {
		ControllerContext ctrlCxt = ControllerContext.getCtrl();
		ctrlCxt.getSandboxAppCustomConfigManager().rmAllCustomConfig();
	}
	
	/**
	 * Writes "call_key_ret_pmt_enable" into ret: true for the controller's own package or for an
	 * own process with no known package, and otherwise the permission's active state. The key
	 * stays unset when input is null, no permission is found or anything throws.
	 */
	public static void isEnablePmt(Bundle input, Bundle ret) {
		if (input == null) {
			return;
		}

		try {
			int pid = input.getInt("call_key_check_pmt_pid");
			int pmtType = input.getInt("call_key_check_pmt_type");
			String pkgName = ProtocolBundleable.fetchPkgName(pid);
			if (AppEnv.getPackageName().equals(pkgName) || (TextUtils.isEmpty(pkgName) && AppEnv.isSelfProcess(pid))) {
				ret.putBoolean("call_key_ret_pmt_enable", true);
			} else {
				PermissionBase permissionBase = ControllerContext.getCtrl().getPermission(pkgName, PermissionType.valueOf(pmtType));
				if (permissionBase == null) {
					return;
				}
				ret.putBoolean("call_key_ret_pmt_enable", permissionBase.isActive());
			}
		} catch (Throwable t) {
			UUSandboxLog.error("AppPermUC",t);
		}
	}
	
    public static String setPermAppLockClsAndAction(final Bundle input) {
        try {
			PermissionAppLock.setAppLockClass(input.getString("cls"));
			PermissionAppLock.setAppLockAction(input.getString("act"));
		} catch (Throwable t) {
			UUSandboxLog.error("AppPermUC",t);
		}
        return null;
    }
	
    public static String getPermAppLock(final Bundle input) {
        try {
	        String key = input.getString("key");
	        // Only the keys "cls" and "act" are answered; any other key yields null.
	        if("cls".equals(key)){
	        	return PermissionAppLock.getAppLockClass();
	        }else if("act".equals(key)){
	        	return PermissionAppLock.getAppLockAction();
	        }
		} catch (Throwable t) {
			UUSandboxLog.error("AppPermUC",t);
		}
        return null;
    }
	
	private static void setCustomStrategy(String strategy,JSONObject content){
		if(content == null){
			return;
		}
		try {
			if(content.has("global")){
    			// The global manager receives the whole strategy text, while the custom manager
    			// below receives only the "custom" object.
    			setAppGlobalConfig(strategy);
    		}
    		if(content.has("custom")){
    			JSONObject customJson =  content.getJSONObject("custom");
    			setAppCustomConfig(customJson.toString());
    		}			
		}catch (Throwable e) {
			UUSandboxLog.error("AppPermUC",e);
		}
	}
}
