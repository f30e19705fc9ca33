/*
 * Routes two framework callbacks through static helpers that take the activity and call back into
 * public methods forwarding to the superclass. Stopping runs the inherited onStop first and then
 * forces a pre-draw pass. Creating a configuration context builds the inherited context and,
 * unless skipping is requested, reports it to the language hook listener and returns it wrapped.
 */
package com.bytedance.ee.bear.drive.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;

public class DriveExpandActivity extends DriveActivity {
    static {
        Covode.recordClassIndex(19209);
    }

    /**
     * Runs the real onStop, then flushes pending pre-draw listeners to avoid
     * enter-transition crashes.
     */
    public static void onStopWithEnterTransition(DriveExpandActivity activity) {
        // The inherited stop always runs first. The pre-draw dispatch follows only when the
        // optimizer context is set and the API level is 21 or higher.
        activity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                    // Failures here are deliberately swallowed.
                }
            }
        }
    }

    /**
     * Creates the configuration context and, unless disabled, wraps it with the app's language settings.
     */
    public static Context createConfigurationContextWithLanguage(DriveExpandActivity activity,
            Configuration configuration) {
        Context context = activity.superCreateConfigurationContext(configuration);
        // When skipping, the superclass context is returned unchanged, with no listener call,
        // logging or wrapping.
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context;
        }
        LanguageManager.getInstance().getHookListener().onHook("lancet_hook_create_configuration", context);
        ComponentLogger.logLocation("modules/biz/ccm/business/contentmanager/drive-impl/", "DriveExpandActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getContextWrapper().wrap(context);
    }

    @Override
    protected String getTag() {
        return "DriveExpandActivity";
    }

    /**
     * Exposes the inherited implementation to the static helper, because calling the override
     * instead would recurse back into that helper.
     */
    public Context superCreateConfigurationContext(Configuration configuration) {
        return super.createConfigurationContext(configuration);
    }

    @Override
    public Context createConfigurationContext(Configuration configuration) {
        return createConfigurationContextWithLanguage(this, configuration);
    }

    /**
     * Lets the static helper run the inherited onStop without re-entering the override.
     */
    public void superOnStop() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        onStopWithEnterTransition(this);
    }
}
