/*
 * Provides a bound service that lets other apps, through a Messenger, ask for the VPN tunnel to be
 * started, query its state, fetch the stored ticket and register for a back-to-app notice. Every
 * request runs on ServiceHandler. Each start result, including one from the asynchronous login
 * callback, is posted back as message 10003 by startVPNRsp and forwarded to every client queued in
 * clientMessengerList_startVPN. isStartingVPN and that list together make concurrent start
 * requests share one attempt and one answer.
 */
package com.gardatia.gdcacomm.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.gardatia.sdp.bridge.UUSdpClient;
import com.gardatia.sdp.bridge.bean.info.UUSdpInitInfo;
import com.gardatia.sdp.bridge.bean.req.UUSdpLoginRequestInfo;
import com.gardatia.sdp.bridge.bean.rsp.UUSdpLoginResponseInfo;
import com.gardatia.sdp.bridge.listener.UUSdpLoginCallback;
import com.gardatia.sdp.bridge.log.ZZLog;
import com.gardatia.sdp.invoke.SdpBridgeManager;
import com.gardatia.sdp.invoke.util.PreferenceUtils;
import com.gardatia.sdp.proguard.DeviceEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class UUVPNBridgeService extends Service {
    public final String TAG = "UUVPNBridgeService";

    /**
     * Holds the reply messengers of clients waiting on the current start attempt; each gets the
     * same 10002 response, and the list is emptied when the attempt ends.
     */
    public ArrayList<Messenger> clientMessengerList_startVPN = new ArrayList<>();
    public ServiceHandler serviceHandler = new ServiceHandler();
    private Messenger serviceMessager = new Messenger(serviceHandler);

    private Messenger backToAppMessenger = null;

    /**
     * Set while a start attempt runs, so further start requests only queue their messenger; it is
     * changed only inside handleMessage.
     */
    public boolean isStartingVPN = false;
    /**
     * Set from arg1 of each start request, true only when arg1 is 2, and read again by the login
     * callbacks and the 10003 branch.
     */
    public boolean newSASdk = false;

    /**
     * Acts once per registration: after moving the task to the back it sends 30002 to the
     * messenger registered by a 30001 message, then drops that messenger so later calls do nothing
     * until the client registers again. A send failure is logged, and the messenger is dropped
     * anyway.
     */
    public void backToApp(Activity activity){
        if(backToAppMessenger != null){
            ZZLog.e(TAG,"SdpService  backToApp start: ===");
            activity.moveTaskToBack(true);
            Message msg = Message.obtain();
            msg.what = 30002;

            try {
                backToAppMessenger.send(msg);
            } catch (RemoteException e) {
                ZZLog.e(TAG,"SdpService  backToApp exception: ===" + e.getMessage());
            }
            backToAppMessenger = null;
        }
    }

    public class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 10001) { //启动VPN请求
                String packageName = getPackageManager().getNameForUid(msg.sendingUid);

                if (msg.arg1 == 2) {
                    newSASdk = true;
                } else {
                    newSASdk = false;
                }

                ZZLog.f(TAG, "反向调用packageName===" + packageName + "=msg.arg1=" + msg.arg1);
                // A request from this app's own package is answered at once, with 4 under the
                // newer flag and 1 otherwise, without queuing the caller, so the answer reaches
                // only clients already waiting.
                if (packageName.equals(UUVPNBridgeService.this.getPackageName())) {
                    ZZLog.f(TAG, "self sdk");
                    if (newSASdk) {
                        startVPNRsp(4);
                    } else {
                        startVPNRsp(1);
                    }

                    return;
                }

                // The caller is queued before the in-progress check, so a second caller during an
                // attempt gets the same result as the first.
                clientMessengerList_startVPN.add(msg.replyTo);

                if (isStartingVPN) {
                    ZZLog.f(TAG, "ServiceHandler -> receive start sdp msg  handleMessage login===again");
                } else {
                    isStartingVPN = true;

                    ZZLog.f(TAG, "sdp state===" + UUSdpClient.getInstance(UUVPNBridgeService.this).getSelfTunnelState());
                    // A tunnel state of 1 skips login: wait up to two seconds for a restart to
                    // finish, check whether the caller is an allowed app, and answer 0 if the
                    // state changed meanwhile. Otherwise, under the newer flag, an allowed caller
                    // gets 5 and any other caller gets 4, while older callers get 1.
                    if (UUSdpClient.getInstance(UUVPNBridgeService.this).getSelfTunnelState() == 1) {
                        checkReStart();
                        boolean isInWhiteList = UUSdpClient.getInstance(UUVPNBridgeService.this).checkAllowApps(packageName);
                        if (UUSdpClient.getInstance(UUVPNBridgeService.this).getSelfTunnelState() != 1) {

                            startVPNRsp(0);

                            return;
                        }

                        UUSdpClient.getInstance(UUVPNBridgeService.this).checkHeart();

                        if (newSASdk) {
                            if (isInWhiteList) {
                                startVPNRsp(5);
                            } else {
                                startVPNRsp(4);
                            }
                        } else {
                            startVPNRsp(1);
                        }

                        return;
                    }

                    UUSdpInitInfo initInfo = SdpBridgeManager.getInstance().getSdpInitInfo(UUVPNBridgeService.this);
                    String sdpTicket = PreferenceUtils.getTicket(UUVPNBridgeService.this);
                    String sdpCid = PreferenceUtils.getCid(UUVPNBridgeService.this);
                    // Login needs the init info plus a non-empty stored ticket and cid. When any
                    // of these is missing, the user data is cleared and the answer is 0, or 2 for
                    // older callers.
                    if (initInfo != null && (sdpTicket != null && sdpTicket.length() > 0) && (sdpCid != null && sdpCid.length() > 0)) {
                        ZZLog.f(TAG, "start sdp login process===");

                        UUSdpClient.getInstance(UUVPNBridgeService.this).setZlogInit(false);
                        UUSdpClient.getInstance(UUVPNBridgeService.this).init(initInfo);
                        UUSdpLoginRequestInfo loginRequestInfo = new UUSdpLoginRequestInfo();
                        loginRequestInfo.setCid(sdpCid);
                        loginRequestInfo.setPassword(sdpTicket);
                        loginRequestInfo.setType(0x07);
                        loginRequestInfo.setSdpName("safelink");

                        // VpnService.prepare returns an intent when user consent is still needed;
                        // in that case the attempt is answered 0 unless the app is in the
                        // foreground.
                        Intent intent = VpnService.prepare(UUVPNBridgeService.this);
                        if (intent != null) {
                            if (!UUSdpClient.getInstance(UUVPNBridgeService.this).isAppInForeground()) {
                                startVPNRsp(0);
                                return;
                            }
                        }

                        // The callbacks report through startVPNRsp, which posts to the handler, so
                        // the client list and flags change only on the handler's thread whichever
                        // thread runs the callback.
                        UUSdpClient.getInstance(UUVPNBridgeService.this).login(loginRequestInfo, new UUSdpLoginCallback() {
                            @Override
                            public void onSuccess(UUSdpLoginResponseInfo uuSdpLoginResponseInfo) {
                                if (newSASdk) {
                                    startVPNRsp(5);
                                } else {
                                    startVPNRsp(1);
                                }
                            }

                            @Override
                            public void onError(int i, UUSdpLoginResponseInfo uuSdpLoginResponseInfo) {
                                if (newSASdk) {
                                    if (i == 103) {
                                        startVPNRsp(3);
                                    } else {
                                        startVPNRsp(0);
                                    }
                                } else {
                                    startVPNRsp(i);
                                }
                            }
                        });
                    } else {
                        ZZLog.f(TAG, "no sdp login data,need user login===");
                        SdpBridgeManager.getInstance().clearUserData(UUVPNBridgeService.this);
                        if (newSASdk) {
                            startVPNRsp(0);
                        } else {
                            startVPNRsp(2);

                        }
                    }
                }
            } else if (msg.what == 10003) {

                // Handles the result of a start attempt, normally posted by startVPNRsp. getData
                // gives an empty bundle when none was set, and the code is added to it for the
                // 10002 reply.
                ZZLog.f(TAG, "CODE_VPN_START_SUCCESS code===" + msg.arg1);

                Message respMSg = Message.obtain();
                respMSg.what = 10002;
                Bundle bundle = msg.getData();
                bundle.putInt("code", msg.arg1);
                respMSg.setData(bundle);
                startVPNRspToClient(respMSg);

                // An older caller answered with 2 keeps the attempt open: isStartingVPN stays true
                // and the queued clients stay, so they also get the next result. Any other result
                // ends the attempt.
                if (newSASdk || msg.arg1 != 2) {
                    isStartingVPN = false;
                    clientMessengerList_startVPN.clear();
                }
            } else if (msg.what == 20001) {//获取安全状态

                Bundle bundle = msg.getData();

                int code = UUSdpClient.getInstance(UUVPNBridgeService.this).getSelfTunnelState();

                Message respMSg = Message.obtain();
                respMSg.what = 20002;
                // The request bundle is reused, so fields such as pkgName are echoed back beside
                // the code.
                Bundle bundle_temp = msg.getData();
                bundle_temp.putInt("code", code);
                respMSg.setData(bundle_temp);
                try {
                    ZZLog.f(TAG, "ServiceHandler -> handleMessage get status==pkgName==" + bundle.get("pkgName") + "==code==" + code);
                    msg.replyTo.send(respMSg);
                } catch (Exception e) {
                    ZZLog.e(TAG, "SdpService getStatueSuccessRspToClient exception===: " + e.getMessage());
                }
            } else if (msg.what == 40001) {//获取ticket

                Bundle bundle = msg.getData();

                Message respMSg = Message.obtain();
                respMSg.what = 40002;

                String ticket = PreferenceUtils.getTicket(UUVPNBridgeService.this);
                // The reply reuses the request bundle with the ticket added; the log records only
                // whether a ticket exists.
                bundle.putString("ticket", PreferenceUtils.getTicket(UUVPNBridgeService.this));
                respMSg.setData(bundle);
                try {
                    ZZLog.f(TAG, "ServiceHandler -> handleMessage get getTicket==hasTicket==" + (ticket != null && ticket.length() > 0));
                    msg.replyTo.send(respMSg);
                } catch (Exception e) {
                    ZZLog.e(TAG, "SdpService getTicket exception===: " + e.getMessage());
                }
            } else if (msg.what == 30001) {//注册回到sa的消息机制
                // The messenger is kept for a single later backToApp call.
                backToAppMessenger = msg.replyTo;
            }
        }
    }

    /**
     * Blocks the handler thread until UUSdpClient reports no restart in progress, polling every 10
     * ms on the client's executor for at most two seconds. A timeout or other failure is only
     * logged, and the caller carries on.
     */
    public void checkReStart() {
        ZZLog.e(TAG, "checkReStart  isConnectedToInternet=" + DeviceEnvironment.isConnectedToInternet(this));

        Callable callable = new Callable() {
            @Override
            public Object call() throws Exception {
                while (UUSdpClient.getInstance(UUVPNBridgeService.this).isReStart()) {
                    Thread.sleep(10);
                }
                return false;
            }
        };

        FutureTask<Boolean> futureTask = new FutureTask(callable);
        UUSdpClient.getInstance(UUVPNBridgeService.this).getExecutorService().execute(futureTask);
        try {
            futureTask.get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            ZZLog.e(TAG, "checkReStart Exception " + e.getMessage());
        }
        ZZLog.e(TAG, "checkReStart Exception 2");
    }

    /**
     * Every binder shares the one Messenger and handler, so all clients share the same queue and
     * flags.
     */
    @Override
    public IBinder onBind(Intent intent) {
        ZZLog.f(TAG, "UUVPNBridgeService -> onBind===");
        // 返回一个IMessenger给客户端
        return serviceMessager.getBinder();
    }

    @Override
    public void onCreate() {
        ZZLog.i(TAG, "UUVPNBridgeService -> onCreate===");
        SdpBridgeManager.getInstance().setUuvpnBridgeService(UUVPNBridgeService.this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        ZZLog.i(TAG, "UUVPNBridgeService -> onDestroy===");
        clientMessengerList_startVPN.clear();
        super.onDestroy();
    }

    /**
     * Posts instead of calling so that results from any thread are handled in order on the
     * handler's thread.
     */
    public void startVPNRsp(int code) {
        ZZLog.f(TAG, "startVPNRsp to app client code===" + code);
        Message msg = Message.obtain();
        msg.what = 10003;
        msg.arg1 = code;
        serviceHandler.sendMessage(msg);
    }

    /**
     * A send failure for one client is logged and the loop continues with the rest; null entries,
     * such as a start request without replyTo, are skipped.
     */
    public void startVPNRspToClient(Message respMsg) {
        for (Messenger clientMessenger : clientMessengerList_startVPN) {
            try {
                ZZLog.f(TAG, "SdpService startVPNRspToClient success what===: " + respMsg.what);
                if (clientMessenger != null) {
                    clientMessenger.send(respMsg);
                }
            } catch (Exception e) {
                ZZLog.e(TAG, "SdpService SdpService startVPNRspToClient exception===: " + e.getMessage());
            }
        }
    }
}
