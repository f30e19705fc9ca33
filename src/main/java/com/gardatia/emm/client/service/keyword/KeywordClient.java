/*
 * Keeps one lazily created client per process that binds to the keyword service component in the
 * app's own package and forwards the four keyword calls to it. getInstance builds the instance on
 * the application context and starts binding at once. Binding finishes asynchronously:
 * onServiceConnected stores the interface and sets connected. Each forwarding method checks
 * connected first. checkText and getAuditTypeId call bind() again and return their defaults when
 * not connected, while match and setAudit wait in a loop for the connection before they give up.
 * unbind releases the binding and clears connected itself.
 */
package com.gardatia.emm.client.service.keyword;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.List;

public class KeywordClient {
    /**
     * Set to true only in onServiceConnected, and back to false in onServiceDisconnected or
     * unbind. The forwarding methods call mKeywordServiceController only while it is true.
     */
    public boolean connected;
    private Context mContext;
    public IKeywordServiceInterface mKeywordServiceController;

    /**
     * Volatile so the double-checked locking in getInstance never hands out an instance that is
     * only partly built.
     */
    private static volatile KeywordClient sKeywordClient;

    static {
        Covode.recordClassIndex(190235);
    }

    public KeywordClient(Context context) {
        this.mContext = context;
        connected = false;
        mKeywordServiceController = null;
    }

    private void bindService() {
        Intent intent = new Intent();
        String pkgName = AppEnv.getContext().getPackageName();
        // Targets the service explicitly by package and class name in the app's own package, and
        // also sets an action string.
        intent.setComponent(new ComponentName(pkgName, "com.gardatia.emm.client.service.keyword.KeywordService"));
        intent.setAction("com.gardatia.emm.client.keyword.action");
        // BIND_AUTO_CREATE starts the service if needed. The returned flag only says the bind
        // request was accepted; the interface arrives later in onServiceConnected.
        boolean res = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        UUSandboxLog.e("KeywordClient", "bindService package =" + pkgName + ", result=" + res);
    }

    public static KeywordClient getInstance() {
        // Double-checked locking: the lock is only taken while no instance exists, and the second
        // check stops two threads from both creating one.
        if (sKeywordClient == null) {
            synchronized (KeywordClient.class) {
                if (sKeywordClient == null) {
                    sKeywordClient = new KeywordClient(AppEnv.getContext().getApplicationContext());
                    // Binding starts as soon as the instance exists. Because the connection is
                    // asynchronous, a call made straight after getInstance can still find
                    // connected false.
                    sKeywordClient.bind();
                }
            }
        }
        return sKeywordClient;
    }

    public void bind() {
        try {
            if (mContext == null) {
                return;
            }
            bindService();
        } catch (Throwable e) {
            UUSandboxLog.e("KeywordClient", e);
        }
    }

    public List<String> checkText(String text, long now, long delay) {
        List<String> result = null;

        // When not connected, bind() is requested again and null is returned at once. A caller
        // therefore gets null both for "not yet connected" and for a RemoteException.
        if (connected) {
            try {
                result = mKeywordServiceController.checkText(text, now, delay);
                UUSandboxLog.e("KeywordClient", "aidl client getAuditTypeId(), result=" + result);
            } catch (RemoteException e) {
                UUSandboxLog.e("KeywordClient", UUSandboxLog.getStackTrace());
            }
        } else {
            bind();
        }
        return result;
    }

    public int getAuditTypeId() {
        // 1 is returned whenever the service cannot be asked, whether because it is not connected
        // or because the call failed.
        int id = 1;
        if (connected) {
            try {
                id = mKeywordServiceController.getAuditTypeId();
                UUSandboxLog.e("KeywordClient", "aidl client getAuditTypeId(), id=" + id);
            } catch (RemoteException e) {
                UUSandboxLog.e("KeywordClient", UUSandboxLog.getStackTrace());
            }
        } else {
            bind();
        }
        return id;
    }

    public List<String> match(String text, int auditTypeId, Bundle others) {
        List<String> result = null;
        // Waits for a connection, calling bind() on each attempt, for up to 5 attempts with a 1
        // second sleep each, which is about 5 seconds in all. onServiceConnected is delivered on
        // the main thread, so this wait can only see connected turn true when it runs on another
        // thread.
        for (int i = 0; i < 5; i++) {
            if (connected) {
                break;
            }
            bind();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Ignore
            }
        }
        if (connected) {
            try {
                result = mKeywordServiceController.match(text, auditTypeId, others);
                UUSandboxLog.e("KeywordClient", "aidl client getAuditTypeId(), result=" + result);
            } catch (RemoteException e) {
                UUSandboxLog.e("KeywordClient", UUSandboxLog.getStackTrace());
            }
        } else {
            bind();
        }
        return result;
    }

    public void setAudit(List<String> params) {
        // The counter takes the values 0, 5, 10 and 15, so there are at most 4 attempts with a 5
        // second sleep each, about 20 seconds in all.
        for (int i = 0; i < 20; i+=5) {
            if (connected) {
                break;
            }
            bind();
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                // Ignore
            }
        }
        if (connected) {
            try {
                mKeywordServiceController.setAudit(params);
                UUSandboxLog.e("KeywordClient", "aidl client setAudit(), params=" + params);
            } catch (RemoteException e) {
                UUSandboxLog.e("KeywordClient", UUSandboxLog.getStackTrace());
            }
        } else {
            bind();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        static {
            Covode.recordClassIndex(190236);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Get service
            mKeywordServiceController = IKeywordServiceInterface.Stub.asInterface(service);
            connected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Disconnected
            connected = false;
        }
    };

    public void unbind() {
        if (mContext == null) {
            return;
        }
        // onServiceDisconnected is not called for an explicit unbind, so connected is cleared here.
        if (connected) {
            mContext.unbindService(serviceConnection);
            connected = false;
        }
    }
}
