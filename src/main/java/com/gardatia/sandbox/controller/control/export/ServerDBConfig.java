package com.gardatia.sandbox.controller.control.export;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.sandbox.controller.control.ControllerContext;

import java.io.File;

public class ServerDBConfig {

    static {
        Covode.recordClassIndex(191125);
    }

    public static String getPath(ProtocolType type) {
        String filename = null;
        switch (type) {
            case Url:
                filename = "bw.db";
                break;
            case Apn:
                filename = "apn.db";
                break;
            case Bssid:
                filename = "bssid.db";
                break;
            case App:
                return getAppDbPath();
            case Vpn:
                filename = "vpn.bl";
                break;
            case UrlCateg:
                filename = "url_categ.db";
                break;
            case ShareList:
                filename = "share_list.db";
                break;
            default:
                return null;
        }
        return getExportDbPath(filename);
    }

    public static String getAppDbPath() {
        File userDir = ControllerContext.getCtrl().getUserDir();
        return userDir == null ? null : new File(userDir, "appdata.db").getAbsolutePath();
    }

    private static String getExportDbPath(String filename) {
        File dbPath = ControllerContext.getCtrl().getExportDir();
        return dbPath == null ? null : new File(dbPath, filename).getAbsolutePath();
    }
}
