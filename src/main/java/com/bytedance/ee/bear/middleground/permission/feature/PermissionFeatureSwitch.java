package com.bytedance.ee.bear.middleground.permission.feature;

import com.ss.android.lark.featuregating.FeatureGatingModule;

/**
 * The permission restricted mode: when its gate is on, permission screens show only what the
 * server allows the user, each section checked on its own.
 */
public class PermissionFeatureSwitch {
    static final String GATE = "ccm.permission.restricted_mode";

    public boolean isEnabled() {
        return FeatureGatingModule.getFeatureGatingService().isEnable(GATE);
    }
}
