package com.ss.android.lark.passport.signinsdk_api.router;

/**
 * Hears how a passport step routed: a result code and what the step gave back (data or an error).
 */
public interface RouterResultListener {
    void onRouterResult(int resultCode, Object result);
}
