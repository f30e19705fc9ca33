/*
 * Shows no screen of its own: it asks for permissions through PermissionUtils, opens
 * QRCodeScanActivity only if they are granted, and then finishes either way. The overridden
 * finish, onStop and createConfigurationContext each pass through a static hook method. The super*
 * methods let those hooks reach the superclass behaviour without calling back into the overrides.
 */
package com.ss.android.lark.qrcode.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.integrator.lancet.AnimationLancet;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.PermissionUtils;
import com.ss.android.lark.utils.ThreadUtils2;
import com.suite.lark.component.logger.trace.ComponentLogger;

public class QRCodeScanPermissionActivity extends BaseFragmentActivity {
    static {
        Covode.recordClassIndex(151235);
    }

    /**
     * Calling createConfigurationContext here would call the hook again, so this goes straight to
     * the superclass.
     */
    public Context superCreateConfigurationContext(Configuration configuration) {
        return super.createConfigurationContext(configuration);
    }

    /**
     * onStopHook needs this path because onStop itself only calls the hook.
     */
    public void superOnStop() {
        super.onStop();
    }

    @Override
    public Context createConfigurationContext(Configuration configuration) {
        return createConfigurationContextHook(this, configuration);
    }

    @Override
    public void finish() {
        // The 0/0 transition is requested right after finish, so this short-lived screen closes
        // without an animation.
        super.finish();
        overridePendingTransitionHook(this, 0, 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The callback runs on the main executor, so the launch and finish happen on the UI
        // thread.
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            static {
                Covode.recordClassIndex(151236);
            }

            @Override // com.ss.android.lark.utils.PermissionUtils.PermissionCallback
            public void permissionGranted(boolean granted) {
                if (granted) {
                    QRCodeScanActivity.launch(QRCodeScanPermissionActivity.this);
                }
                // This is reached on denial too, so a refusal simply closes the activity.
                QRCodeScanPermissionActivity.this.finish();
            }
        }, ThreadUtils2.getMainExecutor());
    }

    @Override // android.app.Activity
    protected void onStop() {
        onStopHook(this);
    }

    /**
     * If AnimationLancet reports animations disabled, any requested enter and exit animations are
     * forced to 0.
     */
    public static void overridePendingTransitionHook(QRCodeScanPermissionActivity qRCodeScanPermissionActivity, int enterAnim, int exitAnim) {
        // Transition animations are suppressed when disabled
        if (!AnimationLancet.isAnimationEnabled()) {
            enterAnim = 0;
            exitAnim = 0;
        }
        qRCodeScanPermissionActivity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void onStopHook(QRCodeScanPermissionActivity qRCodeScanPermissionActivity) {
        // The normal onStop runs first. The pre-draw dispatch is attempted only when
        // EnterTransitionCrashOptimizer holds a context and on API 21 or later.
        qRCodeScanPermissionActivity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    qRCodeScanPermissionActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable unused) {
                }
            }
        }
    }

    public static Context createConfigurationContextHook(QRCodeScanPermissionActivity qRCodeScanPermissionActivity, Configuration configuration) {
        Context context = qRCodeScanPermissionActivity.superCreateConfigurationContext(configuration);
        // When the hook is disabled, the plain configuration context is returned unwrapped.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context;
        }
        LanguageManager.getInstance().getMonitor().record("lancet_hook_create_configuration", context);
        ComponentLogger.trace("modules/biz/core/qrcode/", "QRCodeScanPermissionActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        // The same base context that was recorded and logged is wrapped by the locale helper.
        return LanguageManager.getInstance().getLocaleHelper().wrapContext(context);
    }
}
