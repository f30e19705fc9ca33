package com.gardatia.sandbox.controller.client;

import android.app.security.framework.custom.CustomManager;
import android.app.security.framework.custom.module.CustomWX;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.emm.keyword.KeywordManager;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.android.sandbox.controller.isolate.IsolateSetup;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.AppStateChecker;
import com.android.sandbox.controller.utility.ParcelableMap;
import com.android.sandboxsdk.publish.LogException;
import com.android.sandboxsdk.publish.UUAppConfig;
import com.android.sandboxsdk.publish.UUAppLauncher;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.suite.lark.component.logger.trace.ComponentLogger;
import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.tool.SandboxDatabaseTool;
import com.gardatia.sandbox.controller.client.usercase.AppCtrlUC;
import com.gardatia.sandbox.controller.client.usercase.AppOperUC;
import com.gardatia.sandbox.controller.client.usercase.AppPermUC;
import com.gardatia.sandbox.controller.client.usercase.EncryptFileUC;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.client.usercase.SandboxUC;
import com.gardatia.sandbox.controller.component.SandboxCoreService;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.DataProtectManager;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.app.SdpAppListManager;
import com.gardatia.sandbox.controller.control.core.SvrHolder;
import com.gardatia.sandbox.controller.control.export.CustomConfig;
import com.gardatia.sandbox.controller.dexoptimizer.UUApkOperator;
import com.gardatia.sandbox.controller.loading.LoadingManager;
import com.gardatia.sandbox.controller.model.AppSdkModuleConfig;
import com.gardatia.sandbox.controller.model.AuthenManager;
import com.gardatia.sandbox.controller.model.LocationSimulate;
import com.gardatia.sandbox.controller.model.SandboxAppListManager;
import com.gardatia.sandbox.controller.model.netguard.PathUtil;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.utility.AppLockDelegate;
import com.gardatia.sandbox.controller.utility.PackageUtils;
import com.gardatia.sandbox.controller.utility.ParcelUtil;
import com.gardatia.sandbox.controller.view.DisplaySetting;
import com.gardatia.sandbox.relate.IClientProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClientProvider extends ContentProvider {

    static {
        Covode.recordClassIndex(190837);
    }

    private static final String TAG = ClientProvider.class.getSimpleName();
    private final Bundle binderBundle = new Bundle();
    private IClientProvider.Stub provider = new IClientProvider.Stub() {
        static {
            Covode.recordClassIndex(190838);
        }

        @Override
        public Bundle call(Uri uri, String method, String arg, Bundle bundle) throws RemoteException {
            try {
                return ClientProvider.this.call(method, arg, bundle);
            } catch (Throwable e) {
                RemoteException exception = new RemoteException();
                exception.initCause(e);
                throw exception;
            }
        }
    };
    public static Map<String, List<String>> mWeChatMsgInfo = null;
    public static Map<String, String> mWxContactInfo = null;
    public static Map<String, String> mWxGroupChatInfo = null;
    public static Map<String, Pair<String, String>> mWxAddedFriend = null;
    public static Map<String, String> mWxSendedMsg = null;
    public static Map<String, String> mWxDeleteFriend = null;

    public static boolean arrayListAdd(ArrayList list, Object o) {
        BigCollectionDetectHook.detect((List) list, null);
        return list.add(o);
    }

    private void cacheWxMsg(Bundle arg, int userId) {
        String cMsgId = arg.getString("cmsgid");
        if (TextUtils.isEmpty(cMsgId)) {
            return;
        }

        arg.remove("cmsgid");

        int type = arg.getInt("s");
        if (type == 2) {
            String wxMsg = arg.getString("cm");
            String wxId = arg.getString("wi");
            UUSandboxLog.warn("ChatCollector", " TYPE_CHATTING wxMsg:" + wxMsg + "; wxId:" + wxId);
            String wxMsgKey = getMsgKey(wxMsg, wxId) + userId;
            synchronized (ClientProvider.class) {
                if (mWeChatMsgInfo == null) {
                    mWeChatMsgInfo = new HashMap<>();
                }
                List<String> cmsgid = mWeChatMsgInfo.get(wxMsgKey);
                if (cmsgid == null) {
                    cmsgid = new ArrayList<>(1);
                }
                cmsgid.add(cMsgId);
                mWeChatMsgInfo.put(wxMsgKey, cmsgid);
            }

            int tp = arg.getInt("tp");
            if (tp != 0) {
                if (mWxSendedMsg == null) {
                    mWxSendedMsg = new HashMap<>();
                }
                if (tp == 7) {
                    tp = 6;
                }
                mWxSendedMsg.put(tp + "_" + wxId + userId, cMsgId);
            }
        } else if (type == 1) {
            String wxId = arg.getString("wi");
            UUSandboxLog.warn("ChatCollector", " TYPE_CONTACT_INFO wxid:" + wxId);
            if (mWxContactInfo == null) {
                mWxContactInfo = new HashMap<>();
            }
            mWxContactInfo.put(wxId + userId, cMsgId);
        } else if (type == 3 || type == 4) {
            String roomId = arg.getString(type == 4 ? "wi" : "cm");
            UUSandboxLog.warn("ChatCollector", "type: " + type + "; roomId:" + roomId);
            if (mWxGroupChatInfo == null) {
                mWxGroupChatInfo = new HashMap<>();
            }
            mWxGroupChatInfo.put(roomId + userId, cMsgId);
        } else if (type == 6) {
            String wxid = arg.getString("wi");
            String remarks = arg.getString("cm");
            UUSandboxLog.warn("ChatCollector", " TYPE_ACCEPT_APPLY wxid:" + wxid + " remark:" + remarks);
            if (mWxAddedFriend == null) {
                mWxAddedFriend = new HashMap<>();
            }
            mWxAddedFriend.put(wxid + userId, new Pair<>(cMsgId, remarks));
            arg.putString("cmsgid", cMsgId);
        } else if (type == 7) {
            arg.putString("cmsgid", cMsgId);
        } else if (type == 11) {
            String frid = arg.getString("wi");
            UUSandboxLog.warn("ChatCollector", "type: " + type + "; frid:" + frid);
            if (mWxDeleteFriend == null) {
                mWxDeleteFriend = new HashMap<>();
            }
            mWxDeleteFriend.put(frid + userId, cMsgId);
            arg.putString("cmsgid", cMsgId);
        }
    }

    public static boolean launchTaskOnCreate(ClientProvider provider) {
        long start = SystemClock.elapsedRealtime();
        boolean created = provider.onCreateOrigin();
        long cost = SystemClock.elapsedRealtime() - start;
        String message = "Task execute, name=" + provider.getClass().getSimpleName() + ", cost=" + cost + ", thread="
                + Thread.currentThread();
        ComponentLogger.record("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-library", "ClientProvider", "52");
        Log.i("LaunchTask", message);
        return created;
    }

    private static String getMsgKey(String wxMsg, String wxId) {
        if (wxMsg == null) {
            wxMsg = "";
        }
        return wxMsg.hashCode() + "_" + wxId;
    }

    public static String getWxCMsgId(String wxMsg, String wxId, int userId) {
        if (mWeChatMsgInfo == null) {
            return null;
        }
        String wxMsgKey = getMsgKey(wxMsg, wxId) + userId;
        synchronized (ClientProvider.class) {
            List<String> cmsgid = mWeChatMsgInfo.get(wxMsgKey);
            if (cmsgid == null) {
                return null;
            }
            String id = null;
            if (cmsgid.size() > 0) {
                id = cmsgid.remove(0);
            }
            if (cmsgid.size() == 0) {
                mWeChatMsgInfo.remove(wxMsgKey);
            }
            return id;
        }
    }

    public static String getWxContactCMsgId(String wxid, int userId) {
        if (mWxContactInfo == null) {
            return null;
        }
        return mWxContactInfo.remove(wxid + userId);
    }

    public static String getWxGroupChatCMsgId(String wxid, int userId) {
        if (mWxGroupChatInfo == null) {
            return null;
        }
        return mWxGroupChatInfo.remove(wxid + userId);
    }

    public static Pair<String, String> getWxAddedFriendCMsgId(String wxid, int userId) {
        if (mWxAddedFriend == null) {
            return null;
        }
        return mWxAddedFriend.remove(wxid + userId);
    }

    public static String getWxDeletedFriendCMsgId(String wxid, int userId) {
        if (mWxDeleteFriend == null) {
            return null;
        }
        return mWxDeleteFriend.remove(wxid + userId);
    }

    public static String getWxSendedCMsgId(int type, String wxid, int userId) {
        if (mWxSendedMsg == null) {
            return null;
        }
        return mWxSendedMsg.remove(type + "_" + wxid + userId);
    }

    public boolean onCreateOrigin() {
        binderBundle.putBinder("remote_binder", new Binder());
        ClientService.getInstance().setClientProvider(this);
        return true;
    }

    @Override
    public boolean onCreate() {
        return launchTaskOnCreate(this);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        int methodId;
        AuthenManager.checkAuthenticationStatus();
        int pid = Binder.getCallingPid();
        try {
            methodId = Integer.valueOf(method);
            if (UUSandboxLog.INFO) {
                UUSandboxLog.info(TAG, method + ">>" + arg);
            }
        } catch (Throwable e) {
            UUSandboxLog.warn(TAG, "method error:" + method, e);
            return super.call(method, arg, extras);
        }

        long old = Binder.clearCallingIdentity();
        LoadingManager.syncCheck();

        Bundle result = null;
        try {
            switch (methodId) {
                case 1:
                case 2:
                case 3:
                case 7:
                case 12:
                case 13:
                case 19:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 45:
                case 47:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 67:
                case 68:
                case 71:
                case 74:
                case 75:
                case 77:
                case 78:
                case 79:
                case 81:
                case 82:
                case 83:
                case 86:
                case 88:
                case 91:
                case 121:
                case 146:
                case 148:
                case 152:
                case 154:
                case 160:
                case 169:
                case 170:
                case 181:
                case 183:
                case 185: {
                    Object o = ClientEventAdapter.handleEvent(pid, methodId, arg, extras);
                    if (o == null) {
                        return null;
                    }
                    return (Boolean) o ? new Bundle() : null;
                }
                case 4: {
                    try {
                        if (TextUtils.isEmpty(arg)) {
                            return null;
                        }
                        SandboxPermission permission = ControllerContext.getCtrl().getPermission(arg);
                        if (permission.isEmpty()) {
                            return null;
                        }
                        String permissionJson = permission.writeJson().toString();
                        result = new Bundle();
                        result.putString("s", permissionJson);
                        return result;
                    } catch (Throwable e) {
                        UUSandboxLog.error("ClientProvider", e);
                    }
                    return null;
                }
                case 5:
                case 6:
                case 8:
                case 10:
                case 14:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 31:
                case 49:
                case 94:
                case 128:
                case 167: {
                    ClientEventAdapter.handleEvent(pid, methodId, arg, extras);
                    return binderBundle;
                }
                case 9: {
                    result = new Bundle();
                    result.putString("e", SandboxUpdater.getLibVersion());
                    return result;
                }
                case 11: {
                    return AppOperUC.getState(getContext(), arg);
                }
                case 16: {
                    String[] pkgs = extras == null ? null : extras.getStringArray("e");
                    Set<String> pkgSet;
                    if (pkgs != null && pkgs.length != 0) {
                        pkgSet = new HashSet<>();
                        for (String pkg : pkgs) {
                            if (PackageUtils.isSandboxApp(getContext(), pkg)) {
                                pkgSet.add(pkg);
                            }
                        }
                    } else {
                        pkgSet = new HashSet<>(SandboxAppManager.getAppList());
                    }
                    ArrayList<UUAppLauncher> launchers = PackageUtils.getLauncher(getContext(), pkgSet);
                    ArrayList<byte[]> mLaunchers = new ArrayList<>();
                    for (UUAppLauncher launcher : launchers) {
                        arrayListAdd(mLaunchers, ParcelUtil.getParcelBytes(launcher));
                    }
                    result = new Bundle();
                    result.putSerializable("e", mLaunchers);
                    return result;
                }
                case 17: {
                    checkNotNullable(extras);
                    SvrHolder.startLCHD(extras.getString("p"), extras.getString("s"));
                    break;
                }
                case 18: {
                    checkNotNullable(extras);
                    SvrHolder.stopLCHD(extras.getString("p"), extras.getString("s"));
                    break;
                }
                case 32: {
                    result = new Bundle();
                    checkNotNullable(extras);
                    byte[] orgByte = extras.getByteArray("e_d");
                    checkNotNullable(orgByte);
                    boolean isZip = extras.getBoolean("e_f", false);
                    byte[] key = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptKey();
                    FileEncryptType type = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptMode();
                    if (key == null || !FileEncryptType.isValid(type) || !IsolateSetup.setKeyType(key, type.value)) {
                        UUSandboxLog.warn(TAG, "setKeyType fail:" + (key == null ? "null" : "len=" + key.length) + "\t" + type);
                        return null;
                    }
                    final byte[] newData = IsolateSetup.encrypt(orgByte, 0, orgByte.length, isZip);
                    if (newData == null || newData.length == 0) {
                        UUSandboxLog.warn(TAG, "encrypt fail:" + Arrays.toString(newData));
                        return null;
                    }
                    result.putByteArray("e_r", newData);
                    return result;
                }
                case 33: {
                    Object o = ClientEventAdapter.handleEvent(pid, methodId, arg, extras);
                    if (o == null) {
                        return null;
                    }
                    Bundle configBundle = new Bundle();
                    configBundle.putByteArray("bts", ParcelUtil.getParcelBytes((UUAppConfig) o));
                    return configBundle;
                }
                case 34:
                case 35:
                case 36:
                case 37:
                case 50:
                case 73:
                case 109:
                case 110:
                case 111:
                case 112:
                case 113:
                case 119:
                case 129:
                case 149:
                case 151:
                case 161: {
                    Object o = ClientEventAdapter.handleEvent(pid, methodId, arg, extras);
                    if (o == null) {
                        return null;
                    }
                    Bundle pathBundle = new Bundle();
                    pathBundle.putString("e_f_p", (String) o);
                    return pathBundle;
                }
                case 44: {
                    checkNotNullable(extras);
                    DisplaySetting.setToastText(extras.getInt("t"), extras.getString("e"), extras.getBoolean("n"));
                    break;
                }
                case 46: {
                    // update message observer's data
                    checkNotNullable(extras);
                    Parcelable o = extras.getParcelable("o");
                    checkType(o, Message.class);
                    if (!RemoteCallbackList.updateList((Message) o)) {
                        break;
                    }
                    return binderBundle;
                }
                case 48: {
                    result = new Bundle();
                    byte[] key = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptKey();
                    FileEncryptType type = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptMode();
                    if (key != null && FileEncryptType.isValid(type)) {
                        if (!IsolateSetup.setKeyType(key, type.value)) {
                            result.putInt("b_s", -2);
                        } else {
                            result.putInt("b_s", IsolateSetup.getStatus());
                        }
                    } else {
                        result.putInt("b_s", -1);
                    }
                    return result;
                }
                case 61: {
                    return binderBundle;
                }
                case 62:
                case 130: {
                    Object o = ClientEventAdapter.handleEvent(pid, methodId, arg, extras);
                    if (o == null) {
                        return null;
                    }
                    Bundle intBundle = new Bundle();
                    intBundle.putInt("r", (Integer) o);
                    return intBundle;
                }
                case 63:
                case 65: {
                    byte[] key = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptKey();
                    FileEncryptType type = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptMode();
                    if (key != null && FileEncryptType.isValid(type) && IsolateSetup.setKeyType(key, type.value)) {
                        extras.putBoolean("s_r", true);
                        SandboxCoreService.addTask(methodId, arg, extras, pid);
                        return binderBundle;
                    }
                    // the encryption key is not usable
                    UUSandboxLog.warn(TAG, "setKeyType fail:" + (key == null ? "null" : "len=" + key.length) + "\t" + type);
                    extras.putBoolean("s_r", false);
                    SandboxCoreService.addTask(methodId, arg, extras, pid);
                    return binderBundle;
                }
                case 64:
                case 66: {
                    byte[] key = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptKey();
                    FileEncryptType type = ControllerContext.getCtrl().getSandboxCfgManager().getEncryptMode();
                    if (key != null && FileEncryptType.isValid(type) && IsolateSetup.setKeyType(key, type.value)) {
                        boolean isOk = 64 == methodId
                                ? EncryptFileUC.encryptFileSync(ControllerContext.getCtrl(), extras)
                                : EncryptFileUC.decryptFileSync(ControllerContext.getCtrl(), extras);
                        return isOk ? new Bundle() : null;
                    }
                    // the encryption key is not usable
                    UUSandboxLog.warn(TAG, "setKeyType fail:" + (key == null ? "null" : "len=" + key.length) + "\t" + type);
                    return null;
                }
                case 69: {
                    return AppLockDelegate.getAppLockConfig();
                }
                case 70: {
                    DataProtectManager.getInstance().handleFocusChange(extras);
                    AppLockDelegate.setApplockConfig(extras);
                    return new Bundle();
                }
                case 72: {
                    result = new Bundle();
                    result.putString("g", ControllerContext.getCtrl().getSandboxCfgManager().getClientId());
                    return result;
                }
                case 76: {
                    Object o = ClientEventAdapter.handleEvent(pid, methodId, arg, extras);
                    if (o == null) {
                        return null;
                    }
                    Bundle usageBundle = new Bundle();
                    if (o instanceof String) {
                        usageBundle.putString("usage", (String) o);
                    }
                    return usageBundle;
                }
                case 80: {
                    result = new Bundle();
                    result.putString("g", ControllerContext.getCtrl().getSandboxCfgManager().getWatermarkText());
                    return result;
                }
                case 87: {
                    result = new Bundle();
                    String waterMarkName = ControllerContext.getCtrl().getSandboxCfgManager().getWaterMarkName();
                    String waterMarkUserGroup = ControllerContext.getCtrl().getSandboxCfgManager().getWaterMarkUserGroup();
                    String waterMarkPhoneNumber = ControllerContext.getCtrl().getSandboxCfgManager().getWaterMarkPhoneNumber();
                    result.putString("n", waterMarkName);
                    result.putString("u", waterMarkUserGroup);
                    result.putString("p", waterMarkPhoneNumber);
                    return result;
                }
                case 89: {
                    result = new Bundle();
                    result.putByteArray("e_k", ControllerContext.getCtrl().getSandboxCfgManager().getEncryptKey());
                    return result;
                }
                case 90: {
                    result = new Bundle();
                    result.putString("e_k", ControllerContext.getCtrl().getSandboxCfgManager().getEncryptMode().res);
                    return result;
                }
                case 92: {
                    checkNotNullable(extras);
                    if (!extras.containsKey("l_a")) {
                        break;
                    }
                    CustomConfig.setWxLoginAccount(extras.getString("l_a", ""));
                    return extras;
                }
                case 93: {
                    result = new Bundle();
                    result.putString("l_a", CustomConfig.getWxLoginAccount());
                    return result;
                }
                case 95: {
                    if (TextUtils.isEmpty(arg)) {
                        return null;
                    }
                    result = new Bundle();
                    String ret = AppSdkModuleConfig.pullFromGlobal(arg);
                    if (ret != null) {
                        result.putString("r_t", ret);
                    }
                    return result;
                }
                case 96: {
                    if (extras == null || !extras.containsKey("c_ks")) {
                        return null;
                    }
                    result = new Bundle();
                    Map<String, String> map = convertStringArrayToMap(extras.getStringArray("c_ks"));
                    if (AppSdkModuleConfig.pullFromGlobal(map)) {
                        result.putByteArray("r_t", ParcelUtil.getParcelBytes(new ParcelableMap(map)));
                    }
                    return result;
                }
                case 97: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_k")) {
                        return null;
                    }
                    result = new Bundle();
                    String itemValue;
                    if (TextUtils.equals("wx_afmaxc", extras.getString("c_k"))) {
                        itemValue = String.valueOf(CustomConfig.getWxAddFriendMaxCount());
                    } else {
                        itemValue = AppSdkModuleConfig.pullFromApp(extras.getString("c_p"), extras.getString("c_k"));
                    }
                    if (itemValue != null) {
                        result.putString("r_t", itemValue);
                    }
                    return result;
                }
                case 98: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_ks")) {
                        return null;
                    }
                    result = new Bundle();
                    Map<String, String> map = convertStringArrayToMap(extras.getStringArray("c_ks"));
                    if (AppSdkModuleConfig.pullFromApp(extras.getString("c_p"), map)) {
                        result.putByteArray("r_t", ParcelUtil.getParcelBytes(new ParcelableMap(map)));
                    }
                    return result;
                }
                case 99: {
                    if (extras == null || !extras.containsKey("c_k")) {
                        return null;
                    }
                    result = new Bundle();
                    boolean isOk;
                    if (TextUtils.equals("wx_onoffs_v2", extras.getString("c_k"))) {
                        isOk = AppSdkModuleConfig.pushToGlobal(extras.getString("c_k"), extras.getString("c_v"));
                        isOk = isOk && CustomConfig.setOldSwitchV2(extras.getString("c_v"));
                    } else if (!TextUtils.equals("pinganZhilingDebugEnable", extras.getString("c_k"))) {
                        isOk = AppSdkModuleConfig.pushToGlobal(extras.getString("c_k"), extras.getString("c_v"));
                    } else {
                        KeywordManager.setDebug("1".equals(extras.getString("c_v")));
                        isOk = true;
                    }
                    result.putBoolean("r_t", isOk);
                    return result;
                }
                case 100: {
                    if (extras == null || !extras.containsKey("c_m")) {
                        return null;
                    }
                    result = new Bundle();
                    byte[] bytes = extras.getByteArray("c_m");
                    if (bytes != null && bytes.length > 0) {
                        ParcelableMap map = (ParcelableMap) ParcelUtil.createFromBytes(bytes, ParcelableMap.CREATOR);
                        result.putBoolean("r_t", AppSdkModuleConfig.pushToGlobal(map.getMap()));
                    }
                    return result;
                }
                case 101: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_k") || !extras.containsKey("c_v")) {
                        return null;
                    }
                    result = new Bundle();
                    String appName = extras.getString("c_p");
                    String itemName = extras.getString("c_k");
                    String itemValue = extras.getString("c_v");

                    boolean isOk;
                    if (TextUtils.equals("wx_afmaxc", itemName)) {
                        isOk = CustomConfig.setWxAddFriendMaxCount(itemValue);
                    } else {
                        isOk = AppSdkModuleConfig.pushToApp(appName, itemName, itemValue);
                    }
                    result.putBoolean("r_t", isOk);
                    return result;
                }
                case 102: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_m")) {
                        return null;
                    }
                    result = new Bundle();
                    byte[] bytes = extras.getByteArray("c_m");
                    if (bytes != null && bytes.length > 0) {
                        ParcelableMap map = (ParcelableMap) ParcelUtil.createFromBytes(bytes, ParcelableMap.CREATOR);
                        result.putBoolean("r_t", AppSdkModuleConfig.pushToApp(extras.getString("c_p"), map.getMap()));
                    }
                    return result;
                }
                case 103: {
                    return AppOperUC.isForeground(arg);
                }
                case 104: {
                    result = new Bundle();
                    result.putByteArray("re", IsolateSetup.encrypt(extras.getByteArray("i"), extras.getInt("o"),
                            extras.getInt("l"), extras.getBoolean("is")));
                    return result;
                }
                case 105: {
                    result = new Bundle();
                    result.putBoolean("re", IsolateSetup.setKeyType(extras.getByteArray("k"), extras.getInt("t")));
                    return result;
                }
                case 106: {
                    result = new Bundle();
                    String callerPkgName = extras.getString("p");
                    String clientId = extras.getString("i");
                    if (TextUtils.isEmpty(clientId)) {
                        clientId = SandboxUC.getClientId();
                    }
                    result.putBoolean("re", PackageUtils.isSandboxApp(AppEnv.getContext(), callerPkgName, clientId));
                    return result;
                }
                case 107: {
                    result = new Bundle();
                    String library = extras.getString("t");
                    String clientId = ControllerContext.getCtrl().getSandboxCfgManager().getClientId();
                    result.putBoolean("re", PackageUtils.isSandboxApk(AppEnv.getContext(), new File(library), clientId));
                    return result;
                }
                case 108: {
                    result = new Bundle();
                    String callerPkgName = extras.getString("p");
                    result.putString("i", PackageUtils.getSandboxAppClientId(AppEnv.getContext(), callerPkgName));
                    return result;
                }
                case 114: {
                    result = new Bundle();
                    result.putString("re", AppEnv.getUUFilesDir());
                    return result;
                }
                case 115: {
                    result = new Bundle();
                    result.putString("r", AppPermUC.getPermAppLock(extras));
                    return result;
                }
                case 116: {
                    SandboxAppManager.stopAllAppSoft(AppEnv.getContext(), "action_stop_all_app_soft");
                    return new Bundle();
                }
                case 117: {
                    result = new Bundle();
                    result.putString("r", AppLockDelegate.getAppLockGesPass());
                    return result;
                }
                case 118: {
                    result = new Bundle();
                    String clientId = ControllerContext.getCtrl().getSandboxCfgManager().getClientId();
                    result.putStringArrayList("l", SandboxAppManager.getAppList(clientId));
                    return result;
                }
                case 120: {
                    result = new Bundle();
                    AppPermUC.setPermAppLockClsAndAction(extras);
                    return result;
                }
                case 122: {
                    result = new Bundle();
                    result.putString("e", SandboxUpdater.getDefaultVersion());
                    result.putString("t", SandboxUpdater.getGatewayVersion());
                    return result;
                }
                case 123: {
                    result = new Bundle();
                    int uId = getPUserIdByExtras(extras);
                    cacheWxMsg(extras, uId);
                    Bundle resultData = SandboxAppManager.startActivity(extras, uId);
                    if (resultData != null) {
                        final int errorCode = resultData.getInt("a2uerrcode", -1);
                        resultData.putBoolean("rsa", errorCode >= 0);
                        resultData.putString("rssa", resultData.getString("a2uerrmsg", ""));
                        resultData.putInt("rsco", errorCode);
                    }
                    result.putBundle("rsad", resultData);
                    return result;
                }
                case 124: {
                    result = new Bundle();
                    if (extras != null && extras.containsKey("laca")) {
                        result.putInt("rsca", AppCtrlUC.addCtrl(extras.getStringArray("laca")) ? 0 : -1);
                    }
                    return result;
                }
                case 125: {
                    result = new Bundle();
                    result.putStringArrayList("rsca", AppCtrlUC.getCtrlAll());
                    return result;
                }
                case 126: {
                    result = new Bundle();
                    if (extras != null && extras.containsKey("rmca")) {
                        result.putInt("rsca", AppCtrlUC.removeCtrl(extras.getString("rmca", "")) ? 0 : -1);
                    }
                    return result;
                }
                case 127: {
                    result = new Bundle();
                    result.putInt("rsca", AppCtrlUC.clearCtrl() ? 0 : -1);
                    return result;
                }
                case 132: {
                    if (!SandboxAppListManager.addPkgNameToAppList(extras.getStringArray("sapa"))) {
                        return null;
                    }
                    return new Bundle();
                }
                case 133: {
                    if (!SandboxAppListManager.removePkgNameFromAppList(arg)) {
                        return null;
                    }
                    return new Bundle();
                }
                case 134: {
                    Bundle sapa = new Bundle();
                    sapa.putStringArray("sapa", SandboxAppListManager.getAppList());
                    return sapa;
                }
                case 135: {
                    SandboxAppListManager.clearAppList();
                    return null;
                }
                case 136: {
                    int ret = LocationSimulate.getInstance().initLocation();
                    Bundle locationBundle = new Bundle();
                    locationBundle.putInt("lerr", ret);
                    return locationBundle;
                }
                case 137: {
                    int ret = LocationSimulate.getInstance().stopLocation();
                    Bundle locationBundle = new Bundle();
                    locationBundle.putInt("lerr", ret);
                    return locationBundle;
                }
                case 138: {
                    int ret = LocationSimulate.getInstance().updateLocation(extras);
                    Bundle locationBundle = new Bundle();
                    locationBundle.putInt("lerr", ret);
                    return locationBundle;
                }
                case 139: {
                    String token = NativeCall.y(ControllerContext.getCtrl().getLoginManager().getToken());
                    if (TextUtils.isEmpty(token)) {
                        return null;
                    }
                    Bundle tokenBundle = new Bundle();
                    tokenBundle.putString("ekf", token);
                    return tokenBundle;
                }
                case 140: {
                    if (!extras.containsKey("ekf")
                            || NativeCall.z(ControllerContext.getCtrl().getLoginManager().getToken(),
                            extras.getString("ekf")) != 0) {
                        return null;
                    }
                    return new Bundle();
                }
                case 141: {
                    String[] paths = (String[]) ClientEventAdapter.handleEvent(pid, methodId, arg, extras);
                    if (paths == null) {
                        return null;
                    }
                    Bundle pathsBundle = new Bundle();
                    pathsBundle.putStringArray("paths", paths);
                    return pathsBundle;
                }
                case 142: {
                    return LoggerUC.handleProviderCall(arg, extras);
                }
                case 143: {
                    result = new Bundle();
                    result.putInt("ur_c", SandboxAppManager.getAppUnreadCount(extras.getString("ur_p", "")));
                    return result;
                }
                case 144: {
                    String version = SandboxAppManager.getAppPackEngineVersion(extras.getString("pkg"));
                    Bundle versionBundle = new Bundle();
                    if (!TextUtils.isEmpty(version)) {
                        versionBundle.putString("ver", version);
                    }
                    return versionBundle;
                }
                case 145: {
                    result = new Bundle();
                    result.putInt("ur_c", SandboxAppManager.updateAppMaxAFCount(extras.getString("ur_p", "")));
                    return result;
                }
                case 147: {
                    Bundle configBundle = new Bundle();
                    configBundle.putString("global", AppPermUC.getAppGlobalConfig());
                    return configBundle;
                }
                case 150: {
                    Bundle tokenBundle = new Bundle();
                    tokenBundle.putString("login_token", ControllerContext.getCtrl().getLoginManager().getToken());
                    return tokenBundle;
                }
                case 153: {
                    Bundle configBundle = new Bundle();
                    configBundle.putString("custom", AppPermUC.getAppCustomConfig());
                    return configBundle;
                }
                case 155: {
                    CustomManager.readFromJson(AppPermUC.getAppCustomConfig());
                    return ((CustomWX) CustomManager.get(2)).isForbiddenFriendInfoEdit() ? new Bundle() : null;
                }
                case 162: {
                    checkNotNullable(extras);
                    CustomConfig.setWXTempAccess(extras.getBoolean("wac_t"));
                    return extras;
                }
                case 164: {
                    result = new Bundle();
                    result.putStringArrayList("l", SdpAppListManager.getAppList());
                    return result;
                }
                case 165: {
                    result = new Bundle();
                    result.putString("sa", new StringBuffer()
                            .append(SandboxUpdater.getLibVersion())
                            .append(":")
                            .append(SandboxUpdater.getSdkVersion())
                            .append(":")
                            .append(SandboxUpdater.getShellVersion())
                            .append(":")
                            .append(SandboxUpdater.getDefaultVersion())
                            .append(":")
                            .append(SandboxUpdater.getGatewayVersion())
                            .toString());
                    return result;
                }
                case 166: {
                    Bundle dbBundle = new Bundle();
                    SandboxDatabaseTool.getInstance().loadLib();
                    Pair pair = PathUtil.decryptUrlDB(SandboxDatabaseTool.getInstance().getKey());
                    dbBundle.putStringArrayList("db_token", (ArrayList<String>) pair.first);
                    dbBundle.putStringArrayList("url_plain_db", (ArrayList<String>) pair.second);
                    return dbBundle;
                }
                case 168: {
                    return SandboxUC.clearUserData(extras);
                }
                case 171: {
                    if (UUApkOperator.convertUU2OriApk(extras.getString("inApk"), extras.getString("outApk"))) {
                        return new Bundle();
                    }
                    return null;
                }
                case 172: {
                    result = new Bundle();
                    result.putBinder("binder", provider.asBinder());
                    return result;
                }
                case 174: {
                    return ClientEventAdapter.handleEvent(arg, extras);
                }
                case 176: {
                    Object o = ClientEventAdapter.handleEvent(pid, methodId, arg, extras);
                    if (!(o instanceof String)) {
                        return null;
                    }
                    Bundle foregroundBundle = new Bundle();
                    foregroundBundle.putString("fgbg", (String) o);
                    return foregroundBundle;
                }
                case 177: {
                    String packageName = extras.getString("p");
                    result = new Bundle();
                    result.putBoolean("re", AppStateChecker.check(packageName));
                    return result;
                }
                case 182: {
                    Bundle pathBundle;
                    try {
                        Pair pair = (Pair) ClientEventAdapter.handleEvent(pid, methodId, arg, extras);
                        if (pair == null) {
                            return null;
                        }
                        pathBundle = new Bundle();
                        pathBundle.putInt("g_type", (Integer) pair.first);
                        ArrayList<String> values = new ArrayList<>();
                        if (pair.second != null) {
                            values.addAll((Collection<String>) pair.second);
                        }
                        pathBundle.putStringArrayList("g_val", values);
                    } catch (Throwable e) {
                        UUSandboxLog.warn(TAG, "get path list fail");
                        return null;
                    }
                    return pathBundle;
                }
                case 184: {
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("loginname", SandboxUC.getLoginName());
                    loginBundle.putString("orgcode", SandboxUC.getOrgCode());
                    return loginBundle;
                }
                default:
                    break;
            }
            return super.call(method, arg, extras);
        } catch (Exception e) {
            LogException.log(LogException.ErrorType.SANDBOX_INVOKE_FAILED,
                    LogException.format("cpv call:", method, arg, extras), e);
            return super.call(method, arg, extras);
        } finally {
            Binder.restoreCallingIdentity(old);
            if (UUSandboxLog.INFO && result != null) {
                result.size();
                UUSandboxLog.info(TAG, method + "<<" + arg);
            }
        }
    }

    private void checkNotNullable(Object arg) {
        if (arg == null) {
            throw new IllegalArgumentException("arguemnt is null");
        }
    }

    private void checkType(Object arg, Class clz) {
        if (!clz.isInstance(arg)) {
            throw new IllegalArgumentException("argument wrong type");
        }
    }

    private static Map<String, String> convertStringArrayToMap(String[] list) {
        Map<String, String> map = new HashMap<String, String>();
        for (String key : list) {
            map.put(key, "");
        }
        return map;
    }

    private int getPUserIdByExtras(Bundle bs) {
        try {
            Bundle bundle = bs.getBundle("wexts");
            if (bundle == null) {
                return 0;
            }
            int userId = bundle.getInt("ks_wp_psuid", 0);
            if (userId >= 10000) {
                return userId / 100000;
            }
            return userId;
        } catch (Exception ex) {
            UUSandboxLog.warn(TAG, "getPuidByExtras:" + ex);
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths.isEmpty()) {
            return null;
        }
        final String key = paths.get(0);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SandboxPermission permission = ControllerContext.getCtrl().getPermission(key);
        if (!permission.isEmpty()) {
            return permission.writeJson().toString();
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String value = MemoryDump.dumpHprof(getContext());
        String[] cols = {"s"};
        MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(new String[]{value});
        return cursor;
    }
}
