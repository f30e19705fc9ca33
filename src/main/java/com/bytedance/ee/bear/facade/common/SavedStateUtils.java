/*
 * Strips saved fragment state from an activity's saved bundle so the fragment manager has nothing
 * to restore. Null bundles, and bundles without the registry entry, are left untouched.
 */
package com.bytedance.ee.bear.facade.common;

import android.os.Bundle;

public final class SavedStateUtils {

    public static void clearFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Fragment state sits inside the saved-state registry bundle, not at the top level of
            // the bundle.
            final Bundle savedRegistryState = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (savedRegistryState != null) {
                savedRegistryState.remove("android:support:fragments");
            }
        }
    }
}
