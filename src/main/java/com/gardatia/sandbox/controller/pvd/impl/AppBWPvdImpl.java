/*
 * Answers network block and allow checks through the provider's delete call. delete reads the kind
 * of check from selection, takes the url from selectionArgs[0] and the package from
 * selectionArgs[1], and runs one check method that returns 1 to block or 2 to allow. The APN and
 * SSID checks first ask the VPN provider given to the constructor, but only when the sandbox
 * config says URLs can be blocked; a block there ends the check. Otherwise the package's Network
 * permission decides. In List mode, the matching DAO's entry for the url decides.
 */
package com.gardatia.sandbox.controller.pvd.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.BlockType;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionNetwork;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.dao.ApnDao;
import com.gardatia.emm.uunetprotocol.dao.BssidDao;
import com.gardatia.emm.uunetprotocol.dao.ShareListDao;
import com.gardatia.sandbox.controller.control.ControllerContext;

import java.util.List;

public class AppBWPvdImpl extends PvdImpl {

    /**
     * VPN-list provider asked first by the APN, SSID and URL checks. Its delete, given the package
     * and an optional url array, answers 1 when it blocks.
     */
    private VpnBWPvdImpl vpnImpl;

    static {
        Covode.recordClassIndex(191423);
    }

    public AppBWPvdImpl(final Context context, VpnBWPvdImpl vpnImpl) {
        super(context);
        this.vpnImpl = vpnImpl;
    }

    public static Uri getAppBWPvdUri() {
        // Ends with the same a2ubw segment that getImplType returns.
        return Uri.parse(AppEnv.getSandboxAuthority() + "/a2ubw");
    }

    @Override
    public String getImplType() {
        return "a2ubw";
    }

    /**
     * 返回 1 表示拦截，2 表示放通
     *
     * @param url     apn entry to look up.
     * @param pkgName app package info.
     */
    public int checkForApn(final String url, String pkgName) {
        int ret;
        // vpn 黑名单优先
        if (ControllerContext.getCtrl().getSandboxCfgManager().isUrlBlockable()) {
            // A null url array asks the VPN provider about the package alone. Any answer other
            // than 1 falls through to the permission check.
            ret = vpnImpl.delete(null, pkgName, null);
        } else {
            ret = 2;
        }
        if (ret == 1) {
            return 1;
        }

        PermissionNetwork pn =
                (PermissionNetwork) ControllerContext.getCtrl().getPermission(pkgName, PermissionType.Network);
        // A package with no Network permission is allowed, and so is one whose mobile control
        // matches none of the named values.
        if (pn == null) {
            ret = 2;
        } else if (pn.getControlMobile() == PermissionControl.Allow) {
            ret = 2;
        } else if (pn.getControlMobile() == PermissionControl.Forbidden) {
            ret = 1;
        } else if (pn.getControlMobile() == PermissionControl.List) {
            // In List mode only a White result from the APN DAO allows; any other block type
            // blocks.
            ApnDao dao = (ApnDao) ControllerContext.getCtrl().getProtocolMgr().getDao(ProtocolType.Apn);
            BlockType flag = dao.getBlockType(mContext, url);
            if (flag == BlockType.White) {
                ret = 2;
            } else {
                ret = 1;
            }
        } else {
            ret = 2;
        }

        return ret;
    }

    /**
     * Consults only the share list DAO, with no VPN or permission step. A White entry allows and
     * is logged; any other result blocks.
     */
    public int checkForShareWhiteList(String url) {
        int ret = 2;
        ShareListDao dao = (ShareListDao) ControllerContext.getCtrl().getProtocolMgr().getDao(ProtocolType.ShareList);
        BlockType flag = dao.getBlockType(AppEnv.getContext(), url);
        if (flag == BlockType.White) {
            UUSandboxLog.a("AppBWPvdImpl", "checkForSWL: " + url + ", return sFlagWhite");
            ret = 2;
        } else {
            ret = 1;
        }
        return ret;
    }

    public int checkForSsid(final String url, String pkgName) {
        // Starts at 2, so a sandbox that cannot block URLs skips the VPN step. The check then
        // mirrors checkForApn, but reads the Wi-Fi control and looks the url up in the BSSID DAO.
        int ret = 2;
        // vpn 黑名单优先
        if (ControllerContext.getCtrl().getSandboxCfgManager().isUrlBlockable()) {
            ret = vpnImpl.delete(null, pkgName, null);
        }
        if (ret == 1) {
            return 1;
        }

        PermissionNetwork pn =
                (PermissionNetwork) ControllerContext.getCtrl().getPermission(pkgName, PermissionType.Network);
        if (pn == null) {
            ret = 2;
        } else if (pn.getControlWifi() == PermissionControl.Allow) {
            ret = 2;
        } else if (pn.getControlWifi() == PermissionControl.Forbidden) {
            ret = 1;
        } else if (pn.getControlWifi() == PermissionControl.List) {
            BssidDao dao = (BssidDao) ControllerContext.getCtrl().getProtocolMgr().getDao(ProtocolType.Bssid);
            BlockType flag = dao.getBlockType(mContext, url);
            if (flag == BlockType.White) {
                UUSandboxLog.a("AppBWPvdImpl", "checkForSsid: " + url + ", return sFlagWhite");
                ret = 2;
            } else {
                ret = 1;
            }
        } else {
            ret = 2;
        }

        return ret;
    }

    /**
     * 返回 1 表示拦截，2 表示放通
     *
     * @param url     url to check.
     * @param pkgName app package info.
     */
    public int checkForUrl(final String url, String pkgName) {
        // 优先级最高，放通超级白名单
        List<String> superList = ControllerContext.getCtrl().getSandboxCfgManager().getSuperWhiteList();
        // A package on a non-empty super white list is allowed before the VPN list is consulted.
        // An empty package name never matches.
        if (superList != null && !superList.isEmpty()) {
            if (!TextUtils.isEmpty(pkgName) && superList.contains(pkgName)) {
                return 2;
            }
        }
        int ret;
        // 第二优先级为url黑名单
        if (ControllerContext.getCtrl().getSandboxCfgManager().isUrlBlockable()) {
            // No per-package permission step follows here, unlike the APN and SSID checks, so the
            // VPN provider's answer for this url is the result.
            ret = vpnImpl.delete(null, pkgName, new String[]{url});
        } else {
            ret = 2;
        }

        return ret;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -209 is returned when selection names none of url, apn, ssid or swl, and -200 when
        // selection is empty.
        int ret = -209;
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.a("AppBWPvdImpl", "bw: " + selection + ", " + selectionArgs[0] + ", " + selectionArgs[1]);
        }
        if (TextUtils.isEmpty(selection)) {
            return -200;
        }
        // The result and the elapsed time are logged in finally, so they are written even when a
        // check throws.
        long begin = System.currentTimeMillis();
        try {
            if (selection.equals("url")) {
                ret = checkForUrl(selectionArgs[0], selectionArgs[1]);
            }
            if (selection.equals("apn")) {
                ret = checkForApn(selectionArgs[0], selectionArgs[1]);
            }
            if (selection.equals("ssid")) {
                ret = checkForSsid(selectionArgs[0], selectionArgs[1]);
            }
            if (selection.equals("swl")) {
                ret = checkForShareWhiteList(selectionArgs[0]);
            }
        } finally {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.a("AppBWPvdImpl", "delete: " + selection + ret);
                UUSandboxLog.a("AppBWPvdImpl", "bw-end:" + (System.currentTimeMillis() - begin));
            }
        }
        return ret;
    }

}
