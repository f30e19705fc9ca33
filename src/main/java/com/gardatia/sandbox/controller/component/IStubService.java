/*
 * Contract for sub-services hosted by SandboxCoreService, which picks the first registered one
 * whose match accepts an int service type and then passes that type to onStart, onHandleIntent or
 * onBind.
 */
package com.gardatia.sandbox.controller.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.covode.number.Covode;

public interface IStubService {

    boolean ready = checkReady();

    static boolean checkReady() {
        Covode.recordClassIndex(190904);
        return true;
    }

    boolean match(int serviceType);

    void onStart(Service service, Intent intent, int serviceType);

    void onHandleIntent(Intent intent, int serviceType);

    IBinder onBind(Intent intent, int serviceType);
}
