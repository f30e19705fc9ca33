/*
 * Exposes a bound Android service whose binder answers proxy lookup questions by forwarding them
 * to native GoBackend calls. Three of the four lookups first read the tunnel state from the
 * UUSdpClient singleton. They only query the backend when that state is 1, and otherwise return an
 * empty string or false. The DHCP call goes straight through with no state check. Each result is
 * logged at debug level before it is returned.
 */
package com.gardatia.sdp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.channel.android.backend.GoBackend;
import com.gardatia.sdp.jni.GetUidUtil;
import com.gardatia.sdp.proguard.BridgeAidl;
import com.velnetec.platform.log.ZLog;

public class MySdpService extends Service {

    public final String logTag = MySdpService.class.getName();

    static {
        Covode.recordClassIndex(192672);
    }

    @Override
    public IBinder onBind(Intent intent) {
        ZLog.e(logTag, "onBind");
        // Every bind returns the same proxyBinder instance, which was created with the service, so
        // all bound clients share one callback object.
        return proxyBinder;
    }

    /**
     * Built as a field initializer, but its methods call the enclosing service's
     * getApplicationContext only when a client invokes them, after the service has been attached.
     */
    public final BridgeAidl.LookupCallback proxyBinder = new BridgeAidl.LookupCallback() {
        static {
            Covode.recordClassIndex(192673);
        }

        @Override
        public String proxyLookupDomainFromIP(String ipProxy) {
            // Stays empty when the tunnel state is anything other than 1, so callers get "" rather
            // than null.
            String callRet = "";
            if (UUSdpClient.getInstance(getApplicationContext()).getSelfTunnelState() == 1) {
                // The dotted IP string is turned into a byte array by GetUidUtil before the native
                // lookup; the domain lookup below passes its string unchanged.
                callRet = GoBackend.wgLookupDomainFromIP(GetUidUtil.convertIpStringToByteArray(ipProxy));
            }
            ZLog.d(logTag, ipProxy + "=proxyLookupDomainFromIP====" + callRet);
            return callRet;
        }

        @Override
        public boolean proxyLookupDomain(String domain) {
            boolean callReturn = false;
            if (UUSdpClient.getInstance(getApplicationContext()).getSelfTunnelState() == 1) {
                callReturn = GoBackend.wgLookupProxyDomain(domain);
            }
            ZLog.d(logTag, domain + "=proxyLookupDomain====" + callReturn);
            return callReturn;
        }

        @Override
        public boolean proxyLookupResource(String ipProxy) {
            boolean callReturn = false;
            if (UUSdpClient.getInstance(getApplicationContext()).getSelfTunnelState() == 1) {
                callReturn = GoBackend.wgLookupResource(GetUidUtil.convertIpStringToByteArray(ipProxy));
            }
            ZLog.d(logTag, ipProxy + "=proxyLookupResource====" + callReturn);
            return callReturn;
        }

        @Override
        public int proxyDhcp(String s) {
            // Unlike the three lookups, this calls the backend whatever the tunnel state is.
            int callRet = GoBackend.wgDhcp(s);
            ZLog.d(logTag, s + "=proxyDhcp====" + callRet);
            return callRet;
        }
    };
}
