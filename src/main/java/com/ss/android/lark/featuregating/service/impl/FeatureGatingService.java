package com.ss.android.lark.featuregating.service.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lark.utils.LarkContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Feature gates: named switches kept in the "feature_gating" preferences, where the settings sync
 * stores them. A gate that is not there is off. isEnable answers with the value first read in this
 * process, so a feature does not change under a running session; isCurrentEnable reads the latest
 * value. Gates prefixed "no_user." hold the values that apply before anyone is logged in.
 */
public final class FeatureGatingService {
    private static final String PREFS = "feature_gating";
    private static final FeatureGatingService INSTANCE = new FeatureGatingService();

    private final Map<String, Boolean> sessionValues = new ConcurrentHashMap<>();

    private FeatureGatingService() {
    }

    public static FeatureGatingService getInstance() {
        return INSTANCE;
    }

    public boolean isEnable(String key) {
        Boolean value = sessionValues.get(key);
        if (value == null) {
            // Before the start has set the application nothing is read, and nothing is kept.
            if (LarkContext.getApplication() == null) {
                return false;
            }
            value = isCurrentEnable(key);
            sessionValues.put(key, value);
        }
        return value;
    }

    public boolean isCurrentEnable(String key) {
        Context context = LarkContext.getApplication();
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public boolean isNoUserFGEnable(String key) {
        return isCurrentEnable("no_user." + key);
    }
}
