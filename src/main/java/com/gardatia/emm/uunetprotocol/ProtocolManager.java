package com.gardatia.emm.uunetprotocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.MutableDao;
import com.gardatia.emm.uunetprotocol.dao.ApnDao;
import com.gardatia.emm.uunetprotocol.dao.AppDaoMaster;
import com.gardatia.emm.uunetprotocol.dao.BssidDao;
import com.gardatia.emm.uunetprotocol.dao.ShareListDao;
import com.gardatia.emm.uunetprotocol.dao.UrlCategeryDao;
import com.gardatia.emm.uunetprotocol.dao.UrlDao;
import com.gardatia.emm.uunetprotocol.dao.VpnDao;

import java.io.File;
import java.util.EnumMap;

/**
 * Holds one store for each ProtocolType: the app database, the URL, APN, BSSID and share lists,
 * the URL categories and the VPN rules. Each store's file is placed with setPath; preferences are
 * kept per user root.
 */
public class ProtocolManager {
    private final Context context;
    private final EnumMap<ProtocolType, MutableDao> daos = new EnumMap<>(ProtocolType.class);
    private volatile File rootPath;

    static {
        Covode.recordClassIndex(190416);
    }

    public ProtocolManager(Context context) {
        this.context = context;
        daos.put(ProtocolType.Url, new UrlDao());
        daos.put(ProtocolType.Apn, new ApnDao());
        daos.put(ProtocolType.Bssid, new BssidDao());
        daos.put(ProtocolType.App, new AppDaoMaster(context));
        daos.put(ProtocolType.Vpn, new VpnDao(context));
        daos.put(ProtocolType.UrlCateg, new UrlCategeryDao(this));
        daos.put(ProtocolType.ShareList, new ShareListDao());
    }

    public MutableDao getDao(ProtocolType type) {
        return daos.get(type);
    }

    /**
     * The data directory of the logged-in user; null when none is logged in.
     */
    public void setRootPath(File root) {
        this.rootPath = root;
    }

    public void setPath(ProtocolType type, String path) {
        daos.get(type).setPath(path);
    }

    public boolean clearConfig(ProtocolType type) {
        return daos.get(type).clearDaoFile();
    }

    /**
     * Clears every store, going on after one fails.
     */
    public boolean clearProtocol() {
        boolean success = true;
        for (MutableDao dao : daos.values()) {
            success = dao.clearDaoFile() && success;
        }
        return success;
    }

    /**
     * The preferences of the current user root.
     */
    public SharedPreferences getSharedPref() {
        File root = rootPath;
        return SharedPreferencesFactory.getPreferences(context, "uu_protocol_" + (root == null ? "" : root.getName()));
    }
}
