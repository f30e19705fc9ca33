/*
 * Hosts the email-binding screen. On create it makes the status bar transparent and fills the
 * window content with a new BindEmailFragment, passing along the launching intent's extras. New
 * configuration contexts go through the language manager's context updater unless the language
 * service asks to skip that hook. On stop it forces one pre-draw pass on the decor view.
 */
package com.ss.lark.android.passport.biz.feature.bind_email;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.passport.infra.base.architecture.BaseActivity;
import com.ss.android.lark.passport.infra.base.router.RouterAnno;
import com.ss.android.lark.utils.StatusBarUtil;
import com.suite.lark.component.logger.trace.ComponentLogger;

@RouterAnno(
        name = "add_email"
)
public class BindEmailActivity extends BaseActivity {

    private BindEmailFragment mFragment;

    static {
        Covode.recordClassIndex(183770);
    }


    @Override
    protected String getPageEnterLogEvent() {
        return "n_page_bind_email_start";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        // Runs after super.onCreate so the support fragment manager exists before the transaction
        // is built.
        setupFragment();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Flush pending pre-draw listeners once the activity is stopped
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any throwable from the forced pre-draw is swallowed so onStop always completes.
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public Context createConfigurationContext(Configuration configuration) {
        Context context = super.createConfigurationContext(configuration);
        // When the hook is skipped, the caller gets the unmodified configuration context.
        if (LanguageServiceImpl.skipConfigurationHook()) {
            return context;
        }
        LanguageManager.getInstance().getHookTracker().onHook("lancet_hook_create_configuration", context);
        ComponentLogger.logLocation("modules/biz/passport/passport-biz/", "BindEmailActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        // The returned context comes from the language manager's updater, so resources resolved
        // through it follow its language settings.
        return LanguageManager.getInstance().getContextUpdater().updateContext(context);
    }

    private void setupFragment() {
        mFragment = new BindEmailFragment();
        mFragment.setArguments(getIntent().getExtras());

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replacing in android.R.id.content means a recreated activity swaps in its fresh fragment
        // rather than stacking a second one.
        transaction.replace(android.R.id.content, mFragment, null);
        // Commits synchronously, so the fragment is attached before onCreate returns, and does not
        // throw if state was already saved.
        transaction.commitNowAllowingStateLoss();
    }
}
