package com.gardatia.sandbox.netsvr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.gardatia.sandbox.netsvr.internal.UUSandboxLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The netguard's side of UUNetService, for its intents with "ZNetguard_Command": 1 guards alone
 * (the apps that the rules block are routed into an interface of its own, where what they send
 * goes nowhere), 3 guards the SDP tunnel (which asks isAllowed), 5 reads the changed policy again
 * (also the controller's broadcast "com.gardatia.sandbox.netsvr.COMMAND" with "Command" 5), any
 * other value stops guarding. Guarding needs the user's consent to the VPN: without it,
 * VpnAuthActivity asks for it and, once given, sends command 1 again.
 */
public class ZNetGuardService extends VpnServiceBase {
    static {
        VpnAuthActivity.setImpl(new VpnActivityBase() {
            @Override
            public void onVpnActivityCreate(Bundle savedInstanceState) {
                Intent consent = VpnService.prepare(getActivity());
                if (consent == null) {
                    onVpnActivityResult(1, Activity.RESULT_OK, null);
                } else {
                    getActivity().startActivityForResult(consent, 1);
                }
            }

            @Override
            public void onVpnActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().startService(new Intent(getActivity(), UUNetService.class).putExtra("ZNetguard_Command", 1));
                }
                getActivity().finish();
            }

            @Override
            public void onVpnActivityBackPressed() {
                getActivity().finish();
            }
        });
    }

    private ParcelFileDescriptor mTunnel;
    private final BroadcastReceiver mCommandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("Command", 0) == 5) {
                command(5);
            }
        }
    };

    @Override
    public void onVpnServiceCreate() {
        getNetguard().init(getService());
        IntentFilter filter = new IntentFilter("com.gardatia.sandbox.netsvr.COMMAND");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getService().registerReceiver(mCommandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getService().registerReceiver(mCommandReceiver, filter);
        }
    }

    @Override
    public int onVpnServiceStartCommand(Intent intent, int flags, int startId) {
        command(intent.getIntExtra("ZNetguard_Command", 0));
        return super.onVpnServiceStartCommand(intent, flags, startId);
    }

    @Override
    public void onVpnServiceRevoke() {
        command(0);
    }

    @Override
    public void onVpnServiceDestroy() {
        getService().unregisterReceiver(mCommandReceiver);
        command(0);
    }

    private void command(int cmd) {
        int mode = UUNetService.getCurWorkMode();
        if (cmd == 5) {
            if (!UUNetService.enableNetguard()) {
                return;
            }
            cmd = mode;
        }
        closeTunnel();
        if (cmd != 1 && cmd != 3) {
            getNetguard().stop();
            if (UUNetService.enableNetguard()) {
                UUNetService.setCurWorkMode(mode == 3 ? 2 : 0);
            }
            return;
        }
        UUNetService.setCurWorkMode(cmd);
        getNetguard().start(cmd);
        if (cmd == 1) {
            List<String> blackList = new ArrayList<>();
            for (PackageInfo pi : getService().getPackageManager().getInstalledPackages(0)) {
                if (!getNetguard().isAllowed(pi.packageName)) {
                    blackList.add(pi.packageName);
                }
            }
            // With no app to block, no interface is set up: every app would be routed into it.
            if (blackList.isEmpty()) {
                return;
            }
            if (VpnService.prepare(getService()) != null) {
                getService().startActivity(new Intent(getService(), VpnAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            try {
                VpnService.Builder builder = getService().new Builder().setSession("netguard")
                        .addAddress(InetAddress.getByName("10.111.222.1"), 32)
                        .addRoute(InetAddress.getByName("0.0.0.0"), 0);
                getNetguard().beforeEstablish(builder, blackList);
                mTunnel = builder.establish();
            } catch (Exception e) {
                UUSandboxLog.e("ZNetGuardService", "establish", e);
            }
        }
    }

    private void closeTunnel() {
        try {
            if (mTunnel != null) {
                mTunnel.close();
            }
        } catch (Exception e) {
            UUSandboxLog.e("ZNetGuardService", "close", e);
        }
        mTunnel = null;
    }
}
