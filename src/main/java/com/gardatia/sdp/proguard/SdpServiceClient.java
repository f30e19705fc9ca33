/*
 * Connects this app to a bridge service in another package and asks it for a ticket over
 * Messenger. connect resolves and binds the service, falling back to startService and then to
 * launching an activity with a delayed retry. Once a bind is accepted, a background thread polls
 * for the connection. WaitResultRunnable then calls startVpn on the main thread, and the reply
 * comes back through ReplyHandler to the stored SsoCallback. The bound flag and serviceMessenger,
 * set by the ServiceConnection, are the state these steps share.
 */
package com.gardatia.sdp.proguard;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.log.ZZLog;

import java.util.List;

public class SdpServiceClient {
    static {
        Covode.recordClassIndex(192019);
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static SdpServiceClient instance = null;
    public Context context;
    /**
     * Set by connect; startVpn refuses to send while it is still null.
     */
    public String targetPackage;
    /**
     * Built in a field initializer with the no-argument Handler constructor, so it runs on the
     * looper of the thread that constructs the client, and that thread must have one.
     */
    public class ReplyHandler extends android.os.Handler {
        static {
            Covode.recordClassIndex(192025);
        }

        @Override
        public void handleMessage(Message msg) {
           switch (msg.what) {
               // Reply to the 40001 request: a non-empty ticket goes to onSuccess, an empty or
               // missing one to onError. A reply without data delivers nothing, and vpnCallback
               // must have been set by startVpn.
               case 40002: // CODE_VPN_GET_TICKET_RSP
                   Bundle data = msg.getData();
                   if (data != null) {
                       String ticket = data.getString("ticket", "");
                       if (ArrayUtils2.isNoneEmpty(new String[]{ticket})) {
                           vpnCallback.onSuccess(ticket);
                           ZZLog.e("receive msg CODE_VPN_GET_TICKET_RSP, ticket received");
                       } else {
                           vpnCallback.onError("ticket is null");
                           ZZLog.e("receive msg CODE_VPN_GET_TICKET_RSP,ticket is null");
                       }

                   }
                   break;
                case 30002: // bring this app back to the foreground
                     // Uses the context stored by connect.
                     SdpServiceClient.bringAppToFront(context);
                    break;
           }
        }
    }
    public static SdpServiceClient getInstance() {
        if(instance == null) {
            instance = new SdpServiceClient();
        }
        return instance;
    }
    public ReplyHandler replyHandler = new ReplyHandler();


    public Messenger serviceMessenger = null;
    /**
     * Set and cleared by the ServiceConnection; WaitConnectRunnable polls it from a background
     * thread and startVpn checks it before sending.
     */
    public boolean bound = false;
    /**
     * Sent as replyTo so the service's replies reach replyHandler.
     */
    public Messenger clientMessenger = new Messenger(replyHandler);
    public SsoCallback vpnCallback;
    /**
     * The background runnables post here so that binding retries and startVpn run on the main
     * thread.
     */
    public android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    public ServiceConnection connection = new ServiceConnection() {
        static {
            Covode.recordClassIndex(192024);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ZZLog.e("ServiceConnection onServiceConnected");
            //在这里初始化我们要和服务端进行通信的Message了  即binder对象，是服务端暴露出来的binder
            serviceMessenger = new Messenger(service);
            bound = true;//需要保存当前连接的变量，其他位置需要用到
            replyHandler.sendEmptyMessage(101);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ZZLog.e("ServiceConnection onServiceDisconnected");
            serviceMessenger = null;
            bound = false;
            replyHandler.sendEmptyMessage(102);
        }
    };

    /**
     * These static accessors give the helper runnables in this package the client's state and
     * methods.
     */
    public static boolean isBound(SdpServiceClient client) {
        return client.bound;
    }

    public static android.os.Handler getMainHandler(SdpServiceClient client) {
        return client.mainHandler;
    }

    public static ServiceConnection getConnection(SdpServiceClient client) {
        return client.connection;
    }

    public static void startWait(SdpServiceClient client, Context context, SsoCallback callback) {
        client.waitForConnection(context, callback);
    }

    public void connect(Context context, String targetPackage, final SsoCallback callback) {
        this.targetPackage = targetPackage;
        this.context = context;
        Intent intent = new Intent();
        // This fixed class name is used only to resolve the service; the resolved package and
        // class then replace it on the intent.
        ComponentName cm = new ComponentName(this.targetPackage,"com.gardatia.gdcacomm.service.UUVPNBridgeService");
        intent.setComponent(cm);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager packageManager = context.getPackageManager();
        // A null result means the target package has no such service, which is reported to the
        // callback as not installed.
        ResolveInfo resolveInfo = packageManager.resolveService(intent, 0);
        if (resolveInfo != null) {
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            String packageName = serviceInfo.packageName;
            String className = serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            intent.setComponent(component);
            try {
                boolean isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if(isBound) {
                    waitForConnection(context, callback);
                } else {
                    // Second attempt: start the service, then bind again; on success the method
                    // returns before the activity fallback.
                    if (context.startService(intent) != null
                            && context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        waitForConnection(context, callback);
                        return;
                    }
                    // Last resort: launch an activity in the target package, then retry binding
                    // from a new thread after StartServiceRunnable's 500 ms pause.
                    ComponentName componentName = new ComponentName(packageName, "com.gardatia.sdp.invoke.ui.EmptyActivity");
                    Intent emptyActivityIntent = new Intent();
                    emptyActivityIntent.setComponent(componentName);
                    context.startActivity(emptyActivityIntent);
                    Thread thread = new Thread(new StartServiceRunnable(this, context, intent, callback));
                    thread.start();
                }
            } catch (Exception e) {
                ZZLog.e("start sdp service error " + e.getMessage());
                String message = "bindService异常==" + e.getMessage();
                callback.onError(message);
                ZZLog.e(message);
            }
        } else {
            ZZLog.e("sdp not found in device");
            callback.onError("sdp客户端未安装");
        }
    }

    /**
     * Returns at once: WaitConnectRunnable polls bound on a new thread and later posts the outcome
     * to the main thread.
     */
    public final void waitForConnection(Context context, SsoCallback callback) {
        ZZLog.e("waitForServiceConnectResult");
        Thread thread = new Thread(new WaitConnectRunnable(this, callback));
        thread.start();
    }

    public void startVpn(SsoCallback callback) {
        // Both must hold: bound from onServiceConnected and targetPackage from connect.
        if(!bound || targetPackage == null) {
            ZZLog.e("startVPN ,service connect error");
            callback.onError("sdp service未绑定");
            return;
        }
        Message reqMessage = Message.obtain();
        reqMessage.what = 40001; // ticket request
        Bundle data = new Bundle();
        reqMessage.setData(data);
        reqMessage.replyTo = clientMessenger;
        try {
            ZZLog.e("send start vpn request =="+this.context.getPackageName());
            // The callback is stored before sending, so a fast reply still finds it, and it is
            // cleared again if sending fails. Each call replaces the earlier callback, so only the
            // latest request gets the reply.
            this.vpnCallback = callback;
            serviceMessenger.send(reqMessage);
        } catch (RemoteException e) {
            this.vpnCallback = null;
            ZZLog.e("send start vpn request error !!!"+this.context.getPackageName());
            callback.onError("客户端向service发送 SDP登录消息失败: " + e.getMessage());
        }
    }

    public static void bringAppToFront(Context context) {
        bringAppTaskToFront(context);
    }

    public static void bringAppTaskToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns up to 100 tasks, and on newer Android versions only the caller's own tasks. The
        // first task whose top activity belongs to this package is moved to the front, which needs
        // the REORDER_TASKS permission.
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : taskInfos){
            if(info.topActivity.getPackageName().equals(context.getPackageName())){
                am.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                break;
            }
        }
    }
}
