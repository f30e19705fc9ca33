/*
 * Shows a full-screen page listing mail services the user can link, and closes it once linking
 * succeeds. onCreate sets the layout, styles the window, then binds the back button and list
 * before registering two watchers, which onDestroy removes. Tapping a list item only opens a
 * shared internal dialog, and the link itself opens from that dialog's click listener. The page
 * finishes when an OAuth push reports SUCCESS, or when a client-setting change finds the current
 * account no longer needs binding.
 */
package com.ss.android.lark.mail.impl.client.freebind;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.covode.number.Covode;
import com.bytedance.lark.pb.email.v1.MailOAuthStatusPushResponse;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.forsetiutils.ForsetiFlags;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.client.MailInternalDialog;
import com.ss.android.lark.mail.impl.core.Watchers;
import com.ss.android.lark.mail.impl.entity.MailClientSettingInfo;
import com.ss.android.lark.mail.impl.entity.OAuthStatusInfo;
import com.ss.android.lark.mail.impl.link.MailLinkOpener;
import com.ss.android.lark.mail.impl.monitor.NewStatistics;
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.ClientSettingChangeWatcher;
import com.ss.android.lark.mail.impl.service.watchers.rustwatchers.OAuthChangeWatcher;
import com.ss.android.lark.mail.impl.utils.MailThreadUtils;
import com.ss.android.lark.mail.impl.utils.ResourceUtils;
import com.ss.android.lark.mail.impl.utils.decoration.SpacingItemDecoration;
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity;
import com.ss.android.lark.passportc.convention.SessionHelper;
import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.suite.lark.component.logger.trace.LogCallSite;

public class FreeBindLoginActivity extends BaseMailFragmentActivity {

    /**
     * Anchor view for the internal dialog; it is set in initMVP during onCreate, before any list
     * click can create the dialog.
     */
    private View mRootView;
    /**
     * Created lazily on the first link tap and reused afterwards, so it keeps the context from
     * that first call.
     */
    private MailInternalDialog mInternalDialog;
    /**
     * Kept in final fields so the exact objects registered in onCreate are the ones removed in
     * onDestroy; a fresh method reference at removal time is not guaranteed to be the same
     * instance.
     */
    private final OAuthChangeWatcher mOAuthChangeWatcher;
    private final ClientSettingChangeWatcher mMailClientSettingChangeWatcher;

    static {
        Covode.recordClassIndex(115198);
    }

    /**
     * Does nothing for a null root view; otherwise it shows the view, fills the list and reports
     * the show statistic, so the statistic is only sent when the layout actually appears.
     */
    public void bindFreeBindLayout(Context context, View rootView) {
        if (rootView != null) {
            LogCallSite.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "79");
            Log.i("FreeBindLoginActivity", "showFreeBindLayout");
            rootView.setVisibility(View.VISIBLE);

            TextView title = rootView.findViewById(R.id.mail_free_bind_title);
            title.setText(ResourceUtils.getString(R.string.Mail_LinkYourBusinessEmailToLark_Mobile_Text));

            RecyclerView recyclerView = rootView.findViewById(R.id.bind_list_recycler);
            // The adapter receives the inherited service collection, the context and the root
            // view; item clicks come back through the listener set below.
            FreeBindAdapter adapter = new FreeBindAdapter(mailUserServiceCollections, context, rootView);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpacingItemDecoration(0, UIHelper.dp2px(12), false, false));
            recyclerView.setAdapter(adapter);
            adapter.setOnBindItemClickListener(new FreeBindAdapter.OnBindItemClickListener() {
                static {
                    Covode.recordClassIndex(115199);
                }

                @Override
                public void onBindItemClick(String link, int iconId, int color) {
                    showCurrentOpenLink(context, link, iconId, color);
                }
            });

            FreeBindViewHelper.INSTANCE.bind(rootView, recyclerView);
            NewStatistics.reportFreeBindShow();
        }
    }

    /**
     * The item click itself opens nothing: it shows the dialog named "current_bind_link" with the
     * item's icon and color, and MailLinkOpener runs only when the dialog's listener fires; true
     * is passed as dismissProgressDialog.
     */
    public void showCurrentOpenLink(Context context, String link, int iconId, int color) {
        showInternalDialogWithSlogon(
                context,
                "current_bind_link",
                color,
                iconId,
                link,
                new OnSingleClickListener() {
                    static {
                        Covode.recordClassIndex(115200);
                    }

                    @Override
                    public void onSingleClick(View v) {
                        MailLinkOpener.open(mailUserServiceCollections, context, link);
                    }
                },
                true
        );
    }

    public FreeBindLoginActivity() {
        mOAuthChangeWatcher = this::onOAuthChange;
        mMailClientSettingChangeWatcher = this::onMailClientSettingChange;
    }

    /**
     * Both arguments are ignored; the decision depends only on whether the current account still
     * needs binding, so any setting change can close the page.
     */
    private void onMailClientSettingChange(MailClientSettingInfo mailClientSettingInfo, boolean isFull) {
        if (!mailUserServiceCollections.getAccountService().getCurrentAccount().needsBinding()) {
            onCreateAccountSuccess();
        }
    }

    /**
     * Only Status.SUCCESS closes the page; errorMsg and oAuthStatusInfo are unused, and the check
     * runs on the main thread whatever thread delivers the push.
     */
    private void onOAuthChange(MailOAuthStatusPushResponse.Status status, String errorMsg, OAuthStatusInfo oAuthStatusInfo) {
        MailThreadUtils.postToMainThread(new Runnable() {
            static {
                Covode.recordClassIndex(115201);
            }

            @Override
            public void run() {
                if (MailOAuthStatusPushResponse.Status.SUCCESS == status) {
                    onCreateAccountSuccess();
                }
            }
        });
    }

    @Override
    protected boolean needFinishWhenAccountDeleted() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initMVP, whose findViewById lookups would otherwise return
        // null.
        setContentView(R.layout.mail_free_bind_activity_layout);
        setFullScreenWindow();
        initMVP();
        // Watchers are registered only after the views are bound, so a callback arriving early
        // cannot meet an unbound page.
        Watchers.addOAuthChangeWatcher(mOAuthChangeWatcher);
        Watchers.addClientSettingChangeWatcher(mMailClientSettingChangeWatcher);
    }

    @Override
    protected void onStop() {
        // Routed through the static hook, which still calls super.onStop via superOnStop as
        // Android requires.
        onStopHook(this);
    }

    private void setFullScreenWindow() {
        getWindow().setBackgroundDrawableResource(R.drawable.mail_login_bg);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, and translucent status cleared, for the
        // transparent status bar color set below to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        hookWindowStatusBarColor(getWindow(), UIHelper.getColor(R.color.transparent));
    }

    public void onCreateAccountSuccess() {
        finish();
    }

    private void initMVP() {
        // The back button simply finishes the page, like a successful bind does.
        findViewById(R.id.mail_login_activity_back_button).setOnClickListener(v -> {
            finish();
        });
        mRootView = findViewById(R.id.mail_login_activity_layout);
        bindFreeBindLayout(this, findViewById(R.id.home_oauth_free_bind));
    }

    @Override
    protected void onDestroy() {
        // Removing both watchers stops later pushes from calling finish on a destroyed activity.
        Watchers.removeClientSettingChangeWatcher(mMailClientSettingChangeWatcher);
        Watchers.removeOAuthChangeWatcher(mOAuthChangeWatcher);
        super.onDestroy();
    }

    // Stops the activity, then forces a pre-draw pass on the decor view when the optimizer is active.
    public static void onStopHook(FreeBindLoginActivity loginActivity) {
        // super.onStop always runs first; the pre-draw dispatch happens only when the optimizer
        // has a context and the API is Lollipop or newer, and any Throwable it raises is swallowed
        // so stopping still completes.
        loginActivity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    loginActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "free_bind_login";
    }

    /**
     * Builds the dialog only once, anchored to mRootView.
     */
    private void checkInternalDialog(Context context) {
        if (mInternalDialog == null) {
            mInternalDialog = new MailInternalDialog(context, mRootView);
        }
    }

    /**
     * All arguments except the context pass unchanged to MailInternalDialog.show.
     */
    private void showInternalDialogWithSlogon(Context context, String name, int color, int iconId, String url, View.OnClickListener listener, boolean dismissProgressDialog) {
        checkInternalDialog(context);
        mInternalDialog.show(name, color, iconId, url, listener, dismissProgressDialog);
    }

    @Override
    public UserSession provideUserSession() {
        LogCallSite.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "180");
        Log.i("FreeBindLoginActivity", "[provideUserSession]");
        // The session comes from SessionHelper for this activity.
        return SessionHelper.getUserSession(this);
    }

    @Override
    public android.content.Context createConfigurationContext(android.content.res.Configuration overrideConfiguration) {
        return createConfigurationContextHook(this, overrideConfiguration);
    }

    // Wraps the configuration context with the app language unless the hook is disabled.
    public static Context createConfigurationContextHook(FreeBindLoginActivity activity, Configuration overrideConfiguration) {
        // The base context is always created first and returned unwrapped when the language hook
        // is disabled.
        Context context = activity.superCreateConfigurationContext(overrideConfiguration);
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return context;
        }
        // The unwrapped context is stored under "lancet_hook_create_configuration" before the
        // language wrapper's result is returned.
        LanguageManager.getInstance().getStorage().put("lancet_hook_create_configuration", context);
        LogCallSite.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getWrapper().wrap(context);
    }

    /**
     * Exposes the super implementation to the static hook, which cannot call super itself.
     */
    public android.content.Context superCreateConfigurationContext(android.content.res.Configuration overrideConfiguration) {
        return super.createConfigurationContext(overrideConfiguration);
    }

    public void superOnStop() {
        super.onStop();
    }

    // On MainActivity windows the status bar color change is only logged, not applied.
    public static void hookWindowStatusBarColor(Window window, int statusBarColor) {
        Context windowContext = window.getContext();
        String windowContextName = windowContext.getClass().getSimpleName();
        // Both conditions must hold: for this page's own window the simple name is
        // "FreeBindLoginActivity", not "MainActivity", so the else branch applies the transparent
        // color.
        if (ForsetiFlags.ForsetiFlag.isEnabled()
                && "MainActivity".equals(windowContextName)) {
            String hookTip = "intercept setStatusBarColor，this window's context: " + windowContextName;
            LogCallSite.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "31");
            Log.i("Forseti_hook", hookTip);
            // A fresh Throwable's stack trace is logged to show who tried to set the color.
            hookTip = android.util.Log.getStackTraceString(new Throwable());
            LogCallSite.record("modules/biz/mail/mail/", "FreeBindLoginActivity", "33");
            Log.i("Forseti_hook", hookTip);
        } else {
            window.setStatusBarColor(statusBarColor);
        }
    }
}
