package com.gardatia.sandbox.controller.pvd.impl;

import android.content.Context;
import android.net.Uri;

import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.dao.VpnDao;
import com.gardatia.emm.uunetprotocol.vpn.AppRule;
import com.gardatia.emm.uunetprotocol.vpn.NetKey;
import com.gardatia.emm.uunetprotocol.vpn.RuleItem;
import com.gardatia.sandbox.controller.control.ControllerContext;

/**
 * "a2uvpnbw": the VPN rules of the network in use. delete(uri, package, null) asks whether the
 * package's traffic is blocked, delete(uri, package, {url}) whether that address is; the answer
 * is 1 to block, 2 to let through.
 */
public class VpnBWPvdImpl extends PvdImpl {

    public VpnBWPvdImpl(Context context) {
        super(context);
    }

    @Override
    public String getImplType() {
        return "a2uvpnbw";
    }

    @Override
    public int delete(Uri uri, String pkgName, String[] args) {
        NetKey key = NetKey.create(mContext);
        if (key == null || pkgName == null) {
            return 2;
        }
        VpnDao dao = (VpnDao) ControllerContext.getCtrl().getProtocolMgr().getDao(ProtocolType.Vpn);
        RuleItem item = dao == null ? null : dao.load(key);
        if (item == null) {
            return 2;
        }
        AppRule rule = item.getAppRule(pkgName);
        if (!rule.isBlock()) {
            return 2;
        }
        if (args == null || args.length == 0 || args[0] == null) {
            return 1;
        }
        boolean listed = isListed(rule, args[0]);
        // bwFlag: the domains are a black list; else they are the only ones let through.
        return rule.isBwFlag() == listed ? 1 : 2;
    }

    private static boolean isListed(AppRule rule, String url) {
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (host == null) {
            return false;
        }
        for (String domain : rule.domains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
