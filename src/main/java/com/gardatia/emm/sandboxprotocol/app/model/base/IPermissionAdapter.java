/*
 * Supplies sandbox settings. Nearly every getter takes a default and returns it unchanged, so a
 * subclass overrides only what it needs. The gateway code and type come from a GlobalPermission
 * set through setGlobalPermission. They fall back to the caller's default when no permission is
 * set, or when its code is empty or its type is not positive. The app data directory is looked up
 * through the Context from getContext and cached in a static field shared by all instances.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.GlobalPermission;

public abstract class IPermissionAdapter {
	/**
	 * Shared by every adapter instance and null until a lookup succeeds, so a failed lookup is
	 * retried on the next getAppDataDir call.
	 */
	private static String sSelfDataDir = null;

	static {
		Covode.recordClassIndex(190283);
	}

	/**
	 * Any failure, including one from getContext or the package manager, is printed and swallowed,
	 * and the cache is left unchanged.
	 */
	private void getAppInfo() {
		try {
			ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), 0);
			if (appInfo != null) {
				sSelfDataDir = appInfo.dataDir;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Returns null while the lookup keeps failing.
	 */
	public String getAppDataDir() {
		if (sSelfDataDir == null) {
			getAppInfo();
		}

		return sSelfDataDir;
	}
	public String getAppUUFilesDir() {
		return null;
	};

	public abstract Context getContext();

	public PermissionBase getPermission(String name, PermissionType group) { return null;}
	/**
	 * With no GlobalPermission, or an empty code, getGatewayCode("d") returns "d"; with code "x"
	 * it returns "x".
	 */
	public String getGatewayCode(String defaultCode) {
		if (getGlobalPermission() == null) {
			return defaultCode;
		}
		if (TextUtils.isEmpty(getGlobalPermission().getCode())) {
			return defaultCode;
		}
		return getGlobalPermission().getCode();
	}
	public int getGatewayType(int defaultType) {
		if (getGlobalPermission() == null) {
			return defaultType;
		}
		// Zero and negative types count as unset, so a type of 0 gives defaultType.
		if (getGlobalPermission().getType() <= 0) {
			return defaultType;
		}
		return getGlobalPermission().getType();
	}
	public String getUserName(String defaultName){
		return defaultName;
	}

	public boolean isNetCtrl(boolean defaultNetCtrl) {
		return defaultNetCtrl;
	}

	public boolean isUrlCtrl(boolean defaultUrlCtrl){
		return defaultUrlCtrl;
	}


	public String getUserToken() { return null; }

	public void log(String tag, String msg) {}

	public String getWaterMarkInfoName(String nameDefault) {
		return nameDefault;
	}
	public String getWaterMarkInfoUserGroup(String userGroupNameDefault) {
		return userGroupNameDefault;
	}
	public String getWaterMarkInfoPhoneNumber(String phoneNumberDefault) {
		return phoneNumberDefault;
	}
	public String getWaterMarkTextPre(String prefix) {
		return prefix;
	}

	public String getVpnUserName(String userNameDefault) {
		return userNameDefault;
	}
	public String getVpnPassword(String passwordDefault) {
		return passwordDefault;
	}
	public String getUpnUserName(String userNameDefault) {
		return userNameDefault;
	}
	public String getUpnPassword(String passwordDefault) {
		return passwordDefault;
	}

	public int getProtectEnvFlags(int enable) {
		return enable;
	}
	public int getProtectLoggerFlags(int enable) {
		return enable;
	}
	public int getProtectActionFlags(int enable) {
		return enable;
	}

	public String getSsoDbPath(String file) {
		return file;
	}
	public String getBookmarkDbPath(String file) {
		return file;
	}
	public String getInputKeywordDbPath(String file) {
		return file;
	}
	public String getInputKeywordToken(String token) {
		return token;
	}
	public String getOpenDocAction(String action) {
		return action;
	}
	public String getOpenDocClass(String className) {
		return className;
	}
	public String getShareAction(String action) {
		return action;
	}
	public String getShareClass(String className) {
		return className;
	}
	public String getShortCutAction(String action) {
		return action;
	}
	public String getShortCutClass(String className) {
		return className;
	}
	public int getClipboardLimitSize(int limitSize) {
		return limitSize;
	}
	public String getConfigUri(String key, String defaultUri) {
		return defaultUri;
	}

	/**
	 * Returns null unless a subclass overrides it.
	 */
	public byte[] getEncryptKeySeeds() {return null;}
    public FileEncryptType getEncryptMode(FileEncryptType mode) {
		return mode;
	}

	public GlobalPermission getGlobalPermission() {
		return globalPermission;
	}

	public void setGlobalPermission(GlobalPermission globalPermission) {
		this.globalPermission = globalPermission;
	}

	/**
	 * Held per instance, unlike sSelfDataDir; null until setGlobalPermission is called.
	 */
	private GlobalPermission globalPermission;
}
