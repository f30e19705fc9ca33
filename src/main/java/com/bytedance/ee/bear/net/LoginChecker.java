package com.bytedance.ee.bear.net;

/** Tells, before each request, whether the user is signed in. */
public interface LoginChecker {
    void check(LoginCallback callback);
}
