package com.ss.android.lark.featuregating;

import com.ss.android.lark.featuregating.service.impl.FeatureGatingService;

/** Entry of the feature-gating module. */
public final class FeatureGatingModule {
    private FeatureGatingModule() {
    }

    public static FeatureGatingService getFeatureGatingService() {
        return FeatureGatingService.getInstance();
    }
}
