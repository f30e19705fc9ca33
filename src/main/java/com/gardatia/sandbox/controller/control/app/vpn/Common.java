/*
 * Helpers for the VPN login flow that read state from ControllerContext. The two dialog calls look
 * up the package's Vpn permission and hand it, with credentials from the sandbox config manager,
 * to VpnController.show. vpnFappCall passes the VPN user name and password, and upnFappCall passes
 * the UPN ones. Both return without showing anything when the package has no Vpn permission.
 * isValidUser checks that both the VPN name and password are non-empty.
 */
package com.gardatia.sandbox.controller.control.app.vpn;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.sandbox.controller.control.ControllerContext;

public class Common {
    static {
        Covode.recordClassIndex(191021);
    }

    /**
     * Any Throwable from the controller or config manager is printed and counts as not valid.
     */
    public static boolean isValidUser(){
        try{
            ControllerContext controlCtx = ControllerContext.getCtrl();
            String user =controlCtx.getSandboxCfgManager().getUserName();
            String password = controlCtx.getSandboxCfgManager().getPassword();

            if(TextUtils.isEmpty(user) || TextUtils.isEmpty(password)){
                return false;
            }

            return true;

        }catch(Throwable ex){
            ex.printStackTrace();
        }

        return false;
    }

    public static void vpnFappCall(Context context, String pkgname) {
        vpnFappCall(context, pkgname, 0);
    }

    /**
     * @param msg string resource id of the prompt shown in the dialog, 0 for none
     */
    public static void vpnFappCall(Context context, String pkgname, int msg) {
        ControllerContext controlCtx = ControllerContext.getCtrl();
        // The Vpn entry of the package's permission set is cast to PermissionVpn. A null entry
        // means no Vpn permission, so no dialog is shown.
        PermissionVpn permissionVpn = (PermissionVpn) controlCtx.getPermission(pkgname).getPermission(PermissionType.Vpn);
        if (permissionVpn == null) {
            return;
        }

        String userName = controlCtx.getSandboxCfgManager().getUserName();
        String password = controlCtx.getSandboxCfgManager().getPassword();

        // msg is forwarded unchanged; the two-argument overload passes 0.
        VpnController.getVpnController().show(context, pkgname, permissionVpn, userName, password, msg);
    }

    public static void upnFappCall(Context context, String pkgname, int msg) {
        ControllerContext controlCtx = ControllerContext.getCtrl();
        PermissionVpn permissionVpn = (PermissionVpn) controlCtx.getPermission(pkgname).getPermission(PermissionType.Vpn);
        if (permissionVpn == null) {
            return;
        }

        // Differs from vpnFappCall only in reading the UPN credentials instead of the VPN ones.
        String upnUserName = controlCtx.getSandboxCfgManager().getUpnUserName();
        String upnPassword = controlCtx.getSandboxCfgManager().getUpnPassword();

        VpnController.getVpnController().show(context, pkgname, permissionVpn, upnUserName, upnPassword, msg);
    }
}
