/*
 * Activity that adds locale handling and stop-time cleanup to the behaviour it inherits from
 * DocActivity. Every configuration context it creates is passed through the language manager's
 * locale wrapper, unless the language service reports that the hook should be skipped. When it
 * stops, it can force a pre-draw pass on the window's view tree.
 */
package com.bytedance.ee.bear.document;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;

public class DocExpandActivity extends DocActivity {
    static {
        Covode.recordClassIndex(15348);
    }

    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        // The parent builds the context first, so the locale wrapper acts on the overridden
        // configuration, and the skip path returns that context unchanged.
        Context context = super.createConfigurationContext(overrideConfiguration);

        boolean isLocaleServiceImpl = LanguageServiceImpl.shouldSkipHook();
        if (isLocaleServiceImpl) {
            return context;
        }
        // On this path the hook is recorded with the language monitor and logged before the
        // wrapped context is returned.
        LanguageManager.getInstance().getMonitor().record("lancet_hook_create_configuration", context);
        ComponentLogger.logLocation("modules/biz/ccm/business/docs/document-impl/", "DocExpandActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getLocaleWrapper().wrapContext(context);
    }

    @Override
    protected String getTag() {
        return "DocExpandActivity";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dispatch pending pre-draw callbacks when the optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // The dispatch runs only on API level 21 or higher, and any Throwable it raises is
            // caught so onStop still completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }
}
