package com.gardatia.sdp.proguard;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Where gateway requests go through: the request handler that signs them and reads their
 * errors, and the client that sends them.
 */
public final class ServerHost {
    private static final ServerHost INSTANCE = new ServerHost();

    private volatile RequestHandler requestHandler;
    private volatile okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
    private final Executor executor = Executors.newCachedThreadPool();

    public static ServerHost getInstance() {
        return INSTANCE;
    }

    public static ServerHost getDefault() {
        return INSTANCE;
    }

    public RequestHandler getRequestHandler() {
        return requestHandler;
    }

    void setRequestHandler(RequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    void setClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    public Client getClient() {
        return new Client();
    }

    Executor getExecutor() {
        return executor;
    }

    public final class Client {
        public Request2 newCall(HttpRequest request) {
            return new RealCall(client, request);
        }
    }
}
