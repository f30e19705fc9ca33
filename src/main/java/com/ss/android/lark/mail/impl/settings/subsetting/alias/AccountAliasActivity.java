/*
 * Lets the user edit the sender display name of the mail account identified by mTargetAccountId.
 * onCreate inflates the layout, binds the views and then calls initView. initView sets up the
 * title bar's cancel and save actions, adds a text watcher that validates the field and enables or
 * disables save, fills the field from the account address, and asks for the soft keyboard. Save
 * sends the field text through the account's updateAlias call. On success it shows a toast and
 * closes the screen; on error it shows a toast and stays open.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.alias;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.log.Logger;
import com.bytedance.lark.pb.email.client.v1.MailUpdateAccountResponse;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.norriren.component.universe_design.edittext.UDEditText;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mail.impl.Host;
import com.ss.android.lark.mail.impl.MailFeatureGatingKey;
import com.ss.android.lark.mail.impl.callback.MailCallback;
import com.ss.android.lark.mail.impl.entity.MailAddress;
import com.ss.android.lark.mail.impl.monitor.MailMonitorEvents;
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity;
import com.ss.android.lark.mail.impl.utils.ResourceUtils;
import com.ss.android.lark.mail.impl.utils.toast.MailToast;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.component.logger.trace.ComponentLogger;

public class AccountAliasActivity extends BaseMailSettingActivity {
    /**
     * ButterKnife.bind in onCreate fills these three fields, so initView must run only after
     * binding.
     */
    @BindView(9661)
    UDEditText aliasEditText;
    @BindView(12793)
    CommonTitleBar mTitleBar;
    @BindView(10460)
    TextView errNameTip;

    /**
     * Both are taken from the title bar in initView, and the text watcher then drives saveButton's
     * enabled state and colour.
     */
    TextView backButton;
    TextView saveButton;
    /**
     * Built once on the first showKeyboard call and reused after that.
     */
    private Runnable showKeyboardRunnable;

    static {
        Covode.recordClassIndex(119356);
    }

    @Override
    public String getPageName() {
        return MailMonitorEvents.pageNames.ACCOUNT_ALIAS;
    }

    private void initView() {
        backButton = mTitleBar.getLeftText();
        mTitleBar.setLeftTextOnly(R.string.Mail_ThirdClient_Cancel);
        backButton.setOnClickListener(new View.OnClickListener() {
            static {
                Covode.recordClassIndex(119357);
            }

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleBar.addAction(new IActionTitlebar.TextAction(UIHelper.getString(R.string.Mail_ThirdClient_SaveMobile), R.color.text_link_normal) {
            static {
                Covode.recordClassIndex(119358);
            }

            @Override
            public void performAction(View actionView) {
                // The untrimmed field text is sent as it is; the length check below trims only for
                // validation.
                mailUserServiceCollections.getAccountService().getAccount(mTargetAccountId).updateAlias(
                        aliasEditText.getEditableText().toString(), new MailCallback<MailUpdateAccountResponse>() {
                            static {
                                Covode.recordClassIndex(119359);
                            }

                            @Override
                            public void onError(ErrorResult result) {
                                // The activity stays open after an error, so the user can press
                                // save again.
                                Logger.log("AccountAliasActivity", "update alias error: " + result.getDebugMsg());
                                MailToast.showToast(R.string.Mail_ThirdClient_NetworkErrorMobile);
                            }

                            @Override
                            public void onSuccess(MailUpdateAccountResponse response) {
                                Logger.log("AccountAliasActivity", "update alias success");
                                MailToast.showToast(R.string.Mail_ThirdClient_AccountNameUpdated);
                                finish();
                            }
                        });
            }
        });

        // This is read after the save action is added, and it is the view that updateErrNameTip
        // and updateSaveButton change.
        saveButton = mTitleBar.getRightText();

        aliasEditText.addTextChangedListener(new TextWatcher() {
            static {
                Covode.recordClassIndex(119360);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The feature gate picks the rule. When it is on, the trimmed text must be 1 to
                // 200 characters and an error tip is shown otherwise. When it is off, any
                // non-empty raw text enables save, so a name made only of spaces can be saved in
                // that mode.
                if (Host.get().getFeatureGatingDependency().isEnabled(MailFeatureGatingKey.FEATURE_KEY_SETTING_SEND_NAME)) {
                    updateErrNameTip(editable);
                } else {
                    updateSaveButton(!TextUtils.isEmpty(editable));
                }
            }
        });

        MailAddress mailAddress = mailUserServiceCollections.getAccountService().getAccount(mTargetAccountId).getAddress();
        // The watcher is already registered, so this setText runs the validation on the prefilled
        // value. With a null address the field becomes "", which disables save and, when the gate
        // is on, shows the empty-name error.
        aliasEditText.setText(mailAddress == null ? "" : mailAddress.getName());
        aliasEditText.requestFocus();
        showKeyboard(aliasEditText);
    }

    /**
     * The runnable is created only once, so it keeps the TextView passed on the first call. Each
     * call reposts it on aliasEditText with a 100 ms delay instead of showing input right away.
     */
    private void showKeyboard(final TextView editText) {
        if (showKeyboardRunnable == null) {
            showKeyboardRunnable = new Runnable() {
                static {
                    Covode.recordClassIndex(119361);
                }

                @Override
                public void run() {
                    if (editText != null) {
                        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            };
        }
        aliasEditText.postDelayed(showKeyboardRunnable, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife.bind, and binding must happen before initView
        // reads the bound views.
        setContentView(R.layout.mail_setting_edit_alias_activity);
        ButterKnife.bind(this);
        initView();
    }

    public void updateErrNameTip(Editable editable) {
        // A null editable returns early and leaves the save button unchanged.
        if (editable == null) return;

        // Surrounding whitespace is not counted. For example, "  ab  " trims to length 2, which
        // hides the tip and enables save, while 201 non-space characters give 201 and fall into
        // the too-long branch.
        int length = editable.toString().trim().length();
        boolean canSave = false;
        if (length == 0) { // 输入为空
            errNameTip.setVisibility(View.VISIBLE);
            errNameTip.setTextColor(UIHelper.getColor(R.color.function_danger_content_default));
            errNameTip.setText(UIHelper.getString(R.string.Mail_ManageSenders_NameEmpty_Error));
        } else if (length > 200) { // 合法范围为 1 ~ 200
            errNameTip.setVisibility(View.VISIBLE);
            errNameTip.setTextColor(UIHelper.getColor(R.color.function_danger_content_default));
            // The limit 200 is put into the string's "num" placeholder, so the message shows the
            // same bound the check uses.
            errNameTip.setText(ResourceUtils.getString(R.string.Mail_ManageSenders_NameTooLong_Error, "num", 200));
        } else {
            canSave = true;
            errNameTip.setVisibility(View.GONE);
        }

        // Each branch ends here, so the button's enabled state and colour always match the tip
        // that is shown.
        saveButton.setEnabled(canSave);
        saveButton.setTextColor(UIHelper.getColor(canSave ? R.color.text_link_normal : R.color.text_link_disable));
    }

    public void updateSaveButton(boolean canSave) {
        saveButton.setEnabled(canSave);
        saveButton.setTextColor(UIHelper.getColor(canSave ? R.color.text_link_normal : R.color.text_link_disable));
    }

    // Lets the language module adjust configuration contexts created by this activity.
    @Override
    public Context createConfigurationContext(Configuration configuration) {
        Context context = super.createConfigurationContext(configuration);
        // When the language service says to skip the hook, the plain context is returned
        // unwrapped. Otherwise the call is reported and logged, and the wrapped context is
        // returned.
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context;
        }
        LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context);
        ComponentLogger.logCallSite("modules/biz/mail/mail/", "AccountAliasActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getContextWrapper().wrap(context);
    }

    @Override
    public boolean isModelView() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only when EnterTransitionCrashOptimizer has a context and the API level is at least 21
        // does this force a pre-draw pass on the decor view. Any Throwable from it is swallowed so
        // onStop itself does not fail.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }
}
