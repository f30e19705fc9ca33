package com.bytedance.ee.bear.contract;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ee.bear.appsetting.AppSettings;
import com.ss.android.lark.utils.LarkContext;

/** The docs module's view of the app: its network, and the switches its features follow. */
public final class BearContract implements ConnectionService {
    private static final BearContract INSTANCE = new BearContract();
    private MutableLiveData<NetworkState> liveData;

    private BearContract() {
    }

    public static BearContract getInstance() {
        return INSTANCE;
    }

    public static BearContract instance() {
        return INSTANCE;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) LarkContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public NetworkState getNetworkState() {
        ConnectivityManager manager = connectivity();
        NetworkCapabilities caps = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (caps == null) {
            return new NetworkState(false, false, false);
        }
        return new NetworkState(true, caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
    }

    /** Follows the default network; made and registered on first use (on the main thread). */
    @Override
    public synchronized LiveData<NetworkState> getNetworkStateLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>(getNetworkState());
            connectivity().registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    liveData.postValue(getNetworkState());
                }

                @Override
                public void onLost(Network network) {
                    liveData.postValue(getNetworkState());
                }
            });
        }
        return liveData;
    }

    public BearContract network() {
        return this;
    }

    public boolean isConnected() {
        return getNetworkState().isConnected();
    }

    public Config getConfig() {
        return Config.INSTANCE;
    }

    public FeatureConfig featureConfig() {
        return FeatureConfig.INSTANCE;
    }

    /** Whether the docs module is on for this tenant (setting "ccm.enable", on unless set off). */
    public static final class Config {
        static final Config INSTANCE = new Config();

        public boolean isEnabled() {
            return !Boolean.FALSE.equals(AppSettings.getInstance().get("ccm.enable", true));
        }
    }

    public static final class FeatureConfig {
        static final FeatureConfig INSTANCE = new FeatureConfig();

        public boolean isWikiFilterEnabled() {
            return AppSettings.getInstance().isEnabled("ccm.wiki.space_filter.enable");
        }
    }
}
