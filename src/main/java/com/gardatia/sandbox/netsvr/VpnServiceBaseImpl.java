/*
 * Runs the Android VPN service's lifecycle for the tunnel backend. Create and start-command
 * register the service with GoBackend, optionally initialise a netguard filter, and may show a
 * foreground notification. start() runs one Timer with two tasks. Every 6 seconds the first reads
 * the tunnel's byte counters and per-peer state, reports speed and totals to a listener, refreshes
 * the notification and enforces an idle logout. Every 15 seconds the second may run a DNS probe
 * that restarts the client after repeated failures. The counters, lastReceiveTime, lastWgState and
 * failCount are shared between the timer thread, the executor and the main-thread handler, and
 * stop() cancels the timer tasks.
 */
package com.gardatia.sandbox.netsvr;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ss.android.lark.kacrc.R;
import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.listener.UUSdpLogoutCallback;
import com.gardatia.sdp.bridge.listener.UUSdpSpeedListener;
import com.gardatia.sdp.bridge.log.ZZLog;
import com.gardatia.sdp.channel.android.backend.GoBackend;
import com.gardatia.sdp.proguard.DeviceEnvironment;
import com.gardatia.sdp.proguard.DnsChecker;
import com.gardatia.sdp.proguard.Tunnel;

import java.math.RoundingMode;
import java.nio.channels.DatagramChannel;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class VpnServiceBaseImpl extends VpnServiceBase {
    private final String TAG = "VpnServiceBaseImpl";
    public RemoteViews view;
    public Handler handler;

    /**
     * The same id is used by startForeground and every later notify call, so each update replaces
     * the foreground notification rather than adding a new one.
     */
    public int notifyId = 30005;
    public NotificationManager mNotificationManager;
    public Notification notification;
    public Notification.Builder builder;
    public GoBackend owner;
    private Timer timer;
    private TimerTask notificationTask;
    private TimerTask checkDnsTask;
    public UUSdpSpeedListener uuSdpSpeedListener;
    /**
     * betweenSecond is the tick length in seconds and between is the same value in milliseconds
     * (6000). The speed maths divides byte deltas by betweenSecond while the timer fires every
     * between ms, so the two stay tied through this derivation.
     */
    public final int betweenSecond = 6;
    public final int between = betweenSecond * 1000;
    /**
     * Counter readings from the previous tick, used as the baseline for per-tick deltas; start()
     * resets them to 0.
     */
    public long lastSendNum,lastReceive;
    /**
     * Set to true once a netguard API is seen; while true, the periodic DNS check never runs.
     */
    public boolean netguard = false;
    /**
     * Time of the last tick that saw traffic in either direction; the idle-logout timer measures
     * from here.
     */
    public long lastReceiveTime = System.currentTimeMillis();
    /**
     * Constructing an instance registers it with UUNetService as a side effect.
     */
    public VpnServiceBaseImpl() {
        UUNetService.setImpl(this);
    }

    /**
     * Uses the default locale's number format, so the decimal separator can vary. Grouping is off
     * and at most two decimals are kept with half-up rounding: 1536/1024 = 1.5 gives "1.5", 2.0
     * gives "2", and 12345.678 gives "12345.68".
     */
    public static String format(double number) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setGroupingUsed(false);
        return nf.format(number);
    }

    /**
     * The switch to MB/s needs strictly more than 1 MiB per second. Exactly 1048576 prints "1024
     * KB/s", while 1572864 prints "1.5 MB/s". Zero or negative values fall into the KB branch.
     */
    public  String changeSpeedToString(long num) {
        if (num > (1024 * 1024)) {
            return format((double) num/(1024 * 1024)) + " MB/s";
        }else {
            return format((double) num/1024) + " KB/s";
        }
    }

    /**
     * 1024^3 is 2^30, which still fits in an int, so the thresholds do not overflow. For example,
     * 3221225472 prints "3 GB" and 1048576 prints "1024 KB", because each unit is chosen only
     * above its boundary.
     */
    public  String changeTotalToString(long num) {
        if (num > (1024 * 1024*1024 )) {
            return format((double) num/(1024 * 1024*1024)) + " GB";
        }else if (num > (1024 * 1024 )) {
            return format((double) num/(1024 * 1024)) + " MB";
        }else {
            return format((double) num/1024) + " KB";
        }
    }


    /**
     * Clearing pending matters: while it is set, onVpnServiceDestroy returns early without tearing
     * the tunnel down.
     */
    public void setOwner(GoBackend owner) {
        this.owner = owner;
        this.owner.pending = false;
    }

    public void setUuSdpSpeedListener(UUSdpSpeedListener uuSdpSpeedListener) {
        this.uuSdpSpeedListener = uuSdpSpeedListener;
    }

    @Override
    public IBinder onVpnServiceBind(Intent intent) {
        return super.onVpnServiceBind(intent);
    }

    @Override
    public boolean onVpnServiceUnbind(Intent intent) {
        return super.onVpnServiceUnbind(intent);
    }

    @Override
    public void onVpnServiceRevoke() {
        super.onVpnServiceRevoke();
    }

    @Override
    public void onVpnServiceCreate() {
        ZZLog.f(TAG, "UUNetService onCreate");
        mNotificationManager = (NotificationManager) getService().getSystemService(Context.NOTIFICATION_SERVICE);
        // The Handler binds to the looper of the thread running onCreate. Timer callbacks later
        // post notification updates and toasts through it.
        handler = new Handler();
        if (getNetguard() != null) {
            netguard = true;
            getNetguard().init(getService());
        }
        // Publishes this service to GoBackend so the backend can reach it.
        GoBackend.offerNetService((UUNetService) getService());
        super.onVpnServiceCreate();
    }

    @Override
    public void onVpnServiceDestroy() {
        ZZLog.f(TAG, "UUNetService onDestroy");


        // Teardown runs on a new thread so destroy does not wait on the backend. That thread stops
        // this client's timers, turns the backend tunnel off, clears the owner's tunnel fields,
        // closes the descriptor and finally reports DOWN.
        final GoBackend finalOwner = owner;
        if (finalOwner != null) {
            // When this flag is set, destroy clears owner and returns early. That skips
            // GoBackend.resetServiceSlot() and super.onVpnServiceDestroy().
            if (finalOwner.pending) {
                ZZLog.f(TAG, "stopSelf ");
                owner = null;
                return;
            }

            // Only a live tunnel, meaning one present with a handle other than -1, starts the
            // teardown thread.
            if (finalOwner.tunnel != null && finalOwner.tunnelHandle != -1) {
                // The tunnel is captured here because owner.tunnel is nulled inside the thread
                // before the DOWN callback needs it.
                Tunnel tunnel = finalOwner.tunnel;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VpnServiceBaseImpl vpnServiceBase =   UUSdpClient.getInstance(owner.getContext()).getVpnServiceBase();
                        if (vpnServiceBase != null) {
                            vpnServiceBase.stop();
                        }
                        GoBackend.wgTurnOff(owner.tunnelHandle);
                        owner.tunnel = null;
                        owner.tunnelHandle = -1;
                        owner.tunnelConfig = null;
                        if (owner.tunnelFd != null) {
                            try {
                                owner.tunnelFd.close();
                            } catch (Exception e) {
                                ZZLog.f(TAG, "currentFd.close() e==" + e.getMessage());
                            }
                        }
                        ZZLog.f(TAG, "onStateChange state==DOWN");
                        // Reported only after the owner's tunnel fields have been reset, so a
                        // listener reacting to DOWN sees the cleared state.
                        tunnel.onStateChange(Tunnel.TunnelState.DOWN, 211);
                    }
                });
                thread.start();
            }
        }
        // Runs on every non-pending destroy, whether or not a teardown thread was started.
        GoBackend.resetServiceSlot();
        super.onVpnServiceDestroy();
    }

    @Override
    public int onVpnServiceStartCommand(Intent intent, int flags, int startId) {
        ZZLog.f(TAG, "onVpnServiceStartCommand  ");

        // Registration repeats on each start command as well as on create.
        GoBackend.offerNetService((UUNetService) getService());

        // A null intent, as on a sticky restart, or a component from another package counts as a
        // system-initiated start, and the backend listener is told about it.
        if (intent == null || intent.getComponent() == null || !intent.getComponent().getPackageName().equals(getService().getPackageName())) {
            ZZLog.d("SafeLink", "Service started by Always-on VPN feature");
            if (GoBackend.listener != null) {
                GoBackend.listener.onEvent();
            }
        }
        // These SDK flavours return before any notification is built, so no startForeground
        // happens for them.
        if (UUSdpClient.WARRPING_SDK ||   UUSdpClient.SAG_SDK) {
            return Service.START_STICKY;
        }
        // Android O and later require a channel before posting. The same channel id is reused by
        // the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.gardatia.sdp.notice", "sdpChannel", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        view = new RemoteViews(getService().getPackageName(), R.layout.uu_sdp_notice_bar);
        Intent intent1 = new Intent(getService(), NotificationClickReceiver.class);
        PendingIntent pendingIntent;

        // Android 12 and later require an explicit mutability flag on PendingIntents, so
        // FLAG_IMMUTABLE is added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(getService(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(getService(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(getService(), "com.gardatia.sdp.notice");
        } else {
            builder = new Notification.Builder(getService());
        }

        builder.setContentText("sdpChannel")
                .setContentTitle("SDP未连接")
                .setContentText("")
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setSound(null, null)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.uu_sdp_notice_black16);
        notification = builder.build();
        // Assigning flags replaces whatever the builder set, leaving only the ongoing flag so the
        // entry cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The service is promoted to the foreground only when the client allows the notification
        // to be shown.
        if (UUSdpClient.getInstance(getService()).isShowNotification()) {
            ZZLog.f(TAG, "onVpnServiceStartCommand ->startForeground called ");
            getService().startForeground(notifyId, notification);

        }
        return Service.START_STICKY;
    }

    /**
     * Lets netguard adjust the VpnService.Builder with the whitelist before the interface is
     * established. Any exception is logged and swallowed, so establishing continues without the
     * filter.
     */
    public void beforeEstablish(final VpnService.Builder builder, final List<String > whiteList, final Map<String, Object> param) {
        try {
            INetguardApi api = getNetguard();
            if (api != null) {

                netguard = true;
                ZZLog.f(TAG, "beforeEstablish called");
                api.beforeEstablish(builder, whiteList);
                ZZLog.f(TAG, "beforeEstablish called end");
            }
        } catch (Exception e) {
            ZZLog.f(TAG, "beforeEstablish called Exception " + e.getMessage());
        }
    }

    /**
     * The ticks dereference owner, so setOwner must have been called first. Old tasks and the old
     * timer are cancelled first so repeated calls never leave two timers running.
     */
    public void start(int ndev,int currentTunnelHandle) {
        try {
            lastSendNum = 0;
            lastReceive = 0;
            lastReceiveTime = System.currentTimeMillis();
            if (notificationTask != null) {
                notificationTask.cancel();
            }
            if (checkDnsTask != null) {
                checkDnsTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            // A single Timer thread runs both tasks, so a slow tick delays the other task.
            timer = new Timer();
            notificationTask = new TimerTask() {
                @Override
                public void run() {
                    // The send counter uses the handle passed to start, while receive and state
                    // read the owner's handle at each tick.
                    long send = GoBackend.wgGetSendBytes(currentTunnelHandle);
                    long receive = GoBackend.wgGetReceiveBytes(owner.tunnelHandle);
                    String wgInfo = GoBackend.wgGetTunnelState(owner.tunnelHandle);
                    // The tunnel counts as up unless some entry has a state other than 1. An empty
                    // array or a parse failure leaves it up.
                    boolean now = true;
                    try {
                        JSONArray jsonArray = new JSONArray(wgInfo);
                        for (int i = 0;i < jsonArray.length();i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            int state = object.getInt("state");
                            if (state !=1) {
                                now = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A heartbeat is sent only on the transition from up to down, not on every
                    // down tick.
                    if (!now &&lastWgState) {
                        UUSdpClient.getInstance(getService()).sendHeartBeatMessage();
                    }
                    lastWgState = now;
                    // Deltas are averaged over the 6-second tick. For example, 6291456 bytes sent
                    // since the last tick gives 1048576 B/s, which prints "1024 KB/s".
                    String speedStr = changeSpeedToString((send - lastSendNum)/betweenSecond) + " ↑ " +
                            changeSpeedToString((receive - lastReceive)/betweenSecond) + " ↓ "
                        ;
                    // Totals are the backend's cumulative counters, not per-tick values.
                    String totalStr = owner.getContext().getString(R.string.uu_title_used)+": "+changeTotalToString(send) + " ↑ " +
                            changeTotalToString(receive) + " ↓ "
                            ;
                    if (uuSdpSpeedListener != null) {
                        uuSdpSpeedListener.update(speedStr,totalStr);
                    }
                    long now1 = System.currentTimeMillis();
                    // No traffic since the last tick: log out once the idle limit (in minutes) is exceeded
                    if (receive <= lastReceive &&  send <=lastSendNum) {
                        if (UUSdpClient.getInstance(getService()).getLoginRsp() != null) {
                            int every = UUSdpClient.getInstance(getService()).getLoginRsp().getData().getMit();

                            if (every > 0) {

                                long second = (now1 - lastReceiveTime)/1000;
                                if (second > every*60) {
                                    UUSdpClient.getInstance(getService()).logoutInternal(new UUSdpLogoutCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // The toast is posted through the handler because the
                                            // callback may arrive off the main thread.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(owner.getContext(), getService().getText(R.string.uu_heart_error_10001), Toast.LENGTH_LONG).show();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onError(int i) {

                                        }
                                    }, 1);
                                }
                            }

                        }
                    } else {
                        lastReceiveTime = now1;
                    }

                    // Baselines are updated only after the idle comparison, which needs the
                    // previous values.
                    lastSendNum = send;
                    lastReceive = receive;
                    // The handler is null if onVpnServiceCreate has not run; the counter work
                    // above still happens.
                    if (handler == null) {
                        return;
                    }
                    // The notification is rebuilt on the handler's thread. The shared builder is
                    // also touched from onVpnServiceStartCommand and stop.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (builder != null) {

                                builder.setContentTitle(getService().getString(R.string.uu_connected));
                                builder.setContentText(speedStr);
                                notification = builder.build();
                                notification.flags = Notification.FLAG_ONGOING_EVENT;
                                if (UUSdpClient.getInstance(getService()).isShowNotification()) {
                                    mNotificationManager.notify(notifyId, notification);
                                }
                            }
                        }
                    });
                }
            };
            // The DNS probe runs every 15 s after a 15 s delay, and only while the last tick saw
            // all peers up and no netguard is active.
            checkDnsTask = new TimerTask() {
                @Override
                public void run() {
                    if (lastWgState && !netguard) {
                        checkDns();
                    }
                }
            };

            timer.schedule(notificationTask, between, between);
            int startDNSTime = 15;
            timer.schedule(checkDnsTask, startDNSTime * 1000, startDNSTime * 1000);
            // Netguard is started after both tasks are scheduled. Any exception in start is logged
            // and swallowed.
            INetguardApi api =getNetguard();

            if (api != null) {
                ZZLog.f(TAG, "start called start=");
                api.start(ndev);
                ZZLog.f(TAG, "start called end=");
            }
        } catch (Exception e) {
            ZZLog.f(TAG, "start called Exception " + e.getMessage());
        }

    }

    /**
     * Tasks and the timer are nulled so the next start() begins fresh. The speed listener is also
     * cleared, so callers must set it again after every stop.
     */
    public void stop() {
        try {
            if (notificationTask != null) {
                notificationTask.cancel();
                notificationTask = null;
            }

            if (checkDnsTask != null) {
                checkDnsTask.cancel();
                checkDnsTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            uuSdpSpeedListener = null;
            // The title is switched to the disconnected text, but only when a builder exists and
            // notifications are enabled.
            if (builder != null && UUSdpClient.getInstance(getService()).isShowNotification()) {
                builder.setContentText("");
                builder.setContentTitle("SDP已断开");
                notification = builder.build();
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                mNotificationManager.notify(notifyId, notification);

            }

            INetguardApi api = getNetguard();
            if (api != null) {
                ZZLog.f(TAG, "stop called start=");
                api.stop();
                ZZLog.f(TAG, "stop called end=");
            }


        } catch (Exception e) {
            ZZLog.f(TAG, "stop called Exception " + e.getMessage());
        }
    }

    /**
     * Excludes the socket from the VPN's own routing so tunnel traffic does not loop back into the
     * interface. With no service attached, it reports true without protecting anything.
     */
    public boolean protect(DatagramChannel tunnel) {
        if (getService() == null) {
            return true;
        }
        return getService().protect(tunnel.socket());
    }

    public UUSdpSpeedListener getUuSdpSpeedListener() {
        return uuSdpSpeedListener;
    }


    @Override
    public INetguardApi getNetguard() {
        return super.getNetguard();
    }

    /**
     * Counts consecutive failed DNS probes. It is written from the executor thread.
     */
    public int failCount = 0;

    /**
     * Returns at once unless GoBackend.addDnsTest is set, and resets the count when the client
     * reports no tunnel check is needed. The probe runs on the client's executor. After two
     * consecutive failures, the client's own connectivity check decides whether to reset the
     * count, refresh DNS servers, restart and send a heartbeat. If that check fails, the count
     * keeps rising and each later failed probe repeats it.
     */
    public void checkDns() {
        if (!GoBackend.addDnsTest) {
            return;
        }
        if (!UUSdpClient.getInstance(getService()).needCheckTunnel()) {
            failCount = 0;
            return;
        }
        UUSdpClient.getInstance(getService()).getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                boolean dnsOkNew = DnsChecker.isDnsOk(UUSdpClient.getInstance(getService()).getCheckDns(),UUSdpClient.getInstance(getService()).getExecutorService());
                if (dnsOkNew) {
                    failCount = 0;
                } else {
                    failCount++;
                }
                ZZLog.d(TAG, "dnsOkNew =" + dnsOkNew+"=failCount="+failCount);
                if (failCount >= 2) {
                    boolean connect = UUSdpClient.getInstance(getService()).checkConnect();
                    if (connect) {
                        failCount = 0;
                        ZZLog.f(TAG, "dnsOkNew fail failCount="+failCount);
                        DeviceEnvironment.getDnsServers3(getService());
                        UUSdpClient.getInstance(getService()).reStartInternal();
                        UUSdpClient.getInstance(getService()).sendHeartBeatMessage();
                    }
                }
            }
        });

    }

    /**
     * Starts true, so a first tick that finds the tunnel down triggers a heartbeat. It also gates
     * the DNS task.
     */
    public boolean lastWgState = true;

    /**
     * Defaults to allowing when no netguard is present or its call throws.
     */
    public boolean isAllowed(String ss) {
        boolean b = true;
        try {
            INetguardApi api = getNetguard();
            if (api != null) {
                b = api.isAllowed(ss);
            }
        } catch (Exception e) {
            ZZLog.f(TAG, "isAllowed called Exception " + e.getMessage());
        }
        return b;
    }

    /**
     * Prefers the client's restart through the owner's context, and falls back to the base service
     * when no owner is set.
     */
    @Override
    public boolean restartService() {
        if (owner != null) {
           return UUSdpClient.getInstance(owner.getContext()).reStart();
        }
        return super.restartService();
    }
}
