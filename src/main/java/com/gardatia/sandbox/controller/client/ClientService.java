package com.gardatia.sandbox.controller.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gardatia.sandbox.controller.component.IStubService;

/**
 * The client side of the core service: it keeps the service up (type 1) and answers binds
 * (type 4) with a binder whose death tells a host the controller's process is gone.
 */
public class ClientService implements IStubService {
    private static final ClientService sInstance = new ClientService();
    private final Binder mBinder = new Binder();
    private volatile ClientProvider mProvider;

    public static ClientService getInstance() {
        return sInstance;
    }

    public void setClientProvider(ClientProvider provider) {
        mProvider = provider;
    }

    @Override
    public boolean match(int serviceType) {
        return serviceType == 1 || serviceType == 4;
    }

    @Override
    public void onStart(Service service, Intent intent, int serviceType) {
    }

    @Override
    public void onHandleIntent(Intent intent, int serviceType) {
    }

    @Override
    public IBinder onBind(Intent intent, int serviceType) {
        return mBinder;
    }
}
