/*
 * Keeps one shared client that binds to the keyword service component inside the app's own package
 * and sends audit word lists to it over a binder interface. getInstance creates the client with
 * the application context and starts a bind right away. The connection callback stores the service
 * proxy and sets bound, and setAuditWords waits on that flag before it makes its remote call.
 */
package com.android.emm.keyword;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.client.service.keyword.IKeywordServiceInterface;

import java.util.List;

public class KeywordClient {

    static {
        Covode.recordClassIndex(2747);
    }

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile KeywordClient instance;
    private Context context;
    public IKeywordServiceInterface service;
    /**
     * Becomes true in onServiceConnected and false in onServiceDisconnected; service is not
     * cleared on disconnect, so this flag, not a non-null service, tells whether a call can be
     * made.
     */
    public boolean bound;

    private ServiceConnection connection = new ServiceConnection() {

        static {
            Covode.recordClassIndex(2748);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            KeywordClient.this.service = IKeywordServiceInterface.Stub.asInterface(service);
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public KeywordClient(Context context) {
        this.context = context;
        bound = false;
        service = null;
    }

    public static KeywordClient getInstance() {
        if (null == instance) {
            synchronized (KeywordClient.class) {
                if (null == instance) {
                    // The application context is used so that the long-lived singleton does not
                    // hold on to a shorter-lived context.
                    instance = new KeywordClient(AppEnv.getContext().getApplicationContext());
                    instance.connect();
                }
            }
        }
        return instance;
    }

    private void bindKeywordService() {
        Intent intent = new Intent();
        String packageName = AppEnv.getContext().getPackageName();
        intent.setComponent(new ComponentName(packageName, "com.gardatia.emm.client.service.keyword.KeywordService"));
        intent.setAction("com.gardatia.emm.client.keyword.action");
        // BIND_AUTO_CREATE starts the service if it is not running; result only reports whether
        // the request was accepted, and the proxy arrives later through the connection callback.
        boolean result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        UUSandboxLog.info("KeywordClient", "bindService package =" + packageName + ", result=" + result);
    }

    /**
     * Passes the audit keyword list to the keyword service, retrying the binding
     * up to four times with a five second pause before giving up.
     */
    public void setAuditWords(List<String> list) {
        // count adds up the seconds waited, going up by the five-second sleep on each pass.
        int count = 0;
        while (count < 20 && !bound) {
            connect();
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
            count += 5;
        }
        if (bound) {
            try {
                service.setAudit(list);
                UUSandboxLog.info("KeywordClient", "aidl client setAudit(), params=" + list);
            } catch (RemoteException e) {
                UUSandboxLog.info("KeywordClient", UUSandboxLog.currentStackTrace());
            }
        } else {
            // When still unbound after the wait, the list is not kept, so the caller has to call
            // again once a later bind succeeds.
            connect();
        }
    }

    public void connect() {
        try {
            // A null context returns quietly, and any Throwable from binding is logged rather than
            // passed to the caller.
            if (null == context) { return; }
            bindKeywordService();
        } catch (Throwable throwable) {
            UUSandboxLog.error("KeywordClient", throwable);
        }
    }

}
