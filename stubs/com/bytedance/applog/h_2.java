// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

import org.json.JSONObject;

/** Data observer: hears AB versions, configs and device ids as they arrive. */
public interface h_2 {
    void a(String vids, String extVids);

    void b(boolean changed, JSONObject abConfig);

    void a(boolean changed, JSONObject config);

    void a(String did, String iid, String ssid);

    void a(boolean changed, String previousDid, String currentDid, String previousIid, String currentIid,
           String previousSsid, String currentSsid, String registerUrl);
}
