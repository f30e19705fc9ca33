package com.gardatia.sdp.invoke.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.bean.req.UUSdpLoginRequestInfo;

/**
 * Asks the user's consent to the VPN for a login that lacked it. The login request comes as the
 * extra named after its class; with consent the login goes on, without it the login ends with
 * error 1099, as the consent dialog's cancel does.
 */
public class SdpVpnActivity extends Activity {
    private static final int REQUEST_VPN = 1;

    private UUSdpLoginRequestInfo request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = (UUSdpLoginRequestInfo) getIntent().getSerializableExtra(UUSdpLoginRequestInfo.class.getName());
        Intent consent = VpnService.prepare(this);
        if (consent != null) {
            startActivityForResult(consent, REQUEST_VPN);
        } else {
            onActivityResult(REQUEST_VPN, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VPN) {
            return;
        }
        if (resultCode == RESULT_OK && request != null) {
            UUSdpClient.getInstance(this).login(request, null);
        } else {
            UUSdpClient.getInstance(this).loginError(1099, null);
        }
        finish();
    }
}
