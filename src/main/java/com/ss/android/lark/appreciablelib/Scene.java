package com.ss.android.lark.appreciablelib;

/** The page a tracked user-visible step happens on. */
public enum Scene {
    Thread
}
