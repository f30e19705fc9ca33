package com.bytedance.ee.bear.net;

public interface LoginCallback {
    void onResult(boolean online, String session, String userId);
}
