/*
 * Declares a second pair of resume and pause callbacks, which concrete ResumeAwareFragment
 * subclasses must implement.
 */
package com.bytedance.ies.uikit.base;

import com.bytedance.covode.number.Covode;

@SuppressWarnings("unused")
public interface ResumeAware {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(34902);
        return true;
    }

    void onResume2();

    void onPause2();
}
