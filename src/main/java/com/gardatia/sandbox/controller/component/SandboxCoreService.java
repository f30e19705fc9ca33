/*
 * Hosts several sub-services inside one Android service and runs sandbox client events on a
 * single, lazily created worker Handler. Callers start or bind it with an int type in the
 * "core_s_t" extra. onStartCommand and onBind pick the first registered IStubService that matches
 * that type. onStart runs on the calling thread and onHandleIntent runs on the worker. The
 * worker's first task initialises the controller services, so every task posted after it runs once
 * that setup is done.
 */
package com.gardatia.sandbox.controller.component;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.client.ClientEventAdapter;
import com.gardatia.sandbox.controller.client.ClientService;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.core.SvrHolder;
import com.gardatia.sandbox.controller.infrastructure.BlockRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SandboxCoreService extends Service {

    /**
     * Static and volatile so the double-checked creation in getHandler hands every caller the same
     * fully built Handler.
     */
    private static volatile Handler    workHandler;
    /**
     * Filled in onCreate; order matters because getStubService returns the first match.
     */
    private final List<IStubService> subServices = new ArrayList<>();

    static {
        Covode.recordClassIndex(190906);
    }

    /**
     * Runs the event on the worker thread through BlockRunnable with the caller's lock and a
     * one-minute limit passed to postAndWait; an exception from the handler is logged and becomes
     * a null result.
     */
    public static Object addSyncTask(final int action, final String extra, final Bundle
            bundle, final int pid, Object syncLock) {
        return new BlockRunnable(new Callable<Object>() {
            static {
                Covode.recordClassIndex(190909);
            }

            @Override
            public Object call() {
                try {
                    return ClientEventAdapter.handleEvent(pid, action, extra, bundle);
                } catch (Throwable e) {
                    UUSandboxLog.a("SandboxCoreService", e);
                    return null;
                }
            }
        }, syncLock).postAndWait(getHandler(), TimeUnit.MINUTES.toMillis(1));
    }

    /**
     * Queues the event on the worker and returns at once, so the caller gets no result and
     * failures are only logged.
     */
    public static void addTask(final int action, final String extra, final Bundle
            bundle, final int pid) {
        Runnable task = new Runnable() {
            static {
                Covode.recordClassIndex(190910);
            }

            @Override
            public void run() {
                try {
                    ClientEventAdapter.handleEvent(pid, action, extra, bundle);
                } catch (Throwable e) {
                    UUSandboxLog.a("SandboxCoreService", e);
                }
            }
        };
        getHandler().post(task);
    }

    public static void bindService(Context context, Intent intent, int serviceType, ServiceConnection
            conn) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("core_s_t", serviceType);
        // The explicit component sends the bind to this service whatever the caller's intent
        // named.
        intent.setComponent(new ComponentName(context, SandboxCoreService.class));
        context.bindService(intent, conn, BIND_AUTO_CREATE);
    }

    private static Handler getHandler() {
        if (workHandler == null) {
            synchronized (SandboxCoreService.class) {
                // Second check inside the lock keeps two racing callers from making two Handlers;
                // the first post queues initServices ahead of any later task.
                if (workHandler == null) {
                    workHandler = new Handler(AppEnv.getThreadLooper());
                    workHandler.post(new Runnable() {
                        static {
                            Covode.recordClassIndex(190911);
                        }

                        @Override
                        public void run() {
                            ControllerContext.getCtrl().initServices(Looper.myLooper());
                        }
                    });
                }
            }
        }
        return workHandler;
    }

    private IStubService getStubService(int serviceType) {
        for (IStubService subService : subServices) {
            if (subService.match(serviceType)) {
                return subService;
            }
        }
        return null;
    }

    /**
     * Binds with type 1 and an empty connection only so the service gets created and onCreate
     * registers the sub-services; onBind ignores the type and asks for 4.
     */
    public static void startCoreService(Context context) {
        Intent intent = new Intent(context, SandboxCoreService.class);
        intent.putExtra("core_s_t", 1);
        context.bindService(intent, new ServiceConnection() {
            static {
                Covode.recordClassIndex(190908);
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder
                    iBinder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, BIND_AUTO_CREATE);
    }

    public static void startService(Context context, Intent intent, int serviceType) {
        if (intent == null) {
            intent = new Intent();
        }
        // Type 1 is never sent through startService; the call silently does nothing for it.
        if (serviceType != 1) {
            intent.putExtra("core_s_t", serviceType);
            intent.setComponent(new ComponentName(context, SandboxCoreService.class));
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always looks up type 4, so the "core_s_t" extra is ignored; ShortcutService
        // never matches 4.
        IStubService stubService = getStubService(4);
        return stubService == null ? null : stubService.onBind(intent, 4);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        subServices.add(new ShortcutService());
        subServices.add(ClientService.getInstance());
        //当前服务启动时初始化
        getHandler();

        // Paired with stopLCHD in onDestroy, both keyed by the package name and this class's
        // canonical name.
        SvrHolder.startLCHD(getPackageName(), SandboxCoreService.class.getCanonicalName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SvrHolder.stopLCHD(getPackageName(), SandboxCoreService.class.getCanonicalName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }
        // A missing extra defaults to 1; since startService never sends 1, only intents without
        // the extra get it.
        final int serviceType = intent.getIntExtra("core_s_t", 1);
        final IStubService service = getStubService(serviceType);
        if (service != null) {
            service.onStart(this, intent, serviceType);
            // Posting defers onHandleIntent to the worker, so it runs after controller
            // initialisation and in order with queued client events.
            getHandler().post(new Runnable() {
                static {
                    Covode.recordClassIndex(190907);
                }

                @Override
                public void run() {
                    service.onHandleIntent(intent, serviceType);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
