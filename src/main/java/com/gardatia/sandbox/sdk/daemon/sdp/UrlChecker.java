package com.gardatia.sandbox.sdk.daemon.sdp;

import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;

import org.json.JSONArray;

/**
 * Checks an address ("url" in the command) against the share-log addresses the server sent;
 * the answer goes back in the same bundle as "match".
 */
public class UrlChecker {
    private static final UrlChecker sInstance = new UrlChecker();

    public static UrlChecker getInstance() {
        return sInstance;
    }

    public void check(Bundle command) {
        String url = command.getString("url");
        boolean match = false;
        try {
            String list = ConfigStore.getItem("shareLogUrls");
            JSONArray array = new JSONArray(TextUtils.isEmpty(list) ? "[]" : list);
            for (int i = 0; i < array.length() && !match && url != null; i++) {
                match = url.startsWith(array.getString(i));
            }
        } catch (Throwable ignored) {
        }
        command.putBoolean("match", match);
    }
}
