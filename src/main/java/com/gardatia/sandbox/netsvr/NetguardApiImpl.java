package com.gardatia.sandbox.netsvr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.VpnService;

import com.gardatia.sandbox.controller.model.netguard.NetguardSync;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.netsvr.internal.UUSandboxLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The netguard: which apps may reach the network, by the policy that NetguardSync writes to
 * getDir("gardatia")/netguard/transfer.N. Of its lines ("action,values...") the app ones are read
 * here: "1,d" (d 1: apps not listed are let through) and "4,pkg,uid,cmd" (cmd 10000 lets the app
 * through, 10012 / 10016 block it on Wi-Fi / mobile). The host and category lines are for the
 * packet engine, which the device runs. The rules are one per process: the SDP tunnel's instance
 * and ZNetGuardService's read the same.
 */
public class NetguardApiImpl implements INetguardApi {
    private static volatile Map<String, Boolean> sApps = Collections.emptyMap();
    private static volatile boolean sDefaultAllowed = true;
    private VpnService mService;

    /**
     * Routes the listed apps into the interface; entries that name no installed package (the SDP
     * tunnel passes its addresses) are left to the tunnel.
     */
    @Override
    public void beforeEstablish(VpnService.Builder builder, List<String> blackList) {
        for (String pkg : blackList) {
            try {
                builder.addAllowedApplication(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                UUSandboxLog.d("NetguardApiImpl", "not an app: " + pkg);
            }
        }
    }

    @Override
    public boolean isAllowed(String pkg) {
        Boolean allowed = sApps.get(pkg);
        return allowed == null ? sDefaultAllowed : allowed;
    }

    @Override
    public void init(VpnService service) {
        mService = service;
    }

    /**
     * Turns the stored policy into a new rule file and reads it. The SDP tunnel in proxy mode
     * starts with no VPN service created (so no init), and takes the app's context.
     */
    @Override
    public void start(int workMode) {
        Context context = mService != null ? mService : AppEnv.getContext();
        int index = NetguardSync.ruleSync(context, workMode);
        File file = new File(context.getDir("gardatia", Context.MODE_PRIVATE), "netguard/transfer." + index);
        Map<String, Boolean> apps = new HashMap<>();
        boolean defaultAllowed = true;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] v = line.split(",");
                if (v.length > 1 && "1".equals(v[0])) {
                    defaultAllowed = "1".equals(v[1]);
                } else if (v.length > 3 && "4".equals(v[0])) {
                    apps.put(v[1], "10000".equals(v[3]));
                }
            }
        } catch (Exception e) {
            UUSandboxLog.e("NetguardApiImpl", "rules " + file, e);
        }
        sApps = apps;
        sDefaultAllowed = defaultAllowed;
    }

    @Override
    public void stop() {
        sApps = Collections.emptyMap();
        sDefaultAllowed = true;
    }
}
