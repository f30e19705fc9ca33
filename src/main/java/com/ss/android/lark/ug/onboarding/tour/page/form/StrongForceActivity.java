/*
 * Shows a web page from a URL passed as an intent extra and keeps it on screen until something
 * closes it. The back button does nothing, so the page closes only when it sends a register-close
 * event, when the main page fails to load, or at once if the URL is empty. Every close path goes
 * through closePage, which acts only on its first call and tells the feed that onboarding closed
 * unless the page asked to stop onboarding. When the page reports a tenant or user name, profile
 * and user info are refreshed and a delayed profile refresh is scheduled. The overrides for
 * configuration contexts, activity starts and onStop route through static helpers, which reach the
 * superclass through the super* bridge methods.
 */
package com.ss.android.lark.ug.onboarding.tour.page.form;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.norriren.component.universe_design.toast.UDToast;
import com.norriren.component.universe_design.util.DarkModeUtils;
import com.norriren.framework.callback.IGetDataCallback;
import com.norriren.framework.thread.ThreadUtils;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.ug.UGModule;
import com.ss.android.lark.ug.config.UGConfig;
import com.ss.android.lark.ug.loginstep.LoginStepUrlBuilder;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.component.logger.trace.ComponentLogger;
import com.suite.lark.emm.impl.ClipboardHook;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import java.util.HashMap;
import java.util.Map;

import me.ele.lancet.base.annotations.Skip;

public class StrongForceActivity extends AppCompatActivity {

    /**
     * URL from the "url" intent extra; it is null or empty when the extra is missing.
     */
    private String mLink;

    public LarkWebView mWebView;
    /**
     * Set by the first closePage call; closePage is synchronized and checks this flag, so later
     * error or close events do nothing.
     */
    private volatile boolean hasClosed = false;

    static {
        Covode.recordClassIndex(162799);
    }

    /**
     * The extra key "url" must match the one read in onCreate.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, StrongForceActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    // Runs the real onStop, then flushes pre-draw listeners to avoid enter transition crashes.
    public static void onStopWithTransitionFix(StrongForceActivity activity) {
        activity.superOnStop();
        // The pre-draw flush runs only when the optimizer has a context and on API 21 or later;
        // any Throwable from it is swallowed, so stopping never fails because of it.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                    // ignored
                }
            }
        }
    }

    // Wraps the configuration context with the app's language settings.
    public static Context createLocalizedConfigurationContext(StrongForceActivity activity,
            Configuration configuration) {
        // The superclass context is built first, and the skip check returns it unwrapped;
        // otherwise the call is tracked and logged, and the context is wrapped with the app's
        // locale.
        Context context = activity.superCreateConfigurationContext(configuration);
        if (LanguageServiceImpl.shouldSkipContextHook()) {
            return context;
        }
        LanguageManager.getInstance().getTracker().track("lancet_hook_create_configuration", context);
        ComponentLogger.logLocation("modules/biz/core/ug/", "StrongForceActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getLocaleWrapper().wrap(context);
    }

    // Blocks or redirects intents that would leak protected clipboard content to external apps.
    @Skip({"com.norriren.component.safemode.v2.crash.ui.SafeModeFinalActivity",
            "com.norriren.component.safemode.v2.crash.ui.SafeModeNormalActivity"})
    public static void startActivityForResultWithClipboardGuard(StrongForceActivity activity,
            Intent intent, int requestCode, Bundle options) {
        // With protection off, the intent is started without any checks.
        if (!ClipboardGuard.isProtectionEnabled()) {
            activity.superStartActivityForResult(intent, requestCode, options);
            return;
        }
        // When external paste is not allowed and the target is another app, a toast is shown and
        // the intent is dropped, so no result will ever arrive for requestCode.
        if (!ClipboardGuard.isExternalPasteAllowed()
                && ClipboardGuard.isExternalTarget(activity, intent)) {
            UDToast.show(activity,
                    UIHelper.getString(R.string.Lark_PasteProtectMobileOS_CantPasteToExternalApp));
            return;
        }
        // The hook returns true when it has handled the intent itself, and the normal start is
        // then skipped.
        if (ClipboardHook.interceptStartActivity(ClipboardGuard.isExternalTarget(activity, intent), intent, activity)) {
            return;
        }
        activity.superStartActivityForResult(intent, requestCode, options);
    }

    /**
     * Static helpers cannot call super, so these three bridges expose the superclass versions to
     * them.
     */
    public Context superCreateConfigurationContext(Configuration configuration) {
        return super.createConfigurationContext(configuration);
    }

    public void superOnStop() {
        super.onStop();
    }

    public void superStartActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public Context createConfigurationContext(Configuration configuration) {
        return createLocalizedConfigurationContext(this, configuration);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        startActivityForResultWithClipboardGuard(this, intent, requestCode, options);
    }

    /**
     * The helper calls super.onStop first, then runs the pre-draw flush.
     */
    @Override
    protected void onStop() {
        onStopWithTransitionFix(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_page_webview);
        mWebView = (LarkWebView) findViewById(R.id.activity_web_view_page);
        mLink = getIntent().getStringExtra("url");
        ComponentLogger.logLocation("modules/biz/core/ug/", "StrongForceActivity", "47");
        Log.i("StrongForceActivity", "onCreate, url: " + mLink);
        // With a null or empty URL, the page closes before initWebView, so the web view never gets
        // the plugin or a load; the feed is told onboarding closed with no login info.
        if (TextUtils.isEmpty(mLink)) {
            ComponentLogger.logLocation("modules/biz/core/ug/", "StrongForceActivity", "49");
            Log.e("StrongForceActivity", "url is empty");
            closePage(false, null);
            return;
        }
        initWebView();
    }

    /**
     * Left empty so the back button cannot close this page.
     */
    @Override
    public void onBackPressed() {

    }

    private void initWebView() {
        // Dark mode is set on the web view before the page loads; the same check also adds the URL
        // parameter below.
        adaptDarkMode();
        mWebView.registerApiPlugin(new OnboardingEventPlugin(new PageCloseListener() {
            @Override
            public void closePage(boolean stopOnboarding, String tenantName, String userName) {
                ComponentLogger.logLocation("modules/biz/core/ug/", "StrongForceActivity", "63");
                Log.i("StrongForceActivity", "on close page, stopOnboarding: " + stopOnboarding + ", tenant: " + tenantName + ", user: " + userName);
                Bundle loginInfo = null;
                // A bundle is built when at least one name is non-empty; for example, tenant "A"
                // and user "" give a bundle with tenant_name "A" and user_name "".
                if (!TextUtils.isEmpty(tenantName) || !TextUtils.isEmpty(userName)) {
                    loginInfo = new Bundle();
                    loginInfo.putString("tenant_name", tenantName);
                    loginInfo.putString("user_name", userName);
                    // Profile and user info are refreshed at once, and the profile is fetched
                    // again after UGConfig.retryDelay on the UI thread.
                    UGModule.getInstance().getProfileDependency().refreshProfile(null);
                    UGModule.getInstance().getPassportDependency().refreshUserInfo((IGetDataCallback) null);
                    final long retryDelay = UGConfig.retryDelay.get();
                    ComponentLogger.logLocation("modules/biz/core/ug/", "StrongForceActivity", "73");
                    Log.i("StrongForceActivity", "delay " + retryDelay + " to retry fetch profile");
                    ThreadUtils.runOnUIThread(new ProfileFetchRunnable(), retryDelay);
                }
                // Goes through the activity's guarded closePage, so this event is ignored if an
                // earlier error has already closed the page.
                StrongForceActivity.this.closePage(stopOnboarding, loginInfo);

            }
        }));

        // Load failures of the page close it without stopping onboarding.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ComponentLogger.logLocation("modules/biz/core/ug/", "StrongForceActivity$1", "83");
                Log.e("StrongForceActivity", "onReceivedError, errorCode: " + errorCode + ", description: " + description + ", failingUrl: " + failingUrl);
                closePage(false, null);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                ComponentLogger.logLocation("modules/biz/core/ug/", "StrongForceActivity$1", "90");
                Log.e("StrongForceActivity", "onReceivedHttpError, url: " + request.getUrl());
                // Failed sub-resources such as images or scripts are only logged; only an error on
                // the main frame closes the page.
                if (!request.isForMainFrame()) {
                    return;
                }
                closePage(false, null);
            }
        });
        // The link gets is_dark_mode set to "true" or "false" from the current theme.
        String url = appendDarkModeParam(mLink);
        mWebView.loadUrl(url);
    }

    private void adaptDarkMode() {
        final boolean darkMode = DarkModeUtils.isDarkMode(this);
        ComponentLogger.logLocation("modules/biz/core/ug/", "StrongForceActivity", "109");
        Log.i("StrongForceActivity", "isDarkMode: " + darkMode);
        mWebView.setDarkMode(darkMode);
    }

    private String appendDarkModeParam(String link) {
        // An empty link yields "" rather than a built URL; onCreate has already returned for empty
        // links before this is reached.
        if (!TextUtils.isEmpty(link)) {
            final boolean darkMode = DarkModeUtils.isDarkMode(this);
            Map<String, String> args = new HashMap<>();
            args.put("is_dark_mode", String.valueOf(darkMode));
            return LoginStepUrlBuilder.instance.build(link, args);
        }
        return "";
    }

    /**
     * The first caller wins; with stopOnboarding true the feed is not told and the activity only
     * finishes.
     */
    public synchronized void closePage(boolean stopOnboarding, Bundle loginInfo) {
        if (!hasClosed) {
            hasClosed = true;
            if (!stopOnboarding) {
                UGModule.getInstance().getFeedDependency().onOnboardingClosed("register", loginInfo);
            }
            finish();

        }
    }

    /**
     * Static, so the delayed task holds no reference to the activity while it waits, and it still
     * runs if the activity has finished.
     */
    private static class ProfileFetchRunnable implements Runnable {

        static {
            Covode.recordClassIndex(162801);
        }

        @Override
        public void run() {
            UGModule.getInstance().getProfileDependency().refreshProfile(null);
        }
    }
}
