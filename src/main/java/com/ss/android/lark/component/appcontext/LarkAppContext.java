package com.ss.android.lark.component.appcontext;

import android.content.Context;

import com.ss.android.lark.utils.LarkContext;

/** The app's context and the facts of this build. */
public final class LarkAppContext {
    private static final LarkAppContext INSTANCE = new LarkAppContext();

    private final BuildConfig buildConfig = new BuildConfig(false);

    private LarkAppContext() {
    }

    public static LarkAppContext getInstance() {
        return INSTANCE;
    }

    public static LarkAppContext a() {
        return INSTANCE;
    }

    public Context getContext() {
        return LarkContext.getApplication();
    }

    public BuildConfig buildConfig() {
        return buildConfig;
    }

    public static final class BuildConfig {
        private final boolean usPackage;

        BuildConfig(boolean usPackage) {
            this.usPackage = usPackage;
        }

        /** Whether this is the build for the overseas (US) market; this build is not. */
        public boolean isUsPackage() {
            return usPackage;
        }
    }
}
