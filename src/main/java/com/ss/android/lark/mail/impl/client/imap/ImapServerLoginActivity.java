/*
 * Hosts the third-party mail (IMAP) login in one of two modes chosen by an intent extra: a basic
 * login screen or an advanced server-settings screen. onCreate reads the provider, its default
 * config, the mode flags and any prefilled address and password. It then picks the layout, styles
 * the window and builds the model, view and presenter that drive the screen. In advanced mode,
 * pressing back sets a result that carries the edited address and password. A result with request
 * code 100 and RESULT_OK is read back for the same two extras and passed to the presenter. onStop
 * and createConfigurationContext are routed through static hook methods.
 */
package com.ss.android.lark.mail.impl.client.imap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.covode.number.Covode;
import com.bytedance.lark.pb.email.client.v1.TripartiteProvider;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.norriren.framework.utils.CollectionUtils;
import com.ss.android.lark.forsetiutils.ForsetiFlags.ForsetiFlag;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.ProviderConfigFactory;
import com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig.TripartiteProviderConfig;
import com.ss.android.lark.mail.impl.entity.ImapServerInfo;
import com.ss.android.lark.mail.impl.view.BaseMailFragmentActivity;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.component.logger.trace.LogTrace;

import java.util.List;

public class ImapServerLoginActivity extends BaseMailFragmentActivity {
    /**
     * Lists the providers for which the basic login view is told to offer a get-password view.
     */
    private static final List<TripartiteProvider> hasGetPassViewArray = CollectionUtils.asList(TripartiteProvider.Tencent, TripartiteProvider.NetEase, TripartiteProvider.Ali);
    private ImapServerInfo imapServerInfo;
    private boolean isAdvanced;
    private boolean isRebind;
    private ImapServerLoginPresenter presenter;
    private TripartiteProvider provider;
    private TripartiteProviderConfig defaultConfig;

    static {
        Covode.recordClassIndex(115248);
    }

    /**
     * A null provider returns false without searching the list. For example, Tencent gives true,
     * and any provider not listed gives false.
     */
    private boolean getHasGetPassView(TripartiteProvider tripartiteProvider) {
        if (tripartiteProvider == null) {
            return false;
        }
        return hasGetPassViewArray.contains(tripartiteProvider);
    }

    private void initMVP() {
        // The empty string stays only when onCreate built no ImapServerInfo, that is, when both
        // prefill extras were empty.
        String address = "";
        if (imapServerInfo != null) {
            address = imapServerInfo.getAddress();
        }

        ImapServerContract.ImapServerView view;
        // The advanced view gets the prefilled address and password, while the basic view gets the
        // provider and the get-password flag instead.
        if (isAdvanced) {
            String password = "";
            if (imapServerInfo != null) {
                password = imapServerInfo.getPassword();
            }
            view = new ImapServerAccountAdvancedSettingView(this, isRebind, address, password);
        } else {
            view = new ImapServerLoginView(mailUserServiceCollections, this, provider, isRebind, address, getHasGetPassView(provider));
        }
        // imapServerInfo may be null here, and the model receives it as is, together with the mode
        // flag.
        ImapServerLoginModel model = new ImapServerLoginModel(defaultConfig, isAdvanced, imapServerInfo, mailUserServiceCollections.getUserService());
        presenter = new ImapServerLoginPresenter(mailUserServiceCollections, model, view, this);
        // The presenter field is set before create, so onActivityResult, onBackPressed and
        // onDestroy, which all check it for null, act on this instance.
        presenter.create();
    }

    private void setFullScreenWindow() {
        // Both modes draw the system bar background and clear translucent status. Advanced mode
        // paints the status bar with bg_base, while basic mode sets the login background drawable
        // and a transparent status bar.
        if (isAdvanced) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setWindowStatusBarColor(getWindow(), UIHelper.getColor(R.color.bg_base));
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.mail_login_bg);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setWindowStatusBarColor(getWindow(), UIHelper.getColor(R.color.transparent));
        }
    }

    @Override
    protected boolean needFinishWhenAccountDeleted() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, is ignored. If data or the presenter is
        // null, nothing is updated. A single missing extra is passed on as null.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null && presenter != null) {
                String address = data.getStringExtra("intent_advanced_address_key");
                String password = data.getStringExtra("intent_advanced_code_key");
                presenter.updateAccount(address, password);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, so it is already in place if that call
        // finishes the activity.
        if (isAdvanced && presenter != null) {
            Intent intent = new Intent();
            intent.putExtra("intent_advanced_address_key", presenter.getAddress());
            intent.putExtra("intent_advanced_code_key", presenter.getPassword());
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // provider is null when the extra is absent; getHasGetPassView handles that case by
        // returning false.
        provider = (TripartiteProvider) getIntent().getSerializableExtra("default_provider_config");
        defaultConfig = ProviderConfigFactory.getConfig(provider);
        isAdvanced = getIntent().getBooleanExtra("intent_advanced_key", false);
        isRebind = getIntent().getBooleanExtra("intent_rebind_key", false);

        String address = getIntent().getStringExtra("intent_advanced_address_key");
        String password = getIntent().getStringExtra("intent_advanced_code_key");
        // ImapServerInfo is built only when at least one extra is non-empty, and the other one may
        // stay null. For example, address "a@b" with no password gives an info whose password is
        // null, with firstBind true unless rebinding.
        if (!TextUtils.isEmpty(address) || !TextUtils.isEmpty(password)) {
            imapServerInfo = new ImapServerInfo();
            imapServerInfo.setAddress(address);
            imapServerInfo.setPassword(password);
            imapServerInfo.setFirstBind(!isRebind);
            imapServerInfo.setAdvanced(isAdvanced);
        }
        // The layout is set before initMVP, because the views built there look up their widgets by
        // id in the activity's content.
        setContentView(isAdvanced ? R.layout.mail_imap_server_account_advanced_setting_layout : R.layout.mail_imap_server_login_activity_layout);
        setFullScreenWindow();
        initMVP();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is destroyed and then dropped, so any later callback sees null and
            // skips it.
            presenter.destroy();
            presenter = null;
        }
    }

    // Skips status bar color changes on MainActivity windows while the Forseti flag is on
    public static void setWindowStatusBarColor(Window window, int color) {
        // Only the simple class name is compared, so a context class named MainActivity in any
        // package is intercepted.
        String name = window.getContext().getClass().getSimpleName();
        if (ForsetiFlag.isEnabled() && "MainActivity".equals(name)) {
            String msg = "intercept setStatusBarColor，this window's context: " + name;
            LogTrace.record("modules/biz/mail/mail/", "ImapServerLoginActivity", "31");
            Log.i("Forseti_hook", msg);
            // The Throwable is only created to capture the caller's stack for the log; it is never
            // thrown.
            String stackTrace = android.util.Log.getStackTraceString(new Throwable());
            LogTrace.record("modules/biz/mail/mail/", "ImapServerLoginActivity", "33");
            Log.i("Forseti_hook", stackTrace);
            return;
        }
        window.setStatusBarColor(color);
    }

    /**
     * Exposes the superclass call so the static hook, which cannot use super, can create the base
     * context.
     */
    public Context superCreateConfigurationContext(Configuration overrideConfiguration) {
        return super.createConfigurationContext(overrideConfiguration);
    }

    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        // Every configuration context this activity creates passes through the language hook.
        return createConfigurationContextHook(this, overrideConfiguration);
    }

    @Override
    protected void onStop() {
        // super.onStop still runs, as the first step inside the hook.
        onStopHook(this);
    }

    public void superOnStop() {
        super.onStop();
    }

    // Flushes pending pre-draw listeners after stopping
    public static void onStopHook(ImapServerLoginActivity root) {
        root.superOnStop();
        // Without a context in EnterTransitionCrashOptimizer, the pre-draw dispatch is skipped.
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }

        // Only on API 21 and up. Any Throwable from the dispatch is swallowed, so onStop cannot
        // fail because of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                View androidContentView = root.getWindow().getDecorView();
                ViewTreeObserver obs = androidContentView.getViewTreeObserver();
                obs.dispatchOnPreDraw();
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    public static Context createConfigurationContextHook(ImapServerLoginActivity root, Configuration overrideConfiguration) {
        // The base context is always created first. When the hook is skipped, it is returned
        // unwrapped; otherwise it is recorded and returned wrapped by the LanguageManager context
        // wrapper.
        Context newContext = root.superCreateConfigurationContext(overrideConfiguration);
        if (LanguageServiceImpl.shouldSkipHook()) {
            return newContext;
        }

        LanguageManager.getInstance().getHookMonitor().record("lancet_hook_create_configuration", newContext);

        String msg = "hook createConfigurationContext";
        LogTrace.record("modules/biz/mail/mail/", "ImapServerLoginActivity", "75");
        Log.i("LanguageHooker", msg);
        return LanguageManager.getInstance().getContextWrapper().wrap(newContext);
    }

    @Override
    public String getPageName() {
        // A fixed name that identifies this screen, whichever mode it runs in.
        return "imap_client_login";
    }
}
