/*
 * Lazily creates one shared sandbox object whose operator-name and Wi-Fi queries are each answered
 * by calling the matching method on CronetAppProviderManager's shared instance.
 */
package org.chromium;

import com.bytedance.covode.number.Covode;
import com.ttnet.org.chromium.net.TTAppSecurityManager;

public class CronetSystemApiSandbox implements TTAppSecurityManager.ITTSystemApiSandbox {
    static {
        Covode.recordClassIndex(204206);
    }

    /**
     * Volatile, so a thread reading a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    private static volatile CronetSystemApiSandbox instance;

    private CronetSystemApiSandbox() {
    }

    public static CronetSystemApiSandbox inst() {
        if (instance == null) {
            synchronized (CronetSystemApiSandbox.class) {
                // Checked again under the lock, so two threads that both passed the first null
                // check still create only one instance.
                if (instance == null) {
                    instance = new CronetSystemApiSandbox();
                }
            }
        }
        return instance;
    }

    @Override
    public String getNetworkOperator() {
        return CronetAppProviderManager.inst().getNetworkOperator();
    }

    @Override
    public String getSimOperator() {
        return CronetAppProviderManager.inst().getSimOperator();
    }

    @Override
    public int getWifiFrequency() {
        return CronetAppProviderManager.inst().getWifiFrequency();
    }

    @Override
    public int getWifiRssi() {
        return CronetAppProviderManager.inst().getWifiRssi();
    }
}
