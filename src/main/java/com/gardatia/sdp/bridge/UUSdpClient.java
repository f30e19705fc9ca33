/*
 * Runs a secure-tunnel session for the host app as a lazily created singleton. Process setup goes
 * through attachBaseContext, then init, which configures logging, HTTP and the GoBackend. login
 * sends credentials through SdpAuthClient; processLoginRsp and openTunnel then turn the response
 * into a SafeLinkTunnel and bring it up. A HeartAlarm repeatedly fires heartBeat, and
 * processHeartRsp compares each reply with the previous one, restarting the tunnel when its
 * config, allowed apps or route settings change. Network changes, foreground transitions and
 * tunnel state callbacks feed recovery (restart, re-sign with the stored ticket, or logout), all
 * mostly on the shared executorService with little locking. init must run before login, because
 * heartReqProperties, backend and uuSdpInitInfo are set there.
 */
package com.gardatia.sdp.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.application.ActivityThread;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.apm.agent.instrumentation.HttpInstrumentation;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.api.HookBuilder;
import com.bytedance.helios.statichook.api.HookParams;
import com.bytedance.helios.statichook.api.HookResult;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.norriren.framework.thread.CoreThreadPool;
import com.ss.android.lark.featuregating.FeatureGatingModule;
import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.monitor.MonitorModule;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.ss.android.lark.monitor.detect.ThreadPoolHookConfig;
import com.ss.android.lark.screenprotect.util.ScreenProtectUtil;
import com.ss.android.lark.security.compliance.infra.log.ScsLogger;
import com.gardatia.sandbox.netsvr.VpnServiceBaseImpl;
import com.gardatia.sdp.auth.bean.info.AccessInfo;
import com.gardatia.sdp.auth.bean.info.DnsInfo;
import com.gardatia.sdp.auth.bean.info.DomainResource;
import com.gardatia.sdp.auth.bean.info.FWExtInfo;
import com.gardatia.sdp.auth.bean.info.FWInfo;
import com.gardatia.sdp.auth.bean.info.GatewayInfo;
import com.gardatia.sdp.auth.bean.info.ResourceInfo;
import com.gardatia.sdp.auth.bean.info.SecurityConfig;
import com.gardatia.sdp.auth.bean.info.StInfo;
import com.gardatia.sdp.auth.bean.info.UpdateInfo;
import com.gardatia.sdp.auth.bean.rsp.GetResourceListRsp;
import com.gardatia.sdp.auth.bean.rsp.HeartRsp;
import com.gardatia.sdp.auth.bean.rsp.LoginRsp;
import com.gardatia.sdp.auth.bean.rsp.RefreshSmsRsp;
import com.gardatia.sdp.auth.listener.IamAuthCallback;
import com.gardatia.sdp.auth.listener.SdpGetSmsCallback;
import com.gardatia.sdp.auth.listener.SdpHeartBeatCallback;
import com.gardatia.sdp.auth.listener.SdpLoginCallback;
import com.gardatia.sdp.auth.listener.SdpMpCallback;
import com.gardatia.sdp.auth.listener.SdpPluginCallback;
import com.gardatia.sdp.auth.listener.SdpRefreshSmsCallback;
import com.gardatia.sdp.auth.utils.DnsQuery;
import com.gardatia.sdp.bridge.bean.info.AppPolicyDetail;
import com.gardatia.sdp.bridge.bean.info.NetworkInfo;
import com.gardatia.sdp.bridge.bean.info.UUPluginReq;
import com.gardatia.sdp.bridge.bean.info.UUSdpAccessInfo;
import com.gardatia.sdp.bridge.bean.info.UUSdpGatewayInfo;
import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.bridge.bean.info.UUSdpUpdateInfo;
import com.gardatia.sdp.bridge.bean.info.UUSdpUserInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpCheckSmsRequestInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpLoginRequestInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpModifyPasswordRequestInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpRefreshSmsRequestInfo;
import com.gardatia.sdp.bridge.bean.rsp.UUSdpLoginResponseInfo;
import com.gardatia.sdp.bridge.listener.SdpAppReceiver;
import com.gardatia.sdp.bridge.listener.SdpScreenReceiver;
import com.gardatia.sdp.bridge.listener.UUCheckSdpStatusCallback;
import com.gardatia.sdp.bridge.listener.UUSdpCheckSmsCallback;
import com.gardatia.sdp.bridge.listener.UUSdpEmmCallback;
import com.gardatia.sdp.bridge.listener.UUSdpGatewayInfoChangeListener;
import com.gardatia.sdp.bridge.listener.UUSdpGetSmsCallback;
import com.gardatia.sdp.bridge.listener.UUSdpGlobalListener;
import com.gardatia.sdp.bridge.listener.UUSdpLoginBreakCallback;
import com.gardatia.sdp.bridge.listener.UUSdpLoginCallback;
import com.gardatia.sdp.bridge.listener.UUSdpLogoutCallback;
import com.gardatia.sdp.bridge.listener.UUSdpModifyPasswordCallback;
import com.gardatia.sdp.bridge.listener.UUSdpRefreshSmsCallback;
import com.gardatia.sdp.bridge.listener.UUSdpSpeedListener;
import com.gardatia.sdp.bridge.listener.UUSdpTunnelStateListener;
import com.gardatia.sdp.bridge.log.ZZLog;
import com.gardatia.sdp.channel.android.backend.GoBackend;
import com.gardatia.sdp.http.device.DeviceManager;
import com.gardatia.sdp.http.device.DeviceManagerCallBack;
import com.gardatia.sdp.invoke.SdpBridgeManager;
import com.gardatia.sdp.invoke.util.PreferenceUtils;
import com.gardatia.sdp.proguard.ApiResult2;
import com.gardatia.sdp.proguard.ArrayUtils2;
import com.gardatia.sdp.proguard.BottomDialog;
import com.gardatia.sdp.proguard.Chain;
import com.gardatia.sdp.proguard.CryptoUtils;
import com.gardatia.sdp.proguard.DeviceEnvironment;
import com.gardatia.sdp.proguard.DnsChecker;
import com.gardatia.sdp.proguard.DnsHost;
import com.gardatia.sdp.proguard.DnsRoute;
import com.gardatia.sdp.proguard.DnsServer;
import com.gardatia.sdp.proguard.DnsSettings;
import com.gardatia.sdp.proguard.Gson2;
import com.gardatia.sdp.proguard.HeartAlarm;
import com.gardatia.sdp.proguard.HttpClient;
import com.gardatia.sdp.proguard.HttpResponse;
import com.gardatia.sdp.proguard.HttpSettings;
import com.gardatia.sdp.proguard.ImageCodeGenerator;
import com.gardatia.sdp.proguard.IpNetwork;
import com.gardatia.sdp.proguard.JsonBuilder;
import com.gardatia.sdp.proguard.LocalPortManager;
import com.gardatia.sdp.proguard.LocaleStringUtils;
import com.gardatia.sdp.proguard.LogPathUtils;
import com.gardatia.sdp.proguard.LoginNotifier;
import com.gardatia.sdp.proguard.LoginRequest;
import com.gardatia.sdp.proguard.NetworkChangeReceiver;
import com.gardatia.sdp.proguard.PacketPump;
import com.gardatia.sdp.proguard.Peer;
import com.gardatia.sdp.proguard.PingUtil;
import com.gardatia.sdp.proguard.ProcessNameUtil;
import com.gardatia.sdp.proguard.SafeLinkTunnel;
import com.gardatia.sdp.proguard.SdpAuthClient;
import com.gardatia.sdp.proguard.SdpClientException;
import com.gardatia.sdp.proguard.SdpCrypto;
import com.gardatia.sdp.proguard.SdpInterceptor;
import com.gardatia.sdp.proguard.SdpProtocolException;
import com.gardatia.sdp.proguard.SdpRequests;
import com.gardatia.sdp.proguard.SdpServiceClient;
import com.gardatia.sdp.proguard.ServerHost;
import com.gardatia.sdp.proguard.SslFactory;
import com.gardatia.sdp.proguard.SsoCallback;
import com.gardatia.sdp.proguard.TempFileUtils;
import com.gardatia.sdp.proguard.TransportConfig;
import com.gardatia.sdp.proguard.Tunnel;
import com.gardatia.sdp.proguard.TunnelConfig;
import com.gardatia.sdp.proguard.TunnelSettings;
import com.gardatia.sdp.proguard.WebViewProxyInitializer;
import com.velnetec.platform.log.ZLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import me.ele.lancet.base.annotations.Skip;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UU安全通道客户端
 */
public class UUSdpClient implements NetworkChangeReceiver.NetChangeListener, SafeLinkTunnel.StateListener {
    static {
        Covode.recordClassIndex(191847);
    }

    /**
     * Never assigned in this class; its value only shows up in the init log line.
     */
    public static boolean SM_ENCRYPT;

    /**
     * Set from the properties file by loadProperties; when true it forces debug-level logging in
     * init and setDebugMode, whatever the caller passes.
     */
    private static boolean properties_debug = false;
    /**
     * Defaults to true, so a missing or unreadable properties file keeps the SAG path on; only an
     * explicit sdp.sag=false turns it off, which makes both attachBaseContext overloads return
     * early.
     */
    private static boolean properties_sag = true;
    /**
     * Created on the first loadProperties call and never reset, so the file is read at most once
     * per process even when that read fails.
     */
    private static Properties uuProperties;
    /**
     * Turned on by every attachBaseContext variant that gets past the properties check. It changes
     * login (no VpnService permission step, cid hashed with the package name), proxy reporting,
     * DNS checks and TCP checks.
     */
    public static boolean SAG_SDK;
    public static boolean WARRPING_SDK;
    /**
     * Starts at -1. The mode-based and host-process attach paths set it to 2.
     * registerActivityLifecycleCallbacks only registers while it is still negative, and
     * getSdpProxy only builds a proxy when it equals 1, which no method here assigns.
     */
    public static int SDK_MODE = -1;
    /**
     * One pool, built at class load, runs every background job here: tunnel open and close,
     * heartbeats, reachability and DNS checks, and restarts.
     */
    public static final ExecutorService executorService = newCachedThreadPool();

    /**
     * The choice is made once, from the static field initializer. The shared CoreThreadPool cached
     * pool is used only when more than 10000 ms have passed since ThreadPoolHookConfig.initTime,
     * the feature gate is on and the monitor allows shrinking. Otherwise a new JDK cached pool is
     * created.
     */
    public static ExecutorService newCachedThreadPool() {
        if (System.currentTimeMillis() - ThreadPoolHookConfig.initTime > 10000
                && FeatureGatingModule.getFeatureGatingService().isEnable(ThreadPoolHookConfig.featureKey)
                && MonitorModule.getInstance().isCachedThreadPoolShrinkEnabled()) {
            Log.d("ThreadTaskHook", "shrinkCachedThreadPool");
            return CoreThreadPool.getDefault().getCachedThreadPool();
        } else {
            return Executors.newCachedThreadPool();
        }
    }

    /**
     * Last path segment handed to LogPathUtils.getLogDir when init picks the log directory.
     */
    private static String DIR_LOG = "safelink";
    /**
     * Created by getInstance and never cleared, so every caller shares one client bound to the
     * application context.
     */
    private static UUSdpClient instance;
    /**
     * Main-looper handler, created lazily by loginInternal, ssoLogin or checkTunnel. loginSuccess
     * and loginError check it for null before posting dialog dismissals.
     */
    public static Handler handler;
    /**
     * 上下文
     */
    public Context context;
    /**
     * Copied into every login request as pcc by loginInternal; stays null until setClientId is
     * called.
     */
    private String clientId;
    /**
     * 当前Tunnel
     */
    public SafeLinkTunnel uuSdpTunnel;
    /**
     * Created and registered once by registerNetWorkStateReceiver, with this client as its
     * listener, so connectivity broadcasts end up in onNetChange.
     */
    private NetworkChangeReceiver uuNetWorkStateReceiver;
    /**
     * Built once in init. Its tunnelHandle is the handle passed to every static GoBackend native
     * call in this class.
     */
    public GoBackend backend;
    private UUSdpInitInfo uuSdpInitInfo;
    /**
     * IP of the first gateway. It is the target of checkConnect probes and the host for the
     * resource-list and device-list URLs on port 9081. openTunnel and updateGatewayInfo overwrite
     * it.
     */
    public String getResUrlHost;
    /**
     * Replaced on every startAlarm call and cancelled by closeTunnel and closeVpn, so at most one
     * alarm is live.
     */
    public HeartAlarm heartAlarm = null;
    /**
     * Heartbeat period in seconds, default 60. Login and heartbeat responses overwrite it only
     * with non-zero values; startAlarm multiplies it by 1000, and checkHeart resends once two
     * periods pass without a heartbeat.
     */
    private int ht = 60;
    /**
     * Null until generateLoginResponseInfo runs; updateGatewayInfo then edits this list in place.
     * processGatewayInfo reads its size, so heartbeats must only arrive after a login.
     */
    private ArrayList<UUSdpGatewayInfo> uuSdpGatewayInfos;
    private UUSdpLoginBreakCallback uuSdpLoginBreakCallback;
    private UUSdpEmmCallback uuSdpEmmCallback;
    /**
     * Plain ArrayLists with no locking, iterated from executor threads in onStateChange,
     * notifySdpDown and SdpReconnectCallback. Add and remove them from one thread at a time.
     */
    private ArrayList<UUSdpTunnelStateListener> uuSdpTunnelStateListeners = new ArrayList<>();
    private ArrayList<UUSdpGlobalListener> uuSdpGlobalListeners = new ArrayList<>();
    private ArrayList<UUSdpGatewayInfoChangeListener> uuSdpGatewayInfoChangeListeners = new ArrayList<>();
    /**
     * tunnel 关闭原因
     * 110 系统异常
     * 111 用户调用logout
     * 1000 心跳失败
     * 1001 网络安全策略限制
     */
    public int tunnelCloseCode = 110;
    /**
     * Defaults to true. setZlogInit(false) stops init, setDebugMode and enableDebugLog from
     * initialising ZZLog, so the host app can keep its own logger setup.
     */
    private boolean isZlogInit = true;
    /**
     * heartRsp holds the last heartbeat reply that was fully processed; processHeartRsp falls back
     * to loginRsp for the old values until the first one is stored. closeTunnel and closeVpn null
     * both.
     */
    private HeartRsp heartRsp;
    private LoginRsp loginRsp;
    /**
     * Set by processLoginRsp and read for cid and oc by closeTunnel, getResData, clientDeviceList
     * and generateHeartProperties. closeVpn leaves it in place; closeTunnel clears it.
     */
    public LoginRequest loginReq;
    /**
     * Filled by init with either the external-storage root or the Downloads folder, then reused by
     * setDebugMode and enableDebugLog to re-initialise ZZLog at the same place.
     */
    private String logPath;
    /**
     * Effective cid of the current session, possibly hashed. sendHeartBeatMessage uses it when the
     * heartbeat properties lack one, and sendPluginMsg uses it when the request has none.
     */
    private String cid = null;
    /**
     * When true, backToApp also asks SdpBridgeManager to go back to the calling app after a
     * successful login.
     */
    private boolean startThirdApp = false;
    /**
     * Enables checkSdpLogin's cross-package tunnel query and makes loginSuccess record this
     * package as the last one logged in.
     */
    private boolean multipleSdk = false;
    private boolean showNotification = true;
    /**
     * Milliseconds openTunnel sleeps after the tunnel comes up and before it probes the first
     * gateway.
     */
    private int VPNDelay = 10;
    /**
     * Set after each successful login to whether the response's getV() is at least 1; only read
     * through isV1.
     */
    private boolean v1 = false;
    private TransportConfig kcpConfig;
    /**
     * Stores any value given to setMtu, including -1 or small numbers; only values above 100 reach
     * TunnelSettings.maxMtu.
     */
    private int mtu = -1;
    private boolean ipv6 = false;
    /**
     * When true, a heartbeat error with code 1000 and errorCode -1 only sets kickedByServer
     * instead of setting close code 1000 and bringing the tunnel down.
     */
    public boolean autoLogin = false;
    private boolean kickedByServer = false;
    private boolean publicDNS = false;
    public Properties heartReqProperties;
    private String dd_app_id = "YOUR_DINGTALK_APP_ID";
    /**
     * Domain that queryDns resolves through DnsChecker in non-SAG mode; empty until setCheckDns is
     * called.
     */
    private String checkDns = "";
    /**
     * True while reStartInternal runs. getTunnelState reports 1 during that window and
     * wgBumpSockets returns without acting, so a restart is not taken for an outage.
     */
    public boolean isReStart = false;
    /**
     * When true, login shows dialogShow's confirmation before starting the VPN permission activity
     * instead of starting it directly.
     */
    private boolean showVpnDetail = false;
    /**
     * Toast text shown by checkTunnel when the gateway probe fails; an empty string disables the
     * toast.
     */
    private String checkTunnelErrorTip = "";
    /**
     * Rebuilt by openTunnel from the login response's app policy details; read through
     * getAppPolicyDetails.
     */
    private ArrayList<AppPolicyDetail> appPolicyDetails = new ArrayList<>();
    //登陆回调缓存
    private LinkedList<UUSdpLoginCallback> uuSdpLoginCallbacks = new LinkedList<>();
    /**
     * Tracks whether at least one activity is started, maintained by the lifecycle callbacks'
     * startCount.
     */
    private boolean appInForeground = false;
    /**
     * Lets the lifecycle callbacks skip checkHeart on the app's very first start and run it on
     * every later return to the foreground.
     */
    public boolean first = true;
    /**
     * Last proxy port announced to global listeners. Both proxy notifiers compare against it so
     * listeners hear about each port change once.
     */
    private int lastPort = -1;
    private String lastIp = null;
    /**
     * Allows one automatic sign retry when the gateway probe fails after the tunnel opens. Only a
     * login that comes with a callback resets it, so the retry's own sign(null) cannot loop.
     */
    private boolean retry208Tag = false;
    /**
     * Result of the address-in-tunnel checks in openTunnel, accumulated with OR; reset at the
     * start of each openTunnel call.
     */
    public boolean checkError = false;
    /**
     * Snapshot of device DNS servers that onNetChange compares against to decide whether the
     * network really changed. loginInternal fills it asynchronously.
     */
    private List<InetAddress> currentDnsServers;
    private BottomDialog customBottomDialog;
    /**
     * Updated on every activity resume and by setCurrentActivity. The progress dialog, the VPN
     * confirmation dialog and backToApp all need it to be non-null.
     */
    private Activity currentActivity;
    private GetResourceListRsp getResourceListRsp;
    /**
     * Start time of the last accepted checkSdpStatus. It is set back to -1 after a success or an
     * offline result so the next call is not throttled; after a sign fallback it keeps its value.
     */
    long checkSdpStatusTime;
    /**
     * Start time of the latest login, used only to log elapsed time when openTunnel finishes.
     */
    public static long timeCountValue;
    /**
     * Throttle window in milliseconds shared by checkSdpStatus and checkHeart.
     */
    public final int interval = 6000;
    private long checkTime;
    /**
     * Updated when a heartbeat is sent, when a reply is processed and when a tunnel opens.
     * sendHeartBeatMessage refuses to send within 15000 ms of it; checkHeart resends once it is
     * older than two heartbeat periods.
     */
    private long lastHeartTime;
    private int lastErrorCode;
    /**
     * Chooses how checkTunnel handles an unreachable gateway: a reconnect attempt through
     * checkSdpStatus instead of reporting code 212. checkHeart also re-signs when it is set.
     */
    private boolean reConnect = false;
    /**
     * Set by loginSuccess and never cleared here. checkHeart only tries to re-sign a dropped
     * tunnel after at least one login has succeeded.
     */
    private boolean loginSuccess = false;
    /**
     * Set when reStartInternal throws, which also closes the VPN. login clears it. checkHeart uses
     * it to re-sign with the stored ticket.
     */
    private boolean reStartInternalException = false;
    /**
     * Marks this instance as running inside the standalone client. It stops cid hashing in the
     * password and SMS calls, skips getResData and hides network-loss codes in notifySdpDown.
     */
    private boolean sdpClient = false;
    /**
     * Gate that openTunnel waits on, for at most 5 s, so a new tunnel is not built while
     * reStartInternal is still running.
     */
    private CountDownLatch countDownLatch;
    private VpnServiceBaseImpl vpnServiceBase;
    /**
     * Both SSL settings are only stored from the init info and read back through their getters.
     */
    private String ssl_caPublicKeyPemStr;
    private boolean ssl_skipCertificate;


    /**
     * 获取共享sdp实例对象
     * context 为空会返回null
     *
     * @return 共享sdp实例
     */
    public static UUSdpClient getInstance(Context context) {
        // A null context only matters on the first call, which then returns null. Later calls
        // ignore the argument and return the existing instance.
        if (instance == null) {
            if (context == null) {
                return null;
            }
            instance = new UUSdpClient(context);
        }
        return instance;
    }

    /**
     * Builds a new HTTP proxy on the loopback address each time, using whatever port
     * LocalPortManager currently holds.
     */
    public static Proxy getSdpGlobalProxy() {
        return new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", LocalPortManager.getLocalPort()));
    }

    public ArrayList<AppPolicyDetail> getAppPolicyDetails() {
        return appPolicyDetails;
    }

    /**
     * Keeps the application context, so the long-lived singleton never holds on to an Activity.
     */
    private UUSdpClient(Context context) {
        //避免 Activity进入内存泄漏，所以采用context.getApplicationContext()。
        if (context == null) {
            throw new IllegalArgumentException("Context must not be empty.");
        }
        this.context = context.getApplicationContext();
        vpnServiceBase = new VpnServiceBaseImpl();
    }

    /**
     * The cast needs getApplicationContext to return an Application, which holds for normal app
     * contexts.
     */
    public static void setWebViewProxy(Context context) {
        //解决webview代理问题
        WebViewProxyInitializer.initProxy((Application) context.getApplicationContext());
    }


    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            return context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            }
            return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
        }
    }

    /**
     * Times the inflation and reports the start time, layout, result and inflater to LancetHook
     * after the view is built.
     */
    public static View inflate(LayoutInflater inflater, int layoutRes, ViewGroup viewGroup) {
        long start = System.currentTimeMillis();
        View result = inflater.inflate(layoutRes, viewGroup);
        LancetHook.onInflate(start, layoutRes, result, inflater);
        return result;
    }

    /**
     * Passes the list to BigCollectionDetectHook before adding, so each add is checked for
     * collection size; the return value is the list's own add result.
     */
    public static boolean arrayListAdd(ArrayList list, Object nodeData) {
        BigCollectionDetectHook.detect(list, null);
        return list.add(nodeData);
    }

    public static boolean linkedListAdd(LinkedList list, Object nodeData) {
        BigCollectionDetectHook.detect(list, null);
        return list.add(nodeData);
    }

    /**
     * The dialog is shown first because its window is only touched afterwards. FLAG_SECURE is then
     * added or cleared on that window depending on ScreenProtectUtil, and each branch is logged.
     */
    public static void hookDialogShow(Dialog dialog) {
        dialog.show();
        ScsLogger.INSTANCE.info("ScreenshotProtection", "hookDialogShow,current object is " + dialog);
        Dialog currentDialog = dialog;
        if (ScreenProtectUtil.isProtectEnabled()) {
            currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            ScsLogger.INSTANCE.info("ScreenshotProtection", "lancetUtil dialog add flag FLAG_SECURE");
        } else {
            currentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            ScsLogger.INSTANCE.info("ScreenshotProtection", "lancetUtil dialog clear flag FLAG_SECURE");
        }
    }

    /**
     * attachBaseContext 需要在App Application attachBaseContext中调用
     */
    public static void attachBaseContext(Application application) {
        // Must run from the Application's attachBaseContext, before init. Properties are read
        // first so that sdp.sag=false can veto SAG mode for the whole process.
        loadProperties();
        if (!properties_sag) {
            android.util.Log.e("SafeLink", "attachBaseContext properties_sag false");
            return;
        }

        android.util.Log.e("SafeLink", "attachBaseContext SAG_SDK");
        SAG_SDK = true;

        // Outside the process that isUUMosProcessApp matches, native libraries are loaded and the
        // backend is put in slave mode; that process itself skips both here.
        boolean isWgProcess = ProcessNameUtil.isUUMosProcessApp(application);
        if (!isWgProcess) {
            GoBackend.loadLibraries(application);
            GoBackend.wgSetSlave(true);
            android.util.Log.i("SafeLink", "not isWgProcess");
        }


        // ZManager is looked up by reflection, so builds without that class still start; any
        // failure is only logged.
        try {
            Class zManagerClass = Class.forName("com.ixvitro.engine.app.sdk.ZManager");
            Method method_attachBaseContext4Sdp = zManagerClass.getMethod("attachBaseContext4Sdp", Application.class);
            method_attachBaseContext4Sdp.invoke(null, application);
        } catch (Exception e) {
            android.util.Log.e("SafeLink", "method_attachBaseContext4Sdp e" + e.getMessage());
        }
        android.util.Log.i("SafeLink", "attachBaseContext end");

    }

    /**
     * Variant for hosts that choose the mode themselves. After the properties veto, mode 0 returns
     * before anything else, so SAG_SDK and SDK_MODE keep their old values.
     */
    public static void attachBaseContext(Application application, int mode) {
        android.util.Log.i("SafeLink", android.os.Process.myPid() + "=pid= attachBaseContext mode=" + mode);
        loadProperties();
        if (!properties_sag) {
            android.util.Log.e("SafeLink", "attachBaseContext properties_sag false");
            return;
        }

        if (mode == 0) {
            return;
        }
        SDK_MODE = 2;
        SAG_SDK = true;


        try {
            Class zManagerClass = Class.forName("com.ixvitro.engine.app.sdk.ZManager");
            Method method_attachBaseContext4Sdp = zManagerClass.getMethod("attachBaseContext4Sdp", Application.class);
            method_attachBaseContext4Sdp.invoke(null, application);
        } catch (Exception e) {
            android.util.Log.e("SafeLink", "method_attachBaseContext4Sdp e" + e.getMessage());
        }


        // Native libraries are loaded synchronously. The local port is resolved on the executor
        // because only its logged value matters here.
        GoBackend.loadLibraries(application);
        executorService.execute(() -> {
            android.util.Log.i("SafeLink", android.os.Process.myPid() + "=pid=attachBaseContext port=" + LocalPortManager.resolveLocalPort(application));
        });

        // In the matched process, the SdpBridgeProvider "bindService" call is deferred by 500 ms
        // on the executor and only logs when the provider returns no bundle.
        if (ProcessNameUtil.isUUMosProcessApp(application)) {
            executorService.execute(() -> {
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {

                }

                String uri = "content://" + application.getPackageName() + ".SdpBridgeProvider";
                Bundle resultBundle = application.getContentResolver().call(Uri.parse(uri), "bindService",
                        null, null);
                if (resultBundle == null) {
                    ZLog.f("SafeLink", "bindService resultBundle==null");
                }
            });

        } else {
            // SAG_SDK was set to true a few lines above, so this branch always schedules the
            // Android-version flag after a one-second delay.
            if (SAG_SDK) {
                executorService.execute(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {

                    }
                    // low is true up to API 28. For example, API 28 gives true and API 29 gives
                    // false, and the value goes to wgSetAndroid28Enable.
                    boolean low = false;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        low = true;
                    }
                    ZZLog.e("SafeLink", "GoBackend init low=" + low);
                    GoBackend.wgSetAndroid28Enable(low);
                });
            }
        }


        android.util.Log.i("SafeLink", "attachBaseContext end");

    }

    /**
     * Unlike the other two variants this one never reads the properties file, so sdp.sag=false
     * cannot turn it off. The caller's isHostProcess decides the path instead of a mode number.
     */
    public static void attachBaseContextSafely(Application application, boolean isHostProcess) {
        android.util.Log.e("SafeLink", "attachBaseContextSafely SAG_SDK");
        SAG_SDK = true;
        if (isHostProcess) {
            SDK_MODE = 2;
            try {
                Class zManagerClass = Class.forName("com.ixvitro.engine.app.sdk.ZManager");
                Method method_attachBaseContext4Sdp = zManagerClass.getMethod("attachBaseContext4Sdp", Application.class);
                method_attachBaseContext4Sdp.invoke(null, application);
            } catch (Exception e) {
                android.util.Log.e("SafeLink", "method_attachBaseContext4Sdp e" + e.getMessage());
            }

            GoBackend.loadLibraries(application);
            executorService.execute(() -> {
                android.util.Log.i("SafeLink", android.os.Process.myPid() + "=pid=attachBaseContext port=" + LocalPortManager.resolveLocalPort(application));
            });
            android.util.Log.i("SafeLink", "attachBaseContext end");
        } else {
            // Non-host branch: it mirrors attachBaseContext(Application), including slave mode
            // outside the matched process, but leaves SDK_MODE at its previous value.
            boolean isWgProcess = ProcessNameUtil.isUUMosProcessApp(application);
            if (!isWgProcess) {
                GoBackend.loadLibraries(application);
                GoBackend.wgSetSlave(true);
                android.util.Log.i("SafeLink", "not isWgProcess");
            }
            try {
                Class zManagerClass = Class.forName("com.ixvitro.engine.app.sdk.ZManager");
                Method method_attachBaseContext4Sdp = zManagerClass.getMethod("attachBaseContext4Sdp", Application.class);
                method_attachBaseContext4Sdp.invoke(null, application);
            } catch (Exception e) {
                android.util.Log.e("SafeLink", "method_attachBaseContext4Sdp e" + e.getMessage());
            }
            android.util.Log.i("SafeLink", "attachBaseContext end");
        }

    }

    /**
     * Returns true as soon as one HTTPS connect succeeds. Up to 15 attempts run on the executor
     * with 100 ms pauses, each bounded by 1 s timeouts, and the whole wait is capped at timeOut
     * seconds.
     */
    public static boolean checkHttpConnect(String url, int timeOut) {
        ZZLog.f("SafeLink", url + "=checkHttpConnect url=" + url);
        if (ArrayUtils2.isEmpty(url)) {
            return false;
        }
        long startTime;


        startTime = System.currentTimeMillis();
        Callable<Boolean> callable = () ->
        {
            for (int i = 0; i < 15; i++) {
                boolean result = httpCheck(url);
                if (result) {
                    return Boolean.TRUE;
                } else {
                    Thread.sleep(100);
                }
            }
            return Boolean.FALSE;
        };

        // FutureTask is used so the wait can be bounded with get(timeOut) and the probe loop can
        // be interrupted with cancel(true) when it overruns.
        FutureTask<Boolean> futureTask = new FutureTask<>(callable);


        executorService.execute(futureTask);

        boolean httpOk = false;
        try {
            // With timeOut 3 and a dead host, get throws TimeoutException after about 3 s, the
            // task is cancelled and false is returned even though attempts remained.
            httpOk = futureTask.get((long) timeOut, TimeUnit.SECONDS);
        } catch (Exception e) {
            ZZLog.f("SafeLink", "=checkHttpConnect e=" + e.getMessage());
            futureTask.cancel(true);
        }
        int firstTime = (int) (System.currentTimeMillis() - startTime);
        ZZLog.f("SafeLink", httpOk + "=checkHttpConnect end=" + firstTime);
        return httpOk;
    }

    /**
     * Success means connect() returned without throwing; no status code is read. A plain http URL
     * fails the HttpsURLConnection cast, and that exception also counts as unreachable.
     */
    private static boolean httpCheck(String url) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
            connection.setHostnameVerifier(SslFactory.getHostnameVerifier());
            connection.setSSLSocketFactory(SslFactory.getSocketFactory());
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            connection.connect();
            return true;
        } catch (Exception e) {
            ZZLog.f("SafeLink", "=httpCheck e=" + e.getMessage());
            return false;
        }
    }

    /**
     * Returns true only when the policy rules out the current network type and a close was
     * scheduled. "10" with network type 0, or "01" with type 1, sets close code 1001 and calls
     * closeTunnel with reason 2. A null access string throws to the caller.
     */
    private boolean checkSecurity(SecurityConfig securityConfig) throws Exception {
        String allowNetworkAccess = securityConfig.getAllowNetworkAccess();
        int netWorkType = DeviceEnvironment.getNetworkType(context);
        if ((allowNetworkAccess.equals("10") && netWorkType == 0) ||
                (allowNetworkAccess.equals("01") && netWorkType == 1)) {
            //logout
            try {
                tunnelCloseCode = 1001;
                closeTunnel(null, 2);
                ZZLog.f("SafeLink", "SecurityConfig allowNetworkAccess cause Tunnel closed");
                return true;
            } catch (Exception e) {
                ZZLog.e("SafeLink", e);
                return false;
            }
        }
        return false;

    }

    /**
     * Reads uuSdp.properties from the public Downloads folder. Only sdp.debug=true and
     * sdp.sag=false change anything; a missing file just logs and keeps the defaults.
     */
    private static void loadProperties() {
        if (uuProperties == null) {
            uuProperties = new Properties();
            try {
                //获取系统绝对路径
                String local_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                //获取文件对象
                String filePath = local_dir + "/uuSdp.properties";
                File dirF = new File(filePath);
                //加载读取
                uuProperties.load(new FileInputStream(dirF));
                if (uuProperties != null &&
                        "true".equals(uuProperties.getProperty("sdp.debug"))) {
                    android.util.Log.i("SafeLink", "init sdp_debug  true");
                    properties_debug = true;
                }
                if (uuProperties != null &&
                        "false".equals(uuProperties.getProperty("sdp.sag"))) {
                    android.util.Log.i("SafeLink", "init sdp.sag  true");
                    properties_sag = false;
                }


            } catch (Exception e) {
                android.util.Log.i("SafeLink", "loadProperties e=" + e.getMessage());
            }
        }
    }

    /**
     * Only asked when several SDK copies may share one tunnel: it queries the SdpBridgeProvider of
     * the last package that logged in. Its own package is skipped. Any provider failure, including
     * a null bundle, counts as not logged in.
     */
    private boolean checkSdpLogin() {
        if (!multipleSdk) {
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        Bundle in = new Bundle();
        String lastPackageName = PreferenceUtils.getLastPackageName(context);
        if (lastPackageName != null && !lastPackageName.equals(context.getPackageName())) {
            String authority = "content://" + lastPackageName + ".SdpBridgeProvider";
            try {
                Bundle response
                        = resolver.call(Uri.parse(authority), "getTunnelState", null, in);
                int state = response.getInt("state");
                if (state == 1) {
                    ZZLog.f("SafeLink", "UUSdpClient multipleSdk has login");
                    return true;
                }
            } catch (Exception e) {
                ZZLog.f("SafeLink", "UUSdpClient multipleSdk Exception =" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * A missing tunnel fails fast with 101 on the caller's thread. Otherwise teardown runs on the
     * executor and the callback arrives later from that thread.
     */
    private void closeTunnel(final UUSdpLogoutCallback uuSdpLogoutCallback, int logoutReason) {
        if (uuSdpTunnel == null) {
            if (uuSdpLogoutCallback != null) {
                uuSdpLogoutCallback.onError(101);
                ZZLog.e("SafeLink", "closeTunnel error SDP_TUNNEL_NULL:101");
            }
            return;
        }


        executorService.execute(new Runnable() {
            static {
                Covode.recordClassIndex(191850);
            }

            @Override
            public void run() {
                try {
                    // Session state is cleared only when the backend confirms DOWN. Any other
                    // returned state, or an exception, reports 102 and leaves the tunnel and
                    // session fields as they were.
                    if (backend.setStateWithFallback(uuSdpTunnel, Tunnel.TunnelState.DOWN, null) == Tunnel.TunnelState.DOWN) {
                        // The logout message carries the reason and the session cid, so it needs
                        // loginReq. It is sent only when a session exists, before loginReq is
                        // nulled below.
                        if (loginReq != null) {
                            Properties properties = new Properties();
                            properties.setProperty(SdpAuthClient.logoutTimeKey, logoutReason + "");
                            properties.setProperty(SdpAuthClient.logoutCidKey, loginReq.getCid());
                            SdpAuthClient.getInstance(context).sendLogout(properties);
                        }
                        if (heartAlarm != null) {
                            heartAlarm.cancel(context);//登出时取消alarm
                        }
                        if (uuSdpTunnel != null) {
                            uuSdpTunnel = null;
                        }
                        loginReq = null;
                        loginRsp = null;
                        heartRsp = null;
                        // heartReqProperties is created by init, so closing before init throws
                        // here and ends in the 102 path.
                        heartReqProperties.clear();
                        ZZLog.f("SafeLink", "Logout success,tunnel closed");
                        if (uuSdpLogoutCallback != null) {
                            uuSdpLogoutCallback.onSuccess();
                        }
                    } else {
                        if (uuSdpLogoutCallback != null)
                            uuSdpLogoutCallback.onError(102);
                        ZZLog.e("SafeLink", "closeTunnel error SDP_TUNNEL_ERROR:102");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ZZLog.e("SafeLink", "closeTunnel error SDP_TUNNEL_ERROR:102");
                    if (uuSdpLogoutCallback != null)
                        uuSdpLogoutCallback.onError(102);
                }
            }
        });


    }

    /**
     * Synchronous teardown used before a new login or after a failed restart. It sets close code
     * 111 so onStateChange does not treat the DOWN as an outage, sends no logout message and keeps
     * loginReq.
     */
    private void closeVpn(UUSdpLogoutCallback uuSdpLogoutCallback) {
        ZZLog.f("SafeLink", "closeVpn");
        tunnelCloseCode = 111;
        if (uuSdpTunnel == null) {
            if (uuSdpLogoutCallback != null) {
                uuSdpLogoutCallback.onError(101);
                ZZLog.e("SafeLink", "closeTunnel error SDP_TUNNEL_NULL:101");
            }
            return;
        }
        try {
            if (backend.setStateWithFallback(uuSdpTunnel, Tunnel.TunnelState.DOWN, null) == Tunnel.TunnelState.DOWN) {
                if (heartAlarm != null) {
                    heartAlarm.cancel(context);//登出时取消alarm
                }
                if (uuSdpTunnel != null) {
                    uuSdpTunnel = null;
                }
                loginRsp = null;
                heartRsp = null;
                heartReqProperties.clear();
                if (uuSdpLogoutCallback != null)
                    uuSdpLogoutCallback.onSuccess();

            } else {
                if (uuSdpLogoutCallback != null)
                    uuSdpLogoutCallback.onError(102);
                ZZLog.e("SafeLink", "closeTunnel error SDP_TUNNEL_ERROR:102");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZZLog.e("SafeLink", "closeTunnel error SDP_TUNNEL_ERROR:102");
            if (uuSdpLogoutCallback != null)
                uuSdpLogoutCallback.onError(102);
        }

    }

    /**
     * Resolves an address's text form through the HookBuilder interception chain, returning the
     * intercepted value when there is one and getHostAddress otherwise.
     */
    private static String hostAddressOf(InetAddress inetAddress) {
        HookResult hookResult = new HookBuilder()
                .intercept(
                        102400,
                        "java/net/InetAddress",
                        "getHostAddress",
                        inetAddress,
                        new Object[] {},
                        "java.lang.String",
                        new HookParams(false, "()Ljava/lang/String;", "-6642527587621676408"));
        if (hookResult.isIntercepted()) {
            return (String) hookResult.getResult();
        } else {
            return inetAddress.getHostAddress();
        }
    }

    /**
     * Needs currentActivity, because both the builder and the inflater come from it. The dialog
     * cannot be cancelled, so one of its two buttons decides the login.
     */
    private void dialogShow(final UUSdpLoginRequestInfo uuSdpLoginRequestInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.Dialog_No_border);
        builder.setCancelable(false);
        View view = inflate(LayoutInflater.from(currentActivity),
                R.layout.dialog_vpn, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_content);
        textView.setText(uuSdpLoginRequestInfo.getVpnTip());
        Button postBtn = (Button) view.findViewById(R.id.dialog_btn_sure);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_btn_cancel);
        builder.setView(view);
        Dialog dialog = builder.create();
        hookDialogShow(dialog);
        postBtn.setOnClickListener(new View.OnClickListener() {
            static {
                Covode.recordClassIndex(191862);
            }

            @Override
            public void onClick(View v) {
                // Confirming hands the whole login request to SdpVpnActivity, keyed by the
                // request's class name, which then carries on the login from there.
                ComponentName componentName = new ComponentName(context.getPackageName(), "com.gardatia.sdp.invoke.ui.SdpVpnActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra(uuSdpLoginRequestInfo.getClass().getName(), uuSdpLoginRequestInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            static {
                Covode.recordClassIndex(191863);
            }

            @Override
            public void onClick(View v) {
                // Refusing fails every queued login callback with 1099, which getErrorMsg maps to
                // its own message.
                loginError(1099, null);
                dialog.dismiss();
            }
        });
    }

    /**
     * Connectivity broadcasts land here. The method only acts when a session exists, the tunnel is
     * up and the device DNS list really changed; then it re-checks security policy, rebuilds DNS
     * settings and reconnects the tunnel.
     */
    @Override
    public void onNetChange(int netType) {
        String ip = DeviceEnvironment.getLocalIpAddress(context);

        ZZLog.f("SafeLink", lastIp + "=onNetChange netType: ==" + netType + "=current ip=" + ip);

        if (lastIp != null && ip != null) {
            ip.equals(lastIp);
        }

        lastIp = ip;

        // Neither a login nor a heartbeat reply is held, so no session is active.
        if (heartRsp == null && loginRsp == null) {
            return;
        }
        if (getSelfTunnelState() == 0) {
            return;
        }

        // An empty DNS list, as can happen mid-switch, is ignored without updating the snapshot,
        // so the next broadcast is still compared with the old servers.
        List<InetAddress> dnsServers = DeviceEnvironment.getDnsServers3(context);
        if (dnsServers == null || dnsServers.size() == 0) {
            return;
        }

        // Same-size lists are compared position by position, so a reordered list counts as
        // changed. Lists of different sizes always count as changed.
        if (currentDnsServers != null && currentDnsServers.size() == dnsServers.size()) {
            boolean changed = false;
            for (int i = 0; i < currentDnsServers.size(); i++) {
                String currentDns = hostAddressOf(currentDnsServers.get(i));
                String newDns = hostAddressOf(dnsServers.get(i));
                if (!currentDns.equals(newDns)) {
                    changed = true;
                }
            }
            if (!changed) {
                ZZLog.f("SafeLink", "onNetChange  dns not changed");
                return;
            }
        }
        if (currentDnsServers == null) {
            currentDnsServers = new ArrayList<>();
        }
        currentDnsServers.size();
        dnsServers.size();


        ZZLog.f("SafeLink", "onNetChange  dns  changed old=" + currentDnsServers.toString());
        // The snapshot is replaced before any reconnect, so a failure below does not make the next
        // broadcast repeat this work.
        currentDnsServers.clear();
        currentDnsServers.addAll(dnsServers);
        // Policy is taken from the newest heartbeat, else from the login reply. When checkSecurity
        // closes the tunnel, the reconnect below is skipped.
        SecurityConfig securityConfig = null;
        try {
            if (heartRsp != null) {
                securityConfig = heartRsp.getData().getSc();
            } else if (loginRsp != null) {
                securityConfig = loginRsp.getData().getSc();
            }
            if (securityConfig != null) {
                if (checkSecurity(securityConfig)) {
                    return;
                }
            }
        } catch (Exception e) {
            ZZLog.e("SafeLink", "onNetChange  SecurityConfig wifi Exception");
        }


        try {
            DnsServer dnsServer = new DnsServer();
            List<InetAddress> list = dnsServers;
            for (InetAddress address : list) {
                String dnsAddr = hostAddressOf(address);
                if (dnsAddr.indexOf(".") > 0) {
                    if (dnsServer.getIpv4Preferred() == null) {
                        dnsServer.setIpv4Preferred(hostAddressOf(address));
                    } else {
                        if (dnsServer.getIpv4Alternate() == null) {
                            dnsServer.setIpv4Alternate(hostAddressOf(address));
                        }
                    }
                } else if (dnsAddr.indexOf(":") > 0) {
                    if (dnsServer.getIpv6Preferred() == null) {
                        dnsServer.setIpv6Preferred(hostAddressOf(address));
                    } else {
                        if (dnsServer.getIpv6Alternate() == null) {
                            dnsServer.setIpv6Alternate(hostAddressOf(address));
                        }
                    }
                }
            }
            // With a single IPv4 server the alternate repeats the preferred one, so the backend
            // always sees both IPv4 slots filled.
            if (ArrayUtils2.isEmpty(dnsServer.getIpv4Alternate())) {
                dnsServer.setIpv4Alternate(dnsServer.getIpv4Preferred());
            }


            // A tunnel whose port value is 1 is not reconnected here; only a heartbeat is
            // attempted.
            if (uuSdpTunnel != null && uuSdpTunnel.getPort() == 1) {
                sendHeartBeatMessage();
                ZZLog.e("SafeLink", "df==1 return");
                return;
            }
            SdpAuthClient.getInstance((Context) null).setSessionId(null);
            if (uuSdpTunnel != null) {
                // connect with the new DNS settings, then a full restart, both on the executor so
                // the broadcast thread returns at once.
                executorService.execute(() -> {
                    uuSdpTunnel.connect(context, dnsServer);
                    reStartInternal();
                });
            }

            // The heartbeat follows 500 ms later; sendHeartBeatMessage still drops it if another
            // one went out within the last 15 s.
            executorService.execute(() -> {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendHeartBeatMessage();
            });
        } catch (Exception e) {
            ZZLog.e("SafeLink", e);
            ZZLog.e("SafeLink", "onNetChange  Dns set Exception");
        }
    }

    /**
     * 每次登陆结束后，创建新的Tunnel
     */
    private void openTunnel(String sdpName, int algorithm, final ArrayList<String> allowedApplications, final LoginRsp loginRsp) {
        // Reached on the login thread from processLoginRsp or continueProcessLoginRsp. It waits
        // briefly for any running restart, then builds and starts the tunnel on the executor.
        // Every outcome ends in loginSuccess or loginError, except when the response lists no
        // gateways, which is only logged.
        checkError = false;
        // Waits at most 5 s for reStartInternal to release the latch; a timeout or interruption is
        // only logged and the open goes ahead.
        if (countDownLatch != null) {
            ZZLog.f("SafeLink", "countDownLatch wait 1");
            try {
                countDownLatch.await(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ZZLog.f("SafeLink", "countDownLatch wait 2");
        }

        appPolicyDetails.clear();
        //登陆
        if (loginRsp != null) {
            // Without a tunnel config in the reply the login fails with 105 before any work is
            // queued.
            final String tunnelConfig = loginRsp.getData().getCf();
            if (tunnelConfig == null) {
                ZZLog.e("SafeLink", "openTunnel-> login tunnelConfig is null");
                loginError(105, null);
                return;
            }

            executorService.execute(() ->
            {
                try {
                    TunnelConfig wgTunnelConfig = TunnelConfig.parse(new ByteArrayInputStream(tunnelConfig.getBytes("UTF-8")));
                    String dnsSettings = getDnsSettings(loginRsp);
                    ZZLog.f("SafeLink", "openTunnel->endpoint==" + wgTunnelConfig.getPeers().get(0).getEndpoint().toString());
                    // The caller's list is cleared and refilled only when getAaf() is 1. It then
                    // holds each policy's package name, and endPoint holds the policies as JSON;
                    // in other cases both stay empty.
                    allowedApplications.clear();
                    String endPoint = "";
                    if (loginRsp.getData().getAaf() == 1) {
                        List appPolicyDetails = loginRsp.getData().getApds();
                        endPoint = new Gson2().toJson(appPolicyDetails);
                        if (appPolicyDetails != null && appPolicyDetails instanceof List) {
                            List<AppPolicyDetail> list = (List<AppPolicyDetail>) appPolicyDetails;
                            for (AppPolicyDetail ap : list) {
                                if (ap.getPkn() != null) {
                                    arrayListAdd(allowedApplications, ap.getPkn());
                                    arrayListAdd(this.appPolicyDetails, ap);
                                }
                            }
                        }
                    }
                    ZZLog.i("SafeLink", "openTunnel-> allowedApplications==" + allowedApplications.toString());
                    // The new tunnel starts in DOWN state with this client as its listener. It
                    // replaces the old reference before any check below can fail, so a failed open
                    // still leaves uuSdpTunnel pointing at it.
                    uuSdpTunnel = new SafeLinkTunnel(sdpName, wgTunnelConfig, Tunnel.TunnelState.DOWN, algorithm, dnsSettings, allowedApplications, endPoint);
                    uuSdpTunnel.setListener(this);
                    uuSdpTunnel.setPort(loginRsp.getData().getDf());
                    uuSdpTunnel.setHost(loginRsp.getData().getDt());
                    uuSdpTunnel.setMtu(loginRsp.getData().getNif());

                    String sdpUrlHost = SdpAuthClient.getInstance(context).getHost();

                    String confUrl = wgTunnelConfig.getPeers().get(0).getEndpoint().get()
                            .getHost();

                    boolean sdpUrlIsCorrectIp = isCorrectIp(sdpUrlHost);
                    boolean confUrlIsCorrectIp = isCorrectIp(confUrl);


                    if (sdpUrlIsCorrectIp) {
                        boolean find = false;
                        String addr = null;
                        for (Peer peer : uuSdpTunnel.getConnection().getPeers()) {
                            for (IpNetwork ipNetwork : peer.getAllowedIps()) {
                                if (ipNetwork.toString().contains(sdpUrlHost)) {
                                    find = true;
                                    addr = ipNetwork.toString();
                                    break;
                                }
                            }


                            if (find) {
                                break;
                            }
                        }
                        if (find) {
                            ZZLog.f("SafeLink", "SDP_CLIENT_LOGIN_CONFIG_ERROR addr= " + addr + "=currentHost=" + sdpUrlHost);
                            loginError(113, null);
                            return;
                        }

                    }
                    // The same rule applies to the tunnel endpoint's own address taken from the
                    // config.
                    if (confUrlIsCorrectIp) {
                        boolean find = false;
                        String addr = null;
                        for (Peer peer : uuSdpTunnel.getConnection().getPeers()) {
                            for (IpNetwork ipNetwork : peer.getAllowedIps()) {
                                if (ipNetwork.toString().contains(confUrl)) {
                                    find = true;
                                    addr = ipNetwork.toString();
                                    break;
                                }
                            }


                            if (find) {
                                break;
                            }
                        }
                        if (find) {
                            ZZLog.f("SafeLink", "SDP_CLIENT_LOGIN_CONFIG_ERROR addr= " + addr + "=endPointHost=" + confUrl);
                            loginError(113, null);
                            return;
                        }
                    }


                    // Only a confirmed UP state goes on to the reachability lookups; anything else
                    // fails the login with SDP_CLIENT_LOGIN_SETSTATE_FAIL.
                    if (backend.setStateWithFallback(uuSdpTunnel, Tunnel.TunnelState.UP, uuSdpTunnel.getConnection()) == Tunnel.TunnelState.UP) {
                        ZZLog.f("SafeLink", "openTunnel->Login success,tunnel open");

                        // A host containing a letter is checked as a domain, and also as a
                        // resource when SdpAuthClient reports SSL. A numeric host is checked as a
                        // resource only. Results are ORed, so after the first true the later
                        // lookups are skipped.
                        if (sdpUrlHost.matches(".*[a-zA-Z].*")) {
                            checkError = checkError || GoBackend.wgLookupDomainLite(backend.tunnelHandle, sdpUrlHost);
                            String ssl = SdpAuthClient.getInstance(context).isSsl() ? sdpUrlHost : "";
                            if (ArrayUtils2.isNotEmpty(ssl)) {
                                checkError = checkError || GoBackend.wgLookupResourceLite(backend.tunnelHandle, ssl);
                            }
                        } else {
                            checkError = checkError || GoBackend.wgLookupResourceLite(backend.tunnelHandle, sdpUrlHost);
                        }

                        // A domain endpoint also has its resolved host checked as a resource
                        // whenever the config holds a resolved address.
                        if (confUrl.matches(".*[a-zA-Z].*")) {
                            checkError = checkError || GoBackend.wgLookupDomainLite(backend.tunnelHandle, confUrl);
                            wgTunnelConfig.getPeers().get(0).getEndpoint().get()
                                    .getResolved().ifPresent(u -> {
                                        String domainName = u.getHost();
                                        checkError = checkError || GoBackend.wgLookupResourceLite(backend.tunnelHandle, domainName);
                                    });

                        } else {
                            checkError = checkError || GoBackend.wgLookupResourceLite(backend.tunnelHandle, confUrl);
                        }


                        // Any positive lookup fails the login with 113 while the tunnel stays in
                        // the state the backend set.
                        if (checkError) {

                            ZZLog.f("SafeLink", "openTunnel->checkError");


                            loginError(113, null);
                            return;
                        }
                        UUSdpLoginResponseInfo uuSdpLoginResponseInfo = null;
                        try {
                            // Building the response info also replaces uuSdpGatewayInfos, which
                            // processGatewayInfo later compares heartbeats against.
                            uuSdpLoginResponseInfo = generateLoginResponseInfo(loginRsp);
                        } catch (Exception e) {
                            ZZLog.e("SafeLink", "openTunnel->UUSdpClient login generateLoginResponseInfo fail" + e.getMessage());
                            loginError(SdpClientException.ErrorCode.SDP_CLIENT_LOGIN_SETSTATE_FAIL.getCode(), null);
                            return;
                        }


                        // Only an icmp value of exactly 1 enables skipping ICMP; any other value
                        // disables it.
                        GoBackend.wgSetSkipICMP(backend.tunnelHandle, (loginRsp.getData().getIcmp() == 1));
                        // The order matters. The heartbeat callback is registered before any
                        // heartbeat can be sent. generateHeartProperties(null) needs loginReq and
                        // loginRsp from processLoginRsp. lastHeartTime is set to now, so the first
                        // 15 s cannot send a duplicate heartbeat, and then the alarm starts.
                        setHeartBeatListener();
                        ZZLog.i("SafeLink", "openTunnel generateHeartProperties");
                        generateHeartProperties(null);

                        lastHeartTime = System.currentTimeMillis();
                        startAlarm();
                        ZZLog.f("SafeLink", getVPNDelay() + "Login success,loginCallback" + "=timeCount=" + (System.currentTimeMillis() - timeCountValue));

                        ArrayList<UUSdpGatewayInfo> gis = uuSdpLoginResponseInfo.getGis();
                        if (gis != null && gis.size() > 0) {
                            try {
                                Thread.sleep(getVPNDelay());
                            } catch (Exception e) {
                            }
                            // The first gateway becomes the probe target. checkConnect's argument
                            // is a timeout in seconds, so here the wait is bounded by the probe's
                            // own ten attempts rather than by the timeout.
                            getResUrlHost = gis.get(0).getIp();
                            if (checkConnect(10000)) {
                                loginSuccess(uuSdpLoginResponseInfo);
                                backToApp(getCurrentActivity());
                            } else {
                                // The first failed probe triggers one re-sign with the stored
                                // ticket and no new callback, so the queued callbacks receive that
                                // attempt's result. A second failure reports
                                // NET_UNREACHABLE_ERROR_CODE.
                                if (retry208Tag) {
                                    loginError(SdpClientException.ErrorCode.NET_UNREACHABLE_ERROR_CODE.getCode(), null);
                                } else {
                                    retry208Tag = true;
                                    sign(null);
                                }
                            }

                        } else {
                            ZZLog.e("SafeLink", "openTunnel uuSdpGatewayInfos null");
                        }

                    } else {
                        ZZLog.e("SafeLink", "openTunnel->UUSdpClient login setState fail:");
                        loginError(SdpClientException.ErrorCode.SDP_CLIENT_LOGIN_SETSTATE_FAIL.getCode(), null);
                    }
                } catch (Exception e) {
                    ZZLog.e("SafeLink", e);
                    ZZLog.e("SafeLink", "openTunnel->UUSdpClient login openTunnel exception:" + e.getMessage());
                    // Failures map to codes: an SdpClientException gives its own reason code, a
                    // protocol exception 106, anything else 110.
                    if (e instanceof SdpClientException) {
                        loginError(((SdpClientException) e).getReason().getCode(), null);
                    } else if (e instanceof SdpProtocolException) {
                        loginError(106, null);
                    } else {
                        loginError(110, null);
                    }
                }
            });


        } else {
            ZZLog.e("SafeLink", "openTunnel->UUSdpClient login authResponse is null");
            loginError(105, null);
        }
    }

    /**
     * Notifies LoginNotifier and re-announces the proxy port before the callbacks run, so
     * listeners see the new port first. tunnelCloseCode goes back to 110 so a later unexpected
     * DOWN is reported as a system close.
     */
    private void loginSuccess(UUSdpLoginResponseInfo uuSdpLoginResponseInfo) {
        LoginNotifier.onLoginSuccess();
        notifyProxyChange();
        loginSuccess = true;
        // The progress dialog may be on screen, so it is dismissed on the main thread.
        if (handler != null && customBottomDialog != null)
            handler.post(() -> customBottomDialog.dismiss());
        tunnelCloseCode = 110;
        ZZLog.f("SafeLink", "callback size=" + uuSdpLoginCallbacks.size());
        if (uuSdpLoginCallbacks.size() > 0) {
            if (multipleSdk) {
                PreferenceUtils.setLastPackageName(context);
            }
            // Callbacks are drained newest first. Each one is removed before it is called, so a
            // callback that starts a new login finds only the still-pending ones left in the list.
            for (int i = uuSdpLoginCallbacks.size() - 1; i >= 0; i--) {
                UUSdpLoginCallback uuSdpLoginCallback = uuSdpLoginCallbacks.get(i);
                uuSdpLoginCallbacks.remove(uuSdpLoginCallback);
                ZZLog.f("SafeLink", "callback onSuccess ");
                uuSdpLoginCallback.onSuccess(uuSdpLoginResponseInfo);
            }
            uuSdpLoginCallbacks.clear();
            // Resource data is only fetched when some callback was waiting; a login with no
            // callbacks skips getResData and the last-package record.
            getResData(uuSdpLoginResponseInfo);
        } else {
            ZZLog.f("SafeLink", "loginSuccess but uuSdpLoginCallback==null");
        }
    }

    /**
     * In SAG mode outside the standalone client the request's cid is replaced in place by md5OrCid
     * of cid plus package name, matching the form login uses. A synchronous exception reports 110
     * to the caller.
     */
    public void resetPassword(UUSdpModifyPasswordRequestInfo uuSdpModifyPasswordRequestInfo, final UUSdpModifyPasswordCallback uuSdpModifyPasswordCallback) {
        if (SAG_SDK && !sdpClient) {
            uuSdpModifyPasswordRequestInfo.setCid(SdpCrypto.md5OrCid(uuSdpModifyPasswordRequestInfo.getCid() + context.getPackageName()));
        }

        try {
            SdpAuthClient.getInstance(context).modifyPassword(uuSdpModifyPasswordRequestInfo, new SdpMpCallback() {
                static {
                    Covode.recordClassIndex(191868);
                }

                @Override
                public void onError(int code) {
                    uuSdpModifyPasswordCallback.onError(code);
                }

                @Override
                public void onSuccess() {
                    uuSdpModifyPasswordCallback.onSuccess();
                }
            });
        } catch (Exception e) {
            uuSdpModifyPasswordCallback.onError(110);
        }

    }

    /**
     * Same cid rewriting as the password calls, then the result is forwarded one-to-one; a
     * synchronous failure reports 110.
     */
    public void refreshSms(UUSdpRefreshSmsRequestInfo uuSdpRefreshSmsRequestInfo, final UUSdpRefreshSmsCallback uuSdpRefreshSmsCallback) {
        if (SAG_SDK && !sdpClient) {
            uuSdpRefreshSmsRequestInfo.setCid(SdpCrypto.md5OrCid(uuSdpRefreshSmsRequestInfo.getCid() + context.getPackageName()));
        }

        try {
            SdpAuthClient.getInstance(context).refreshSms(uuSdpRefreshSmsRequestInfo, new SdpRefreshSmsCallback() {
                static {
                    Covode.recordClassIndex(191870);
                }

                @Override
                public void onError(int code) {
                    uuSdpRefreshSmsCallback.onError(code);
                }

                @Override
                public void onSuccess() {
                    uuSdpRefreshSmsCallback.onSuccess();
                }
            });
        } catch (Exception e) {
            uuSdpRefreshSmsCallback.onError(110);
        }

    }

    /**
     * Identical flow to resetPassword, using the same SdpAuthClient call and the same cid
     * rewriting.
     */
    public void modifyPassword(UUSdpModifyPasswordRequestInfo uuSdpModifyPasswordRequestInfo, final UUSdpModifyPasswordCallback uuSdpModifyPasswordCallback) {
        if (SAG_SDK && !sdpClient) {
            uuSdpModifyPasswordRequestInfo.setCid(SdpCrypto.md5OrCid(uuSdpModifyPasswordRequestInfo.getCid() + context.getPackageName()));
        }

        try {
            SdpAuthClient.getInstance(context).modifyPassword(uuSdpModifyPasswordRequestInfo, new SdpMpCallback() {
                static {
                    Covode.recordClassIndex(191869);
                }

                @Override
                public void onError(int code) {
                    uuSdpModifyPasswordCallback.onError(code);
                }

                @Override
                public void onSuccess() {
                    uuSdpModifyPasswordCallback.onSuccess();
                }
            });
        } catch (Exception e) {
            uuSdpModifyPasswordCallback.onError(110);
        }

    }

    /**
     * The caller's callback is handed straight to SdpAuthClient; only a synchronous failure is
     * turned into 110 here.
     */
    public void checkSmsCode(UUSdpCheckSmsRequestInfo uuSdpCheckSmsRequestInfo, final UUSdpCheckSmsCallback uuSdpCheckSmsCallback) {
        if (SAG_SDK && !sdpClient) {
            uuSdpCheckSmsRequestInfo.setCid(SdpCrypto.md5OrCid(uuSdpCheckSmsRequestInfo.getCid() + context.getPackageName()));
        }

        try {
            SdpAuthClient.getInstance(context).checkSmsCode(uuSdpCheckSmsRequestInfo, uuSdpCheckSmsCallback);
        } catch (Exception e) {
            uuSdpCheckSmsCallback.onError(110, "error");
        }

    }

    /**
     * Unlike the other wrappers, a synchronous failure passes the exception's message to the
     * callback along with 110.
     */
    public void getSmsCode(UUSdpRefreshSmsRequestInfo uuSdpRefreshSmsRequestInfo, final UUSdpGetSmsCallback uuGetSmsCallback) {
        if (SAG_SDK && !sdpClient) {
            uuSdpRefreshSmsRequestInfo.setCid(SdpCrypto.md5OrCid(uuSdpRefreshSmsRequestInfo.getCid() + context.getPackageName()));
        }

        try {
            SdpAuthClient.getInstance(context).getSms(uuSdpRefreshSmsRequestInfo, new SdpGetSmsCallback() {
                static {
                    Covode.recordClassIndex(191848);
                }

                @Override
                public void onError(int code, String message) {
                    uuGetSmsCallback.onError(code, message);
                }

                @Override
                public void onSuccess(RefreshSmsRsp rsp) {
                    uuGetSmsCallback.onSuccess(rsp);
                }
            });
        } catch (Exception e) {
            uuGetSmsCallback.onError(110, e.getMessage());
        }

    }

    /**
     * A request is valid only with a non-null password and a cid of exactly 32 characters. The log
     * shows the cid but masks the password.
     */
    private boolean paramsCheck(UUSdpLoginRequestInfo uuSdpLoginRequestInfo) {
        if (uuSdpLoginRequestInfo.getPassword() == null || uuSdpLoginRequestInfo.getCid() == null
                || uuSdpLoginRequestInfo.getCid().length() != 32) {
            ZZLog.f("SafeLink", "paramsCheck error cid=" + uuSdpLoginRequestInfo.getCid() + "=password=" + (uuSdpLoginRequestInfo.getPassword() == null ? "null" : "****"));
            return false;
        }
        return true;
    }

    /**
     * Needs a completed login, because cid and oc come from loginReq, and a known gateway, because
     * the URL is built on getResUrlHost at port 9081.
     */
    public void clientDeviceList(DeviceManagerCallBack deviceManagerCallBack) {
        String cid = loginReq.getCid();
        String oc = loginReq.getOc();
        String baseUrl = "https://" + getResUrlHost + ":9081";
        String url = baseUrl + SdpRequests.clientDeviceListUrl;
        DeviceManager.clientDeviceList(context, oc, cid, url, deviceManagerCallBack);
    }

    /**
     * An allowed package that was just installed triggers a background restart, but only while
     * getTunnelState reports the tunnel as up.
     */
    public void checkAppInstall(String packageName) {
        ZZLog.f("SafeLink", "checkAppInstall packageName " + packageName);
        if (getTunnelState() == 1) {
            ArrayList<String> allowedApplications = getAllowedApplications();
            if (allowedApplications.contains(packageName)) {
                executorService.execute(() -> {
                    reStartInternal();

                });
            }
        }
    }

    /**
     * Entry point for every login, including the sign variants. It checks parameters and
     * connectivity, handles VPN permission or cid hashing, then hands off to loginInternal. All
     * failures go to the queued callbacks through loginError.
     */
    public void login(UUSdpLoginRequestInfo uuSdpLoginRequestInfo, UUSdpLoginCallback uuSdpLoginCallback) {
        //登陆
        reStartInternalException = false;
        timeCountValue = System.currentTimeMillis();


        ZZLog.f("SafeLink", "UUSdpClient login called 1.5.5.26" + "=timeCount=");
        // While a login is pending, a new callback is only queued and receives the result of the
        // login already running, not of this request.
        if (uuSdpLoginCallback != null && uuSdpLoginCallbacks.size() > 0) {
            linkedListAdd(uuSdpLoginCallbacks, uuSdpLoginCallback);
            ZZLog.f("SafeLink", "UUSdpClient login not completed size=" + uuSdpLoginCallbacks.size());
            return;
        }

        // Only a login that comes with a callback resets the one-time gateway retry; sign(null)
        // from openTunnel leaves it set.
        if (uuSdpLoginCallback != null) {
            retry208Tag = false;
            linkedListAdd(uuSdpLoginCallbacks, uuSdpLoginCallback);

        }

        if (!paramsCheck(uuSdpLoginRequestInfo)) {
            loginError(101, null);
            return;
        }

        if (!DeviceEnvironment.isConnectedToInternet(context)) {
            loginError(112, null);
            return;
        }
        // The raw cid is saved before any SAG hashing below, so the sign variants that read it
        // back go through the same hashing again.
        PreferenceUtils.setCid(uuSdpLoginRequestInfo.getCid(), context);

        // Breaking the current session closes the tunnel synchronously, without a logout message,
        // before the new login starts.
        if (uuSdpLoginRequestInfo.isBreakCurrent()) {// 是否中断当前的sdp连接
            closeVpn(null);
        }
        if (!SAG_SDK) {
            // Without SAG the app needs VPN permission first. A non-null prepare intent means
            // permission is missing, so the login moves to SdpVpnActivity and the callbacks stay
            // queued until that flow finishes.
            final Intent intent = VpnService.prepare(context);
            if (intent != null) {
                if (showVpnDetail) {
                    dialogShow(uuSdpLoginRequestInfo);
                } else {
                    ComponentName componentName = new ComponentName(context.getPackageName(), "com.gardatia.sdp.invoke.ui.SdpVpnActivity");
                    Intent vpnActivityIntent = new Intent();
                    vpnActivityIntent.setComponent(componentName);
                    vpnActivityIntent.putExtra(uuSdpLoginRequestInfo.getClass().getName(), uuSdpLoginRequestInfo);
                    vpnActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(vpnActivityIntent);
                }

                return;
            }
        } else {
            // In SAG mode the cid may be hashed with the package name. This needs uuSdpInitInfo,
            // so init must have run.
            if (uuSdpInitInfo.isChangeDeviceId()) {
                uuSdpLoginRequestInfo.setCid(SdpCrypto.md5OrCid(uuSdpLoginRequestInfo.getCid() + context.getPackageName()));
            }
        }


        // The field keeps the effective cid, hashed or not, for heartbeats and plugin messages.
        cid = uuSdpLoginRequestInfo.getCid();
        loginInternal(uuSdpLoginRequestInfo);

    }

    /**
     * Fails every queued callback with the same code, newest first, and never passes a null
     * response: an empty one is created when needed. With nothing queued it only logs.
     */
    public void loginError(int code, UUSdpLoginResponseInfo uuSdpLoginResponseInfo) {
        if (handler != null && customBottomDialog != null)
            handler.post(() -> customBottomDialog.dismiss());

        if (uuSdpLoginCallbacks.size() > 0) {
            if (uuSdpLoginResponseInfo == null) {
                uuSdpLoginResponseInfo = new UUSdpLoginResponseInfo();
            }
            for (int i = uuSdpLoginCallbacks.size() - 1; i >= 0; i--) {
                UUSdpLoginCallback uuSdpLoginCallback = uuSdpLoginCallbacks.get(i);
                uuSdpLoginCallbacks.remove(uuSdpLoginCallback);
                uuSdpLoginCallback.onError(code, uuSdpLoginResponseInfo);
            }

            // For a 103 result, five reachability pings to a public host run one second apart in
            // the background; their results are discarded.
            if (code == 103) {
                executorService.execute(new Runnable() {
                    static {
                        Covode.recordClassIndex(191858);
                    }

                    @Override
                    public void run() {
                        for (int i = 0; i < 5; i++) {
                            PingUtil.isReachable("www.baidu.com");
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });

            }

        } else {
            ZZLog.f("SafeLink", "loginError but uuSdpLoginCallback==null");

        }
    }

    /**
     * Runs after the checks in login. It shows the optional progress dialog, registers the screen
     * and app receivers, snapshots DNS, then sends the login. The reply arrives on
     * SdpLoginCallback.
     */
    public void loginInternal(UUSdpLoginRequestInfo uuSdpLoginRequestInfo) {

        uuSdpLoginRequestInfo.setPcc(clientId);
        if (uuSdpLoginRequestInfo.isShowProgressBar()) {
            customBottomDialog = new BottomDialog(currentActivity);
            // Cancelling the progress dialog drops every queued callback, so the login's later
            // result reaches nobody.
            customBottomDialog.setOnCancelListener(dialog -> uuSdpLoginCallbacks.clear());
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            customBottomDialog.setContentView(R.layout.bottom_dialog_layout);
            hookDialogShow(customBottomDialog);
        }

        // 注册处理锁屏和解锁的广播
        SdpScreenReceiver.registerScreenReceiver(context);
        SdpAppReceiver.registerScreenReceiver(context);
        final UUSdpLoginRequestInfo request = uuSdpLoginRequestInfo;

        // The DNS snapshot is taken asynchronously, so onNetChange may briefly compare against a
        // null or earlier list.
        executorService.execute(() -> {
            currentDnsServers = DeviceEnvironment.getDnsServers3(context);
            ZZLog.f("SafeLink", "ip=" + DeviceEnvironment.getLocalIpAddress(context));
        });

        try {
            // When the request names no tunnel, "SafeLink" is used.
            String sdpName = request.getSdpName() != null ? request.getSdpName() : "SafeLink";
            SdpAuthClient.getInstance(context).login(uuSdpLoginRequestInfo, new SdpLoginCallback() {
                static {
                    Covode.recordClassIndex(191867);
                }

                @Override
                public void onSuccess(LoginRequest loginRequest, LoginRsp response) {
                    ZZLog.f("SafeLink", "login onSuccess");
                    // processLoginRsp may start openTunnel. The v1 flag and the stored ticket are
                    // set afterwards, and the ticket only for a request marked as main.
                    processLoginRsp(sdpName, request.getAlgorithm(), request.getAllowedApplications(), loginRequest, response);
                    if (response.getData().getV() >= 1) {
                        UUSdpClient.this.v1 = true;
                    } else {
                        UUSdpClient.this.v1 = false;
                    }
                    if (request.isMain()) {
                        PreferenceUtils.setTicket(response.getData().getTicket(), context);
                    }
                }

                @Override
                public void onError(int code, LoginRsp loginRsp) {
                    ZZLog.f("SafeLink", "Login error:" + code);
                    // 103 keeps the stored SSO data. 1002 keeps the request in SdpBridgeManager.
                    // Any other code clears the SSO data before reporting, with the server's reply
                    // turned into response info when there is one.
                    if (code == 103) {
                        loginError(103, null);
                    } else {
                        if (code == 1002) {
                            SdpBridgeManager.getInstance().setSdpLoginInfo(context, request);
                        } else {
                            PreferenceUtils.clearSsoData(context);
                        }
                        if (loginRsp != null) {
                            UUSdpLoginResponseInfo uuSdpLoginResponse = generateLoginResponseInfo(loginRsp);
                            loginError(code, uuSdpLoginResponse);
                        } else {
                            loginError(code, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ZZLog.e("SafeLink", e);
            loginError(110, null);
        }
    }

    /**
     * True when a non-empty ticket is stored, meaning sign can try a ticket login.
     */
    public boolean checkSign() {
        String lastTicket = PreferenceUtils.getTicket(context);
        if (!TextUtils.isEmpty(lastTicket)) {//true如果票据存在则进行登陆
            return true;
        } else {
            return false;
        }
    }

    /**
     * 复用上次登录信息
     */
    public void sign(UUSdpLoginCallback uuSdpLoginCallback) {
        // Rebuilds a ticket login (type 7, algorithm 0, tunnel "SafeLink") from the stored ticket
        // and cid. A missing ticket or a cid not 32 characters long is reported straight to this
        // callback with 111, without queueing; a null callback would throw there.
        ZZLog.f("SafeLink", "UUSdpClient sign called 1.5.5.26");

        String lastTicket = PreferenceUtils.getTicket(context);
        String lastCid = PreferenceUtils.getCid(context);

        if (lastTicket == null ||
                lastTicket.length() == 0 ||
                lastCid == null
                || lastCid.length() != 32) {
            UUSdpLoginResponseInfo loginResponseInfo = new UUSdpLoginResponseInfo();
            uuSdpLoginCallback.onError(111, loginResponseInfo);
        } else {
            // Being offline here only reaches callbacks already queued; login below runs its own
            // check and reports 112 to this callback too.
            if (!DeviceEnvironment.isConnectedToInternet(context)) {
                loginError(112, null);
            }
            UUSdpLoginRequestInfo uuSdpLoginRequestInfo = new UUSdpLoginRequestInfo();
            uuSdpLoginRequestInfo.setCid(lastCid);
            uuSdpLoginRequestInfo.setPassword(lastTicket);
            uuSdpLoginRequestInfo.setType(7);
            uuSdpLoginRequestInfo.setSdpName("SafeLink");
            uuSdpLoginRequestInfo.setAlgorithm(0);
            login(uuSdpLoginRequestInfo, uuSdpLoginCallback);
        }
    }

    /**
     * Same as sign(callback) but carries a retry count in the request.
     */
    public void sign(UUSdpLoginCallback uuSdpLoginCallback, int retryCount) {
        ZZLog.f("SafeLink", "UUSdpClient sign called 1.5.5.26");

        String lastTicket = PreferenceUtils.getTicket(context);
        String lastCid = PreferenceUtils.getCid(context);

        if (lastTicket == null ||
                lastTicket.length() == 0 ||
                lastCid == null
                || lastCid.length() != 32) {
            UUSdpLoginResponseInfo loginResponseInfo = new UUSdpLoginResponseInfo();
            uuSdpLoginCallback.onError(111, loginResponseInfo);
        } else {
            if (!DeviceEnvironment.isConnectedToInternet(context)) {
                loginError(112, null);
            }
            UUSdpLoginRequestInfo uuSdpLoginRequestInfo = new UUSdpLoginRequestInfo();
            uuSdpLoginRequestInfo.setRetryCount(retryCount);
            uuSdpLoginRequestInfo.setCid(lastCid);
            uuSdpLoginRequestInfo.setPassword(lastTicket);
            uuSdpLoginRequestInfo.setType(7);
            uuSdpLoginRequestInfo.setSdpName("SafeLink");
            uuSdpLoginRequestInfo.setAlgorithm(0);
            login(uuSdpLoginRequestInfo, uuSdpLoginCallback);
        }
    }

    /**
     * Same as sign(callback) but sets the client version on the request.
     */
    public void sign(UUSdpLoginCallback uuSdpLoginCallback, String clientVersion) {
        ZZLog.f("SafeLink", "UUSdpClient sign called 1.5.5.26");

        String lastTicket = PreferenceUtils.getTicket(context);
        String lastCid = PreferenceUtils.getCid(context);

        if (lastTicket == null ||
                lastTicket.length() == 0 ||
                lastCid == null
                || lastCid.length() != 32) {
            UUSdpLoginResponseInfo loginResponseInfo = new UUSdpLoginResponseInfo();
            uuSdpLoginCallback.onError(111, loginResponseInfo);
        } else {
            if (!DeviceEnvironment.isConnectedToInternet(context)) {
                loginError(112, null);
            }
            UUSdpLoginRequestInfo uuSdpLoginRequestInfo = new UUSdpLoginRequestInfo();
            uuSdpLoginRequestInfo.setCid(lastCid);
            uuSdpLoginRequestInfo.setPassword(lastTicket);
            uuSdpLoginRequestInfo.setType(7);
            uuSdpLoginRequestInfo.setClientVersion(clientVersion);
            uuSdpLoginRequestInfo.setSdpName("SafeLink");
            uuSdpLoginRequestInfo.setAlgorithm(0);
            login(uuSdpLoginRequestInfo, uuSdpLoginCallback);
        }
    }

    /**
     * Uses the given ticket and cid instead of stored ones. No length check happens here; login's
     * paramsCheck still rejects a cid that is not 32 characters.
     */
    public void sign(UUSdpLoginCallback uuSdpLoginCallback, String ticket, String cid) {
        ZZLog.f("SafeLink", (ticket == null ? "null" : "****") + "==" + cid + "=UUSdpClient sign called 1.5.5.26");


        if (!DeviceEnvironment.isConnectedToInternet(context)) {
            loginError(112, null);
        }
        UUSdpLoginRequestInfo uuSdpLoginRequestInfo = new UUSdpLoginRequestInfo();
        uuSdpLoginRequestInfo.setCid(cid);
        uuSdpLoginRequestInfo.setPassword(ticket);
        uuSdpLoginRequestInfo.setType(7);
        uuSdpLoginRequestInfo.setSdpName("SafeLink");
        uuSdpLoginRequestInfo.setAlgorithm(0);
        login(uuSdpLoginRequestInfo, uuSdpLoginCallback);
    }

    /**
     * Login for a sub-app that borrows the host app's session. A stored ticket is tried first.
     * When the server answers 1021 the ticket is dropped and a fresh one is fetched from the host
     * package through SdpServiceClient, then used for a type-12 login. With no stored ticket the
     * host is asked right away.
     */
    public void ssoLogin(String cid, final UUSdpLoginCallback uuSdpLoginCallback) {
        ZZLog.f("SafeLink", "UUSdpClient ssoLogin called 1.5.5.26");
        if (cid == null || cid.length() != 32) {
            UUSdpLoginResponseInfo loginResponseInfo = new UUSdpLoginResponseInfo();
            uuSdpLoginCallback.onError(101, loginResponseInfo);
        } else {
            if (!DeviceEnvironment.isConnectedToInternet(context)) {
                uuSdpLoginCallback.onError(112, null);
                return;
            }
            // Only sub-app configurations that name a host package may use this path; anything
            // else fails with 101.
            if (uuSdpInitInfo == null || !uuSdpInitInfo.isSubApp() ||
                    TextUtils.isEmpty(uuSdpInitInfo.getHostAppPackage())) {
                ZZLog.f("SafeLink", " ssoLogin error");

                uuSdpLoginCallback.onError(101, null);
                return;
            }
            final String hostPackage = uuSdpInitInfo.getHostAppPackage();

            String ticket = PreferenceUtils.getTicket(context);
            this.cid = cid;
            if (ArrayUtils2.isNotEmpty(ticket)) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                UUSdpLoginCallback ticketLoginCallback = new UUSdpLoginCallback() {
                    static {
                        Covode.recordClassIndex(191864);
                    }

                    private void relayLogin(String hostPackage, String cid, UUSdpLoginCallback outLoginCallback) {
                        SdpServiceClient.getInstance().connect(context, hostPackage, new SsoCallback() {
                            static {
                                Covode.recordClassIndex(191865);
                            }

                            @Override
                            public void onSuccess(String ticket) {
                                UUSdpLoginRequestInfo uuSdpLoginRequestInfo = new UUSdpLoginRequestInfo();
                                uuSdpLoginRequestInfo.setCid(cid);
                                uuSdpLoginRequestInfo.setPassword(ticket);
                                uuSdpLoginRequestInfo.setType(12);
                                login(uuSdpLoginRequestInfo, outLoginCallback);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // A failure to get a ticket from the host app is reported as 114.
                                outLoginCallback.onError(114, null);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(UUSdpLoginResponseInfo response) {
                        uuSdpLoginCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(int code, UUSdpLoginResponseInfo response) {
                        // 1021 clears the ticket and retries through the host app, on the main
                        // handler. 1026 clears the ticket and reports. Every other code is passed
                        // through unchanged.
                        if (code == 1021) {
                            PreferenceUtils.setTicket("", context);
                            handler.post(() -> relayLogin(hostPackage, cid, uuSdpLoginCallback));
                        } else if (code == 1026) {
                            PreferenceUtils.setTicket("", context);
                            uuSdpLoginCallback.onError(code, response);
                        } else {
                            uuSdpLoginCallback.onError(code, response);
                        }
                    }
                };
                UUSdpLoginRequestInfo uuSdpLoginRequestInfo = new UUSdpLoginRequestInfo();
                uuSdpLoginRequestInfo.setCid(cid);
                uuSdpLoginRequestInfo.setPassword(ticket);
                uuSdpLoginRequestInfo.setType(7);
                login(uuSdpLoginRequestInfo, ticketLoginCallback);
            } else {
                SdpServiceClient.getInstance().connect(context, hostPackage, new SsoCallback() {
                    static {
                        Covode.recordClassIndex(191866);
                    }

                    @Override
                    public void onSuccess(String lastTicket) {
                        UUSdpLoginRequestInfo uuSdpLoginRequestInfo = new UUSdpLoginRequestInfo();
                        uuSdpLoginRequestInfo.setCid(cid);
                        uuSdpLoginRequestInfo.setPassword(lastTicket);
                        uuSdpLoginRequestInfo.setType(12);
                        login(uuSdpLoginRequestInfo, uuSdpLoginCallback);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        uuSdpLoginCallback.onError(114, null);
                    }
                });
            }


        }
    }

    /**
     * Null listeners are ignored. Duplicates are not filtered, so the same listener added twice is
     * notified twice.
     */
    public void addGlobalListener(UUSdpGlobalListener uuSdpGlobalListener) {
        if (uuSdpGlobalListener != null) {
            arrayListAdd(uuSdpGlobalListeners, uuSdpGlobalListener);
        }
    }

    public void removeGlobalListener(UUSdpGlobalListener uuSdpGlobalListener) {
        if (uuSdpGlobalListener != null) {
            uuSdpGlobalListeners.remove(uuSdpGlobalListener);
        }
    }

    public void clearGlobalListener() {
        uuSdpGlobalListeners.clear();
    }

    public void addTunnelStateListener(UUSdpTunnelStateListener uuSdpTunnelStateListener) {
        if (uuSdpTunnelStateListener != null) {
            arrayListAdd(uuSdpTunnelStateListeners, uuSdpTunnelStateListener);


        }
    }

    public void removeTunnelStateListener(UUSdpTunnelStateListener uuSdpTunnelStateListener) {
        if (uuSdpTunnelStateListener != null) {
            uuSdpTunnelStateListeners.remove(uuSdpTunnelStateListener);


        }
    }

    public void clearTunnelStateListener() {
        uuSdpTunnelStateListeners.clear();
    }


    /**
     * At most one gateway listener is kept: adding a different one replaces the current one, and
     * adding the same one again does nothing.
     */
    public void addGatewayInfoChangeListener(UUSdpGatewayInfoChangeListener uuSdpGatewayInfoChangeListener) {
        if (uuSdpGatewayInfoChangeListener == null) {
            return;
        }
        if (!uuSdpGatewayInfoChangeListeners.contains(uuSdpGatewayInfoChangeListener)) {
            uuSdpGatewayInfoChangeListeners.clear();
            arrayListAdd(uuSdpGatewayInfoChangeListeners, uuSdpGatewayInfoChangeListener);
        }
    }

    public void removeGatewayInfoChangeListener(UUSdpGatewayInfoChangeListener uuSdpGatewayInfoChangeListener) {
        if (uuSdpGatewayInfoChangeListener != null) {
            uuSdpGatewayInfoChangeListeners.remove(uuSdpGatewayInfoChangeListener);
        }
    }

    /**
     * Speed updates are handled by VpnServiceBaseImpl; this only forwards the listener to it.
     */
    public void addSpeedListener(UUSdpSpeedListener uuSdpSpeedListener) {
        if (vpnServiceBase != null) {
            vpnServiceBase.setUuSdpSpeedListener(uuSdpSpeedListener);
        }
    }

    public void clearGatewayInfoChangeListener() {
        uuSdpGatewayInfoChangeListeners.clear();
    }

    /**
     * UP is passed to the listeners. DOWN tears the session down only when the tunnel is really
     * down and the close did not come from a user logout (111); otherwise the DOWN is taken as
     * part of a reopen.
     */
    @Override
    public void onStateChange(Tunnel.TunnelState newState) {

        if (newState == Tunnel.TunnelState.UP) {
            for (UUSdpTunnelStateListener uuSdpTunnelStateListener : uuSdpTunnelStateListeners) {
                uuSdpTunnelStateListener.onTunnelUp();
            }
        } else if (newState == Tunnel.TunnelState.DOWN) {
            ZZLog.f("SafeLink", "onStateChange Down,Countdown start");

            try {
                int tunnelState = getSelfTunnelState();
                ZZLog.f("SafeLink", "onStateChange Down,Countdown over  tunnel close tunnelCloseCode=" + tunnelCloseCode + "=tunnState=" + tunnelState);
                ZZLog.f("SafeLink", "UUSdpTunnelStateListener size:" + uuSdpTunnelStateListeners.size());
                // Heartbeat failure (1000) logs out with reason 4; every other non-user close uses
                // reason 0. The listeners are told before the logout starts.
                if (tunnelState == 0 && tunnelCloseCode != 111) {
                    notifySdpDown(tunnelCloseCode);
                    if (tunnelCloseCode == 1000) {
                        logoutInternal(null, 4);
                    } else {
                        logoutInternal(null);
                    }
                } else {
                    ZZLog.f("SafeLink", "onStateChange Down,Countdown over tunnel reopen");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStateChange(Tunnel.TunnelState newState, int tunnelCloseCode) {
        // The code is recorded first so the one-argument handler reads it when it decides how to
        // log out.
        this.tunnelCloseCode = tunnelCloseCode;
        onStateChange(newState);
    }

    /**
     * 图片验证码
     *
     * @return
     */
    public Bitmap randomImageCode() {
        return ImageCodeGenerator.getInstance().createBitmap();
    }

    /**
     * Compares case-insensitively with the code from the last generated image; null always fails.
     */
    public boolean checkImageCode(String code) {
        if (code != null) {
            return ImageCodeGenerator.getInstance().getCode().equalsIgnoreCase(code);
        }
        return false;
    }

    /**
     * 登出
     *
     * @param uuSdpLogoutCallback
     */
    public void logoutInternal(UUSdpLogoutCallback uuSdpLogoutCallback) {
        // Closing is asynchronous, but both receivers are unregistered right away, even when
        // closeTunnel fails for lack of a tunnel.
        ZZLog.f("SafeLink", "UUSdpClient  logoutInternal called");
        closeTunnel(uuSdpLogoutCallback, 0);
        SdpScreenReceiver.unRegisterScreenReceiver(context);
        SdpAppReceiver.unRegisterScreenReceiver(context);
    }

    /**
     * 登出
     *
     * @param uuSdpLogoutCallback
     */
    public void logoutInternal(UUSdpLogoutCallback uuSdpLogoutCallback, int logoutReason) {
        // Same as the one-argument version but passes the reason to closeTunnel, which sends it in
        // the logout message.
        ZZLog.f("SafeLink", "UUSdpClient  logoutInternal called");
        closeTunnel(uuSdpLogoutCallback, logoutReason);
        SdpScreenReceiver.unRegisterScreenReceiver(context);
        SdpAppReceiver.unRegisterScreenReceiver(context);
    }

    /**
     * Reads the first entry's timestamp from the backend's JSON array. An empty array or a parse
     * failure gives -1, which checkHeart's lower bound of 10000 filters out.
     */
    private long wgGetLastHandshakeTime() {
        long lastHandshakeTime = -1;
        String lastHandshakeTimes = GoBackend.wgGetLastHandshakeTime(backend.tunnelHandle);
        JSONArray torrents = null;
        try {
            torrents = new JSONArray(lastHandshakeTimes);
            if (torrents.length() > 0) {
                JSONObject torrent = (JSONObject) torrents.get(0);
                return torrent.getLong("timestamp");

            }
        } catch (Exception ex) {

        }
        return lastHandshakeTime;
    }

    /**
     * Applies one heartbeat reply. Each setting is compared with the last stored reply, or with
     * loginRsp before the first one. The reply is stored only after all steps succeed, so after an
     * exception or a security logout the next reply is compared with the old values again.
     */
    public void processHeartRsp(HeartRsp response) {
        if (response != null) {
            try {


                // Taking the timestamp first keeps checkHeart from resending while this reply is
                // being handled.
                lastHeartTime = System.currentTimeMillis();
                boolean canRestart = false;

                // Outgoing heartbeat properties are updated before the comparisons, so the next
                // heartbeat echoes the new values whatever happens below.
                generateHeartProperties(response);
                String oldDt = heartRsp == null ? loginRsp.getData().getDt() : heartRsp.getData().getDt();
                String newDt = response.getData().getDt();
                if (newDt != null) {
                    newDt.equals(oldDt);
                }
                //SecurityConfig
                String oldSct = heartRsp == null ? loginRsp.getData().getSct() : heartRsp.getData().getSct();
                String newSct = response.getData().getSct();
                SecurityConfig securityConfig = null;
                if (newSct != null && !newSct.equals(oldSct)) {
                    securityConfig = response.getData().getSc();
                    if (securityConfig != null) {
                        if (checkSecurity(securityConfig)) {
                            return;
                        }
                    }

                }
                // A new non-zero interval cancels and re-arms the alarm with the new period; this
                // needs an existing heartAlarm.
                int oldHt = heartRsp == null ? loginRsp.getData().getHt() : heartRsp.getData().getHt();
                int newHt = response.getData().getHt();
                if (newHt != 0 && newHt != oldHt) {
                    heartAlarm.cancel(context);
                    ht = newHt;
                    startAlarm();
                }
                ZZLog.f("SafeLink", "processHeartRsp==nul");
                if (response.getData() != null && response.getData().getGis() != null) {
                    ZZLog.f("SafeLink", "processHeartRsp==" + response.getData().getGis().length);
                    processGatewayInfo(response.getData().getGis());
                }


                // A changed config version makes the new config replace the tunnel's connection
                // and marks the tunnel for restart.
                String oldCft = heartRsp == null ? loginRsp.getData().getCft() : heartRsp.getData().getCft();
                String newCft = response.getData().getCft();
                if (newCft != null && !newCft.equals(oldCft)) {
                    canRestart = true;

                    String endPoint = response.getData().getCf();
                    ZZLog.d("SafeLink", "Heart tunnelConfig【" + endPoint + "】");
                    if (uuSdpTunnel != null) {
                        TunnelConfig wgTunnelConfig = TunnelConfig.parse(new ByteArrayInputStream(endPoint.getBytes("UTF-8")));
                        uuSdpTunnel.setConnection(wgTunnelConfig);
                    }

                }

                int oldAaf = heartRsp == null ? loginRsp.getData().getAaf() : heartRsp.getData().getAaf();
                String oldApt = heartRsp == null ? loginRsp.getData().getApt() : heartRsp.getData().getApt();
                // Allowed apps are rebuilt when the aaf value changes or when both apt strings
                // exist and differ; a null on either side leaves only the aaf test. The list
                // returned by the tunnel's getDnsServers is the one getAllowedApplications reads,
                // so it receives the package names.
                if (response.getData().getAaf() != oldAaf ||
                        (response.getData().getApt() != null && oldApt != null &&
                                !response.getData().getApt().equals(oldApt))) {
                    ZZLog.f("SafeLink", "processHeartRsp AllowedApplications changed oldAaf==" + oldAaf + "==" + response.getData().getAaf() + "==oldApt==" + oldApt + "==" + response.getData().getApt());
                    if (uuSdpTunnel != null) {
                        uuSdpTunnel.getDnsServers().clear();
                        if (response.getData().getAaf() == 1) {

                            Object appPolicies = response.getData().getApds();
                            if (appPolicies != null && appPolicies instanceof List) {
                                // Heartbeat app policies arrive as maps, so package names are read
                                // from the "pkn" key instead of through AppPolicyDetail as at
                                // login.
                                List<Map> list = (List<Map>) appPolicies;
                                for (Map ap : list) {
                                    if (ap.get("pkn") != null) {
                                        arrayListAdd(uuSdpTunnel.getDnsServers(), ap.get("pkn").toString());
                                    }
                                }
                            }

                            // The policies are written to the endpoint as JSON only when an apt
                            // value is present; with aaf other than 1 the endpoint is cleared.
                            if (response.getData().getApt() != null && response.getData().getApt().length() > 0) {
                                String endPoint = new Gson2().toJson(appPolicies);
                                uuSdpTunnel.setEndpoint(endPoint);
                            }


                        } else {
                            uuSdpTunnel.setEndpoint("");
                        }
                    }
                    canRestart = true;


                }

                // Port and host are replaced only when the port differs and the new host is longer
                // than 10 characters and differs from the current one.
                if (uuSdpTunnel.getPort() != response.getData().getDf() &&
                        uuSdpTunnel.getHost() != null &&
                        response.getData().getDt() != null &&
                        response.getData().getDt().length() > 10 && !uuSdpTunnel.getHost().equals(response.getData().getDt())) {
                    ZZLog.f("SafeLink", "processHeartRsp df value changed uuSdpTunnel.getDf()=" + uuSdpTunnel.getPort() + "=" +
                            "" + response.getData().getDf() + "=response.dt=" + response.getData().getDt() + "=uuSdpTunnel.getDt()=" + uuSdpTunnel.getHost());
                    uuSdpTunnel.setPort(response.getData().getDf());
                    uuSdpTunnel.setHost(response.getData().getDt());
                    canRestart = true;
                }
                // One restart covers every change above: fresh DNS settings, a forced DOWN through
                // setStateInternal, the new config, then reStartInternal.
                if (canRestart) {
                    ZZLog.i("SafeLink", "processHeartRsp need reStart");
                    String config = getDnsSettings(response);
                    if (backend != null) {
                        backend.setStateInternal(uuSdpTunnel, null, Tunnel.TunnelState.DOWN, true);
                    }
                    uuSdpTunnel.setConfig(config);

                    reStartInternal();
                }

                heartRsp = response;

            } catch (Exception e) {

                ZZLog.e("SafeLink", "processHeartRsp Exception " + e.getMessage());
                ZZLog.e("SafeLink", e);
            }

        }
    }

    /**
     * Serialises DNS settings for the tunnel: device servers and route, per-host entries and the
     * firewall host list (both skipped when getDf() is 1), and domain resources when present. Any
     * exception returns an empty string without logging.
     */
    private String getDnsSettings(HeartRsp heartRsp) {
        try {
            DnsSettings dnsSettings = new DnsSettings();
            DnsServer dnsServer = getDnsServer();
            dnsSettings.setServer(dnsServer);
            DnsRoute dnsRoute = getDnsRoute(dnsServer);
            dnsSettings.setRoute(dnsRoute);
            DnsInfo[] dnsInfos;

            dnsInfos = heartRsp.getData().getDns();
            if (dnsInfos != null && dnsInfos.length > 0 && heartRsp.getData().getDf() != 1) {
                DnsHost[] dnsHosts = new DnsHost[dnsInfos.length];
                for (int i = 0; i < dnsInfos.length; i++) {
                    DnsInfo dnsInfo = dnsInfos[i];
                    DnsHost dnsHost = new DnsHost();
                    dnsHost.setName(dnsInfo.getName());
                    dnsHost.setIpv4(dnsInfo.getIpv4());
                    dnsHost.setIpv6(dnsInfo.getIpv6());
                    dnsHost.setType(dnsInfo.getType());
                    dnsHosts[i] = dnsHost;
                }
                dnsSettings.setHosts(dnsHosts);
            }
            if (heartRsp.getData().getDf() != 1) {
                FWInfo fwInfo = new FWInfo();
                fwInfo.setHosts(heartRsp.getData().getFdns());
                dnsSettings.setFw(fwInfo);
            }


            // Domain resources are copied into an array in iteration order and added only when the
            // list is non-empty.
            if (heartRsp.getData().getDr() != null) {

                if (heartRsp.getData().getDr().size() > 0) {
                    FWExtInfo fwExtInfo = new FWExtInfo();
                    DomainResource[] domains = new DomainResource[heartRsp.getData().getDr().size()];
                    int i = 0;
                    for (DomainResource domainResource : heartRsp.getData().getDr()) {
                        domains[i] = domainResource;
                        i++;
                    }
                    fwExtInfo.setDomains(domains);
                    dnsSettings.setFwExt(fwExtInfo);
                }
            }
            // The builder is told not to HTML-escape, so the JSON keeps characters such as = and <
            // as written.
            return new JsonBuilder().disableHtmlEscaping().create().toJson(dnsSettings);


        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Same construction as the heartbeat overload, reading the login reply instead; on failure it
     * logs and returns an empty string, which openTunnel passes to the tunnel unchanged.
     */
    private String getDnsSettings(LoginRsp loginRsp) {
        try {
            DnsSettings dnsSettings = new DnsSettings();
            DnsServer dnsServer = getDnsServer();
            dnsSettings.setServer(dnsServer);
            DnsRoute dnsRoute = getDnsRoute(dnsServer);
            dnsSettings.setRoute(dnsRoute);
            DnsInfo[] dnsInfos;

            dnsInfos = loginRsp.getData().getDns();
            if (dnsInfos != null && dnsInfos.length > 0 && loginRsp.getData().getDf() != 1) {
                DnsHost[] dnsHosts = new DnsHost[dnsInfos.length];
                for (int i = 0; i < dnsInfos.length; i++) {
                    DnsInfo dnsInfo = dnsInfos[i];
                    DnsHost dnsHost = new DnsHost();
                    dnsHost.setName(dnsInfo.getName());
                    dnsHost.setIpv4(dnsInfo.getIpv4());
                    dnsHost.setIpv6(dnsInfo.getIpv6());
                    dnsHost.setType(dnsInfo.getType());
                    dnsHosts[i] = dnsHost;
                }
                dnsSettings.setHosts(dnsHosts);
            }
            if (loginRsp.getData().getDf() != 1) {
                FWInfo fwInfo = new FWInfo();
                fwInfo.setHosts(loginRsp.getData().getFdns());
                dnsSettings.setFw(fwInfo);
            }


            if (loginRsp.getData().getDr() != null) {

                if (loginRsp.getData().getDr().size() > 0) {
                    FWExtInfo fwExtInfo = new FWExtInfo();
                    DomainResource[] domains = new DomainResource[loginRsp.getData().getDr().size()];
                    int i = 0;
                    for (DomainResource domainResource : loginRsp.getData().getDr()) {
                        domains[i] = domainResource;
                        i++;
                    }
                    fwExtInfo.setDomains(domains);
                    dnsSettings.setFwExt(fwExtInfo);
                }
            }
            return new JsonBuilder().disableHtmlEscaping().create().toJson(dnsSettings);


        } catch (Exception e) {
            ZZLog.e("getDnsSettings Exception ==" + e.getMessage());
            return "";
        }

    }

    /**
     * Handles a successful login reply: closes any previous tunnel, handles forced updates,
     * enforces network policy, stores the session, lets the break callback pause, then opens the
     * tunnel.
     */
    public void processLoginRsp(String sdpName, int algorithm, ArrayList<String> allowedApplications, LoginRequest loginRequest, LoginRsp loginRsp) {
        closeVpn(null);
        if (loginRsp != null) {
            UpdateInfo up = loginRsp.getData().getUi();
            // An update flag of 2 reports success without opening a tunnel, so the caller can act
            // on the update info first.
            if (up != null && up.getUpdateFlag() == 2) {
                UUSdpLoginResponseInfo uuSdpLoginResponseInfo = null;
                try {
                    uuSdpLoginResponseInfo = generateLoginResponseInfo(loginRsp);
                } catch (Exception e) {
                    ZZLog.e("SafeLink", "openTunnel->UUSdpClient login generateLoginResponseInfo fail" + e.getMessage());
                    loginError(SdpClientException.ErrorCode.SDP_CLIENT_LOGIN_SETSTATE_FAIL.getCode(), null);
                    return;
                }
                loginSuccess(uuSdpLoginResponseInfo);
                return;
            }
            if (loginRsp.getData().getSc() != null) {
                SecurityConfig securityConfig = loginRsp.getData().getSc();
                if (securityConfig != null) {
                    String allowNetworkAccess = securityConfig.getAllowNetworkAccess();
                    int netWorkType = DeviceEnvironment.getNetworkType(context);
                    // Same network-type rule as checkSecurity, but it fails the login with 102
                    // instead of closing a tunnel.
                    if ((allowNetworkAccess.equals("10") && netWorkType == 0) ||
                            (allowNetworkAccess.equals("01") && netWorkType == 1)) {
                        //logout
                        ZZLog.f("SafeLink", "LoginRsp SecurityConfig wifi wifiWhiteList cause Tunnel closed");
                        loginError(102, null);
                        return;
                    }

                    String wifiWhiteList = securityConfig.getWifiWhiteList();
                    if (wifiWhiteList != null) {
                        // With access "10" or "11" on network type 1, the current SSID must equal
                        // a comma-separated whitelist entry, ignoring case. Entries are not
                        // trimmed: "OfficeA,OfficeB" admits "officeb", but "OfficeA, OfficeB" does
                        // not.
                        String[] wifiList = wifiWhiteList.split(",");
                        if (wifiList != null && wifiList.length > 0 && (allowNetworkAccess.equals("10") || allowNetworkAccess.equals("11"))
                                && netWorkType == 1) {

                            boolean isCanUseSdp = false;
                            String currentSsid = DeviceEnvironment.getWifiSsid(context);
                            for (String wifi : wifiList) {
                                if (wifi.equalsIgnoreCase(currentSsid)) {
                                    isCanUseSdp = true;
                                }
                            }
                            if (!isCanUseSdp) {
                                //logout
                                ZZLog.f("SafeLink", "LoginRsp SecurityConfig wifi wifiWhiteList cause Tunnel closed");
                                loginError(102, null);
                                return;
                            }
                        }
                    }

                    int safeWifiAccess = securityConfig.getSafeWifiAccess();
                    int wfifiSecurityType = DeviceEnvironment.getWifiSecurityType(context);
                    // When safe-Wi-Fi access is required and the Wi-Fi security type is 0, the
                    // login fails with 102.
                    if (safeWifiAccess == 1 && wfifiSecurityType == 0) {
                        //logout
                        ZZLog.f("SafeLink", "LoginRsp SecurityConfig wifi safeWifiAccess cause Tunnel closed");
                        loginError(102, null);
                        return;
                    }

                }

            }


            loginRsp.getData().getDns();
            // Only a non-zero interval replaces the current one, so a reply without one keeps the
            // 60 s default or the last value.
            int newHt = loginRsp.getData().getHt();
            if (newHt != 0) {
                ht = newHt;
            }

            // The session is stored before the break callback so continueProcessLoginRsp can use
            // loginRsp and loginReq later.
            this.loginReq = loginRequest;
            this.loginRsp = loginRsp;

            if (uuSdpLoginBreakCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("llt", loginRsp.getData().getLlt());
                } catch (Exception e) {
                }
                // A true return pauses the login with callbacks still queued; the host must then
                // call continueProcessLoginRsp.
                if (uuSdpLoginBreakCallback.processLoginRsp(jsonObject)) {
                    return;
                }
            }

            openTunnel(sdpName, algorithm, allowedApplications, loginRsp);

        } else {
            ZZLog.f("SafeLink", "processLoginRsp==NULL");
        }
    }

    /**
     * Resumes or abandons a login paused by the break callback. Resuming opens the tunnel with
     * default name and algorithm and tells the server to kick the other session. Abandoning sends
     * a reason-0 logout and drops the queued callbacks without calling them.
     */
    public void continueProcessLoginRsp(boolean continuePost) {
        if (continuePost) {
            openTunnel("SafeLink", 0, new ArrayList<>(), loginRsp);
            SdpAuthClient.getInstance(context).kickOut(cid, loginRsp.getData().getLlt());
        } else {
            Properties properties = new Properties();
            properties.setProperty(SdpAuthClient.logoutTimeKey, "0");
            properties.setProperty(SdpAuthClient.logoutCidKey, loginReq.getCid());
            SdpAuthClient.getInstance(context).sendLogout(properties);

            loginReq = null;
            loginRsp = null;
            uuSdpLoginCallbacks.clear();
        }
    }

    /**
     * 发送自定义消息
     *
     * @param uuPluginReq
     * @param sdpPluginCallback
     */
    public void sendPluginMsg(UUPluginReq uuPluginReq, final SdpPluginCallback sdpPluginCallback) {
        // An empty cid in the plugin request is filled from the last login; a synchronous failure
        // reports 110.
        ZZLog.f("SafeLink", "UUSdpClient  sendPluginMsg called 1.5.5.26");
        try {
            if (ArrayUtils2.isEmpty(uuPluginReq.getCid())) {
                uuPluginReq.setCid(cid);
            }
            SdpAuthClient.getInstance(context).sendPluginMsg(uuPluginReq, sdpPluginCallback);
        } catch (Exception e) {
            sdpPluginCallback.onError(110, "error");
        }


    }


    /**
     * 退出
     *
     * @param uuSdpLogoutCallback
     */
    public void logout(UUSdpLogoutCallback uuSdpLogoutCallback) {
        // Close code 111 is set before teardown so onStateChange skips its own logout on the DOWN
        // that follows.
        ZZLog.f("SafeLink", "UUSdpClient  logout called");
        tunnelCloseCode = 111;
        logoutInternal(uuSdpLogoutCallback);
    }

    /**
     * 退出
     *
     * @param uuSdpLogoutCallback
     */
    public void logout(UUSdpLogoutCallback uuSdpLogoutCallback, boolean cleanSession) {
        // With cleanSession the stored ticket is cleared, so checkSign and sign fail until the
        // next full login.
        ZZLog.f("SafeLink", "UUSdpClient  logout called cleanSession=" + cleanSession);
        if (cleanSession) {
            PreferenceUtils.setTicket("", context);
        }
        tunnelCloseCode = 111;
        logoutInternal(uuSdpLogoutCallback);
    }


    /**
     * 是否开启debug model
     * true ： 输出debug级别日志
     * false : 本地配置未开启debug时只输出info级别日志
     */
    public void setDebugMode(boolean debug) {
        // Info-level logging (level 2) applies only when neither the caller nor the properties
        // file asks for debug. Either one switches on level 1 and backend hook logging. Needs init
        // for logPath and uuSdpInitInfo.
        if (!isZlogInit) {
            return;
        }
        ZZLog.f("SafeLink", "setDebugMode=" + debug + "=" + properties_debug);
        if (!debug && !properties_debug) {
            ZZLog.init(context, 2, logPath, true, uuSdpInitInfo.isLogEncrypt());
            PreferenceUtils.setDebug(false, context);
            setWgLog(false);
        } else {
            GoBackend.wgSetHookLogEnable(true);
            ZZLog.init(context, 1, logPath, true, uuSdpInitInfo.isLogEncrypt());
            PreferenceUtils.setDebug(true, context);
            setWgLog(true);
        }
    }

    /**
     * Ignored until init has created the backend.
     */
    public void setWgLog(boolean isDebug) {
        if (backend != null) {
            backend.setLogEnable(isDebug);
        }
    }

    /**
     * Must run after attachBaseContext and before login. It creates heartReqProperties, registers
     * the network receivers, builds the backend once and applies the init info to SdpAuthClient.
     * Calling it again clears the heartbeat properties.
     */
    public void init(UUSdpInitInfo uuSdpInitInfo) {
        android.util.Log.i("SafeLink", "init start isZlogInit=" + isZlogInit);
        loadProperties();
        setUuSdpInitInfo(uuSdpInitInfo);

        if (isZlogInit) {
            int logLevel = 2;
            if (properties_debug) {
                logLevel = 1;
            }
            logPath = LogPathUtils.getLogDir(Environment.getExternalStorageDirectory(),
                    "gardatia", DIR_LOG, context.getPackageName()).getAbsolutePath();

            // A marker file found under safeLinkTempDir keeps logs under the external storage root
            // and is deleted once used; without it, logs go under the public Downloads folder.
            File tempDir = Environment.getExternalStorageDirectory();
            String dirName = "/safeLinkTempDir";
            File testFile = TempFileUtils.findFile(tempDir + dirName, context);

            if (testFile != null && testFile.exists()) {
                android.util.Log.i("SafeLink", "init testFile exist");
                ZZLog.init(context, logLevel, logPath, true, uuSdpInitInfo.isLogEncrypt());
                testFile.delete();
            } else {
                android.util.Log.i("SafeLink", "init testFile not exist");
                logPath = LogPathUtils.getLogDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "gardatia", DIR_LOG, context.getPackageName()).getAbsolutePath();
                ZZLog.init(context, logLevel, logPath, true, uuSdpInitInfo.isLogEncrypt());
            }
        }
        // Every SdpAuthClient request goes through this HttpClient setup with a 45 timeout and
        // SdpInterceptor.
        HttpClient.init(ServerHost.getDefault(), new SdpInterceptor(), HttpSettings.getDefault()).timeout(45).useDefaults().apply();

        ZZLog.e("SafeLink", SM_ENCRYPT + "=init start params=" + new Gson2().toJson(uuSdpInitInfo));
        setIpv6(uuSdpInitInfo.isIpv6());
        setShowNotification(uuSdpInitInfo.isShowNotification());
        setMtu(uuSdpInitInfo.getMtu());
        setPublicDNS(uuSdpInitInfo.isPublicDNS());
        setSsl_skipCertificate(uuSdpInitInfo.isSsl_skipCertificate());
        setSsl_caPublicKeyPemStr(uuSdpInitInfo.getSsl_caPublicKeyPemStr());
        ZZLog.e("SafeLink", "init 3properties_debug=" + properties_debug);
        if (uuSdpInitInfo != null) {
            SdpAuthClient.getInstance(context).setProtocolFamily(uuSdpInitInfo.getPreferredProtocolFamily());
            SdpAuthClient.getInstance(context).init(uuSdpInitInfo);
        }
        ZZLog.e("SafeLink", SAG_SDK + "=" + SDK_MODE + "=SDK_MODE=init 4 host=" + uuSdpInitInfo.getHost() + "=port=" + uuSdpInitInfo.getPort() + "=ec=" + uuSdpInitInfo.getEc());

        heartReqProperties = new Properties();
        registerNetWorkStateReceiver();
        // Only the first init builds the backend and registers the lifecycle callbacks; later
        // calls reuse both.
        if (backend == null) {
            // 初始化backend用来建立tunnel
            ZZLog.e("SafeLink", "GoBackend init start");
            backend = new GoBackend(context.getApplicationContext());
            ZZLog.e("SafeLink", "GoBackend init over");

            registerActivityLifecycleCallbacks();

        }

        // Backend hook logging follows the ZLog level that was just set: level 1 or lower turns it
        // on.
        GoBackend.wgSetHookLogEnable(ZLog.getLogLevel() <= 1);

        if (SAG_SDK) {
            boolean low = false;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                low = true;
            }
            ZZLog.e("SafeLink", "GoBackend init low=" + low);

            GoBackend.wgSetAndroid28Enable(low);
        }


        android.util.Log.i("SafeLink", "init end backend=" + (backend == null));
    }

    /**
     * 输出debug级别日志
     */
    public void enableDebugLog() {
        if (!isZlogInit) {
            return;
        }
        ZZLog.init(context, 1, logPath, true, uuSdpInitInfo.isLogEncrypt());
        setWgLog(true);
    }

    /**
     * Copies login data into the public response type. A non-empty extend parameter at the data
     * level replaces the top-level one. With no data only extend parameters are filled.
     */
    public UUSdpLoginResponseInfo generateLoginResponseInfo(LoginRsp loginRsp) {
        UUSdpLoginResponseInfo uuSdpLoginResponseInfo = new UUSdpLoginResponseInfo();
        if (loginRsp != null) {
            if (!TextUtils.isEmpty(loginRsp.getExtendParam())) {
                uuSdpLoginResponseInfo.setExtendParam(loginRsp.getExtendParam());
            }
            if (loginRsp.getData() != null && !TextUtils.isEmpty(loginRsp.getData().getExtendParam())) {
                uuSdpLoginResponseInfo.setExtendParam(loginRsp.getData().getExtendParam());
            }
        }
        if (loginRsp.getData() == null) {
            return uuSdpLoginResponseInfo;
        }
        if (loginRsp.getData().getUinfo() != null) {
            UUSdpUserInfo uuSdpUserInfo = new UUSdpUserInfo();
            uuSdpUserInfo.setEmail(loginRsp.getData().getUinfo().getEmail());
            uuSdpUserInfo.setLoginName(loginRsp.getData().getUinfo().getLoginName());
            uuSdpUserInfo.setCountryCode(loginRsp.getData().getUinfo().getCountryCode());
            uuSdpUserInfo.setPhoneNum(loginRsp.getData().getUinfo().getPhoneNum());
            uuSdpUserInfo.setUserId(loginRsp.getData().getUinfo().getUserId());
            uuSdpUserInfo.setUserName(loginRsp.getData().getUinfo().getUserName());
            uuSdpLoginResponseInfo.setUserInfo(uuSdpUserInfo);
        }

        if (loginRsp.getData().getAis() != null && loginRsp.getData().getAis().length > 0) {
            UUSdpAccessInfo uuSdpAccessInfo;
            ArrayList<UUSdpAccessInfo> uuSdpAccessInfos = new ArrayList<UUSdpAccessInfo>();
            for (int i = 0; i < loginRsp.getData().getAis().length; i++) {
                AccessInfo accessInfo = loginRsp.getData().getAis()[i];
                uuSdpAccessInfo = new UUSdpAccessInfo();
                uuSdpAccessInfo.setIconId(accessInfo.getIconId());
                uuSdpAccessInfo.setName(accessInfo.getName());
                uuSdpAccessInfo.setType(accessInfo.getType());
                uuSdpAccessInfo.setUrl(accessInfo.getUrl());
                arrayListAdd(uuSdpAccessInfos, uuSdpAccessInfo);
            }
            uuSdpLoginResponseInfo.setAccessInfo(uuSdpAccessInfos);
        }

        if (loginRsp.getData().getUi() != null) {
            UpdateInfo updateInfo = loginRsp.getData().getUi();
            UUSdpUpdateInfo uuSdpUpdateInfo = new UUSdpUpdateInfo();
            uuSdpUpdateInfo.setDescription(updateInfo.getDescription());
            uuSdpUpdateInfo.setDownloadUrl(updateInfo.getDownloadUrl());
            uuSdpUpdateInfo.setUpdateFlag(updateInfo.getUpdateFlag());
            uuSdpUpdateInfo.setVersionName(updateInfo.getVersionName());
            uuSdpLoginResponseInfo.setUpdateInfo(uuSdpUpdateInfo);

        }

        // As a side effect the client's gateway list is replaced by the one built here, and that
        // list is also placed on the response.
        if (loginRsp.getData().getGis() != null) {
            UUSdpGatewayInfo uuSdpGatewayInfo;
            ArrayList<UUSdpGatewayInfo> uuSdpGatewayInfos = new ArrayList<UUSdpGatewayInfo>();
            for (int i = 0; i < loginRsp.getData().getGis().length; i++) {
                GatewayInfo gatewayInfo = loginRsp.getData().getGis()[i];
                uuSdpGatewayInfo = new UUSdpGatewayInfo();
                uuSdpGatewayInfo.setIp(gatewayInfo.getIp());
                uuSdpGatewayInfo.setName(gatewayInfo.getName());
                arrayListAdd(uuSdpGatewayInfos, uuSdpGatewayInfo);
            }
            uuSdpLoginResponseInfo.setGis(uuSdpGatewayInfos);
            this.uuSdpGatewayInfos = uuSdpGatewayInfos;

        }

        uuSdpLoginResponseInfo.setVct(loginRsp.getData().getVct());
        uuSdpLoginResponseInfo.setMpc(loginRsp.getData().getMpc());
        uuSdpLoginResponseInfo.setMpf(loginRsp.getData().getMpf());
        uuSdpLoginResponseInfo.setTicket(loginRsp.getData().getTicket());
        uuSdpLoginResponseInfo.setV(loginRsp.getData().getV());
        uuSdpLoginResponseInfo.setMpl(loginRsp.getData().getMpl());

        return uuSdpLoginResponseInfo;
    }


    /**
     * count is a timeout in seconds for up to ten reachability probes to the first gateway, 10 ms
     * apart. Returns false without a backend or after a timeout, which also cancels the probe.
     */
    public boolean checkConnect(int count) {
        if (backend != null) {
            ZZLog.f("SafeLink", "=checkConnect start=");
            long startTime = System.currentTimeMillis();
            Callable<Boolean> callable = () ->
            {
                for (int i = 0; i < 10; i++) {
                    boolean result2 = DnsChecker.isReachable(backend.tunnelHandle, getGetResUrlHost(), 1);
                    if (result2) {
                        return Boolean.TRUE;
                    } else {
                        Thread.sleep(10);
                    }
                }
                return Boolean.FALSE;
            };


            FutureTask<Boolean> futureTask = new FutureTask<>(callable);


            executorService.execute(futureTask);
            boolean result = false;
            try {
                result = futureTask.get((long) count, TimeUnit.SECONDS);

            } catch (Exception e) {
                ZZLog.f("SafeLink", "=checkConnect e=" + e.getMessage());
                futureTask.cancel(true);
            }

            int firstTime = (int) (System.currentTimeMillis() - startTime);
            ZZLog.f("SafeLink", result + "=checkConnect end=" + firstTime);
            return result;
        }
        return false;
    }


    /**
     * 测试网关地址是否可达
     */
    public boolean checkConnect() {
        // Single probe with no timeout of its own. Without a backend it reports reachable, unlike
        // the timed overload.
        if (backend != null) {
            return DnsChecker.isReachable(backend.tunnelHandle, getGetResUrlHost());
        }
        return true;

    }

    /**
     * Exempts a UDP channel from the VPN through VpnServiceBaseImpl; a null channel returns false.
     */
    public boolean protect(DatagramChannel datagramSocket) {
        if (vpnServiceBase != null && datagramSocket != null) {
            return vpnServiceBase.protect(datagramSocket);
        }
        return false;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public Context getContext() {
        return context;
    }

    public GoBackend getBackend() {
        return backend;
    }

    /**
     * Records an allowed app as uninstalled in the backend list, skipping duplicates, so
     * checkAllowApps can restart the tunnel when it returns.
     */
    public void addUnInstallAppList(String packageName) {
        ZZLog.f("SafeLink", "addUnInstallAppList start pkgName=" + packageName);
        ArrayList<String> allowedApplications = getAllowedApplications();
        if (allowedApplications != null) {
            if (allowedApplications.contains(packageName)) {
                ArrayList<String> arrayList = null;
                if (backend != null) {
                    arrayList = backend.getUnInstallAppList();
                }
                if (arrayList != null && !arrayList.contains(packageName)) {
                    ZZLog.f("SafeLink", "addUnInstallAppList pkgName=" + packageName);
                    arrayListAdd(backend.getUnInstallAppList(), packageName);
                }
            }
        }
    }

    /**
     * A package that was recorded as uninstalled makes this call restart the tunnel, blocking up
     * to 5 s in reStart, and return true.
     */
    public boolean checkAllowApps(String packageName) {
        if (backend == null) {
            ZZLog.f("SafeLink", "checkAllowApps backend is null" + packageName);
            return false;
        }
        ZZLog.f("SafeLink", "checkAllowApps pkgName ==" + packageName + "=backend.getUnInstallAppList()=" + backend.getUnInstallAppList().toString());
        if (backend.getUnInstallAppList().contains(packageName)) {
            reStart();
            return true;
        }
        return false;
    }

    /**
     * Runs a ping per known gateway on the calling thread and returns one entry per gateway with
     * its average time; empty before any login.
     */
    public ArrayList<NetworkInfo> getNetworkState() {
        ArrayList<NetworkInfo> networkInfos = new ArrayList<>();
        if (uuSdpGatewayInfos != null) {
            for (int i = 0; i < uuSdpGatewayInfos.size(); i++) {
                UUSdpGatewayInfo uuSdpGatewayInfo = uuSdpGatewayInfos.get(i);
                NetworkInfo networkInfo = new NetworkInfo();
                networkInfo.setNetworkInfoHost(uuSdpGatewayInfo.getIp());
                networkInfo.setNetworkInfoName(uuSdpGatewayInfo.getName());
                networkInfo.setNetworkInfoPing(PingUtil.pingAverageTime(networkInfo.getNetworkInfoHost(), 4, 1));
                arrayListAdd(networkInfos, networkInfo);
            }

        }
        return networkInfos;
    }

    /**
     * 获取tunnle状态
     *
     * @return 0：断开或连接中，1：正常连接
     */
    public int getTunnelState(boolean checkReachable) {
        // A backend UP state counts only if the gateway probe also passes when checkReachable is
        // set. Unlike getTunnelState(), a running restart is not counted as up.
        if (uuSdpTunnel != null && backend != null && backend.getState(uuSdpTunnel) == Tunnel.TunnelState.UP) {
            if (checkReachable) {
                {
                    if (checkConnect()) {
                        return 1;
                    }
                }
                return 0;
            } else {
                return 1;
            }

        }
        if (checkSdpLogin()) {
            return 1;
        }

        return 0;
    }

    /**
     * Always notifies SdpBridgeManager of the login; the return to the calling app only happens
     * when startThirdApp is set.
     */
    public void backToApp(Activity activity) {
        SdpBridgeManager.getInstance().loginSdpSuccess();
        if (startThirdApp) {
            SdpBridgeManager.getInstance().backToApp(activity);
        }
    }

    public void iamAuth(String userName, String ticket, String cid, IamAuthCallback iamAuthCallback) {
        SdpAuthClient.getInstance(context).iamAuth(userName, ticket, cid, iamAuthCallback);
    }

    public void setCheckDns(String checkDns) {

        this.checkDns = checkDns;

    }

    public String getCheckDns() {
        return checkDns;
    }

    public boolean web_enable() {
        return false;
    }

    public void setDd_app_id(String dd_app_id) {
        this.dd_app_id = dd_app_id;
    }

    /**
     * Prefers the activity tracked by the lifecycle callbacks or setCurrentActivity; otherwise it
     * returns the context only if that is an Activity.
     */
    public Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity;
        }
        if (context != null && context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    public void wgCloseSocket() {
        if (backend != null) {
            ZZLog.i("SafeLink", "wgCloseSocket");
            GoBackend.wgCloseSocket(backend.tunnelHandle);
        } else {
            ZZLog.i("SafeLink", "wgCloseSocket backend ==null");
        }
    }


    /**
     * Returns -1 without a backend. checkHeart treats 2 as a stalled receive path.
     */
    public int wgGetReceiveStatus() {
        int result = -1;
        if (backend != null) {
            result = GoBackend.wgGetReceiveStatus(backend.tunnelHandle);
            ZZLog.i("SafeLink", "wgGetReceiveStatus = " + result);
        } else {
            ZZLog.i("SafeLink", "wgGetReceiveStatus backend ==null");
        }
        return result;
    }

    /**
     * Skipped while a login is pending or a restart is running. A failed socket bump is retried
     * twice 10 ms apart; protectSockets only follows a first-try success. The proxy port is
     * re-announced afterwards in every case.
     */
    public void wgBumpSockets() {
        if (uuSdpLoginCallbacks.size() > 0 || isReStart()) {
            return;
        }
        if (backend != null) {
            ZZLog.i("SafeLink", "wgBumpSockets");

            boolean result = GoBackend.wgBumpSocketsSync(backend.tunnelHandle);
            ZZLog.i("SafeLink", "wgBumpSocketsSync result = " + result);
            if (result) {
                backend.protectSockets();
            } else {
                try {
                    Thread.sleep(10);
                    result = GoBackend.wgBumpSocketsSync(backend.tunnelHandle);
                    ZZLog.f("SafeLink", "wgBumpSocketsSync retry=" + result);
                } catch (Exception e) {

                }
                if (!result) {
                    try {
                        Thread.sleep(10);
                        boolean result1 = GoBackend.wgBumpSocketsSync(backend.tunnelHandle);
                        ZZLog.f("SafeLink", "wgBumpSocketsSync retry again=" + result1);
                    } catch (Exception e) {

                    }
                }
            }

            notifyProxyChange();
        } else {
            ZZLog.i("SafeLink", "wgBumpSockets backend ==null");
        }
    }


    /**
     * -1 means no backend; otherwise the backend's received-bytes counter is returned as is.
     */
    public long getReceiveBytes() {
        long result = -1;
        if (backend != null) {
            result = GoBackend.wgGetReceiveBytes(backend.tunnelHandle);
            ZZLog.i("SafeLink", "wgGetReceiveBytes = " + result);
        } else {
            ZZLog.i("SafeLink", "wgGetReceiveBytes backend ==null");
        }
        return result;
    }

    public long getSendBytes() {
        long result = -1;
        if (backend != null) {
            result = GoBackend.wgGetSendBytes(backend.tunnelHandle);
            ZZLog.i("SafeLink", "wgGetSendBytes = " + result);
        } else {
            ZZLog.i("SafeLink", "wgGetSendBytes backend ==null");
        }
        return result;
    }

    public int checkRes(String host, int port) {
        if (backend != null) {
            int result = GoBackend.wgLookupResourceExact(backend.tunnelHandle, host, (byte) 6, port);
            ZZLog.f("SafeLink", "checkRes = " + result + "host" + host + port);
            return result;
        }
        ZZLog.f("SafeLink", "checkRes backend ==null");
        return -1;
    }

    /**
     * Measures how long a native connect to host:9081 takes, defaulting to the first gateway, with
     * a 5000 timeout. Only the elapsed milliseconds are returned, not whether it connected.
     */
    public int checkSagTunnel(String host) {
        long startTime = System.currentTimeMillis();
        String address;
        if (ArrayUtils2.isEmpty(host)) {
            address = getGetResUrlHost() + ":9081";
        } else {
            address = host + ":9081";
        }
        if (backend != null) {
            GoBackend.wgTunnelConnect(backend.tunnelHandle, address, 5000);
        }
        int diff = (int) (System.currentTimeMillis() - startTime);
        ZZLog.d("SafeLink", address + "=checkSagTunnel diff=" + diff);
        return diff;
    }


    /**
     * True except when the tunnel should be checked in non-SAG mode, where the checkDns lookup
     * decides.
     */
    public boolean queryDns() {
        if (needCheckTunnel()) {
            if (!SAG_SDK) {
                return DnsChecker.queryDns(checkDns, getExecutorService());
            }
        }
        return true;

    }

    /**
     * 检测隧道网关是否可达，不可达时通知隧道断开或尝试重连；
     * 网关可达时检测DNS解析，失败则重启隧道
     */
    public void checkTunnel() {
        // The handler is needed for the toast posted from the executor. When no check is needed
        // but the device is offline, listeners get 214.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (!needCheckTunnel()) {
            if (!DeviceEnvironment.isConnectedToInternet(context)) {
                notifySdpDown(214);
            }
            return;
        }
        executorService.execute(() ->
        {
            // The DNS list is fetched only for the log line.
            List<String> dnsServers = DnsQuery.getDnsServers2(context);
            ZZLog.f("SafeLink", "getDnsServer result=new=" + dnsServers);

            if (!checkConnect()) {
                if (ArrayUtils2.isNotEmpty(checkTunnelErrorTip)) {
                    handler.post(() -> Toast.makeText(context, checkTunnelErrorTip, Toast.LENGTH_SHORT).show());

                }
                // A failed gateway probe is sorted by general connectivity. Reachable public hosts
                // with reConnect off give 212 after a second 5 s probe, and with reConnect on a
                // status check that may re-sign. Otherwise 213 is reported and a heartbeat
                // attempted.
                boolean isNetworkConnected = PingUtil.isReachable("www.baidu.com") || PingUtil.isReachable("www.taobao.com");
                if (isNetworkConnected) {
                    if (!reConnect)

                    {
                        ZZLog.f("SafeLink", "Sdp SDP_TUNNEL_EXCEPTION");
                        if (!checkConnect(5)) {
                            notifySdpDown(212);
                        }
                    } else {
                        checkSdpStatus(new SdpReconnectCallback(), 5);
                    }

                } else {
                    notifySdpDown(213);
                    sendHeartBeatMessage();

                }
            } else {
                // In SAG mode a reachable gateway ends the check; DNS is not tested.
                if (SAG_SDK) {
                    return;
                }

                //第一次检测
                Callable<Boolean> callable = () ->
                {
                    // First DNS check, capped at 2 s. A failed lookup while the gateway still
                    // answers restarts the tunnel once, waits 500 ms and asks again.
                    if (!queryDns() && checkConnect()) {
                        reStartInternal();
                        Thread.sleep(500);
                    }
                    return queryDns();
                };

                FutureTask<Boolean> futureTask = new FutureTask<>(callable);
                executorService.execute(futureTask);
                try {
                    boolean result = futureTask.get(2, TimeUnit.SECONDS);
                    ZZLog.f("SafeLink", "checkTunnel  first=" + result);
                    if (result) {
                        return;
                    }
                } catch (Exception e) {
                    ZZLog.f("SafeLink", "checkTunnel  first Exception " + e.getMessage());

                }

                // Three more lookups one second apart. If none succeeds and the gateway still
                // answers, the tunnel restarts and a heartbeat follows.
                int second = 3;
                for (int i = 0; i < second; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean result = queryDns();
                    if (result) {
                        ZZLog.f("SafeLink", "checkTunnel second=" + i);
                        return;
                    }
                }
                if (!queryDns() && checkConnect()) {
                    ZZLog.f("SafeLink", "checkTunnel last error");
                    reStartInternal();
                    sendHeartBeatMessage();
                } else {
                    ZZLog.f("SafeLink", "checkTunnel last ok");
                }


            }
        });

    }

    public void notifyProxyChange() {
        if (backend == null) {
            return;
        }
        int port = GoBackend.wgGetProxyPort(backend.getTunnelHandle());
        if (lastPort != port && UUSdpClient.SAG_SDK) {
            lastPort = port;

            LocalPortManager.setLocalPort((Application) context.getApplicationContext(), port);

            String url = "http://127.0.0.1:" + port;
            ZZLog.f("SafeLink", uuSdpGlobalListeners.size() + "notifyProxyChange url=" + url);
            for (UUSdpGlobalListener uuSdpGlobalListener : uuSdpGlobalListeners) {
                uuSdpGlobalListener.notify(30001, url);
            }

        }
    }

    /**
     * Null outside SAG mode; otherwise the URL uses LocalPortManager's current port.
     */
    public String getGoProxyUrl() {
        if (!SAG_SDK) {
            return null;
        }
        return "http://127.0.0.1:" + LocalPortManager.getLocalPort();
    }

    /**
     * Same notification for a port reported by another process, without the SAG check and without
     * updating LocalPortManager.
     */
    public void notifyMainProcessProxyChange(int port) {
        if (lastPort == port) {
            return;
        }
        lastPort = port;
        String url = "http://127.0.0.1:" + port;
        ZZLog.f("SafeLink", uuSdpGlobalListeners.size() + "notifyMainProcessProxyChange url=" + url);
        for (UUSdpGlobalListener uuSdpGlobalListener : uuSdpGlobalListeners) {
            uuSdpGlobalListener.notify(30001, url);
        }
    }


    /**
     * Installs the single heartbeat callback on SdpAuthClient: replies go to processHeartRsp, and
     * errors decide between re-signing, keeping the tunnel, or bringing it down.
     */
    private void setHeartBeatListener() {
        SdpAuthClient.getInstance(context).setHeartBeatCallback(new SdpHeartBeatCallback() {
            static {
                Covode.recordClassIndex(191851);
            }

            @Override
            public void onSuccess(HeartRsp response) {
                if (response != null) {
                    ZZLog.f("SafeLink", "received heartBeat response");
                    processHeartRsp(response);
                } else {
                    ZZLog.e("SafeLink", "heartBeat no response");

                }
            }

            @Override
            public void onError(int code, int errorCode) {
                lastErrorCode = errorCode;
                ZZLog.e("SafeLink", "heartBeat error ,errorCode:" + errorCode + "=code=" + code);
                try {
                    // For code 1000 with errorCode 10001, 10004 or 10007, a ticket re-sign is
                    // attempted and the tunnel is left as it is.
                    if (code == 1000 && (errorCode == 10001 || errorCode == 10004 || errorCode == 10007)) {
                        sign(new UUSdpLoginCallback() {
                            static {
                                Covode.recordClassIndex(191852);
                            }

                            @Override
                            public void onError(int errorCode, UUSdpLoginResponseInfo uuSdpLoginResponseInfo) {
                                ZZLog.e("SafeLink", "kicksign error code==" + errorCode);
                            }

                            @Override
                            public void onSuccess(UUSdpLoginResponseInfo uuSdpLoginResponseInfo) {
                                ZZLog.e("SafeLink", "kicksign success ==code==" + code + "errorCode==" + errorCode);
                            }
                        });
                        return;
                    }


                    // With autoLogin, code 1000 with errorCode -1 only marks kickedByServer. Every
                    // other error sets close code 1000, which brings the tunnel down below.
                    if (autoLogin && code == 1000 && errorCode == -1) {
                        //自动登录
                        ZZLog.e("SafeLink", "heartBeat autoLogin");
                        kickedByServer = true;
                    } else {
                        tunnelCloseCode = 1000;
                    }

                    // An errorCode above 10000 also clears the stored ticket, so the following
                    // logout cannot be undone by a ticket re-sign. The forced DOWN reaches
                    // onStateChange, which logs out with reason 4.
                    if (tunnelCloseCode == 1000) {
                        if (errorCode > 10000) {
                            PreferenceUtils.setTicket("", context);
                        }
                        backend.setStateWithFallback(uuSdpTunnel, Tunnel.TunnelState.DOWN, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        });

    }

    /**
     * Cancels any earlier alarm so only one is live, then arms a new one for ht × 1000 on the main
     * looper. Example: ht 30 arms 30000.
     */
    private void startAlarm() {
        if (heartAlarm != null) {
            heartAlarm.cancel(context);
        }
        heartAlarm = new HeartAlarm(new Runnable() {
            static {
                Covode.recordClassIndex(191856);
            }

            @Override
            public void run() {
                heartBeat();// receive the heart beat
            }
        }, context.getMainLooper(), context);
        heartAlarm.start(ht * 1000, context);
    }

    /**
     * Each firing sends a heartbeat and re-arms the alarm, so the period follows ht even after a
     * reply changes it.
     */
    public void heartBeat() {
        sendHeartBeatMessage();
        startAlarm();
    }

    /**
     * 发送登陆心跳
     */
    public synchronized void sendHeartBeatMessage() {
        // Synchronized so concurrent callers cannot both pass the 15000 ms throttle. For example,
        // a call 10000 ms after the last heartbeat is dropped.
        if (uuSdpTunnel == null) {
            ZZLog.e("SafeLink", "heartBeat error SDP_TUNNEL_NULL");
            return;
        }
        if ((System.currentTimeMillis() - lastHeartTime) < 15000) {
            ZZLog.e("SafeLink", "sendHeartBeatMessage error ,too fast");
            return;
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (heartReqProperties != null) {
                for (Map.Entry<Object, Object> entry : heartReqProperties.entrySet()) {
                    stringBuffer.append(entry.getKey());
                    stringBuffer.append("==");
                    stringBuffer.append(entry.getValue());
                    stringBuffer.append(";");
                }

                // The cid key falls back to the session cid. Without either one the session is
                // logged out, because a heartbeat without a cid is never sent.
                if (heartReqProperties.getProperty(SdpAuthClient.heartbeatCidKey) == null) {
                    heartReqProperties.setProperty(SdpAuthClient.heartbeatCidKey, cid);
                }
            }
            if (heartReqProperties == null || heartReqProperties.getProperty(SdpAuthClient.heartbeatCidKey) == null) {
                ZZLog.e("SafeLink", "heartBeat error ,no cid!!! logout");
                logoutInternal(null);
                return;
            }
            ZZLog.d("SafeLink", "heartBeat start==" + stringBuffer.toString() + "=cid=" + cid + "=state=" + getTunnelState());
            // Nothing is sent and lastHeartTime stays as it was while the tunnel is not UP, so
            // checkHeart can try again later.
            if (getSelfTunnelState() != 1) {
                return;
            }

            lastHeartTime = System.currentTimeMillis();


            // The shared Properties object is sent from the executor; later updates from
            // generateHeartProperties go into the same object.
            executorService.execute(() -> SdpAuthClient.getInstance(context).sendHeartBeat(heartReqProperties));


        } catch (Exception e) {
            e.printStackTrace();
            ZZLog.e("SafeLink", "heartBeat error SDP_TUNNEL_ERROR:" + e.getCause());
        }

    }


    /**
     * Fills the heartbeat properties from the login reply (null argument) or from a heartbeat
     * reply. Fields are set only when non-null or non-zero, so a missing value keeps the previous
     * one. The apt value always comes from the login reply.
     */
    private void generateHeartProperties(HeartRsp heartRsp) {
        if (heartRsp == null) {
            // The login path needs loginReq and loginRsp, and it also updates the session cid.
            if (loginReq.getCid() != null) {
                heartReqProperties.setProperty(SdpAuthClient.heartbeatCidKey, loginReq.getCid());
                cid = loginReq.getCid();
            }
            if (loginRsp.getData().getCft() != null) {

                heartReqProperties.setProperty(SdpAuthClient.heartbeatCftKey, loginRsp.getData().getCft());
            }
            if (loginRsp.getData().getSct() != null) {
                heartReqProperties.setProperty(SdpAuthClient.heartbeatSctKey, loginRsp.getData().getSct());
            }
            if (loginRsp.getData().getDt() != null) {
                heartReqProperties.setProperty(SdpAuthClient.heartbeatDtKey, loginRsp.getData().getDt());
            }
            if (loginRsp.getData().getHt() != 0) {
                heartReqProperties.setProperty(SdpAuthClient.heartbeatHtKey, loginRsp.getData().getHt() + "");
            }
            if (loginRsp.getData().getApt() != null) {
                heartReqProperties.setProperty(SdpAuthClient.heartbeatAptKey, loginRsp.getData().getApt());
            }


        } else {
            if (heartRsp.getData().getCft() != null) {

                heartReqProperties.setProperty(SdpAuthClient.heartbeatCftKey, heartRsp.getData().getCft());
            }
            if (heartRsp.getData().getSct() != null) {
                heartReqProperties.setProperty(SdpAuthClient.heartbeatSctKey, heartRsp.getData().getSct());
            }
            if (heartRsp.getData().getDt() != null) {
                heartReqProperties.setProperty(SdpAuthClient.heartbeatDtKey, heartRsp.getData().getDt());
            }
            if (heartRsp.getData().getHt() != 0) {
                heartReqProperties.setProperty(SdpAuthClient.heartbeatHtKey, heartRsp.getData().getHt() + "");
            }
            if (loginRsp.getData().getApt() != null) {
                heartReqProperties.setProperty(SdpAuthClient.heartbeatAptKey, loginRsp.getData().getApt());
            }


        }
    }

    /**
     * A different gateway count rebuilds the list. With the same count only the first entry's ip
     * and name are compared: old [A, B] and new [A, C] leave the list unchanged.
     */
    private void processGatewayInfo(GatewayInfo[] gatewayInfoList) {
        if (gatewayInfoList == null) {
            return;
        }
        if (gatewayInfoList.length != uuSdpGatewayInfos.size()) {
            updateGatewayInfo(gatewayInfoList);
        } else {
            GatewayInfo newInfo = gatewayInfoList[0];
            UUSdpGatewayInfo oldInfo = uuSdpGatewayInfos.get(0);
            boolean isInfoChanged = (!oldInfo.getIp().equals(newInfo.getIp()) || !oldInfo.getName().equals(newInfo.getName()));

            if (isInfoChanged) {
                updateGatewayInfo(gatewayInfoList);
            }
        }


    }


    /**
     * The list is edited in place, then the first gateway becomes getResUrlHost and listeners
     * receive the live list.
     */
    private void updateGatewayInfo(GatewayInfo[] gatewayInfoList) {
        uuSdpGatewayInfos.clear();
        for (int i = 0; i < gatewayInfoList.length; i++) {
            GatewayInfo gatewayInfo = gatewayInfoList[i];
            UUSdpGatewayInfo uuSdpGatewayInfo;
            uuSdpGatewayInfo = new UUSdpGatewayInfo();
            uuSdpGatewayInfo.setIp(gatewayInfo.getIp());
            uuSdpGatewayInfo.setName(gatewayInfo.getName());
            arrayListAdd(uuSdpGatewayInfos, uuSdpGatewayInfo);
        }
        if (uuSdpGatewayInfos != null && uuSdpGatewayInfos.size() > 0) {
            getResUrlHost = uuSdpGatewayInfos.get(0).getIp();

        }

        ZZLog.f("SafeLink", "uuSdpGatewayInfoChangeListeners onGatewayInfoChange size:" +
                "" + uuSdpGatewayInfoChangeListeners.size() + "=getResUrl=" + getResUrlHost);
        for (UUSdpGatewayInfoChangeListener uuSdpGatewayInfoChangeListener : uuSdpGatewayInfoChangeListeners) {
            uuSdpGatewayInfoChangeListener.onGatewayInfoChange(uuSdpGatewayInfos);
        }

    }

    public String getGetResUrlHost() {
        return getResUrlHost;
    }


    public void setUuSdpEmmCallback(UUSdpEmmCallback sdpEmmCallback) {
        this.uuSdpEmmCallback = sdpEmmCallback;
    }

    public UUSdpEmmCallback getUuSdpEmmCallback() {
        return uuSdpEmmCallback;
    }

    public void setUuSdpInitInfo(UUSdpInitInfo uuSdpInitInfo) {
        this.uuSdpInitInfo = uuSdpInitInfo;
    }

    public UUSdpInitInfo getUuSdpInitInfo() {
        return uuSdpInitInfo;
    }

    public void setUuSdpLoginBreakCallback(UUSdpLoginBreakCallback uuSdpLoginBreakCallback) {
        this.uuSdpLoginBreakCallback = uuSdpLoginBreakCallback;
    }

    public UUSdpLoginBreakCallback getUuSdpLoginBreakCallback() {
        return uuSdpLoginBreakCallback;
    }


    public void setZlogInit(boolean zlogInit) {
        isZlogInit = zlogInit;
    }

    public boolean isStartThirdApp() {
        return startThirdApp;
    }

    public void setStartThirdApp(boolean startThirdApp) {
        this.startThirdApp = startThirdApp;
    }

    public void setMultipleSdk(boolean multipleSdk) {
        this.multipleSdk = multipleSdk;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isMultipleSdk() {
        return multipleSdk;
    }

    public void setVPNDelay(int VPNDelay) {
        this.VPNDelay = VPNDelay;
    }

    public int getVPNDelay() {
        return VPNDelay;
    }

    public boolean isV1() {
        return v1;
    }

    public TransportConfig getKcpConfig() {
        return kcpConfig;
    }

    /**
     * kcp 参数修改，同时更新最大传输单元
     *
     * @param kcpConfig
     */
    public void setKcpConfig(TransportConfig kcpConfig) {
        // maxMtu follows the transport config unconditionally, unlike setMtu's lower limit; a null
        // config throws.
        this.kcpConfig = kcpConfig;
        TunnelSettings.maxMtu = kcpConfig.getMtu();

    }

    public void setMtu(int mtu) {
        // Only values above 100 reach the tunnel: 1400 sets maxMtu, while 80 is stored here but
        // leaves maxMtu unchanged.
        if (mtu > 100) {
            TunnelSettings.maxMtu = mtu;
        }
        this.mtu = mtu;
    }

    public int getMtu() {
        return mtu;
    }

    public void setIpv6(boolean ipv6) {
        this.ipv6 = ipv6;
    }

    public boolean isIpv6() {
        return ipv6;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isKickedByServer() {
        return kickedByServer;
    }

    public void setKickedByServer(boolean kickedByServer) {
        this.kickedByServer = kickedByServer;
    }

    public boolean isVpnConnected() {
        return DeviceEnvironment.isVpnConnected(context);
    }

    public void setPublicDNS(boolean publicDNS) {
        this.publicDNS = publicDNS;
    }

    public boolean isPublicDNS() {
        return publicDNS;
    }

    public void setPreferredProtocolFamily(UUSdpInitInfo.UUProtocolFamily family) {
        SdpAuthClient.getInstance(context).setProtocolFamily(family);
    }

    /**
     * 获取sdp真实地址
     *
     * @return 获取sdp真实地址
     */
    public String getSdpHost() {
        return SdpAuthClient.getInstance(context).getHost();
    }

    public String getToken() {
        return SdpAuthClient.getInstance(context).getToken();
    }

    /**
     * @return service client net proxy 代理
     */
    public Proxy getSdpProxy() {
        // A proxy exists only in SAG mode with SDK_MODE 1; the port is resolved from
        // LocalPortManager on each call.
        if (SAG_SDK && SDK_MODE == 1) {
            Context application = context.getApplicationContext();
            int port = LocalPortManager.resolveLocalPort((Application) application);
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
        }
        return null;
    }

    public String getCheckTunnelErrorTip() {
        return checkTunnelErrorTip;
    }

    public void setCheckTunnelErrorTip(String checkTunnelErrorTip) {
        this.checkTunnelErrorTip = checkTunnelErrorTip;
    }

    /**
     * Returns an encrypted snapshot of the live tunnel only to callers that pass this app's own
     * package name. The snapshot holds allowed apps, addresses, DNS, allowed IPs, endpoints and
     * DNS host. Its key is the MD5 hex of the package name. Any failure gives an empty string.
     */
    public String getSt(String packageName) {
        if (!context.getPackageName().equals(packageName)) {
            return "";
        }
        try {
            StInfo st = new StInfo();
            //appWhiteList
            StringBuffer stringBuffer = new StringBuffer();
            for (String pkgName : backend.tunnel.getDnsServers()) {
                stringBuffer.append(pkgName).append(" ");
            }
            st.setAllowedApplications(stringBuffer.toString());

            StringBuffer dd = new StringBuffer();
            for (IpNetwork s : backend.tunnelConfig.getInterface().getAddresses()) {
                dd.append(s.toString()).append(" ");

            }
            st.setAddress(dd.toString());

            dd = new StringBuffer();
            for (InetAddress s : backend.tunnelConfig.getInterface().getDnsServers()) {
                dd.append(s.toString()).append(" ");

            }
            st.setDns(dd.toString());

            dd = new StringBuffer();
            for (Peer peer : backend.tunnelConfig.getPeers()) {
                for (IpNetwork s : peer.getAllowedIps()) {
                    dd.append(s.toString()).append(" ");

                }
            }

            st.setAllowedIPs(dd.toString());

            dd = new StringBuffer();
            for (Peer peer : backend.tunnelConfig.getPeers()) {
                dd.append(peer.getEndpoint().get().toString()).append(" ");

            }
            st.setEndPoint(dd.toString());
            st.setDnsHost(backend.tunnel.getDnsHost());

            String result = new Gson2().toJson(st);
            String key = SdpCrypto.md5Hex(context.getPackageName());
            result = CryptoUtils.encrypt(key, result);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * A fixed IPv6 route address is set only when the device has an IPv6 DNS server; otherwise the
     * route stays empty.
     */
    public DnsRoute getDnsRoute(DnsServer dnsServer) {
        DnsRoute dnsRoute = new DnsRoute();
        if (dnsServer.getIpv6Preferred() != null) {
            dnsRoute.setIpv6Preferred("2000::1:2345:6789:123");
        }
        return dnsRoute;

    }

    /**
     * Same family split as onNetChange, applied to the device's current DNS servers. The IPv4
     * alternate repeats the preferred one when only one IPv4 server exists.
     */
    public DnsServer getDnsServer() {
        DnsServer dnsServer = new DnsServer();
        List<InetAddress> list = DeviceEnvironment.getDnsServers3(context);
        for (InetAddress address : list) {
            String dnsAddr = hostAddressOf(address);
            if (dnsAddr.indexOf(".") > 0) {
                if (dnsServer.getIpv4Preferred() == null) {
                    dnsServer.setIpv4Preferred(hostAddressOf(address));
                } else {
                    if (dnsServer.getIpv4Alternate() == null) {
                        dnsServer.setIpv4Alternate(hostAddressOf(address));
                    }
                }
            } else if (dnsAddr.indexOf(":") > 0) {
                if (dnsServer.getIpv6Preferred() == null) {
                    dnsServer.setIpv6Preferred(hostAddressOf(address));
                } else {
                    if (dnsServer.getIpv6Alternate() == null) {
                        dnsServer.setIpv6Alternate(hostAddressOf(address));
                    }
                }
            }
        }
        if (ArrayUtils2.isEmpty(dnsServer.getIpv4Alternate())) {
            dnsServer.setIpv4Alternate(dnsServer.getIpv4Preferred());
        }
        return dnsServer;
    }

    /**
     * 错误码说明
     *
     * @param code
     * @return
     */
    public String getErrorMsg(int code) {
        // Maps a result code to a localized message. 103 also appends the code.
        // NET_UNREACHABLE_ERROR_CODE and 1099 return fixed text regardless of locale, and unknown
        // codes give the generic message followed by the code.
        if (code == 101) {
            return context.getString(R.string.uu_login_error_param);
        } else if (code == 102) {
            return context.getString(R.string.uu_login_error_102);
        } else if (code == 103) {
            return context.getString(R.string.uu_login_error_noresponse) + " : " + code;
        } else if (code == 104) {
            return context.getString(R.string.uu_login_error_104);
        } else if (code == 105) {
            return context.getString(R.string.uu_login_error_106);
        } else if (code == 106) {
            return context.getString(R.string.uu_login_error_106);
        } else if (code == 112) {
            return context.getString(R.string.uu_login_error_111);
        } else if (code == 113) {
            return context.getString(R.string.uu_login_error_113);
        } else if (code == 114) {
            return context.getString(R.string.uu_login_error_114);
        } else if (code == 114) {
            return context.getString(R.string.uu_login_error_114);
        } else if (code == SdpClientException.ErrorCode.NET_UNREACHABLE_ERROR_CODE.getCode()) {
            return "网关检测失败";
        } else if (code == 1003) {
            return context.getString(R.string.uu_login_error_1003);
        } else if (code == 1004) {
            return context.getString(R.string.uu_login_error_1004);
        } else if (code == 1005) {
            return context.getString(R.string.uu_login_error_1005);
        } else if (code == 1006) {
            return context.getString(R.string.uu_login_error_1006);
        } else if (code == 1007) {
            return context.getString(R.string.uu_login_error_1007);
        } else if (code == 1008) {
            return context.getString(R.string.uu_login_error_1008);
        } else if (code == 1009) {
            return context.getString(R.string.uu_login_error_1009);
        } else if (code == 1010) {
            return context.getString(R.string.uu_login_error_1010);
        } else if (code == 1011) {
            return context.getString(R.string.uu_login_error_1011);
        } else if (code == 1012) {
            return context.getString(R.string.uu_login_error_1012);
        } else if (code == 1013) {
            return context.getString(R.string.uu_login_error_1013);
        } else if (code == 1014) {
            return context.getString(R.string.uu_login_error_1014);
        } else if (code == 2002) {
            return context.getString(R.string.uu_login_error_2002);
        } else if (code == 2003) {
            return context.getString(R.string.uu_login_error_2003);
        } else if (code == 2004) {
            return context.getString(R.string.uu_login_error_2004);
        } else if (code == 2005) {
            return context.getString(R.string.uu_login_error_2005);
        } else if (code == 2006) {
            return context.getString(R.string.uu_login_error_2006);
        } else if (code == 2007) {
            return context.getString(R.string.uu_login_error_2007);
        } else if (code == 2008) {
            return context.getString(R.string.uu_login_error_2008);
        } else if (code == 2010) {
            return context.getString(R.string.uu_login_error_2010);
        } else if (code == 2011) {
            return context.getString(R.string.uu_login_error_2011);
        } else if (code == 2012) {
            return context.getString(R.string.uu_login_error_2012);
        } else if (code == 2013) {
            return context.getString(R.string.uu_login_error_2013);
        } else if (code == 2009) {
            return context.getString(R.string.uu_login_error_2009);
        } else if (code == 2019) {
            return context.getString(R.string.uu_login_error_2019);
        } else if (code == 2014) {
            return context.getString(R.string.uu_login_error_2014);
        } else if (code == 2015) {
            return context.getString(R.string.uu_login_error_2015);
        } else if (code == 2016) {
            return context.getString(R.string.uu_login_error_2016);
        } else if (code == 2017) {
            return context.getString(R.string.uu_login_error_2017);
        } else if (code == 2018) {
            return context.getString(R.string.uu_login_error_2018);
        } else if (code == 1021) {
            return context.getString(R.string.uu_login_error_1021);
        } else if (code == 1020) {
            return context.getString(R.string.uu_login_error_1020);
        } else if (code == 1022) {
            return context.getString(R.string.uu_login_error_1022);
        } else if (code == 1023) {
            return context.getString(R.string.uu_login_error_1023);
        } else if (code == 1025) {
            return context.getString(R.string.uu_login_error_1025);
        } else if (code == 1026) {
            return context.getString(R.string.uu_login_error_1026);
        } else if (code == 1027) {
            return context.getString(R.string.uu_login_error_1027);
        } else if (code == 1028) {
            return context.getString(R.string.uu_login_error_1028);
        } else if (code == 1029) {
            return context.getString(R.string.uu_login_error_1029);
        } else if (code == 1099) {
            return "用户拒绝授权";
        } else if (code == 2000) {
            return context.getString(R.string.uu_sdp_modify_ppwwdd_server_code_ppwwdd_error);
        } else if (code == 2020) {
            return context.getString(R.string.uu_sdp_modify_ppwwdd_tip_old_new_same);
        } else if (code == 2021) {
            return context.getString(R.string.uu_sdp_modify_ppwwdd_server_code_mpc_error_2021);
        } else if (code == 2022) {
            return context.getString(R.string.uu_sdp_modify_ppwwdd_server_code_mpc_error_2022);
        } else if (code == 2023) {
            return context.getString(R.string.uu_sdp_modify_ppwwdd_server_code_mpc_error_2023);
        } else if (code == 2001) {
            return context.getString(R.string.uu_sdp_modify_ppwwdd_server_code_mpc_error);
        }

        return context.getString(R.string.uu_login_error_unknown) + " " + code;
    }

    /**
     * scene 1 selects en-US, 2 ja-JP, anything else zh-CN. Codes 101 to 106 append the code. This
     * table covers fewer codes than the one-argument version, so 112 in scene 1 gives the generic
     * message followed by " 112".
     */
    public String getErrorMsg(int code, int scene) {
        String lang;
        String country;
        if (scene == 1) {
            lang = "en";
            country = "US";
        } else if (scene == 2) {
            lang = "ja";
            country = "JP";
        } else {
            lang = "zh";
            country = "CN";
        }
        if (code == 101) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_param, lang, country) + " : " + code;
        } else if (code == 102) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_102, lang, country) + " : " + code;
        } else if (code == 103) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_noresponse, lang, country) + " : " + code;
        } else if (code == 104) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_104, lang, country) + " : " + code;
        } else if (code == 105) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_106, lang, country) + " : " + code;
        } else if (code == 106) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_106, lang, country) + " : " + code;
        } else if (code == 1001) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1001, lang, country);
        } else if (code == 1003) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1003, lang, country);
        } else if (code == 1004) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1004, lang, country);
        } else if (code == 1005) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1005, lang, country);
        } else if (code == 1006) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1006, lang, country);
        } else if (code == 1007) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1007, lang, country);
        } else if (code == 1008) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1008, lang, country);
        } else if (code == 1009) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1009, lang, country);
        } else if (code == 1010) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1010, lang, country);
        } else if (code == 1011) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1011, lang, country);
        } else if (code == 1012) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1012, lang, country);
        } else if (code == 1013) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1013, lang, country);
        } else if (code == 1014) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1014, lang, country);
        } else if (code == 2002) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2002, lang, country);
        } else if (code == 2003) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2003, lang, country);
        } else if (code == 2004) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2004, lang, country);
        } else if (code == 2005) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2005, lang, country);
        } else if (code == 2006) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2006, lang, country);
        } else if (code == 2007) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2007, lang, country);
        } else if (code == 2008) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2008, lang, country);
        } else if (code == 2010) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2010, lang, country);
        } else if (code == 2011) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2011, lang, country);
        } else if (code == 2012) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2012, lang, country);
        } else if (code == 2013) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2013, lang, country);
        } else if (code == 2009) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2009, lang, country);
        } else if (code == 2019) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2019, lang, country);
        } else if (code == 2014) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2014, lang, country);
        } else if (code == 2015) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2015, lang, country);
        } else if (code == 2016) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2016, lang, country);
        } else if (code == 2017) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2017, lang, country);
        } else if (code == 2018) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_2018, lang, country);
        } else if (code == 1021) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1021, lang, country);
        } else if (code == 1020) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1020, lang, country);
        } else if (code == 1022) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1022, lang, country);
        } else if (code == 1023) {
            return LocaleStringUtils.getString(context, R.string.uu_login_error_1023, lang, country);
        }
        return LocaleStringUtils.getString(context, R.string.uu_login_error_unknown, lang, country) + " " + code;
    }

    public boolean isAppInForeground() {
        return appInForeground;
    }

    public LoginRequest getLoginReq() {
        return loginReq;
    }

    public LoginRsp getLoginRsp() {
        return loginRsp;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public VpnServiceBaseImpl getVpnServiceBase() {
        return vpnServiceBase;
    }

    public void registerActivityLifecycleCallbacks() {
        if (SDK_MODE >= 0) {
            return;
        }
        // Registers only when no attach variant has set SDK_MODE. The Application comes from
        // ActivityThread, so a null there skips the whole setup.
        Application application = ActivityThread.getApplicationInner();
        if (application == null) {
            ZZLog.e("SafeLink", "registerActivityLifecycleCallbacks application==null");

            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Started minus stopped activities: 0 → 1 marks the foreground, 1 → 0 the background.
            public int startCount = 0;

            static {
                Covode.recordClassIndex(191859);
            }

            private void checkHeart() {
                UUSdpClient.getInstance(UUSdpClient.this.context).checkHeart();
            }


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                this.startCount++;
                if (this.startCount == 1) {
                    appInForeground = true;
                    ZZLog.f("SafeLink", "activityStartCount===1, AppInForeground isFirst=" + first);
                    // checkHeart is skipped on the very first start and runs on the executor for
                    // every later return to the foreground.
                    if (!first) {
                        executorService.execute(this::checkHeart);
                    }
                    first = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity != null) {
                    currentActivity = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                this.startCount--;
                if (this.startCount == 0) {
                    appInForeground = false;
                    ZZLog.f("SafeLink", "activityStartCount===0, AppInBackground");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void registerNetWorkStateReceiver() {
        // A callback for all networks is registered on every call; it only logs. The broadcast
        // receiver below, guarded against double registration, is what drives onNetChange.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        connectivityManager.registerNetworkCallback(networkRequest, new ConnectivityManager.NetworkCallback() {
            static {
                Covode.recordClassIndex(191849);
            }

            @Override
            public void onAvailable(Network network) {

                ZZLog.f("SafeLink", "UUNetWorkStateReceiver onAvailable " + network.describeContents());
            }

            @Override
            public void onLost(Network network) {
                ZZLog.f("SafeLink", "UUNetWorkStateReceiver onLost " + network.toString());
            }


        });
        if (uuNetWorkStateReceiver == null) {
            uuNetWorkStateReceiver = new NetworkChangeReceiver();
            try {
                ZZLog.f("SafeLink", "registerNetWorkStateReceiver ");
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                registerReceiver(context, uuNetWorkStateReceiver, mFilter);
                uuNetWorkStateReceiver.setListener(this);
            } catch (Exception e) {
                ZZLog.f("SafeLink", "registerNetWorkStateReceiver Exception e: ==" + e.getMessage());
            }


        }

    }


    //解除注册网络变化广播
    public void unregisterNetWorkStateReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so calling this twice or before init fails.
        context.unregisterReceiver(uuNetWorkStateReceiver);
        uuNetWorkStateReceiver = null;
    }

    /**
     * Synchronized, so restarts never overlap. Any older latch is released, and a fresh one blocks
     * openTunnel until this restart ends. The result is true only when the backend confirms UP.
     */
    public synchronized boolean reStartInternal() {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        countDownLatch = new CountDownLatch(1);
        isReStart = true;
        try {
            if (uuSdpTunnel != null) {
                ZZLog.f("SafeLink", "Tunnel reStartInternal begin");
                {
                    if (backend.restartState(uuSdpTunnel, Tunnel.TunnelState.UP, uuSdpTunnel.getConnection()) == Tunnel.TunnelState.UP) {
                        ZZLog.f("SafeLink", "Tunnel reStartInternal success");
                        countDownLatch.countDown();
                        isReStart = false;
                        return true;
                    }
                }
                ZZLog.e("SafeLink", "Tunnel reStartInternal fail");
            } else {
                ZZLog.f("SafeLink", "Tunnel reStartInternal uuSdpTunnel==null");
            }
        } catch (Exception e) {
            ZZLog.e("SafeLink", e);
            ZZLog.f("SafeLink", "Tunnel reStartInternal Exception");
            // A throwing restart closes the VPN and sets the flag that makes checkHeart re-sign
            // later.
            reStartInternalException = true;
            closeVpn(new UUSdpLogoutCallback() {
                static {
                    Covode.recordClassIndex(191857);
                }

                @Override
                public void onError(int errorCode) {
                    ZZLog.f("SafeLink", "Tunnel closeVpn onError = " + errorCode);
                }

                @Override
                public void onSuccess() {
                    ZZLog.f("SafeLink", "Tunnel closeVpn onSuccess");
                }
            });
        }
        // Reached on failure or after an exception; the latch is released and the flag cleared so
        // waiting openTunnel calls and getTunnelState go on.
        countDownLatch.countDown();
        isReStart = false;
        return false;
    }

    /**
     * Blocks the caller for up to 5 s; on timeout it returns false while the restart keeps running
     * on the executor.
     */
    public boolean reStart() {
        ZZLog.f("SafeLink", "Tunnel reStart called");
        Callable<Boolean> callable = () -> reStartInternal();


        FutureTask<Boolean> futureTask = new FutureTask<>(callable);

        boolean result = false;
        executorService.execute(futureTask);
        try {
            result = futureTask.get(5, TimeUnit.SECONDS);
            ZZLog.f("SafeLink", "Tunnel reStart result=" + result);
        } catch (Exception e) {
            ZZLog.f("SafeLink", "Tunnel reStart Exception " + e.getMessage());
        }
        return result;
    }

    public void getResData(UUSdpLoginResponseInfo response) {

        // Resource data is skipped for the standalone client, without a session, or when the
        // protocol version is below 2.
        if (sdpClient || response == null || loginReq == null) {
            ZZLog.f("SafeLink", "getResData null");
            return;
        }

        if (response.getV() < 2) {
            ZZLog.f("SafeLink", "getV()<2 ");
            return;
        }

        ZZLog.f("SafeLink", "getResData start");

        executorService.execute(new Runnable() {
            static {
                Covode.recordClassIndex(191860);
            }

            @Override
            public void run() {
                String baseUrl = "https://" + getResUrlHost + ":9081";
                String url;

                // The endpoint follows the protocol version: 6 and above use the V5 path, 4 and 5
                // V4, 3 V3, 2 V2. Example: version 5 posts to the V4 URL.
                if (response.getV() >= 6) {
                    url = baseUrl + SdpRequests.resourceListV5Url;
                } else if (response.getV() >= 4) {
                    url = baseUrl + SdpRequests.resourceListV4Url;
                } else if (response.getV() >= 3) {
                    url = baseUrl + SdpRequests.resourceListV3Url;
                } else if (response.getV() >= 2) {
                    url = baseUrl + SdpRequests.resourceListV2Url;
                } else {
                    url = baseUrl + SdpRequests.resourceListV1Url;
                }

                // The request body is the cid encrypted by SdpRequests, and the SdpAuth header
                // combines oc with the client's Base64 public key.
                byte[] body = SdpRequests.encryptCidRequest(loginReq.getCid());
                String cb = SdpAuthClient.getInstance(context).getKeyPair().getPublicKey().toBase64();

                HttpClient.post(url)
                        .addHeader("SdpAuth", SdpRequests.buildAuthToken(loginReq.getOc(), cb))
                        .setData2(body).build().enqueue(new Chain<byte[]>() {
                    static {
                        Covode.recordClassIndex(191861);
                    }

                    @Override
                    public void onFailure(ApiResult2 result) {
                        result.getCode();
                        ZZLog.f("SafeLink", "getResData onFailure=" + result.getMessage());
                    }

                    @Override
                    public void onSuccess(byte[] bytes, Object... args) {
                        String json = "";
                        try {
                            // The reply is SM4-CBC decrypted with fixed key and IV strings, then
                            // parsed into getResourceListRsp; any failure here is swallowed.
                            byte[] bb = GoBackend.sm4CBCDecrypt("SM4_KEY_PLACEHLD".getBytes(), "SM4_IV_PLACEHOLD".getBytes(), bytes);
                            json = new String(bb);
                            getResourceListRsp = new Gson2().fromJson(json, GetResourceListRsp.class);

                            // From version 3 the reply's "data" object is also pushed into the
                            // backend's traffic filter.
                            if (response.getV() >= 3) {
                                int handle = getBackend().getTunnelHandle();
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    Object object = jsonObject.get("data");
                                    json = object.toString();
                                    ZZLog.f("SafeLink", "wgSetFilter handle=" + handle);
                                    GoBackend.wgSetFilter(handle, json);

                                } catch (Exception e) {
                                    ZZLog.e("SafeLink", "wgSetFilter error " + e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    @Override
                    public byte[] parseResponse(HttpResponse response) throws Exception {
                        // Reads the whole reply body in 1024-byte chunks into memory, then closes
                        // both the buffer and the body.
                        byte[] b = new byte[1024];
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        while (true) {
                            int x;
                            InputStream inputStream = response.getBody();
                            x = inputStream.read(b);
                            if (x == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(b, 0, x);
                        }
                        byteArrayOutputStream.close();
                        response.getBody().close();
                        return byteArrayOutputStream.toByteArray();
                    }
                });
            }
        });
    }

    /**
     * 客户端直接通过接口获取
     *
     * @return
     */
    public ResourceInfo[] getResourceInfoList() {
        // Null until a resource list has been fetched and parsed after login.
        if (getResourceListRsp != null && getResourceListRsp.getData() != null) {
            return getResourceListRsp.getData().getResources();
        }
        return null;
    }

    public ArrayList<String> getAllowedApplications() {
        // The tunnel's getDnsServers list holds the allowed package names; null when no tunnel
        // exists.
        return uuSdpTunnel != null ? uuSdpTunnel.getDnsServers() : null;
    }

    public int getTunnelState() {
        // A running restart counts as up, then the backend state is checked, then another
        // package's tunnel when multipleSdk is set.
        if (isReStart()) {
            return 1;
        }
        if (uuSdpTunnel != null && backend != null && backend.getState(uuSdpTunnel) == Tunnel.TunnelState.UP) {
            return 1;
        }
        if (checkSdpLogin()) {
            return 1;
        }

        return 0;
    }

    /**
     * sdp登陆客户端获取sdp状态
     *
     * @param callBackListener
     * @param timeOut          超时时间
     */
    public synchronized void checkSdpStatus(final UUCheckSdpStatusCallback callBackListener, final int timeOut) {
        // Calls within 6000 ms of the last accepted one return without invoking the callback.
        // Online with the tunnel UP, a gateway probe of at least 5 s decides (3 becomes 5, 8 stays
        // 8); otherwise a ticket re-sign runs and its result goes to the callback.
        ZZLog.e("SafeLink", "checkSdpStatus start");

        long checkTime = System.currentTimeMillis();
        if (checkTime - checkSdpStatusTime < interval) {
            ZZLog.e("SafeLink", "checkSdpStatus error ,too fast");
            return;
        }
        checkSdpStatusTime = checkTime;

        executorService.execute(() -> {
            if (!DeviceEnvironment.isConnectedToInternet(context)) {
                ZZLog.e("SafeLink", "checkSdpStatus onError 112");
                checkSdpStatusTime = -1;
                callBackListener.onError(112, null);

            } else {
                if (getSelfTunnelState() == 1 && checkConnect(timeOut > 5 ? timeOut : 5)) {
                    ZZLog.e("SafeLink", "checkSdpStatus success");
                    checkSdpStatusTime = -1;
                    callBackListener.onSuccess();
                } else {

                    ZZLog.e("SafeLink", "checkSdpStatus sign");
                    sign(new SdpStatusLoginCallback(callBackListener));
                }
            }
        });

    }

    /**
     * 获取当前tunnel状态
     * 1：处于连通状态
     * 0：断开或协商中
     *
     * @return
     */
    public int getSelfTunnelState() {

        // Checks only this client's tunnel and backend, ignoring restarts and other packages; a
        // tunnel without a backend would throw.
        if (uuSdpTunnel == null) {
            return 0;
        }
        if (backend.getState(uuSdpTunnel) == Tunnel.TunnelState.UP) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 only when the tunnel is UP and every SSL tunnel entry has state 1. An empty array
     * gives 1, and so does a parse failure; [{state:1},{state:0}] gives 0.
     */
    public int getSSLTunnelStatus() {
        int result = 0;
        if (uuSdpTunnel != null && backend != null && backend.getState(uuSdpTunnel) == Tunnel.TunnelState.UP) {
            String tunnelStates = GoBackend.wgGetSSLTunnelState(backend.tunnelHandle);
            JSONArray torrents = null;
            result = 1;
            try {
                torrents = new JSONArray(tunnelStates);

                for (int i = 0; i < torrents.length(); i++) {
                    JSONObject torrent = (JSONObject) torrents.get(i);
                    int state = torrent.getInt("state");
                    if (state != 1) {
                        result = 0;
                    }
                }
            } catch (Exception e) {
                ZZLog.f("SafeLink", "getSSLTunnelStatus e= " + e.getMessage());
            }

            if (result == 0) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Same rule as getSSLTunnelStatus, reading the backend's general tunnel states, and the result
     * is logged.
     */
    public int getVPNAndTunnelStatus() {
        int result = 0;
        if (uuSdpTunnel != null && backend != null && backend.getState(uuSdpTunnel) == Tunnel.TunnelState.UP) {
            String tunnelStates = GoBackend.wgGetTunnelState(backend.tunnelHandle);
            JSONArray torrents = null;
            result = 1;
            try {
                torrents = new JSONArray(tunnelStates);

                for (int i = 0; i < torrents.length(); i++) {
                    JSONObject torrent = (JSONObject) torrents.get(i);
                    int state = torrent.getInt("state");
                    if (state != 1) {
                        result = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (result == 0) {
            result = 0;
        } else {
            result = 1;
        }
        ZZLog.f("SafeLink", "getVPNAndTunnelStatus=" + result);
        return result;
    }

    public boolean isSdpClient() {
        return sdpClient;
    }

    public void setSdpClient(boolean sdpClient) {
        this.sdpClient = sdpClient;
    }

    public void setShowVpnDetail(boolean showVpnDetail) {
        this.showVpnDetail = showVpnDetail;
    }

    public boolean isShowVpnDetail() {
        return showVpnDetail;
    }

    /**
     * The standalone client does not pass network-loss codes 212, 213 and 214 to its listeners;
     * every other code reaches all of them.
     */
    public void notifySdpDown(int result) {
        if (sdpClient && (result == 212 || result == 213 || result == 214)) {

            return;
        }
        for (UUSdpTunnelStateListener uuSdpTunnelStateListener : uuSdpTunnelStateListeners) {
            uuSdpTunnelStateListener.onTunnelDown(result);
        }
    }

    /**
     * A check only makes sense with the tunnel up and the device online.
     */
    public boolean needCheckTunnel() {
        if (getSelfTunnelState() == 0) {
            //下线
            ZZLog.f("SafeLink", "needCheckTunnel == 0");

            return false;
        }
        if (!DeviceEnvironment.isConnectedToInternet(context)) {
            ZZLog.f("SafeLink", "needCheckTunnel isConnectedToInternet false");

            return false;
        }
        return true;
    }

    /**
     * Called when the app returns to the foreground. It is skipped during a login and throttled to
     * one run per 6000 ms. It re-signs a dropped tunnel, repairs a stalled one and resends an
     * overdue heartbeat.
     */
    public void checkHeart() {
        if (backend == null || uuSdpLoginCallbacks.size() > 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - checkTime < interval) {
            return;
        }
        checkTime = now;

        // Only after an earlier successful login, and only when the drop came from a reconnect
        // setting or a failed restart, is a ticket re-sign attempted; the rest of the check is
        // skipped.
        if (loginSuccess && getTunnelState() == 0) {
            if (reConnect || reStartInternalException) {
                ZZLog.f("SafeLink", "checkHeart reConnect or reStartInternalException");
                sign(new UUSdpLoginCallback() {
                    static {
                        Covode.recordClassIndex(191854);
                    }

                    @Override
                    public void onError(int errorCode, UUSdpLoginResponseInfo uuSdpLoginResponseInfo) {
                        ZZLog.d("SafeLink", "Sdp reConnect error，errorCode:" + errorCode);
                    }

                    @Override
                    public void onSuccess(UUSdpLoginResponseInfo uuSdpLoginResponseInfo) {
                        ZZLog.d("SafeLink", "Sdp reConnect success,tunnel open");
                        setKickedByServer(false);
                    }
                });
                return;
            }

        }

        long diff = now - lastHeartTime;
        if (getSelfTunnelState() == 1) {
            // A receive status of 2 with port value 2 restarts the tunnel and sends a heartbeat;
            // any other port value bumps the sockets and runs checkTunnel.
            if (wgGetReceiveStatus() == 2) {
                if (uuSdpTunnel != null && uuSdpTunnel.getPort() == 2) {
                    reStartInternal();
                    sendHeartBeatMessage();
                } else {
                    wgBumpSockets();
                    checkTunnel();
                }

            } else {
                long lastHandshakeTime = wgGetLastHandshakeTime();
                // The 10000 lower bound ignores the -1 error value. Handshake age is in seconds,
                // so a last handshake 400 s ago (above 360) bumps the sockets.
                if (lastHandshakeTime > 10000) {
                    long diff2 = (System.currentTimeMillis() - lastHandshakeTime) / 1000;
                    ZZLog.f("SafeLink", "lastHandshakeTime = " + lastHandshakeTime + "=diff=" + diff2);
                    if (diff2 > 360) {
                        wgBumpSockets();
                    }
                }
                checkTunnel();
            }
            {
                ZZLog.i("SafeLink", "checkHeart start time diff = " + diff + "checkDns add");
                // Overdue means more than two periods: with ht 60, more than 120000 ms since the
                // last heartbeat.
                if (lastHeartTime > 0 && diff > ht * 1000 * 2) {// 超过2个心跳时间
                    ZZLog.i("SafeLink", "checkHeart reSend time diff = " + diff);
                    sendHeartBeatMessage();
                }
            }

        }

    }

    public boolean isCorrectIp(String ipStr) {
        String patter = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        if (ipStr.matches(patter)) {

            String[] ips = ipStr.split("\\.");
            for (int i = 0; i < ips.length; i++) {
                int a = Integer.parseInt(ips[i]);
                if (a < 0 || a > 255) {
                    return false;
                }
            }
            return true;

        }
        return false;

    }

    /**
     * Turns a login result into a status result for checkSdpStatus callers, passing the error code
     * and response through unchanged.
     */
    class SdpStatusLoginCallback implements UUSdpLoginCallback {
        private UUCheckSdpStatusCallback uuCheckSdpStatusCallback;

        public SdpStatusLoginCallback(UUCheckSdpStatusCallback callback) {
            this.uuCheckSdpStatusCallback = callback;
        }

        @Override
        public void onSuccess(UUSdpLoginResponseInfo response) {
            uuCheckSdpStatusCallback.onSuccess();
        }

        @Override
        public void onError(int errorCode, UUSdpLoginResponseInfo response) {
            uuCheckSdpStatusCallback.onError(errorCode, response);
        }
    }

    /**
     * Used by checkTunnel when reConnect is set. Success is silent; error 109, or 111 while
     * reConnect is still set, tells every tunnel listener to reconnect with 200 and that code.
     */
    class SdpReconnectCallback implements UUCheckSdpStatusCallback {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(int errorCode, UUSdpLoginResponseInfo object) {

            if (errorCode == 109 || (errorCode == 111 && reConnect)) {
                ZZLog.f("SafeLink", "Sdp SDP_TUNNEL_EXCEPTION reConnect errorCode==" + errorCode);
                for (UUSdpTunnelStateListener uuSdpTunnelStateListener : uuSdpTunnelStateListeners) {
                    uuSdpTunnelStateListener.onTunnelReconnect(200, errorCode);
                }

            }
        }
    }

    public void setReConnect(boolean reConnect) {
        this.reConnect = reConnect;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Overloads default to a 5 s timeout and no restart.
     */
    public boolean checkTcpConnect(String domain, int port, int timeOutSecond) {
        return checkTcpConnect(domain, port, timeOutSecond, false);
    }

    public boolean checkTcpConnect(String domain, int port, boolean reStart) {
        return checkTcpConnect(domain, port, 5, reStart);
    }

    public boolean checkTcpConnect(String domain, int port) {
        return checkTcpConnect(domain, port, 5);
    }

    /**
     * Returns false at once when the tunnel is down. SAG mode connects through the backend with a
     * fixed 5 s, ignoring timeOutSecond; otherwise a plain socket uses that timeout. A clean
     * failure with reStart set restarts once and retries without restart; a thrown exception
     * returns false with no restart.
     */
    public boolean checkTcpConnect(String domain, int port, int timeOutSecond, boolean reStart) {
        if (getTunnelState() == 0) {
            ZZLog.f("SafeLink", "checkTcpConnect state=0");
            return false;
        }
        try {
            boolean reachable = false;
            if (UUSdpClient.SAG_SDK) {
                String address = domain + ":" + port;
                boolean b = false;
                if (backend != null) {
                    b = GoBackend.wgTunnelConnect(backend.tunnelHandle, address, 5 * 1000);
                }
                reachable = b;
                ZZLog.f("SafeLink", address + "=sag checkTcpConnect result=" + reachable);
            } else {
                Socket tunnel = new Socket();
                InetSocketAddress server = new InetSocketAddress(domain, port);
                int timeout = timeOutSecond * 1000;
                tunnel.connect(server, timeout);
                reachable = tunnel.isConnected();
                tunnel.close();
                ZZLog.f("SafeLink", domain + "=checkTcpConnect result=" + reachable + "from=" + tunnel.getLocalAddress().toString() + "=to=" + server.toString());
            }

            if (reachable) {
                return true;
            } else {
                if (reStart) {
                    reStartInternal();
                    return checkTcpConnect(domain, port, timeOutSecond, false);
                }
                return false;
            }
        } catch (Exception e) {
            ZZLog.f("SafeLink", domain + "=checkTcpConnect e=" + e.getMessage());
        }
        return false;
    }

    /**
     * Sets a static buffer size in kilobytes on PacketPump, shared by every tunnel in the process.
     */
    public void setKcpBufferSize(int size) {
        PacketPump.bufferSizeKb = size;
    }

    public boolean isReStart() {
        return isReStart;
    }

    public String getCid() {
        return cid;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public String getDd_app_id() {
        return dd_app_id;
    }

    public void setSsl_skipCertificate(boolean isSkip) {
        this.ssl_skipCertificate = isSkip;
    }

    public boolean isSsl_skipCertificate() {
        return ssl_skipCertificate;
    }

    public void setSsl_caPublicKeyPemStr(String ssl_caPublicKeyPemStr) {
        this.ssl_caPublicKeyPemStr = ssl_caPublicKeyPemStr;
    }

    public String getSsl_caPublicKeyPemStr() {
        return ssl_caPublicKeyPemStr;
    }
}
