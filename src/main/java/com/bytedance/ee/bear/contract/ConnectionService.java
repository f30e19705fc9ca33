package com.bytedance.ee.bear.contract;

import androidx.lifecycle.LiveData;

/** The device's network: what it is now, and as it changes. */
public interface ConnectionService {
    NetworkState getNetworkState();

    LiveData<NetworkState> getNetworkStateLiveData();

    class NetworkState {
        private final boolean connected;
        private final boolean wifi;
        private final boolean mobile;

        public NetworkState(boolean connected, boolean wifi, boolean mobile) {
            this.connected = connected;
            this.wifi = wifi;
            this.mobile = mobile;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isWifi() {
            return wifi;
        }

        public boolean isMobile() {
            return mobile;
        }
    }
}
