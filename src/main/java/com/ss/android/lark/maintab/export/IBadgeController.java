package com.ss.android.lark.maintab.export;

/** Sets the badge of a main tab. */
public interface IBadgeController {
    void setBadge(int count);
}
