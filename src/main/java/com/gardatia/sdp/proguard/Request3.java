package com.gardatia.sdp.proguard;

/**
 * A built gateway request: execute runs it on the calling thread, enqueue on the client's
 * executor.
 */
public interface Request3 {
    <T> T execute(Chain<T> chain);

    default <T> void enqueue(final Chain<T> chain) {
        ServerHost.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                execute(chain);
            }
        });
    }
}
