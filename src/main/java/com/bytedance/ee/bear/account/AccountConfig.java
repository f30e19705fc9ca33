package com.bytedance.ee.bear.account;

/** The sign-in environment the docs module serves (see AccountConfigImpl for the values). */
public interface AccountConfig {
    /** 1 release, 2 overseas, 3 staging. */
    int loginEnv();

    /** The same environment in the docs client's older numbering. */
    int oldEnv();
}
