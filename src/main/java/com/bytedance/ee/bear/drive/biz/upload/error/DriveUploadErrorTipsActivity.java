/*
 * Shows an upload error as its own screen. initData reads the error code from the
 * "drive_upload_error" extra and gets a handler from ErrorHandlerFactory. initViews then either
 * lets the handler display itself in a fragment or builds a dialog from the handler's title,
 * message and button resources. initData must run before initViews, because initViews reads
 * mDialogHandler. The primary button, the cancel path and the optional secondary button each
 * notify the handler and then finish the activity. The static helpers wrap framework calls:
 * showing the dialog under screenshot protection, localizing configuration contexts and
 * dispatching a pre-draw after stop.
 */
package com.bytedance.ee.bear.drive.biz.upload.error;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.drive.common.mvpframeworks.app.activity.DriveAbsMvpActivity;
import com.bytedance.ee.bear.drive.common.mvpframeworks.base.mvp.BasePresenter;
import com.bytedance.ee.bear.facade.common.FragmentExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityCommonExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityHeaderExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityPermissionExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityResultExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityStateExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityWindowExtension;
import com.bytedance.ee.bear.widgets.dialog.BearUDDialogBuilder;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.integrator.lancet.AnimationConfig;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.screenprotect.util.ScreenProtectUtil;
import com.ss.android.lark.security.compliance.infra.log.ScsLogger;
import com.suite.lark.component.logger.trace.ComponentLogger;

import java.util.Arrays;
import java.util.List;

public class DriveUploadErrorTipsActivity extends DriveAbsMvpActivity<BasePresenter> {
    /**
     * Kept so that onDestroy can dismiss it while it is still showing; stays null when the handler
     * displays itself in a fragment.
     */
    private Dialog mDialog;
    private UploadErrorHandler mDialogHandler;
    /**
     * Read from the intent and used only to choose the handler.
     */
    private int mErrorCode;
    /**
     * Container whose background is painted only when the handler asks for a visible background.
     */
    private View mRootView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.drive_activity_main;
    }

    @Override
    protected void initActions() {
    }

    static {
        Covode.recordClassIndex(18934);
    }

    /**
     * Applies the transition only when animations are enabled; otherwise no animation is used.
     */
    public static void applyPendingTransition(DriveUploadErrorTipsActivity activity, int enterAnim, int exitAnim) {
        // When finish calls this with 0 and 0, both branches pass zeros, so finishing never
        // animates.
        if (!AnimationConfig.isAnimationEnabled()) {
            enterAnim = 0;
            exitAnim = 0;
        }
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Shows the dialog and sets or clears FLAG_SECURE according to the screenshot protection setting.
     */
    public static void showDialogSecurely(Dialog dialog) {
        // The secure flag is set or cleared after show, from the protection setting at the moment
        // of showing.
        dialog.show();
        ScsLogger.INSTANCE.info("ScreenshotProtection", "hookDialogShow,current object is " + dialog);
        if (ScreenProtectUtil.isProtectionEnabled()) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            ScsLogger.INSTANCE.info("ScreenshotProtection", "lancetUtil dialog add flag FLAG_SECURE");
        } else {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            ScsLogger.INSTANCE.info("ScreenshotProtection", "lancetUtil dialog clear flag FLAG_SECURE");
        }
    }

    /**
     * Runs the real onStop first. If EnterTransitionCrashOptimizer has a context and the platform
     * is Lollipop or later, it then forces a pre-draw dispatch on the decor view. Any throwable
     * from that dispatch is swallowed, so the stop still completes.
     */
    public static void stopWithPreDrawDispatch(DriveUploadErrorTipsActivity activity) {
        // The call goes through superOnStop because a static method cannot reach super. Calling
        // activity.onStop here would recurse, since onStop delegates back to this method.
        activity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable unused) {
                    // Best effort; failures are ignored.
                }
            }
        }
    }

    /**
     * Builds the framework context through superCreateConfigurationContext. Unless the language
     * hook is disabled, it then records that context with the language manager, logs the call site
     * and returns it wrapped by the language manager's context wrapper.
     */
    public static Context createLocalizedConfigurationContext(DriveUploadErrorTipsActivity activity, Configuration configuration) {
        Context createConfigurationContext = activity.superCreateConfigurationContext(configuration);
        if (LanguageServiceImpl.isHookDisabled()) {
            return createConfigurationContext;
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", createConfigurationContext);
        ComponentLogger.recordCallSite("modules/biz/ccm/business/contentmanager/drive-impl/", "DriveUploadErrorTipsActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getContextWrapper().wrap(createConfigurationContext);
    }

    /**
     * Returns six extensions bound to the given activity. Arrays.asList gives a fixed-size list,
     * so callers cannot add or remove entries.
     */
    public static List<FragmentExtension> createActivityExtensions(AppCompatActivity appCompatActivity) {
        return Arrays.asList(new ActivityCommonExtension(appCompatActivity), new ActivityHeaderExtension(appCompatActivity), new ActivityWindowExtension(appCompatActivity), new ActivityStateExtension(appCompatActivity), new ActivityResultExtension(appCompatActivity), new ActivityPermissionExtension(appCompatActivity));
    }

    /**
     * Exposes super.createConfigurationContext to the static helper, which cannot call super
     * itself.
     */
    public Context superCreateConfigurationContext(Configuration configuration) {
        return super.createConfigurationContext(configuration);
    }

    /**
     * Exposes super.onStop to stopWithPreDrawDispatch for the same reason.
     */
    public void superOnStop() {
        super.onStop();
    }

    /**
     * The anonymous presenter adds no behaviour: its onCreate only forwards to BasePresenter.
     */
    @Override
    protected BasePresenter createPresenter(Context context) {
        return new BasePresenter(context) {
            static {
                Covode.recordClassIndex(18935);
            }

            @Override
            public void onCreate(Bundle bundle, Bundle bundle2) {
                super.onCreate(bundle, bundle2);
            }
        };
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra yields 0. Because 0 is not 13001, the factory returns
        // DefaultErrorHandler.
        this.mErrorCode = intent.getIntExtra("drive_upload_error", 0);
        this.mDialogHandler = ErrorHandlerFactory.create(this.mErrorCode, intent);
    }

    @Override
    protected void initViews() {
        this.mRootView = findViewById(R.id.drive_activity_container);
        if (this.mDialogHandler.isBackgroundVisible()) {
            this.mRootView.setBackgroundColor(getResources().getColor(R.color.bg_body));
        }
        // Returning here leaves mDialog null, so onDestroy skips the dismiss.
        if (this.mDialogHandler.isShownInFragment()) {
            this.mDialogHandler.showInFragment(this);
            return;
        }
        BearUDDialogBuilder bearUDDialogBuilder = new BearUDDialogBuilder(getContext());
        // The primary button and the cancel listener both notify the handler and then finish, so
        // closing the dialog either way also closes this screen.
        bearUDDialogBuilder.title(this.mDialogHandler.getTitle()).titleColor(R.color.text_title).message(this.mDialogHandler.getMessage()).messageColor(R.color.text_caption).actionOrientation(BearUDDialogBuilder.ActionBottomOrientation.VERTICAL).addButton(R.id.ud_dialog_btn_primary, this.mDialogHandler.getPrimaryButtonText(), (dialogInterface, i) -> {
            this.mDialogHandler.onPrimaryClick(getContext());
            finish();
        }).cancelListener(dialogInterface -> {
            this.mDialogHandler.onCancel(getContext());
            finish();
        });
        // The secondary button reuses onCancel with a fixed cancel label, so it acts the same as
        // cancelling the dialog.
        if (this.mDialogHandler.hasSecondaryButton()) {
            bearUDDialogBuilder.addButton(R.id.ud_dialog_btn_secondary, R.string.Doc_Facade_Cancel, (dialogInterface, i) -> {
                this.mDialogHandler.onCancel(getContext());
                finish();
            });
        }
        this.mDialog = bearUDDialogBuilder.build();
        // Shown through the helper so that the secure flag follows the screenshot protection
        // setting.
        showDialogSecurely(this.mDialog);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the close transition. The call comes right after
        // super.finish, where overridePendingTransition takes effect.
        applyPendingTransition(this, 0, 0);
    }

    @Override
    public Context createConfigurationContext(Configuration configuration) {
        // Routed through the static helper so that the language wrapper is applied.
        return createLocalizedConfigurationContext(this, configuration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing avoids leaking its window once the activity is
        // destroyed.
        Dialog dialog = this.mDialog;
        if (dialog != null && dialog.isShowing()) {
            this.mDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // super.onStop is not called directly here; the helper calls it through superOnStop before
        // the pre-draw dispatch.
        stopWithPreDrawDispatch(this);
    }
}
