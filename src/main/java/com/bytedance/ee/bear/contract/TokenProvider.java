package com.bytedance.ee.bear.contract;

/** The session token the docs servers take. */
public interface TokenProvider {
    String getToken();
}
