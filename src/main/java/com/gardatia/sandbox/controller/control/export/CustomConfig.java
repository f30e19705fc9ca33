/*
 * Copies policy flags into the shared CustomWX and CustomQQ objects held by CustomManager. The
 * flags come from legacy preferences, module config values, a UDB config walked through
 * ProtocolSync callbacks, or a JSON switch string. Public setters first check that the sandbox app
 * custom config manager has a config, then change the shared custom object, notify the
 * CustomManager observer with a change code and persist with saveCustomConfig. Change detection
 * snapshots toFlagString and a hash of toString before the update, and handleCustomEvent compares
 * against them afterwards, so the snapshot must come first. The convertFromOld* methods apply
 * values without notifying anyone.
 */
package com.gardatia.sandbox.controller.control.export;

import android.app.security.framework.custom.CustomManager;
import android.app.security.framework.custom.module.CustomBase;
import android.app.security.framework.custom.module.CustomQQ;
import android.app.security.framework.custom.module.CustomWX;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.CommonUtils;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.sandbox.SandboxAppCustomConfigManager;
import com.gardatia.sandbox.controller.model.AppSdkModuleConfig;
import com.gardatia.sandbox.controller.model.EntranceManager;
import com.gardatia.sandbox.controller.protocol.ProtocolSync;

import java.util.Collection;

import org.json.JSONObject;

public class CustomConfig {
	private static final String TAG = "CustomConfig";

	static {
		Covode.recordClassIndex(191112);
	}

	/**
	 * Reads the legacy account list from the c_cg_pref preferences, using an empty string when it
	 * is missing, and applies it without notifying the observer.
	 */
	public static void convertFromOldApi() {
		SharedPreferences confPreferences = SharedPreferencesFactory.getPreferences(AppEnv.getContext(), "c_cg_pref");
		String wxLoginAccount = confPreferences.getString("wx_login_account", "");
		setWXAccount(wxLoginAccount, false);
	}

	/**
	 * Pulls the stored add-friend limit for the WX key package. An empty or non-numeric value
	 * leaves the current limit unchanged, and any failure is only logged.
	 */
	public static void convertFromOldCount() {
		try {
			String keyPackage = CustomManager.getWX().getKeyPackage();
			String count = AppSdkModuleConfig.pullFromApp(keyPackage, "wx_afmaxc");
			setWXAddMaxCount(count, false);
		} catch (Throwable e) {
			UUSandboxLog.a(TAG, e);
		}
	}

	/**
	 * Returns true even when no global switch string exists, and returns false only when parsing
	 * or applying throws.
	 */
	public static boolean convertFromOldSwitchV2() {
		try {
			String wxOnOffs = AppSdkModuleConfig.pullFromGlobal("wx_onoffs_v2");
			if (!TextUtils.isEmpty(wxOnOffs))
				doUpdateFromOldSwitchV2(wxOnOffs, false);
			return true;
		} catch (Throwable e) {
			UUSandboxLog.a(TAG, e);
		}
		return false;
	}

	/**
	 * With withEvent, both customs are snapshotted first so observers hear of changes. With
	 * setFirst, any custom whose step-1 mask never arrived gets default send-merge and
	 * account-register values. Returns false only when an error is thrown.
	 */
	public static boolean convertFromOldUdb(final boolean withEvent, final boolean setFirst) {
		try {
			CustomWX oW = CustomManager.getWX();
			CustomQQ oQ = CustomManager.getQQ();
			final String strW, strQ;
			final int hashW, hashQ;
			if (withEvent) {
				strW = oW.toFlagString();
				hashW = toHash(oW);
				strQ = oQ.toFlagString();
				hashQ = toHash(oQ);
			} else {
				strW = null;
				strQ = null;
				hashW = 0;
				hashQ = 0;
			}
			// Index 0 marks that the WX step-1 mask was applied, and index 1 marks the same for
			// QQ. An array is used because the anonymous callback cannot assign captured locals.
			final boolean[] accesses = {false, false};
			ProtocolSync.parseUdbConfig(new ProtocolSync.IUdbConfigCallback() {
				CustomBase mCustom;

				static {
					Covode.recordClassIndex(191113);
				}

				@Override
				public void onStartPackage(String pkg) {
					// Cleared first so that steps for a package with no matching custom are
					// ignored by onStep.
					mCustom = null;
					Collection<CustomBase> customs = CustomManager.getCustoms();
					if (customs != null) {
						// packages in the UDB config are identified by the hash of the key package
						for (CustomBase custom : customs) {
							if (TextUtils.equals(CommonUtils.hashToHex(custom.getKeyPackage()), pkg)) {
								mCustom = custom;
								break;
							}
						}
					}
				}

				@Override
				public void onStepBegin(int step, int display) {

				}

				@Override
				public void onStep(int step, int id, String items) {
					if (mCustom == null)
						return;
					try {
						// Type 2 is treated as CustomWX and type 3 as CustomQQ, and only step 1
						// carries a bit mask in items.
						if (2 == mCustom.mType) {
							if (1 == step) {
								CustomWX wx = (CustomWX) mCustom;
								// A non-numeric items string throws here and is only logged,
								// leaving accesses unset. Bits 0x2000 and 0x4000 are inverted, so
								// a set bit disables the option. For example, key 0x2001 turns
								// take-pic on and send-merge off.
								int key = Integer.valueOf(items);
								wx.setOptTakePic(0 != (0x1 & key));
								wx.setAccountTarget(0 != (0x20 & key));
								wx.setOptInlineApp(0 != (0x80 & key));
								wx.setMoneyProtect(0 != (0x100 & key));
								wx.setExtAutoJump(0 != (0x200 & key));
								wx.setExtDeviceList(0 != (0x400 & key));
								wx.setAccountLogout(0 != (0x800 & key));
								wx.setExtProtectAccount(0 != (0x1000 & key));
								wx.setSendMerge(0 == (0x2000 & key));
								wx.setAccountRegister(0 == (0x4000 & key));
								wx.setFriendLimit(0 != (0x8000 & key));
								// The limit is re-read from the current WX custom, or 0 when no
								// config exists, so the mask never changes it.
								wx.setFriendLimitCount(getWxAddFriendMaxCount());
								accesses[0] = true;
							}
						} else if (3 == mCustom.mType) {
							if (1 == step) {
								CustomQQ qq = (CustomQQ) mCustom;
								int key = Integer.valueOf(items);
								qq.setMomentsTribe(0 != (0x10 & key));
								qq.setSendMerge(0 == (0x2000 & key));
								accesses[1] = true;
							}
						}
					} catch (Throwable e) {
						UUSandboxLog.a(TAG, e);
					}
				}

				@Override
				public void onStepEnd(String pkg, int count) {

				}
			});
			// Checked after parseUdbConfig returns. WX gets send-merge and account-register turned
			// on, and QQ gets only send-merge.
			if (setFirst && !accesses[0]) {
				oW.setSendMerge(true);
				oW.setAccountRegister(true);
			}
			if (setFirst && !accesses[1]) {
				oQ.setSendMerge(true);
			}
			if (withEvent) {
				handleCustomEvent(oW, strW, hashW);
				handleCustomEvent(oQ, strQ, hashQ);
			}
			return true;
		} catch (Throwable e) {
			UUSandboxLog.a(TAG, e);
		}
		return false;
	}

	/**
	 * A missing bit field reads as 0 through optInt, which turns off every flag mapped from it.
	 * Keyword defaults to -1, so an absent keyword keeps the current mode. For example, opt 0x14
	 * enables audit-friend-from (0x10) and friend-add-to (0x4) and clears every other flag taken
	 * from opt.
	 */
	private static void doUpdateFromOldSwitchV2(String json, boolean withEvent) throws Exception {
		JSONObject wx = new JSONObject(json).optJSONObject("wx");
		if (wx == null)
			return;
		UUSandboxLog.b(TAG, "doUpdateFromOldSwitchV2 withEvent:" + withEvent + " data:" + json);
		int send = wx.optInt("send");
		int recv = wx.optInt("recv");
		int chat = wx.optInt("chat");
		int opt = wx.optInt("opt");
		int moments = wx.optInt("moments");
		int group = wx.optInt("group");
		int forward = wx.optInt("forward");
		int keyword = wx.optInt("keyword", -1);
		int share = wx.optInt("share");
		String oWXString = null;
		int oWXHash = 0;
		CustomWX custom = CustomManager.getWX();
		if (withEvent) {
			oWXString = custom.toFlagString();
			oWXHash = toHash(custom);
		}
		// Saved before the update so that a keyword-mode change can be reported with its own code
		// 5 at the end.
		int okeyword = custom.getKeywordMode();
		if (keyword >= 0)
			custom.setKeywordMode(keyword);
		custom.setAuditFriendFrom(0 != (opt & 0x10));
		{ // chat
			custom.setOptRadioCall(0 != (chat & 0x1));
			custom.setOptVideoCall(0 != (chat & 0x2));
		}
		{ // group
			custom.setOptGroupCreate(0 != (group & 0x1));
			custom.setQungongju(0 != (group & 0x2));
			custom.setQunjielong(0 != (group & 0x4));
		}
		{
			custom.setOptChannels(0 != (opt & 0x80));
			custom.setOptInlineApp(0 != (opt & 0x200));
			custom.setZhibohefujin(0 != (opt & 0x800));
			custom.setFriendAddTo(0 != (opt & 0x4));
			custom.setFriendAddFrom(0 != (opt & 0x8));
			custom.setFriendInfoEdit(0 != (opt & 0x400));
			custom.setMoneyRedSend(0 != (send & 0x40));
			custom.setMoneyRedRecv(0 != (recv & 0x01));
			custom.setMoneyTransferSend(0 != (chat & 0x4));
			custom.setMoneyTransferRecv(0 != (recv & 0x02));
			custom.setMoneyToPay(0 != (opt & 0x20));
			custom.setMoneyPayPages(0 != (opt & 0x40));
		}
		{ // moments
			custom.setMomentsReply(0 != (moments & 0x2));
			custom.setMomentsCreate(0 != (moments & 0x1));
			custom.setMomentsSend(0 != (moments & 0x4));
			custom.setMomentsBgChanged(0 != (moments & 0x8));
		}
		{
			custom.setSendText(0 != (send & 0x1));
			custom.setSendForward(0 != (forward & 0x1));
			custom.setSendShortRadio(0 != (send & 0x2));
			custom.setSendCard(0 != (send & 0x8));
			custom.setSendFile(0 != (send & 0x10));
			custom.setSendTicket(0 != (send & 0x4));
			custom.setSendCollection(0 != (send & 0x20));
			custom.setSendChoosePic(0 != (opt & 0x2));
			custom.setSendTakePic(0 != (opt & 0x1));
			custom.setSendLocation(0 != (chat & 0x8));
			custom.setSendLivePic(0 != (send & 0x80));
			// share is stored as a whole value, not tested as a bit.
			custom.setShareMode(share);
			custom.setExtProtectAccount(0 != (opt & 0x100));
			custom.setSendImeLivePic(0 != (send & 0x100));
			custom.setExtendedSettings(0 != (opt & 0x1000));
			custom.setFriendReplyVerifyMsg(0 != (opt & 0x2000));
			custom.setPaiYiPai(0 != (opt & 0x4000));
			custom.setOptBackupChatHistory(0 != (opt & 0x10000));
		}
		if (withEvent) {
			handleCustomEvent(custom, oWXString, oWXHash);
		}
		CustomManager.ICustomObserver observer = CustomManager.getObserver();
		// Code 5 can follow the code 3 or 4 event above when the keyword mode also changed.
		if (observer != null && okeyword != custom.getKeywordMode()) {
			observer.handleCustomChanged(5, custom);
		}
	}

	/**
	 * Two nulls are equal and one null is not. Otherwise the arrays are compared element by
	 * element with TextUtils.equals, so a null element matches only another null.
	 */
	private static boolean equalsWithStrings(String[] oldValues, String[] newValues) {
		if (oldValues == null && newValues == null)
			return true;
		if (oldValues == null || newValues == null)
			return false;

		if (oldValues.length != newValues.length)
			return false;
		for (int i = 0; i < oldValues.length; i++) {
			if (!TextUtils.equals(oldValues[i], newValues[i]))
				return false;
		}
		return true;
	}

	/**
	 * Returns 0 while the manager has no config, and otherwise the WX custom's current limit.
	 */
	public static int getWxAddFriendMaxCount() {
		SandboxAppCustomConfigManager manager = ControllerContext.getCtrl().getSandboxAppCustomConfigManager();
		if (manager.getCustomConfig() == null)
			return 0;
		CustomWX custom = CustomManager.getWX();
		return custom.getFriendLimitCount();
	}

	/**
	 * Joins the account targets with commas, so targets a and b give "a,b". Returns an empty
	 * string when there is no config or no targets.
	 */
	public static String getWxLoginAccount() {
		SandboxAppCustomConfigManager manager = ControllerContext.getCtrl().getSandboxAppCustomConfigManager();
		if (manager.getCustomConfig() == null)
			return "";
		CustomWX custom = CustomManager.getWX();
		String[] accounts = custom.getAccountTarget();
		if (accounts != null) {
			return TextUtils.join(",", accounts);
		}
		return "";
	}

	/**
	 * Sends code 4 when the flag string changed, and code 3 when only the hashed toString content
	 * changed. The flag string check comes first, so a change that affects both reports 4. Nothing
	 * is sent when both match or no observer is registered.
	 */
	private static void handleCustomEvent(CustomBase custom, String oldString, int oldHash) {
		CustomManager.ICustomObserver observer = CustomManager.getObserver();
		if (observer != null) {
			int change = 0;
			if (!TextUtils.equals(oldString, custom.toFlagString())) {
				change = 4;
			} else if (oldHash != toHash(custom)) {
				change = 3;
			} else {
				return;
			}
			observer.handleCustomChanged(change, custom);
		}
	}

	/**
	 * Returns false for empty input, when the apop check accepts the named package, or on error.
	 * Returns true without changing anything when no config is loaded.
	 */
	public static boolean setOldSwitchV2(String json) {
		if (TextUtils.isEmpty(json))
			return false;
		try {
			if (EntranceManager.isApopSupportApp("com.tencent.mm")) {
				return false;
			}
			SandboxAppCustomConfigManager manager = ControllerContext.getCtrl().getSandboxAppCustomConfigManager();
			if (manager.getCustomConfig() == null)
				return true;
			doUpdateFromOldSwitchV2(json, true);
			manager.saveCustomConfig();
			return true;
		} catch (Throwable e) {
			UUSandboxLog.a(TAG, e);
		}
		return false;
	}

	/**
	 * Splits a comma list into target accounts, and an empty string clears them. The input ","
	 * splits into an empty array and also clears them. The boolean overload records whether
	 * targets are in effect. With setInvalidate, code 3 is sent only when the new array differs
	 * from the old one element by element.
	 */
	private static void setWXAccount(String account, boolean setInvalidate) {
		CustomWX custom = CustomManager.getWX();
		String[] oldAccounts = custom.getAccountTarget();
		boolean validate = false;
		if (!TextUtils.isEmpty(account)) {
			String[] accounts = account.split(",");
			if (accounts.length > 0) {
				custom.setAccountTarget(accounts);
				validate = true;
			} else {
				custom.setAccountTarget(null);
			}
		} else {
			custom.setAccountTarget(null);
		}
		custom.setAccountTarget(validate);
		if (setInvalidate && !equalsWithStrings(oldAccounts, custom.getAccountTarget())) {
			CustomManager.ICustomObserver observer = CustomManager.getObserver();
			if (observer != null) {
				observer.handleCustomChanged(3, custom);
			}
		}
	}

	/**
	 * Returns false for empty or unparseable text and leaves the limit as it was. For example,
	 * "12" sets the limit to 12, and with setInvalidate it notifies code 3 only if the old limit
	 * was not 12.
	 */
	private static boolean setWXAddMaxCount(String count, boolean setInvalidate) {
		CustomWX custom = CustomManager.getWX();
		int maxCount = custom.getFriendLimitCount();
		try {
			if (TextUtils.isEmpty(count)) {
				return false;
			}
			custom.setFriendLimitCount(Integer.parseInt(count));
		} catch (Throwable e) {
			UUSandboxLog.a(TAG, e);
			return false;
		}
		if (setInvalidate && (maxCount != custom.getFriendLimitCount())) {
			CustomManager.ICustomObserver observer = CustomManager.getObserver();
			if (observer != null) {
				observer.handleCustomChanged(3, custom);
			}
		}
		return true;
	}

	/**
	 * Notifies code 3 on every call, even when the value is unchanged, and does not save the
	 * config.
	 */
	public static void setWXTempAccess(boolean temp) {
		SandboxAppCustomConfigManager manager = ControllerContext.getCtrl().getSandboxAppCustomConfigManager();
		if (manager.getCustomConfig() == null)
			return;
		CustomWX custom = CustomManager.getWX();
		custom.setTempAccess(temp);
		CustomManager.ICustomObserver observer = CustomManager.getObserver();
		if (observer != null) {
			observer.handleCustomChanged(3, custom);
		}
	}

	/**
	 * Returns true without saving when no config is loaded, and saves only after setWXAddMaxCount
	 * accepted the number.
	 */
	public static boolean setWxAddFriendMaxCount(String count) {
		if (TextUtils.isEmpty(count))
			return false;
		try {
			SandboxAppCustomConfigManager manager = ControllerContext.getCtrl().getSandboxAppCustomConfigManager();
			if (manager.getCustomConfig() == null)
				return true;
			if (!setWXAddMaxCount(count, true))
				return false;
			manager.saveCustomConfig();
			return true;
		} catch (Throwable e) {
			UUSandboxLog.a(TAG, e);
		}
		return false;
	}

	/**
	 * Saves even when the account list did not change.
	 */
	public static void setWxLoginAccount(String account) {
		SandboxAppCustomConfigManager manager = ControllerContext.getCtrl().getSandboxAppCustomConfigManager();
		if (manager.getCustomConfig() == null)
			return;
		setWXAccount(account, true);
		manager.saveCustomConfig();
	}

	/**
	 * Hashes the custom's toString output to catch changes that toFlagString does not show.
	 */
	private static int toHash(CustomBase custom) {
		StringBuilder sb = new StringBuilder();
		custom.toString(sb);
		return sb.toString().hashCode();
	}

	/**
	 * Returns false in apop entrance mode or when no config is loaded. Otherwise it applies the
	 * UDB config without first-time defaults and saves whatever the parse returned.
	 */
	public static boolean updateUdbConfig(boolean sendEvent) {
		if (EntranceManager.isEntranceModeApop())
			return false;
		SandboxAppCustomConfigManager manager = ControllerContext.getCtrl().getSandboxAppCustomConfigManager();
		boolean result = false;
		if (manager.getCustomConfig() != null) {
			result = convertFromOldUdb(sendEvent, false);
			manager.saveCustomConfig();
		}
		return result;
	}

}
