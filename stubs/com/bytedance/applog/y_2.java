// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

/** The app's identity as the SDK knows it. */
public final class y_2 {
    private final String appId;

    y_2(String appId) {
        this.appId = appId;
    }

    /** The app id (aid). */
    public String a() {
        return appId;
    }
}
