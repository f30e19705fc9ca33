package com.ss.android.lark.appreciablelib;

/** The business a tracked user-visible step belongs to. */
public enum Biz {
    Messenger
}
