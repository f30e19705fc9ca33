/*
 * Base activity that refuses to run its setup until the SDK is initialized, and that routes its
 * base context through an optional injector. onCreate is final, so subclasses put their setup in
 * onDoCreate. That method runs only after the extensions are built, the title bar reporter is
 * added and the parent onCreate has run. When the SDK is not ready, saved fragment state is
 * dropped first and the activity then finishes. If the parent teardown throws, onDestroy logs
 * fragments still in INITIALIZED state and rethrows.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bytedance.ee.DocSdk;
import com.bytedance.ee.bear.context.ContextInjection;
import com.bytedance.ee.bear.facade.common.extension.ActivityTitleBarReporter;
import com.bytedance.ee.log.Logger;

public abstract class BaseActivity extends BaseCommonActivity implements ActivityExtensionContainer {

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (IllegalStateException e) {
            try {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment.getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
                        Logger.e(getClass().getSimpleName(), "no event down from INITIALIZED fragment :" + fragment, e, true);
                    }
                }
            } catch (Exception ex) {
                Logger.e(getClass().getSimpleName(), "try catch ", ex);
            }
            // The exception is rethrown so the failure still surfaces; the loop above only adds
            // diagnostics.
            throw e;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        final ContextInjection.BaseContextInjector injector = ContextInjection.getInjector();
        // Without an injector, the system-provided context is used unchanged.
        super.attachBaseContext(injector == null ? newBase : injector.injectBaseContext(newBase));
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        if (!DocSdk.initialized && savedInstanceState != null) {
            /*
               清理fragment的状态
               注意该方案会导致fragment不保存状态，必须保证每个fragment的状态能在系统要求重建的情况下恢复
             */
            SavedStateUtils.clearFragmentState(savedInstanceState);
        }

        // This must come before addExtension, because the base onBeforeCreate creates the
        // container that addExtension writes to.
        onBeforeCreate(savedInstanceState);
        addExtension(new ActivityTitleBarReporter(this));
        super.onCreate(savedInstanceState);

        if (DocSdk.initialized) {
            onDoCreate(savedInstanceState);
            ActivityCreateHook.onActivityCreated();
        } else {
            Logger.e("Doc sdk hasn't initialized! please call SdkInitChecker.checkAndInit() first!");
            finish();
        }
    }

    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
    }
}
