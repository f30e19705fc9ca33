package com.gardatia.sdp.proguard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A service found by the service loader; registered ones are kept for the SDK.
 */
public interface ServiceProvider {
    List<ServiceProvider> REGISTERED = new CopyOnWriteArrayList<>();

    static void register(ServiceProvider service) {
        if (!REGISTERED.contains(service)) {
            REGISTERED.add(service);
        }
    }
}
