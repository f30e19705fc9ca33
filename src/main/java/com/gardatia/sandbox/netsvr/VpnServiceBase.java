/*
 * Base callback set for the VPN service. The defaults keep the service sticky, return no binder
 * and report unbind as unhandled, and setService attaches the hosting service.
 */
package com.gardatia.sandbox.netsvr;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import com.bytedance.covode.number.Covode;

/*
 * VpnService 的事件对应回调
 */

public abstract class VpnServiceBase {
    private VpnService mService;
    private INetguardApi mNetguard;

    static {
        Covode.recordClassIndex(191567);
    }

    public int onVpnServiceStartCommand(Intent intent, int flags, int startId) {
        return VpnService.START_STICKY;
    }

    public IBinder onVpnServiceBind(Intent intent) {
        return null;
    }

    public boolean onVpnServiceUnbind(Intent intent){
        return false;
    }

    public boolean restartService() {
        return false;
    }

    public void onVpnServiceCreate() {}

    public void onVpnServiceDestroy() {}

    public void onVpnServiceRevoke() {}

    final public void setService(VpnService service) {
        mService = service;
    }

    public final VpnService getService() {
        return mService;
    }

    // Netguard 接口隔离作用加入，用反射的方式创建实现
    public INetguardApi getNetguard() {
        if (null == mNetguard) {
            try {
                // The implementation is loaded by class name on the first call. If loading fails,
                // the error is printed, null is returned, and the next call tries again.
                mNetguard = (INetguardApi) Class.forName("com.gardatia.sandbox.netsvr.NetguardApiImpl").getConstructor().newInstance();
            } catch (Throwable tb) {
                tb.printStackTrace();
            }
        }
        return mNetguard;
    }

}
