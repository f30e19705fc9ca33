package com.bytedance.ies.uikit.base;

import androidx.fragment.app.FragmentActivity;

/**
 * The uikit's base Activity: it plays the transition it is given as is, where
 * ActivityTransitions.overrideTransitionAnim would drop it when animations are off.
 */
public class SSActivity extends FragmentActivity {
    public void superOverridePendingTransition(int enter, int exit) {
        super.overridePendingTransition(enter, exit);
    }
}
