package com.bytedance.lark.webview.container.impl.netdetect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.bytedance.ee.lark.infra.foundation.log.LogSafeUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.LarkContext;

/** Logs a loss of the network while the page loads, with the page's url. */
public class WebContainerNetworkObserver {
    private static final String TAG = "WebContainerNetworkObserver";
    private final UrlProvider urlProvider;
    private ConnectivityManager.NetworkCallback callback;
    private volatile boolean loading;

    public WebContainerNetworkObserver(UrlProvider urlProvider) {
        this.urlProvider = urlProvider;
    }

    public void start() {
        ConnectivityManager manager = (ConnectivityManager) LarkContext.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || callback != null) {
            return;
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLost(Network network) {
                if (loading) {
                    Log.w(TAG, "network lost while loading " + LogSafeUtils.maskUrl(urlProvider.getUrl()));
                }
            }
        };
        manager.registerDefaultNetworkCallback(callback);
    }

    public void stop() {
        ConnectivityManager manager = (ConnectivityManager) LarkContext.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null && callback != null) {
            manager.unregisterNetworkCallback(callback);
        }
        callback = null;
    }

    public void onLoadStart() {
        loading = true;
    }

    public void onNavigation() {
        loading = true;
    }

    public void onLoadEnd() {
        loading = false;
    }

    public interface UrlProvider {
        String getUrl();
    }
}
