package com.bytedance.ee.bear.account;

/** The app signs in to the release environment. Listed for AccountConfig in the Claymore map. */
public class AccountConfigImpl implements AccountConfig {
    @Override
    public int loginEnv() {
        return 1;
    }

    @Override
    public int oldEnv() {
        return 0;
    }
}
