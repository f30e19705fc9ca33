/*
 * Clears exported configuration at the request of a logged-in client: SSO, keyword and bookmark
 * settings through their config classes, and APN, BSSID, URL list and share list entries through
 * the controller's protocol manager. Each method returns false without login and otherwise the
 * result of its clear call.
 */
package com.gardatia.sandbox.controller.client.usercase;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.export.BookmarkConfig;
import com.gardatia.sandbox.controller.control.export.KeywordConfig;
import com.gardatia.sandbox.controller.control.export.SsoConfig;

public class ExportUC {
    static {
        Covode.recordClassIndex(190860);
    }

    public static boolean clearSso(UCContext cc) {
        if (!cc.checkLogin()) {
            return false;
        }
        return SsoConfig.clear();
    }
    
    public static boolean clearKeyword(UCContext cc) {
        if (!cc.checkLogin()) {
            return false;
        }
        return KeywordConfig.clear();
    }
    
    public static boolean clearBookmark(UCContext cc) {
        if (!cc.checkLogin()) {
            return false;
        }
        return BookmarkConfig.clear();
    }
    
    /**
     * The protocol-managed configs are cleared by ProtocolType, so each of these methods differs
     * only in the type passed to clearConfig.
     */
    public static boolean clearApn(UCContext cc) {
        if (!cc.checkLogin()) {
            return false;
        }
        ControllerContext ctrlCxt = ControllerContext.getCtrl();
        return ctrlCxt.getProtocolMgr().clearConfig(ProtocolType.Apn);
    }
    
    
    public static boolean clearBSSID(UCContext cc) {
        if (!cc.checkLogin()) {
            return false;
        }
        ControllerContext ctrlCxt = ControllerContext.getCtrl();
        return ctrlCxt.getProtocolMgr().clearConfig(ProtocolType.Bssid);
    }
    
    public static boolean clearBWUrl(UCContext cc) {
        if (!cc.checkLogin()) {
            return false;
        }
        ControllerContext ctrlCxt = ControllerContext.getCtrl();
        return ctrlCxt.getProtocolMgr().clearConfig(ProtocolType.Url);
    }
    
	public static boolean clearShareList(UCContext cc) {
		if (!cc.checkLogin()) {
			return false;
		}
		ControllerContext ctrlCxt = ControllerContext.getCtrl();
		return ctrlCxt.getProtocolMgr().clearConfig(ProtocolType.ShareList);
	}
}
