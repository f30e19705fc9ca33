// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

import org.json.JSONObject;

/** Event observer: sees every event as it is recorded. */
public interface i_2 {
    void a(String event, JSONObject params);
}
