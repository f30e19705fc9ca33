package com.gardatia.sdp.proguard;

import android.app.Application;
import android.webkit.WebView;

import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;
import androidx.webkit.WebViewFeature;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.log.ZZLog;

import java.util.concurrent.Executor;

public class WebViewProxyInitializer {
    static {
        Covode.recordClassIndex(192045);
    }
    public static String TAG = "WebProxySetting";

    public static void initProxy(final Application application) {
        if (application != null) {
            try {
                // A missing androidx.webkit makes this throw ClassNotFoundException, which routes
                // control to the catch block before WebViewFeature is touched.
                Class.forName("androidx.webkit.WebViewFeature");
                if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
                    ZZLog.f(TAG, "设置WebView代理方式1");
                    // The rule sends every scheme through the local proxy, and addDirect adds a
                    // direct connection as the next rule. The port is read once here.
                    ProxyConfig proxyConfig = new ProxyConfig.Builder().addProxyRule("127.0.0.1:" + LocalPortManager.getLocalPort(), ProxyConfig.MATCH_ALL_SCHEMES).addDirect().build();
                    // The listener is handed to an executor that never runs it.
                    final Executor executor = new Executor() {
                        @Override // java.util.concurrent.Executor
                        public void execute(Runnable runnable) {
                        }
                    };
                    Runnable proxyChangedListener = new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            ZZLog.f(TAG, "WebView代理改变");
                        }
                    };
                    ProxyController.getInstance().setProxyOverride(proxyConfig, executor, proxyChangedListener);
                } else {
                    ZZLog.f(TAG, "WebView代理方式2");
                    new Thread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Makes up to 10 attempts and reads the port again on each one. A
                            // failed attempt sleeps 1 second, so the thread stops after about 10
                            // seconds of waiting. An interrupted sleep is ignored and still counts
                            // as an attempt.
                            int i = 0;
                            while (i < 10) {
                                boolean proxySet = ProxyReachability.setWebViewProxy(application, "127.0.0.1", LocalPortManager.getLocalPort());
                                if (!proxySet) {
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (Exception ignored) {
                                    }
                                    i++;
                                } else {
                                    return;
                                }
                            }
                        }
                    }).start();
                }
            } catch (Exception e) {
                // Reached when androidx.webkit is absent or any call above throws an Exception;
                // Errors are not caught.
                ZZLog.f(TAG, "initProxy e=" + e.getMessage());
                new WebView(application);
                new Thread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        int i = 0;
                        while (i < 10) {
                            boolean proxySet = ProxyReachability.setWebViewProxy(application, "127.0.0.1", LocalPortManager.getLocalPort());
                            if (!proxySet) {
                                try {
                                    Thread.sleep(1000L);
                                } catch (Exception ignored) {
                                }
                                i++;
                            } else {
                                return;
                            }
                        }
                    }
                }).start();
            }
        } else {
            ZZLog.f(TAG, "initProxy application is null");
        }
    }
}
