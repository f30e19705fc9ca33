package com.gardatia.sandbox.sdk.daemon.sdp;

import android.text.TextUtils;

import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;

import org.json.JSONArray;

import java.util.List;

/**
 * The addresses whose traffic is logged for sharing, as the management server last sent them
 * (kept as JSON in "shareLogUrls"); they are fetched again once a day.
 */
public class ShareLogService {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final ShareLogService sInstance = new ShareLogService();

    public static ShareLogService getInstance() {
        return sInstance;
    }

    public boolean needGetUrl() {
        String last = ConfigStore.getItem("shareLogUrlsTime");
        try {
            return TextUtils.isEmpty(last) || System.currentTimeMillis() - Long.parseLong(last) > DAY;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public void setUrlList(List<?> urls) {
        JSONArray array = new JSONArray();
        if (urls != null) {
            for (Object url : urls) {
                array.put(String.valueOf(url));
            }
        }
        ConfigStore.setItem("shareLogUrls", array.toString());
        ConfigStore.setItem("shareLogUrlsTime", String.valueOf(System.currentTimeMillis()));
    }
}
