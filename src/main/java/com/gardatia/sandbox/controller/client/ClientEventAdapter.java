package com.gardatia.sandbox.controller.client;

import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.assets.SandboxUpdater;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.base.IJsonDBer;
import com.gardatia.emm.uunetprotocol.base.JsonDBer;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.client.usercase.AppOperUC;
import com.gardatia.sandbox.controller.client.usercase.AppPermUC;
import com.gardatia.sandbox.controller.client.usercase.DeviceUC;
import com.gardatia.sandbox.controller.client.usercase.EncryptFileUC;
import com.gardatia.sandbox.controller.client.usercase.ExportUC;
import com.gardatia.sandbox.controller.client.usercase.SandboxUC;
import com.gardatia.sandbox.controller.client.usercase.UCContext;
import com.gardatia.sandbox.controller.client.usercase.VpnSettingUC;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.FileActionSender;
import com.gardatia.sandbox.controller.control.export.AppBehaviorCollector;
import com.gardatia.sandbox.controller.control.export.AppFgBgCollector;
import com.gardatia.sandbox.controller.control.export.AppStolenPrivacyCollector;
import com.gardatia.sandbox.controller.control.export.AppsUsageCollector;
import com.gardatia.sandbox.controller.control.export.BookmarkConfig;
import com.gardatia.sandbox.controller.control.export.KeywordCollector;
import com.gardatia.sandbox.controller.control.export.KeywordConfig;
import com.gardatia.sandbox.controller.control.export.ScreenCaptureCollector;
import com.gardatia.sandbox.controller.control.export.ShareAuditCollector;
import com.gardatia.sandbox.controller.control.export.SsoConfig;
import com.gardatia.sandbox.controller.control.export.UrlCollector;
import com.gardatia.sandbox.controller.control.export.chat.ChatCollector;
import com.gardatia.sandbox.controller.control.export.collector.AppInfoCollectorExporter;
import com.gardatia.sandbox.controller.model.EntranceManager;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.PackageUtils;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The client calls that ClientProvider hands on, by method id, to the use cases. Each returns
 * what ClientProvider turns into its reply: a Boolean (true gives an empty bundle), a path, a
 * number or a value; null for a failed call or an id it does not serve. Calls that carry a
 * "call_messenger" answer there once done, with {"r": result}.
 */
public class ClientEventAdapter {
    private static final String TAG = "ClientEventAdapter";
    private static volatile UCContext sContext;

    public static UCContext getContext() {
        if (sContext == null) {
            synchronized (ClientEventAdapter.class) {
                if (sContext == null) {
                    sContext = new UCContext();
                }
            }
        }
        return sContext;
    }

    public static Object handleEvent(int pid, int methodId, String arg, Bundle extras) {
        UCContext cc = getContext();
        switch (methodId) {
            case 1:
                return SandboxUC.login(cc, arg, extras);
            case 2:
                SandboxUC.logout(cc);
                return true;
            case 3:
                return AppPermUC.setStrategy(cc, arg, extras);
            case 5:
            case 6:
            case 7:
            case 8:
            case 83:
                return AppOperUC.commit(cc, methodId, arg, extras);
            case 10:
                SandboxUC.updateEngine(extras);
                return true;
            case 12:
            case 13:
                return cc.loginManager.checkLogin() && cc.sandboxMgr.setEnable(methodId == 12);
            case 14:
                AppOperUC.eraseData(cc, methodId, extras);
                return true;
            case 19:
                return ExportUC.clearKeyword(cc);
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                fileAction(methodId, arg, extras);
                return true;
            case 26:
                return ExportUC.clearBWUrl(cc);
            case 27:
                return AppPermUC.clearPerm(cc, arg);
            case 28:
                return SandboxUC.clearData(cc);
            case 29:
                return SandboxUC.setEncryptKey(cc, extras == null ? null : extras.getByteArray("extra"));
            case 30:
                return SandboxUC.clearEncryptKey(cc);
            case 31:
                SandboxUC.showVpnDlg(cc, arg);
                return true;
            case 33:
                return AppPermUC.getAppConfig(cc, arg);
            case 34:
                return ChatCollector.flipDbPath(arg);
            case 35:
                return UrlCollector.flipDbPath();
            case 36:
                return KeywordCollector.flipDbPath();
            case 38:
                return ExportUC.clearBSSID(cc);
            case 39:
                return ExportUC.clearApn(cc);
            case 40:
                return ExportUC.clearBookmark(cc);
            case 41:
                return importConfig(cc, extras);
            case 42:
                return ExportUC.clearSso(cc);
            case 43:
                return extras != null && DeviceUC.setLocation(cc, extras.getDouble("l"), extras.getDouble("n"));
            case 45:
                return extras != null && com.gardatia.sandbox.controller.utility.TimeUtils.setRemoteTimeBase(cc.context, extras.getLong("t"));
            case 47:
                return SandboxUC.setEncryptMode(cc, arg);
            case 49:
                reply(extras, importConfig(cc, extras));
                return true;
            case 50:
                return AppBehaviorCollector.flipDbPath();
            case 51:
                return SandboxUC.setKeywordToken(cc, arg);
            case 52:
                return VpnSettingUC.setRule(cc, arg);
            case 53:
                return VpnSettingUC.setCategory(cc, extras);
            case 54:
                return VpnSettingUC.setUrlLoggable(cc, arg);
            case 55:
                return VpnSettingUC.setUrlBlockable(cc, arg);
            case 56:
                return SandboxUC.setProtectFlags(cc, arg);
            case 57:
                return SandboxUC.setProtectAction(cc, arg);
            case 58:
                return SandboxUC.setProtectLogFlags(cc, arg);
            case 59:
                return SandboxUC.setCertMD5(cc, extras);
            case 60:
                return SandboxUC.clearCertMD5(cc);
            case 62:
                return AppOperUC.setEngineDebug(cc, arg, extras);
            case 63:
                EncryptFileUC.encryptFileAsync(cc, extras);
                return true;
            case 65:
                EncryptFileUC.decryptFileAsync(cc, extras);
                return true;
            case 67:
                return VpnSettingUC.setVpnConfig(cc, extras);
            case 68:
                return VpnSettingUC.clearVpnConfig(cc, extras);
            case 71:
                return SandboxUC.setClientId(cc, extras);
            case 73:
                return AppsUsageCollector.flipJsonPath();
            case 74:
                return SandboxUC.setAppsUsage(cc, extras);
            case 75:
                if (extras == null || TextUtils.isEmpty(extras.getString("pkgName"))) {
                    return false;
                }
                AppsUsageCollector.allAppsUsageRecord(extras.getString("pkgName"), extras.getInt("bg_fg") == 1);
                return true;
            case 76:
                return SandboxUC.getAppUsage();
            case 77:
                return cc.sandboxMgr.hasAppsUsageCache();
            case 78:
                return cc.loginManager.checkLogin() && cc.sandboxMgr.setAppsUsage("0");
            case 79:
                return SandboxUC.setWatermarkText(cc, extras);
            case 81:
                return SandboxUC.clearWatermarkText(cc);
            case 82:
                return ExportUC.clearShareList(cc);
            case 86:
                return SandboxUC.setWatermarkInfo(cc, extras);
            case 88:
                return SandboxUC.clearWatermarkInfo(cc);
            case 91:
                return SandboxUC.setVpnWhiteInfo(cc, extras);
            case 94:
                SandboxUC.updateUdb(cc, extras);
                return true;
            case 109:
                return toJson(UrlCollector.flipDbPath());
            case 110:
                return toJson(KeywordCollector.flipDbPath());
            case 111:
                return toJson(ChatCollector.flipDbPath(arg));
            case 113:
                return toJson(AppBehaviorCollector.flipDbPath());
            case 119:
                return ScreenCaptureCollector.flipDbPath(arg);
            case 121:
                return VpnSettingUC.setClientConfig(cc, extras);
            case 128:
                SandboxUC.interpretDex2Oat(cc, extras);
                return true;
            case 129:
                return AppStolenPrivacyCollector.flipDbPath(arg);
            case 130:
                return SandboxUC.checkProtectFlags(cc, arg);
            case 141:
                return extras == null ? null : (TextUtils.isEmpty(extras.getString("pkg"))
                        ? AppInfoCollectorExporter.getLatestCollector(extras.getString("dir"))
                        : AppInfoCollectorExporter.getLatestCollector(extras.getString("dir"), extras.getString("pkg")));
            case 146:
                return AppPermUC.setAppGlobalConfig(arg);
            case 148:
                AppPermUC.removeAppGlobalConfig();
                return true;
            case 149:
                return KeywordConfig.getDbPath();
            case 151:
                return ShareAuditCollector.flipDbPath(arg);
            case 152:
                return AppPermUC.setAppCustomConfig(arg);
            case 154:
                AppPermUC.removeAppCustomConfig();
                return true;
            case 169:
                return VpnSettingUC.setGatewayConfig(cc, extras);
            case 170:
                return VpnSettingUC.clearGatewayConfig(cc);
            case 176:
                return AppFgBgCollector.flipJsonPath();
            case 181:
                return extras != null && SandboxUC.setEncryptPathList(cc, extras.getInt("g_type"), extras.getStringArrayList("g_val"));
            case 182:
                return SandboxUC.getEncryptPathList(cc);
            case 183:
                return SandboxUC.setLoginName(cc, extras);
            case 185:
                return SandboxUC.setCompanyId(extras);
            default:
                UUSandboxLog.warn(TAG, "unknown method: " + methodId);
                return null;
        }
    }

    /**
     * The typed calls (ControllerApi.callSandbox): arg "1" with the request type under "g_type".
     * The reply always holds "g_err_code" (0 done, -1 unknown type, -2 failed) and "g_err_msg".
     */
    public static Bundle handleEvent(String arg, Bundle extras) {
        Bundle result = new Bundle();
        int type = extras == null ? 0 : extras.getInt("g_type");
        try {
            switch (type) {
                case 106:
                    result.putBoolean("re", PackageUtils.isSandboxApp(AppEnv.getContext(), extras.getString("p")));
                    break;
                case 108:
                    result.putString("i", ControllerContext.getCtrl().getSandboxCfgManager().getClientId());
                    break;
                case 178:
                case 179:
                    result.putBoolean("apop", EntranceManager.isEntranceModeApop());
                    result.putString("ver", SandboxUpdater.getAuditorVersion());
                    break;
                case 180:
                    result.putString("ver", SandboxUpdater.getAuditorVersion());
                    break;
                default:
                    result.putInt("g_err_code", -1);
                    result.putString("g_err_msg", "unknown type: " + type);
                    return result;
            }
            result.putInt("g_err_code", 0);
            result.putString("g_err_msg", "");
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
            result.putInt("g_err_code", -2);
            result.putString("g_err_msg", String.valueOf(t));
        }
        return result;
    }

    /**
     * importJson: "u" (URL list), "m" (bookmarks) and "s" (single sign-on) carry their database
     * as JSON text (JsonDBer.json2db), "ca" the path of a URL category database.
     */
    private static boolean importConfig(UCContext cc, Bundle extras) {
        if (extras == null || !cc.checkLogin()) {
            return false;
        }
        String type = extras.getString("t");
        String p = extras.getString("p");
        if (p == null) {
            return false;
        }
        if ("ca".equals(type)) {
            return cc.protocolManager.getDao(ProtocolType.UrlCateg).setDaoFile(new File(p));
        }
        if (!"u".equals(type) && !"m".equals(type) && !"s".equals(type)) {
            return false;
        }
        File db = new File(cc.context.getCacheDir(), "import_" + type + ".db");
        SqlUtils.deleteDatabase(db);
        try {
            if (JsonDBer.json2db(p, db.getPath()) != 0) {
                return false;
            }
            if ("u".equals(type)) {
                return cc.protocolManager.getDao(ProtocolType.Url).setDaoFile(db);
            }
            return "m".equals(type) ? BookmarkConfig.set(cc.context, db.getPath()) : SsoConfig.set(cc.context, db.getPath());
        } finally {
            SqlUtils.deleteDatabase(db);
        }
    }

    /** The filled record database of a collector, as a JSON file beside it. */
    private static String toJson(String dbPath) {
        if (TextUtils.isEmpty(dbPath) || !new File(dbPath).isFile()) {
            return null;
        }
        String jsonPath = dbPath + ".json";
        return JsonDBer.db2json(dbPath, jsonPath, new IJsonDBer() {
            @Override
            public void onError(int errCode, Throwable throwable) {
                UUSandboxLog.e(TAG, "db2json " + errCode, throwable);
            }
        }) == 0 ? jsonPath : null;
    }

    private static void reply(Bundle extras, boolean result) {
        Messenger messenger = extras == null ? null : (Messenger) extras.getParcelable("call_messenger");
        if (messenger != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("r", result);
            RemoteCallbackList.getManager().sendResult(messenger, bundle);
        }
    }

    /** The file calls on a sandbox app's storage (arg: the app; "p" the path, "o_p" the other). */
    private static void fileAction(final int methodId, final String pkg, final Bundle extras) {
        if (extras == null) {
            return;
        }
        RemoteCallbackList.execute((Messenger) extras.getParcelable("call_messenger"), new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                String path = extras.getString("p");
                String other = extras.getString("o_p");
                Bundle result = new Bundle();
                switch (methodId) {
                    case 20:
                        result.putByteArray("s", FileActionSender.sendGetStat(pkg, path));
                        break;
                    case 21:
                        result.putBoolean("r", FileActionSender.sendCheckExists(pkg, path));
                        break;
                    case 22:
                        result.putBoolean("r", FileActionSender.sendDelete(pkg, path));
                        break;
                    case 23:
                        result.putBoolean("r", FileActionSender.sendCopy(pkg, other, path));
                        break;
                    default:
                        result.putBoolean("r", FileActionSender.sendMove(pkg, other, path));
                        break;
                }
                return result;
            }
        });
    }
}
