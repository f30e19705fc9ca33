/*
 * Activity that reads a strategy code from its launching Intent, gets the matching handler from
 * StrategyHandlerFactory and lets that handler drive the screen. onDoCreate sets the layout, then
 * runs resolveIntent and initViews in that order. If no handler can be built, mCodeHandler stays
 * null and initViews finishes the activity. Opening and closing transitions are passed as zero
 * animations. Configuration contexts are rewrapped with the app's chosen language unless the
 * language service says to skip that hook.
 */
package com.bytedance.ee.bear.operation.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.FragmentExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityHeaderExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityLifecycleExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityOrientationExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityResultExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityThemeExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityWindowExtension;
import com.bytedance.ee.bear.operation.view.strategy.StrategyHandler;
import com.bytedance.ee.bear.operation.view.strategy.StrategyHandlerFactory;
import com.bytedance.ee.log.Logger;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.integrator.lancet.AnimationLancet;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;

import java.util.Arrays;
import java.util.List;

public class OperationStrategyActivity extends BaseActivity {
    /**
     * Set by resolveIntent; null means the Intent could not be turned into a handler.
     */
    private StrategyHandler mCodeHandler;

    static {
        Covode.recordClassIndex(26714);
    }

    /**
     * When AnimationLancet reports animations disabled, any requested ids are replaced with 0
     * before overridePendingTransition. For example, a call with two animation ids becomes (0, 0).
     */
    public static void overridePendingTransitionHook(OperationStrategyActivity operationStrategyActivity, int enterAnim, int exitAnim) {
        if (!AnimationLancet.isAnimationEnabled()) {
            enterAnim = 0;
            exitAnim = 0;
        }
        operationStrategyActivity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Returns a fixed-size list of six extensions in this order. Because it comes from
     * Arrays.asList, callers cannot add or remove entries.
     */
    public static List<FragmentExtension> createActivityExtensions(AppCompatActivity activity) {
        return Arrays.asList(new ActivityThemeExtension(activity),
                new ActivityHeaderExtension(activity),
                new ActivityOrientationExtension(activity),
                new ActivityWindowExtension(activity),
                new ActivityResultExtension(activity),
                new ActivityLifecycleExtension(activity)
        );
    }

    private void initViews() {
        // Reached when the factory threw or returned null; the activity closes instead of staying
        // on the bare layout.
        if (mCodeHandler == null) {
            Logger.warn("OperationStrategyActivity", "initViews()... mCodeHandler is null");
            finish();
            return;
        }
        mCodeHandler.handle(this);
    }

    private void resolveIntent(Intent intent) {
        // A missing extra makes the code default to 0. Exceptions from the factory are logged and
        // swallowed, which leaves mCodeHandler unchanged.
        try {
            mCodeHandler = StrategyHandlerFactory.create(
                    intent,
                    intent.getIntExtra("operation_strategy_code", 0)
            );
        } catch (Exception e) {
            Logger.error("OperationStrategyActivity", "resolveIntent: ", e);
        }
    }

    @Override
    public Context createConfigurationContext(Configuration configuration) {
        Context context = super.createConfigurationContext(configuration);
        // When the language service asks to skip the hook, the plain configuration context is
        // returned as is.
        if (LanguageServiceImpl.shouldSkipConfigurationHook()) {
            return context;
        }
        LanguageManager.getInstance().getHookListener().onHook("lancet_hook_create_configuration", context);
        ComponentLogger.record("modules/biz/ccm/business/middleground/operation/operation-impl/", "OperationStrategyActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        // Returns the context with the app's selected language applied by the language manager.
        return LanguageManager.getInstance().getContextProvider().attachLanguage(context);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition is replaced with zero animations.
        overridePendingTransitionHook(this, 0, 0);
    }

    @Override
    protected void onBeforeCreate(Bundle bundle) {
        super.onBeforeCreate(bundle);
        // Replaces the opening transition with zero animations before the activity's creation work
        // runs.
        overridePendingTransitionHook(this, 0, 0);
    }

    @Override
    protected void onDoCreate(Bundle bundle) {
        super.onDoCreate(bundle);
        setContentView(R.layout.bear_operation_strategy_activity);
        Intent intent = getIntent();
        // A null intent finishes the activity at once, before resolveIntent, which would otherwise
        // dereference it.
        if (intent == null) {
            Logger.error("OperationStrategyActivity", "onDoCreate()... intent == null");
            finish();
            return;
        }
        resolveIntent(intent);
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forces a pre-draw dispatch on stop, but only when the crash optimizer has a context and
        // on API 21 or later. Any Throwable is ignored so onStop still completes.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignored) {
            }
        }
    }
}
