package com.velnetec.platform.network.download.internal;

import com.velnetec.platform.network.HttpCall;
import com.velnetec.platform.network.download.IDownloadEnv;

import java.util.concurrent.Executor;

/**
 * Settings of the download engine, set through DownloadManager and the HTTP manager. Without an
 * executor, downloads run on one thread each.
 */
public class DownloadConfig {
    public static volatile IDownloadEnv env;
    public static volatile HttpCall.Factory httpFactory;
    public static volatile HttpCall.Factory sslFactory;
    public static volatile Executor executor;
    public static volatile String databaseName = "downloads.db";

    /**
     * The SSL client when one is set up, else the plain one, else the uploads' client.
     */
    static HttpCall.Factory factory() {
        if (sslFactory != null) {
            return sslFactory;
        }
        return httpFactory != null ? httpFactory : ClientHolder.callFactory;
    }
}
