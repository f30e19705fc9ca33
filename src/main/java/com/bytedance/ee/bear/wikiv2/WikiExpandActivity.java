/*
 * Variant of the wiki activity that changes its log tag, runs a pre-draw pass on stop, and wraps
 * configuration contexts for the app's language.
 */
package com.bytedance.ee.bear.wikiv2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;

public class WikiExpandActivity extends WikiActivity {
    static {
        Covode.recordClassIndex(29198);
    }

    @Override
    protected String getTag() {
        return "WikiExpandActivity";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only when the optimizer holds a context and on API 21 or later. Any error from the
        // forced pre-draw is swallowed, so stopping still completes.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public Context createConfigurationContext(Configuration configuration) {
        Context createConfigurationContext = super.createConfigurationContext(configuration);
        // When the language hook is disabled, the platform context is returned unchanged.
        // Otherwise the hook is recorded and logged, and the context is wrapped by the language
        // manager's locale wrapper.
        if (LanguageServiceImpl.isHookDisabled()) {
            return createConfigurationContext;
        }
        LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", createConfigurationContext);
        ComponentLogger.logLocation("modules/biz/ccm/business/contentmanager/wiki-impl-v2/", "WikiExpandActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getLocaleContextWrapper().wrap(createConfigurationContext);
    }
}
