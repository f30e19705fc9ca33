/*
 * Turns sandbox network policy into one rule file per sync. ruleSync picks one of three rotating
 * transfer files and calls computeStrategy, which opens a TransferWriter on it and then writes
 * three things in order: app entries for the super white list, per-app block entries for the
 * current Wi-Fi BSSID or mobile APN, and host/path hash entries followed by URL category marks.
 * The writer lives in the cacheWriter field, so the compute methods only work after
 * computeStrategy has opened it. Installed-app uids and the super white list are cached lazily per
 * instance, and ruleSync makes a fresh instance on each call.
 */
package com.gardatia.sandbox.controller.model.netguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.CategoryType;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.ss.android.lark.monitor.b.b_2;
import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.dao.UrlCategeryDao;
import com.gardatia.emm.uunetprotocol.dao.UrlDao;
import com.gardatia.emm.uunetprotocol.dao.VpnDao;
import com.gardatia.emm.uunetprotocol.vpn.NetKey;
import com.gardatia.emm.uunetprotocol.vpn.RuleItem;
import com.gardatia.sandbox.controller.control.ControllerContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetguardSync {

    // 循环值
    private static int sDBIndex = 0;

    // 超级白名单
    private List<String> mSuperWhiteList;
    // 所有app uid
    private Map<String, Integer> mAppUids;
    // 网络状态
    private volatile boolean isWifiConnected = false;
    private volatile boolean isMobileConnected = false;

    // 当前网络（wifi/apn name）
    private volatile String bssidName;
    private volatile String apnName;

    /**
     * Set only by computeStrategy; every add and setDefault call in the other methods writes
     * through it.
     */
    private TransferWriter cacheWriter;

    static {
        Covode.recordClassIndex(191392);
    }

    // 添加元素前先交给大集合检测
    public static boolean arrayListAdd(ArrayList list, Object o) {
        // The list's add result is returned unchanged, which is always true for an ArrayList.
        b_2.a((List) list, null);
        return list.add(o);
    }

    private void computeStrategy(Context context, int type, String transferPath) {

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.a("netguard-NS", "computeStrategy >>>");
        }

        long beginTime = System.currentTimeMillis();

        // A new writer is bound to this call's path, so nothing from an earlier sync is reused.
        cacheWriter = new TransferWriter(transferPath);

        try {
            // The three steps run in a fixed order after openWrite. A Throwable in one step skips
            // the steps after it and is only printed, not rethrown. closeWrite runs in every case.
            cacheWriter.openWrite();

            computeSuperAppListStrategy();

            computeNetworkStrategy(context);

            computeURLStrategy();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            cacheWriter.closeWrite();
        }

        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.a("netguard-NS", "computeStrategy <<<: " + (System.currentTimeMillis() - beginTime));
        }
    }

    /**
     * 超级白名单应用列表
     */
    private void computeSuperAppListStrategy() {
        // Reads the list through the cached getter, so the config manager is asked once per
        // instance.
        List<String> superList = getSuperWhList();

        // 1. 超级白名单列表
        if (superList.isEmpty()) {
            // An empty list returns before the package query, so no installed packages are read in
            // that case.
            return;
        }

        Map<String, Integer> allApp = getInstalledAppUids();

        // Only apps that are both listed and installed get an entry, with command 10000. For
        // example, list [a, b] with only a installed writes one entry.
        for (String superApp : superList) {

            if (allApp.containsKey(superApp)) {
                // add app
                cacheWriter.addAppList(superApp, allApp.get(superApp), 10000);
            }
        }
    }

    private void computeNetworkStrategy(Context context) {

        /*
         * 当前网络状态
         */
        updateNetState(context);
        // Neither connected also covers types such as Ethernet, which updateNetState leaves
        // unmarked; no default app action is written then.
        if (!isMobileConnected && !isWifiConnected) {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.b("netguard-NS", "unknown net");
            }
            return;
        }

        ProtocolManager pm = ControllerContext.getCtrl().getProtocolMgr();

        // Wi-Fi takes precedence. bssidName can be null when no WifiInfo was returned, and the key
        // is still built from it.
        NetKey key;
        if (isWifiConnected) {
            key = new NetKey(true, bssidName);
        } else {
            key = new NetKey(false, apnName);
        }

        VpnDao vpnDao = (VpnDao) pm.getDao(ProtocolType.Vpn);
        // A null rule means no policy is stored for this network, so the method returns before
        // writing a default.
        RuleItem item = vpnDao.load(key);

        if (item == null) {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.b("netguard-NS", "unknown item is null key:" + key);
            }
            return;
        }

        // update all user app
        Map<String, Integer> allApps = getInstalledAppUids();

        // Read straight from the config manager rather than through getSuperWhList, so this step
        // does not use the cached list.
        List<String> superList = ControllerContext.getCtrl().getSandboxCfgManager().getSuperWhiteList();

        // mark app list, do not mark command super app

        // mark default status
        cacheWriter.setDefaultAppAction(!item.getDefRule().isBlock());

        // Only blocked apps are written. Super-white-list apps and apps whose rule does not block
        // fall through to the default action set above.
        for (Map.Entry<String, Integer> entry : allApps.entrySet()) {

            String pkg = entry.getKey();

            // 1. 超级白名单
            if (superList.contains(pkg)) {
                continue;
            }
            // 2. 网络状态
            if (!item.getAppRule(pkg).isBlock()) {
                continue;
            }

            // 白名单，do nothing
            // 黑名单，按wifi/apn区分命令
            int cmdId = isWifiConnected ? 10012 : 10016;
            cacheWriter.addAppList(pkg, allApps.get(pkg), cmdId);
        }
    }

    private void computeURLStrategy() {

        try {
            ProtocolManager pm = ControllerContext.getCtrl().getProtocolMgr();

            // 1. 超级黑名单
            Map<Long, Long> collector = new HashMap<>();
            ArrayList<Long> superBlack = getSuperUrlBlack();
            final int size = superBlack.size();
            // The list is flat, laid out as host, path, host, path, so it is read two at a time
            // and must have an even length.
            for (int i = 0; i < size; i += 2) {
                long host = superBlack.get(i);
                long path = superBlack.get(i + 1);
                cacheWriter.addHostList(host, path, 10006);
                collector.put(host, path);
            }

            // 2. 白名单
            UrlDao urlDao = (UrlDao) pm.getDao(ProtocolType.Url);
            List<Long> whites = urlDao.getAllWhiteUrlHashCJ();
            // Counts only the white entries actually written, not the ones skipped as duplicates.
            int whiteNum = 0;
            // Same flat pair layout as the super black list. The DAO's list is assumed to have an
            // even length.
            for (int i = 0, count = whites.size(); i < count; i += 2) {
                long host = whites.get(i);
                long path = whites.get(i + 1);
                Long p = collector.get(host);
                // host在超级黑名单里并且path相同，不录入
                if (p != null && path == p) {
                    continue;
                }
                whiteNum++;
                cacheWriter.addHostList(host, path, 10007);
                collector.put(host, path);
            }

            // 3. 黑名单
            List<Long> blacks = urlDao.getAllBlackUrlHashCJ();
            for (int i = 0, count = blacks.size(); i < count; i += 2) {
                long host = blacks.get(i);
                long path = blacks.get(i + 1);
                Long p = collector.get(host);
                // host已录入并且path相同，不录入
                if (p != null && path == p) {
                    continue;
                }
                cacheWriter.addHostList(host, path, 10008);
                collector.put(host, path);
            }

            // 4. 分类状态, 会自动选择mark哪些
            cacheWriter.setDefaultHostAction(whiteNum <= 0);

            // 5. 分类
            UrlCategeryDao dao = (UrlCategeryDao) pm.getDao(ProtocolType.UrlCateg);
            // The DAO is reloaded before reading, so the categories reflect its current store and
            // not an earlier snapshot.
            dao.reload(ControllerContext.getCtrl().getContext());
            Set<String> categs = dao.getAllCategories();
            Set<String> selected = dao.getSelectedCategories();

            CategoryType type = getCType(selected, categs);

            switch (type) {
                case All:
                    // 全部阻止,handle normal logic and miss type
                    markAllCategs(categs, true, type.res);
                    cacheWriter.setDefaultHostAction(true);
                    break;
                case None:
                    // 全部放通
                    markAllCategs(categs, false, null);
                    // Returns without a setDefaultHostAction call, so the value set in step 4
                    // stays in effect.
                    return;
                case Other:
                    // handle normal logic and miss type
                    markAllCategs(categs, selected, type.res);
                    cacheWriter.setDefaultHostAction(true);
                    break;
                case Normal:
                    // 白名单形式
                    markAllCategs(categs, selected, type.res);
                    cacheWriter.setDefaultHostAction(false);
                    break;
                default:
                    break;
            }

        } catch (Throwable t) {
            if (UUSandboxLog.DEBUG) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The checks run in order. The All tag wins, then an empty selection gives None, then a
     * selection without the Other tag gives Normal. Otherwise the selection covers every category
     * (All) or only some (Other). For example, all {A, B, O} with selected {O} leaves {A, B},
     * which gives Other.
     */
    private CategoryType getCType(Set<String> selected, Set<String> all) {
        if (selected.contains(CategoryType.All.res)) {
            return CategoryType.All;
        } else if (selected.isEmpty()) {
            // normal None
            return CategoryType.None;
        } else if (!selected.contains(CategoryType.Other.res)) {
            // normal set
            return CategoryType.Normal;
        }

        // other type
        Set<String> others = new HashSet<>(all);
        others.removeAll(selected);
        if (others.isEmpty()) {
            // 全部,相当于全选，结果是取反
            return CategoryType.All;
        } else {
            return CategoryType.Other;
        }
    }

    private Map<String, Integer> getInstalledAppUids() {
        // Computed only once per instance. A null package list still caches an empty map, so it is
        // not queried again.
        if (mAppUids == null) {
            PackageManager pm = AppEnv.getContext().getPackageManager();
            List<PackageInfo> list = hookInstalledPackages(pm, 0);
            Map<String, Integer> m = new HashMap<>();
            if (list != null) {
                for (PackageInfo pi : list) {
                    ApplicationInfo ai = pi.applicationInfo;
                    // When the package entry carries no ApplicationInfo, it is fetched by name.
                    // Packages for which that also fails are left out of the map.
                    if (ai == null) {
                        try {
                            ai = pm.getApplicationInfo(pi.packageName, 0);
                        } catch (Throwable t) {
                            if (UUSandboxLog.DEBUG) {
                                t.printStackTrace();
                            }
                        }
                    }
                    if (ai != null) {
                        m.put(pi.packageName, ai.uid);
                    }
                }
            }
            mAppUids = m;
        }
        return mAppUids;
    }

    private List<String> getSuperWhList() {
        if (mSuperWhiteList == null) {
            mSuperWhiteList = ControllerContext.getCtrl().getSandboxCfgManager().getSuperWhiteList();
        }
        return mSuperWhiteList;
    }

    private void updateNetState(Context context) {

        // Both flags are cleared first, so a type that matches neither branch leaves the device
        // treated as unconnected.
        isWifiConnected = false;
        isMobileConnected = false;

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr == null ? null : connMgr.getActiveNetworkInfo();
        // 飞行模式&断网下，返回null
        if (info == null) {
            return;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifiConnected = true;
            WifiInfo wifiInfo = hookWifiInfo(
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
            bssidName = wifiInfo == null ? null : hookBssid(wifiInfo);
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE
                || info.getType() == ConnectivityManager.TYPE_MOBILE_DUN
                || info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
                || info.getType() == ConnectivityManager.TYPE_MOBILE_MMS
                || info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
            isMobileConnected = true;
            // For mobile networks the APN is taken from the NetworkInfo extra info. bssidName is
            // only updated on Wi-Fi.
            apnName = info.getExtraInfo();
        }
    }

    /**
     * 策略转规则转换
     *
     * @return 转规则执行结果，成功返回策略文件序号(1~3)，失败返回-9
     */
    public static int ruleSync(Context context, int type) {
        int ret = -9;
        try {

            // Cycles through files 1, 2, 3. For example, sDBIndex 0 gives 1 and sDBIndex 3 gives
            // 1, so the file written always differs from the one returned by the previous call.
            int index = sDBIndex % 3 + 1;
            // The file sits in the app-private directory "gardatia", under netguard/transfer.N.
            String transferPath = context.getDir("gardatia", Context.MODE_PRIVATE).getAbsolutePath() + "/netguard/transfer." + index;

            NetguardSync ns = new NetguardSync();
            ns.computeStrategy(context, type, transferPath);

            // The index only advances when nothing escaped computeStrategy. Failures caught inside
            // computeStrategy still advance it; a Throwable thrown here leaves sDBIndex unchanged
            // and returns -9.
            sDBIndex = index;
            ret = sDBIndex;

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return ret;
    }

    private static ArrayList<Long> getSuperUrlBlack() {
        // Nine fixed host/path hash pairs in the flat layout that computeURLStrategy reads two at
        // a time.
        ArrayList<Long> hashes = new ArrayList<>();

        arrayListAdd(hashes, 114589165L);
        arrayListAdd(hashes, -4273088859946335071L);
        arrayListAdd(hashes, 156336137L);
        arrayListAdd(hashes, 1286724873020052764L);
        arrayListAdd(hashes, 229979133L);
        arrayListAdd(hashes, 102620596634009L);
        arrayListAdd(hashes, 147849773L);
        arrayListAdd(hashes, 2992126190017894337L);
        arrayListAdd(hashes, 242652045L);
        arrayListAdd(hashes, 2506540126502737473L);
        arrayListAdd(hashes, 176427412L);
        arrayListAdd(hashes, -2676928493125095360L);
        arrayListAdd(hashes, 206513725L);
        arrayListAdd(hashes, 3037760607665639L);
        arrayListAdd(hashes, 7603252L);
        arrayListAdd(hashes, -7891123378038050928L);
        arrayListAdd(hashes, 172432029L);
        arrayListAdd(hashes, -1395563796808779845L);

        return hashes;
    }

    /**
     * Every category gets the same flag. An empty or null realFlag makes the category key its own
     * label.
     */
    private void markAllCategs(Set<String> categs, boolean defType, String realFlag) {
        for (String key : categs) {
            try {
                // A key that Integer.valueOf cannot parse throws; the catch skips only that key,
                // and the loop goes on with the rest.
                cacheWriter.addType(TextUtils.isEmpty(realFlag) ? key : realFlag, Integer.valueOf(key), defType);
            } catch (Throwable t) {
                if (UUSandboxLog.DEBUG) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Each category's flag is its membership in the selection, with the same label rule and
     * per-key error handling as the overload above.
     */
    private void markAllCategs(Set<String> categs, Set<String> selected, String realFlag) {
        for (String key : categs) {
            try {
                // 需要重点处理other类型，flag为全部/其他，counts(异常处理)
                boolean type = selected.contains(key);
                cacheWriter.addType(TextUtils.isEmpty(realFlag) ? key : realFlag, Integer.valueOf(key), type);
            } catch (Throwable t) {
                if (UUSandboxLog.DEBUG) {
                    t.printStackTrace();
                }
            }
        }
    }

    // 以下调用先经Helios拦截，未拦截时走系统原调用
    private static String hookBssid(WifiInfo wifiInfo) {
        // Passes the target's class, method name, receiver, arguments and return type to c.a. When
        // the returned object's a() check passes, its b() value is cast and returned; otherwise
        // WifiInfo.getBSSID is called directly.
        d result = new c().a(101100, "android/net/wifi/WifiInfo", "getBSSID", wifiInfo, new Object[0],
            "java.lang.String",
            new com.bytedance.helios.statichook.a.b_2(false, "()Ljava/lang/String;", "-6939160154136937075"));
        if (result.a()) {
            return (String) result.b();
        }
        return wifiInfo.getBSSID();
    }

    private static WifiInfo hookWifiInfo(WifiManager wifiManager) {
        // Same pattern for WifiManager.getConnectionInfo. The caller handles a null WifiInfo by
        // leaving bssidName null.
        d result = new c().a(102301, "android/net/wifi/WifiManager", "getConnectionInfo", wifiManager, new Object[0],
            "android.net.wifi.WifiInfo",
            new com.bytedance.helios.statichook.a.b_2(false, "()Landroid/net/wifi/WifiInfo;",
                "-6939160154136937075"));
        if (result.a()) {
            return (WifiInfo) result.b();
        }
        return wifiManager.getConnectionInfo();
    }

    private static List hookInstalledPackages(PackageManager packageManager, int flag) {
        // Same pattern for getInstalledPackages(flag). The caller treats a null list as no
        // packages.
        d result = new c().a(101309, "android/content/pm/PackageManager", "getInstalledPackages", packageManager,
            new Object[]{Integer.valueOf(flag)}, "java.util.List",
            new com.bytedance.helios.statichook.a.b_2(false, "(I)Ljava/util/List;", "-6939160154136937075"));
        if (result.a()) {
            return (List) result.b();
        }
        return packageManager.getInstalledPackages(flag);
    }
}
