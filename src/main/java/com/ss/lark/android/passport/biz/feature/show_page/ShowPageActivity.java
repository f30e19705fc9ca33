/*
 * Hosts the "show_page" route screen: onCreate inflates the layout into a CommonUiContainer, then
 * wires up three parts and calls the presenter's create so the step info gets shown. The parts are
 * a model read from the launching intent, a view over that container, and a presenter. onDestroy
 * tears the presenter down before the base class does. The activity also wraps configuration
 * contexts with the in-app language, and on stop it dispatches pre-draw callbacks when a
 * transition optimizer context is present.
 */
package com.ss.lark.android.passport.biz.feature.show_page;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.passport.infra.base.architecture.BaseActivity;
import com.ss.android.lark.passport.infra.base.router.RouterAnno;
import com.ss.android.lark.passport.infra.base.router.RouterHelper;
import com.ss.lark.android.passport.biz.base.ui.CommonUiContainer;
import com.ss.lark.android.passport.biz.feature.show_page.mvp.ShowPageContract;
import com.ss.lark.android.passport.biz.feature.show_page.mvp.ShowPageModel;
import com.ss.lark.android.passport.biz.feature.show_page.mvp.ShowPagePresenter;
import com.ss.lark.android.passport.biz.feature.show_page.mvp.ShowPageView;
import com.suite.lark.component.logger.trace.ComponentLogger;

@RouterAnno(name = "show_page")
public class ShowPageActivity extends BaseActivity<ShowPagePresenter> {

    private CommonUiContainer uiContainer;
    private ShowPageContract.Model model;

    /**
     * Keeps an existing model but builds a new view and presenter on each call; uiContainer must
     * already be set, because newView hands it to the view.
     */
    private void initMVP() {
        if (model == null) {
            model = newModel();
        }

        mPresenter = newPresenter(model, newView());

        mPresenter.create();
    }


    /**
     * The factory methods are protected so a subclass can supply its own model, view or presenter.
     */
    protected ShowPageModel newModel() {
        return new ShowPageModel(getIntent());
    }

    protected ShowPageView newView() {
        return new ShowPageView(this, uiContainer);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the base activity runs its own teardown.
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate and before initMVP, since the view is built with this
        // container.
        uiContainer = CommonUiContainer.create(this, R.layout.signin_sdk_activity_show_page);
        initMVP();
    }

    protected ShowPagePresenter newPresenter(
            ShowPageContract.Model model,
            ShowPageContract.View2 view) {
        // The presenter gets the shared router and the uniContext held by the base activity.
        return new ShowPagePresenter(this, model, view, RouterHelper.getRouter(), mUniContext);
    }

    // Applies the in-app language to configuration contexts unless hooking is disabled
    @Override
    public Context createConfigurationContext(Configuration referenceContext) {
        Context context = super.createConfigurationContext(referenceContext);
        // With hooking disabled, the plain base context is returned unchanged.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context;
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", context);
        ComponentLogger.recordLocation("modules/biz/passport/passport-biz/", "ShowPageActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        // The hook is recorded and logged first, then the context is wrapped by the language
        // manager.
        return LanguageManager.getInstance().getContextWrapper().wrap(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only acts when the optimizer holds a context and on API 21 or later; any Throwable from
        // the dispatch is swallowed so onStop still completes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Flush pending pre-draw callbacks once the activity has stopped
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
