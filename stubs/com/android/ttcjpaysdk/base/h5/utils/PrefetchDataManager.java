// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: data the SDK
// fetched for a page before it asked; nothing is fetched ahead here, so each ask gets none.
package com.android.ttcjpaysdk.base.h5.utils;

public final class PrefetchDataManager {
    private PrefetchDataManager() {
    }

    public static void fetchData(String key, String path, String host, PrefetchCallback callback) {
        callback.onResult(null);
    }
}
