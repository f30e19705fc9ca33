// Stand-in for the TTNet Cronet stack's security manager, which no registry serves: the interface
// through which the stack asks the app for operator, SIM and Wi-Fi values instead of reading the
// system APIs itself.
package com.ttnet.org.chromium.net;

public class TTAppSecurityManager {
    public interface ITTSystemApiSandbox {
        String getNetworkOperator();

        String getSimOperator();

        int getWifiFrequency();

        int getWifiRssi();
    }
}
