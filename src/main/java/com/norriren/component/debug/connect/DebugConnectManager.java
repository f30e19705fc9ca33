package com.norriren.component.debug.connect;

import android.net.Uri;
import android.text.TextUtils;

/** Reads the debug connection a page was opened with from its url (lk_debug_app, _session, _type). */
public final class DebugConnectManager {
    public static final DebugConnectManager INSTANCE = new DebugConnectManager();

    private DebugConnectManager() {
    }

    /** The connection, or null when the url has none. */
    public ConnectInfo parseConnectInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return null;
        }
        String appId = uri.getQueryParameter("lk_debug_app");
        String sessionId = uri.getQueryParameter("lk_debug_session");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sessionId)) {
            return null;
        }
        return new ConnectInfo(appId, sessionId, uri.getQueryParameter("lk_debug_type"));
    }

    public static class ConnectInfo {
        private final String appId;
        private final String sessionId;
        private final String debugType;

        ConnectInfo(String appId, String sessionId, String debugType) {
            this.appId = appId;
            this.sessionId = sessionId;
            this.debugType = debugType;
        }

        public String getAppId() {
            return appId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getDebugType() {
            return debugType;
        }
    }
}
