/*
 * Injection contract that the base fragment's component uses to fill a PrivacySettingsFragment's
 * injected members.
 */
package com.bytedance.ee.bear.middleground.record.privacy;

import com.bytedance.covode.number.Covode;

public interface PrivacyFragmentComponent {
    public static final boolean begin$ = PrivacyFragmentComponent.begin$();

    void injectInto(PrivacySettingsFragment privacySettingsFragment);

    static boolean begin$() {
        Covode.recordClassIndex(25860);
        return true;
    }
}
