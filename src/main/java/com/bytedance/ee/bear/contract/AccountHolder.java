package com.bytedance.ee.bear.contract;

/** Holds the account of the foreground user; null when nobody is signed in. */
public interface AccountHolder {
    AccountService.Account getAccount();
}
