/*
 * An abstract fragment that joins BaseLifecycleFragment's listener dispatch with ResumeAware,
 * leaving onResume2 and onPause2 to concrete subclasses.
 */
package com.bytedance.ies.uikit.base;

import com.bytedance.covode.number.Covode;

/**
 * fragment可使用onResume2、onPause2生命周期
 */
public abstract class ResumeAwareFragment extends BaseLifecycleFragment implements ResumeAware {

    static {
        Covode.recordClassIndex(34895);
    }
}
