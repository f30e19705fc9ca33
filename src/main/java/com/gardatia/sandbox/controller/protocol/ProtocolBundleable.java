package com.gardatia.sandbox.controller.protocol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.android.emm.uunetprotocol.scheduler.ThreadMode;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ProcessUtils2;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer;
import com.gardatia.emm.client.service.keyword.KeywordService;
import com.gardatia.emm.client.service.profile.IMedProfileImpl;
import com.gardatia.sandbox.controller.ClientApi;
import com.gardatia.sandbox.controller.api.impl.CallbackInvoke;
import com.gardatia.sandbox.controller.client.usercase.AppPermUC;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.client.usercase.WechatUC;
import com.gardatia.sandbox.controller.control.app.AppBackupManager;
import com.gardatia.sandbox.controller.control.app.RuntimeDebug;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.app.SdpManager;
import com.gardatia.sandbox.controller.control.app.vpn.VpnController;
import com.gardatia.sandbox.controller.control.export.AppStolenPrivacyCollector;
import com.gardatia.sandbox.controller.control.export.CustomConfig;
import com.gardatia.sandbox.controller.control.export.ShareAuditCollector;
import com.gardatia.sandbox.controller.control.export.chat.chatsdk.ChatSdkModule;
import com.gardatia.sandbox.controller.control.export.collector.AppInfoCollector;
import com.gardatia.sandbox.controller.control.login.LoginManager;
import com.gardatia.sandbox.controller.model.AppSdkManager;
import com.gardatia.sandbox.controller.model.AppSdkModuleConfig;
import com.gardatia.sandbox.controller.model.EntranceManager;
import com.gardatia.sandbox.controller.model.ModuleFileManager;
import com.gardatia.sandbox.controller.model.ShareManager;
import com.gardatia.sandbox.controller.pvd.ProviderReceiver;
import com.gardatia.sandbox.controller.utility.AppLockDelegate;
import com.gardatia.wrapper.binder.ZBinder;
import com.gardatia.wrapper.binder.ZBinderWrapper;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProtocolBundleable {

    public static class BinderEventCall {
        int mPid;
        String mPkg;
        int mType;

        public boolean isMatch(String pkg, int pid, int type) {
            return this.mPid == pid && this.mType == type && TextUtils.equals(this.mPkg, pkg);
        }

        public void monitorApp(String pkg) {
            this.mPkg = pkg;
            this.mPid = 0;
            this.mType = 1;
        }

        public void monitorProcess(String pkg, int pid) {
            this.mPkg = pkg;
            this.mPid = pid;
            this.mType = 2;
        }

        public void handlerApplicationQuit(String str) {
        }

        public void handlerProcessDeath(String str, int i) {
        }
    }

    public static final String TAG = ProtocolBundleable.class.getSimpleName();
    public static final IBinder mHolderBinder = new ZBinder.Stub() {
        // Reads a bundle extra and gives it the app class loader to avoid bad-parcelable crashes
        private Bundle getBundleExtraSafe(Intent intent, String str) {
            Bundle bundleExtra = intent.getBundleExtra(str);
            Context context = BadParcelableCrashOptimizer.getContext();
            if (bundleExtra != null && context != null) {
                bundleExtra.setClassLoader(context.getClassLoader());
            }
            return bundleExtra;
        }
        
        @Override 
        public Intent onTransport(Intent request) throws RemoteException {
            Intent response = new Intent();
            try {
                String type = request.getStringExtra("bdk_typ");
                if ("bdk_wc_c_n".equals(type)) {
                    response.putExtra("bdk_wc_c_n", CustomConfig.getWxLoginAccount());
                } else if ("bdk_cs_s_t".equals(type)) {
                    if (!TextUtils.isEmpty(request.getStringExtra("bdk_t_c"))) {
                        ToastUtil.showToast(AppEnv.getContext(), request.getStringExtra("bdk_t_c"), Toast.LENGTH_LONG);
                    }
                } else if ("bdk_o_f".equals(type)) {
                    String path = request.getStringExtra("bdk_f_p");
                    String mode = request.getStringExtra("bdk_m");
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(mode)) {
                        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(new File(path), "r".equals(mode) ? ParcelFileDescriptor.MODE_READ_ONLY : ParcelFileDescriptor.MODE_READ_WRITE);
                        UUSandboxLog.print(TAG, "open file: " + path + ", " + mode + ", " + (pfd == null ? false : true));
                        if (pfd != null) {
                            response.putExtra("bdk_pfd", pfd);
                        }
                    }
                } else if ("bdk_csim_gc".equals(type)) {
                    String pkg = request.getStringExtra("bdk_bnd_pkgname");
                    Bundle data = getBundleExtraSafe(request, "bdk_csim_ag1");
                    if (data != null) {
                        Bundle result = ChatSdkModule.getImCacheFromDB(pkg, data);
                        if (result != null) {
                            response.putExtra("bdk_im_bk_ag1", result);
                        }
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            return response;
        }
    };
    public static final ProtocolBinder mBinderPool = new ProtocolBinder();
    public static Set<BinderEventCall> sCache = null;

    public static void addMonitor(BinderEventCall call) {
        if (sCache == null) {
            sCache = new HashSet<>();
        }
        sCache.add(call);
    }


    public static IBinder fetchBinder(String pkg) {
        return mBinderPool.fetchBinder(pkg);
    }

    public static IBinder fetchBinder(String pkg, String procName) {
        return fetchBinder(pkg, procName, 0);
    }

    public static IBinder fetchBinder(String pkg, String procName, int pidPostFix) {
        return mBinderPool.fetchBinderByProcName(pkg, procName, pidPostFix);
    }

    public static String fetchPkgName(int pid) {
        return mBinderPool.getPackageByPid(pid);
    }

    public static Map<IBinder, Integer> fetchProfileBinders(String pkg) {
        return mBinderPool.fetchBinders(pkg);
    }

    public static Map<IBinder, Integer> fetchProfileBinders(String pkg, String procName) {
        return mBinderPool.fetchBinders(pkg, procName);
    }

    public static IBinder getBinder(String str, int i) {
        return mBinderPool.getBinder(str, i);
    }

    public static Integer[] getPids(String str) {
        return mBinderPool.getPids(str);
    }

    public static int handleProviderCall(Context ctx, String action, int pid, int type, String pkg, Bundle bundle, Bundle bundle2, ProviderReceiver wrapper) {
        int ret = 0;
        switch (action) {
            case "call_arg_kill_process":
                ret = ProcessUtils2.killFromBundle(bundle);
                break;
            case "call_arg_logger_record":
                LoggerUC.addRecord(pkg, bundle);
                break;
            case "call_arg_unread_count":
                Bundle bundle3 = new Bundle();
                bundle3.putString("ac_bfg_pn", bundle.getString("a2upkg"));
                bundle3.putInt("ac_un_ur", bundle.getInt("ac_un_ur", -1));
                bundle3.putLong("ac_un_ct", bundle.getLong("ac_un_ct", -1));
                bundle3.putInt("ac_t", 3);
                ClientApi.onAppCallBack(bundle3);
                break;
            case "call_arg_window_record":
                ret = CallbackInvoke.handleProviderCallWRD(ctx, pkg, pid, bundle, bundle2);
                break;
            case "call_arg_check_pmt_enable":
                AppPermUC.isEnablePmt(bundle, bundle2);
                break;
            case "call_arg_lock":
                ret = AppLockDelegate.handleAction(pid, pkg, bundle, bundle2);
                break;
            case "call_arg_share_audit":
                ShareAuditCollector.addRecord(ctx, pkg, bundle);
                break;
            case "call_arg_module_config":
                AppSdkModuleConfig.handleAction(bundle, bundle2);
                break;
            case "call_arg_get_sdp_status":
                bundle2.putBundle("call_key_ret_sdp_status", SdpManager.getInstance().getConnStatus(pkg));
                break;
            case "call_arg_db_lens":
                Bundle bundle6 = new Bundle();
                bundle6.putString("ac_arg_1", bundle.getString("ac_arg_1", "null"));
                bundle6.putInt("ac_t", 4);
                ClientApi.onAppCallBack(bundle6);
                break;
            case "call_arg_loginAccount":
                bundle2.putString("u2aret", CustomConfig.getWxLoginAccount());
                break;
            case "call_arg_pipe_ret":
                WechatUC.onSetPipeRet(bundle);
                break;
            case "call_arg_share":
                ret = ShareManager.handleProviderCall(ctx, bundle, bundle2);
                break;
            case "call_arg_sdkInfo":
                ret = LoginManager.handleAction(ctx, bundle2);
                break;
            case "call_arg_engappsdk":
                ret = AppSdkManager.handleAction(type, pkg, bundle, bundle2);
                break;
            case "call_arg_kill_other_vsa":
                SandboxAppManager.stopAllAppExceptPkg(ctx, pkg);
                break;
            case "call_arg_get_pipe_profile":
                if (!(bundle == null || !bundle.containsKey("a_n_type") || bundle.getInt("a_n_type") != 1)) {
                    bundle2.putBinder("call_key_ret_pipe_profile", KeywordService.getInstance());
                    break;
                } else {
                    bundle2.putBinder("call_key_ret_pipe_profile", IMedProfileImpl.getInstance(wrapper));
                    break;
                }
            case "call_arg_collector_record":
                AppInfoCollector.addRecord(ctx, pkg, bundle);
                break;
            case "call_arg_vsa_app_backup":
                ret = AppBackupManager.handleAction(ctx, type, pkg, bundle, bundle2);
                break;
            case "call_arg_deviceId":
                ret = VpnController.handleAction(ctx, bundle2);
                break;
            case "call_arg_adt_act":
                Bundle bundle7 = new Bundle();
                bundle7.putBundle("ac_arg_1", bundle.getBundle("ac_arg_1"));
                bundle7.putInt("ac_t", 5);
                ClientApi.onAppCallBack(bundle7);
                break;
            case "call_arg_module_file":
                ModuleFileManager.handleAction(bundle, bundle2);
                break;
            case "call_arg_cliconfig":
                ret = VpnController.handlerClientCode(bundle2);
                break;
            case "call_arg_dbg":
                ret = RuntimeDebug.handleAction(type, pkg, bundle, bundle2);
                break;
            case "call_arg_stolen_privacy_record":
                AppStolenPrivacyCollector.addRecord(ctx, pkg, bundle);
                break;
        }
        return ret;
    }

    public static void init() {
        try {
            initNotify();
            initBinderCallback();
            initBinderSender();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void initBinderCallback() {
        ProtocolBinder.setCallback(new ProtocolBinder.IProtocolBinder() {
            
            @Override 
            public void handleServiceDeath(String pkg, String service) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.log(TAG, "service hold: " + pkg + ":" + service);
                }
                try {
                    Intent it = new Intent();
                    it.setClassName(pkg, service);
                    AppEnv.getContext().startService(it);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }

            @Override 
            public void handlerApplicationQuit(String str) {
                if (sCache != null) {
                    for (BinderEventCall call : sCache) {
                        if (call.isMatch(str, 0, 1)) {
                            call.handlerApplicationQuit(str);
                        }
                    }
                }
            }

            @Override 
            public void handlerProcessDeath(String str, int i) {
                if (sCache != null) {
                    for (BinderEventCall call : sCache) {
                        if (call.isMatch(str, i, 2)) {
                            call.handlerProcessDeath(str, i);
                        }
                    }
                }
            }
        });
    }

    private static void initBinderSender() {
        ProtocolSender.setAdapter(new com.gardatia.emm.sandboxprotocol.protocol.ProtocolSender.ISenderAdapter() {
            
            @Override
            public void sendBroadcast(String pkg, Intent it) {
                try {
                    if (EntranceManager.isApopSupportApp(pkg)) {
                        Map<IBinder, Integer> binders = ProtocolBundleable.fetchProfileBinders(pkg);
                        if (binders == null) {
                            return;
                        }
                        for (IBinder binder : binders.keySet()) {
                            if (binder != null) {
                                UUSandboxLog.log(TAG, "binder sender apop: " + it.toString());
                                ZBinderWrapper.binderCall(binder, "bdk_brdcst", it);
                            }
                        }
                        return;
                    }
                    IBinder binder2 = ProtocolBundleable.fetchBinder(pkg);
                    if (binder2 != null) {
                        UUSandboxLog.log(TAG, "binder sender: " + it.toString());
                        ZBinderWrapper.binderCall(binder2, "bdk_brdcst", it);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private static void initNotify() {
        AppEnv.isModeSelfControl();
    }

    public static boolean isAvtive(String str) {
        return mBinderPool.isActive(str);
    }

    public static boolean isAvtive(String str, int i) {
        return mBinderPool.isProcessExist(str, i);
    }

    public static void parseAppBinder(final String pkg, int uid, final int pid, Bundle bundle) {
        try {
            IBinder binder = ZBinderWrapper.getBinder(bundle, "bdk_bnd");
            String appName = bundle.getString("bdk_bnd_pname");
            if (binder != null) {
                UUSandboxLog.log(TAG, "app binder: " + pkg + ", " + uid + ", " + pid + ", " + appName + ", " + binder);
                mBinderPool.addByBinder(pkg, uid, pid, binder, appName);
                Scheduler2.getInstance().post(ThreadMode.BgDefault, new Runnable() {
                    
                    @Override 
                    public void run() {
                        try {
                            IBinder binder = ProtocolBundleable.mBinderPool.getBinder(pkg, pid);
                            if (binder != null) {
                                Bundle bundle = new Bundle();
                                ZBinderWrapper.putBinder(bundle, "bdk_bnd", ProtocolBundleable.mHolderBinder);
                                ZBinderWrapper.binderCall(binder, "bdk_holder", new Intent().putExtras(bundle));
                            }
                        } catch (Throwable ex) {
                            UUSandboxLog.log(ProtocolBundleable.TAG, ex);
                        }
                    }
                });
            }
            String holder = bundle.getString("bdk_svr");
            if (!TextUtils.isEmpty(holder)) {
                mBinderPool.addByHolder(pkg, pid, holder);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void removeMonitor(BinderEventCall call) {
        if (sCache != null) {
            sCache.remove(call);
        }
    }
}
