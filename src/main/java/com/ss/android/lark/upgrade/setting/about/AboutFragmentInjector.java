package com.ss.android.lark.upgrade.setting.about;

/** Injects the about page (its component implements this). */
public interface AboutFragmentInjector {
    void inject(AboutFragment fragment);
}
