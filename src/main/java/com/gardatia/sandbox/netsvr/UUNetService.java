/*
 * Hosts one Android VpnService and forwards its lifecycle to one of two pluggable VpnServiceBase
 * implementations kept in static slots. setImpl sorts an implementation by its exact class name:
 * ZNetGuardService goes to the netguard slot and anything else to the SDP slot. On create or
 * start, each registered implementation is attached to this service and created once; destroy
 * resets that, so the next create runs it again. Start commands are routed by whether the intent
 * carries the tag extra, while bind, unbind and revoke go to the implementation picked by the
 * current work mode.
 */
package com.gardatia.sandbox.netsvr;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.netsvr.internal.UUSandboxLog;

public class UUNetService extends VpnService {
    static {
        Covode.recordClassIndex(191564);
    }

    // 静态实现：ZNetGuardService 与 SDP 实现
    private static VpnServiceBase sSDPImpl;
    private static VpnServiceBase sZNetguardImpl;
    // 是否是第一次进行初始化 VpnServiceBase，初始化后就不在重复进行初始化
    private static boolean ZNETGUARD_SERVICE_NEW_CREATED = true;
    private static boolean SDP_SERVICE_NEW_CREATED = true;
    // 外界启动 Service 的 Intent 自带的 key，用来区分启动的是 ZNetguard 还是 SDP
    private static String EXTRA_KEY_TAG = "ZNetguard_Command";
    static VpnService sIns;

    // 当前工作模式
    private static int sCurWorkMode;

    /**
     * 网络防护模块是否开启
     */
    static boolean enableNetguard() {
        // True for modes 1 and 3; mode 2 selects only the SDP slot in getCurWorkImpl.
        return sCurWorkMode == 1 || sCurWorkMode == 3;
    }

    static VpnServiceBase getCurWorkImpl() {
        // Modes 2 and 3 pick the SDP slot and mode 1 the netguard slot. Any other mode, including
        // the initial 0, yields null, so bind, unbind and revoke fall back to their defaults.
        if (sCurWorkMode == 3 || sCurWorkMode == 2) {
            return sSDPImpl;
        } else if (sCurWorkMode == 1) {
            return sZNetguardImpl;
        }

        return null;
    }

    static int getCurWorkMode() {
        return sCurWorkMode;
    }

    private static boolean isZNetguardIntent(Intent intent) {
        return null != intent && intent.hasExtra(EXTRA_KEY_TAG);
    }

    static void setCurWorkMode(int workMode) {
        sCurWorkMode = workMode;
        UUSandboxLog.d("UUNetService", "set mode " + workMode);
    }

    public static void setImpl(VpnServiceBase impl) {
        if (null == impl) {
            return;
        }

        UUSandboxLog.d("UUNetService", "setImpl " + impl.getClass().getName());
        // Matching is by exact class name, and a later call replaces the earlier one in the same
        // slot.
        if ("com.gardatia.sandbox.netsvr.ZNetGuardService".equals(impl.getClass().getName())) {
            sZNetguardImpl = impl;
        } else {
            sSDPImpl = impl;
        }
    }

    private void vpnServiceImplCreateIfNeeded() {
        // 注意顺序
        if (null != sZNetguardImpl && ZNETGUARD_SERVICE_NEW_CREATED) {
            // setService must run before onVpnServiceCreate, so the implementation can already
            // reach this service through getService while it is being created.
            sZNetguardImpl.setService(this);
            sZNetguardImpl.onVpnServiceCreate();
            ZNETGUARD_SERVICE_NEW_CREATED = false;
        }

        if (null != sSDPImpl && SDP_SERVICE_NEW_CREATED) {
            sSDPImpl.setService(this);
            sSDPImpl.onVpnServiceCreate();
            SDP_SERVICE_NEW_CREATED = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The platform binder, returned for the VPN interface action, takes precedence; only when
        // it is null does the current implementation supply one.
        IBinder ibinder = super.onBind(intent);

        if (ibinder == null) {
            VpnServiceBase impl = getCurWorkImpl();
            if (null != impl) {
                ibinder = impl.onVpnServiceBind(intent);
            }
        }

        return ibinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sIns = this;
        vpnServiceImplCreateIfNeeded();
    }

    @Override
    public void onDestroy() {
        // 注意顺序
        if (null != sZNetguardImpl) {
            sZNetguardImpl.onVpnServiceDestroy();
            // Resetting the flag makes the next onCreate call setService and onVpnServiceCreate
            // again.
            ZNETGUARD_SERVICE_NEW_CREATED = true;
        }

        if (null != sSDPImpl) {
            sSDPImpl.onVpnServiceDestroy();
            SDP_SERVICE_NEW_CREATED = true;
        }
        super.onDestroy();
    }

    @Override
    public void onRevoke() {
        VpnServiceBase impl = getCurWorkImpl();
        if (null != impl) {
            impl.onVpnServiceRevoke();
        }
        super.onRevoke();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UUSandboxLog.d("UUNetService", "onStartCommand: " + sCurWorkMode);
        // Repeating the create step here covers implementations registered after onCreate has
        // already run.
        vpnServiceImplCreateIfNeeded();
        if (isZNetguardIntent(intent)) {
            UUSandboxLog.d("UUNetService", "onStartCommand 1: " + sZNetguardImpl);
            if (null != sZNetguardImpl) {
                return sZNetguardImpl.onVpnServiceStartCommand(intent, flags, startId);
            }
        } else {
            UUSandboxLog.d("UUNetService", "onStartCommand 2: " + sSDPImpl);

            if (null != sSDPImpl) {
                return sSDPImpl.onVpnServiceStartCommand(intent, flags, startId);
            }
        }
        // With no matching implementation, the service still stays sticky, like the VpnServiceBase
        // default.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        VpnServiceBase impl = getCurWorkImpl();
        if (null != impl) {
            return impl.onVpnServiceUnbind(intent);
        }
        return false;
    }
}
