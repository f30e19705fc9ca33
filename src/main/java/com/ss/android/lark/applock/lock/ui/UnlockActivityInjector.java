package com.ss.android.lark.applock.lock.ui;

/** Injects the unlock page (its component implements this). */
public interface UnlockActivityInjector {
  void inject(UnlockActivity arg);
}
