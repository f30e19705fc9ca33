package com.velnetec.platform.network.download.internal;

import com.velnetec.platform.network.HttpCall;
import com.velnetec.platform.network.HttpClient;

/**
 * The HTTP client that downloads and uploads go through; a default client until the app sets its
 * own.
 */
public class ClientHolder {
    public static volatile HttpCall.Factory callFactory = new HttpClient();
}
