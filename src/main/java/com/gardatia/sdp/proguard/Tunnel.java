package com.gardatia.sdp.proguard;

import java.util.ArrayList;

/**
 * A secure-access tunnel as the backend brings it up and down. The backend reads the login's
 * tunnel settings under their own names: the allowed apps are the tunnel's app list, the DNS
 * settings its config, the algorithm its type, the default-route flag its port (df), the DNS host
 * its host (dt), the DNS mode its mtu field (nif) and the rules its endpoint (the app policies).
 */
public interface Tunnel {
    enum TunnelState {
        DOWN, TOGGLE, UP
    }

    int getState();

    int getMtu();

    ArrayList<String> getDnsServers();

    String getEndpoint();

    int getPort();

    String getConfig();

    String getName();

    String getHost();

    void onStateChange(TunnelState newState);

    void onStateChange(TunnelState newState, int reason);

    default ArrayList<String> getAllowedApps() {
        return getDnsServers();
    }

    default String getDnsSettingsJson() {
        return getConfig();
    }

    default int getAlgorithm() {
        return getState();
    }

    default int getDefaultRoute() {
        return getPort();
    }

    default String getDnsHost() {
        return getHost();
    }

    default int getDnsMode() {
        return getMtu();
    }

    default String getRules() {
        return getEndpoint();
    }
}
