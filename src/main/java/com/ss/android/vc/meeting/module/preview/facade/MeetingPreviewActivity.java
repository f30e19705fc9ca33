/*
 * Hosts the meeting preview screen in one activity that picks a preview fragment from the intent's
 * preview type and swaps it in, both on creation and on each new intent. initByIntentData is the
 * shared path: it builds the fragment through MeetingPreviewFragmentFactory, passes the intent
 * extras as its arguments, shows or replaces it in the content view, and remembers it in
 * mLastFragment. Lifecycle callbacks add slide animations, language wrapping of configuration
 * contexts, pad screen refreshes, orientation forwarding to the fragment, cache release on destroy
 * and a permission result replay.
 */
package com.ss.android.vc.meeting.module.preview.facade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.base.fragment.FragmentRestoreHelper;
import com.ss.android.lark.inflater.AsyncInflater;
import com.ss.android.lark.inflater.ChatWindowHost;
import com.ss.android.lark.inflater.InflaterProvider;
import com.ss.android.lark.integrator.lancet.AnimationLancet;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.log.Log;
import com.ss.android.vc.common.base.BaseActivity;
import com.ss.android.vc.common.base.BaseActivityCallback;
import com.ss.android.vc.common.log.VcLogger;
import com.ss.android.vc.common.permission.EasyPermissions;
import com.ss.android.vc.common.utils.DeviceUtils2;
import com.ss.android.vc.common.utils.PerformanceTracker;
import com.ss.android.vc.common.utils.resource.ResourceCacheManager;
import com.ss.android.vc.common.utils.view.ViewCacheManager;
import com.ss.android.vc.meeting.basedialog.BaseDialogListener;
import com.ss.android.vc.meeting.basedialog.BaseDialogManager;
import com.ss.android.vc.meeting.module.meetingdialog.labs.LabsDialogHelper;
import com.ss.android.vc.meeting.module.orientation.pad.PadOrientationManager;
import com.ss.android.vc.meeting.module.orientation.pad.PadUIStyle;
import com.ss.android.vc.meeting.module.preview.MeetingPreviewBaseFragment;
import com.ss.android.vc.meeting.module.preview.PreviewTypeUtils;
import com.ss.android.vc.meeting.utils.layoutinflater.LayoutInflaterManager;
import com.suite.lark.component.logger.trace.ComponentLogger;

public class MeetingPreviewActivity extends BaseActivity
        implements ChatWindowHost, BaseActivityCallback, BaseDialogListener {

    /**
     * Fragment built from the latest intent; reassigned on each call to initByIntentData and read
     * by onConfigurationChanged.
     */
    private MeetingPreviewBaseFragment mFragment;
    /**
     * Fragment currently shown; compared with mFragment so that an intent yielding the same
     * instance causes no transaction.
     */
    private MeetingPreviewBaseFragment mLastFragment;
    private int mPreviewType;

    static {
        Covode.recordClassIndex(176114);
    }

    /**
     * A null intent returns early and leaves the current fragment untouched. Example: on the first
     * call mLastFragment is null, so the new fragment is put into android.R.id.content and
     * remembered; a later intent whose factory result is a different, not yet added fragment hides
     * the old one and replaces; if the factory returns the same instance, only its arguments are
     * reset.
     */
    private void initByIntentData(Intent intent) {
        if (intent == null) {
            return;
        }

        // Integer.MIN_VALUE marks a missing extra; the factory decides what that type yields, and
        // a null result ends the activity.
        mPreviewType = intent.getIntExtra("param_preview_type", Integer.MIN_VALUE);
        mFragment = MeetingPreviewFragmentFactory.create(mPreviewType);
        if (mFragment == null) {
            VcLogger.info("MeetingPreviewActivity", "initByIntentData", "mFragment = null, finish page");
            finish();
            return;
        }
        // All intent extras, including the preview type, become the fragment's arguments.
        mFragment.setArguments(intent.getExtras());
        if (mLastFragment != mFragment) {
            VcLogger.info("MeetingPreviewActivity", "[initByIntentData]", String.format("mLastFragment = %s, mFragment = %s", mLastFragment, mFragment));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mLastFragment != null) {
                transaction.hide(mLastFragment);
            }
            if (mFragment.isAdded()) {
                // State loss is allowed because this also runs from onNewIntent, when the
                // activity's state may already have been saved.
                transaction.show(mFragment).commitAllowingStateLoss();
            } else {
                transaction.replace(android.R.id.content, mFragment).commitAllowingStateLoss();
            }
            mLastFragment = mFragment;
        }
    }

    /**
     * Unless the language hook is disabled, each configuration context is wrapped by
     * LanguageManager's context wrapper, and the hook is reported to its monitor and the logs.
     */
    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        Context context = super.createConfigurationContext(overrideConfiguration);
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return context;
        }
        LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", context);
        ComponentLogger.record("modules/biz/vc/lib-vc/", "MeetingPreviewActivity", "75");
        Log.i("LanguageHooker", "hook createConfigurationContext");
        return LanguageManager.getInstance().getContextWrapper().wrap(context);
    }

    @Override
    public boolean needPadUI() {
        return true;
    }

    @Override
    public InflaterProvider getInflater() {
        return AsyncInflater.from(this);
    }

    @Override
    protected boolean autoAdapterFullScreen() {
        return false;
    }

    /**
     * The exit slide is set after super.finish so it replaces the default close transition; with
     * animations disabled both ids are 0, meaning no animation.
     */
    @Override
    public void finish() {
        super.finish();
        int enterAnim = 0;
        int exitAnim = R.anim.activity_bottom_out;
        if (!AnimationLancet.isAnimationEnabled()) {
            enterAnim = 0;
            exitAnim = 0;
        }
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VcLogger.info("MeetingPreviewActivity", "onNewIntent", "");
        initByIntentData(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PerformanceTracker.INSTANCE.startTrace();
        PerformanceTracker.INSTANCE.markCreateStart();
        // Runs before super.onCreate so the saved bundle is handled before the base class restores
        // from it; the fragment is then rebuilt from the intent. A failure here is only logged so
        // creation continues.
        if (savedInstanceState != null) {
            try {
                FragmentRestoreHelper.clearFragmentRestore(savedInstanceState);
                VcLogger.info("MeetingPreviewActivity", "[onCreate]", "clearFragmentRestore");
            } catch (Exception e) {
                VcLogger.error("MeetingPreviewActivity", "[onCreate]", "clearFragmentRestore: " + e.getMessage());
            }
        }
        super.onCreate(savedInstanceState);

        initByIntentData(getIntent());
        // Enter slides in from the bottom; both ids fall back to 0 when AnimationLancet reports
        // animations disabled.
        int enterAnim = R.anim.vc_activity_bottom_in;
        int exitAnim = R.anim.fix_black_screen_anim;
        if (!AnimationLancet.isAnimationEnabled()) {
            enterAnim = 0;
            exitAnim = 0;
        }
        overridePendingTransition(enterAnim, exitAnim);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // On pads the screen info is refreshed and the UI style reset to UNKNOWN.
        if (DeviceUtils2.isPad()) {
            DeviceUtils2.refreshScreenInfo();
            PadOrientationManager.Config.setUiStyle(PadUIStyle.UNKNOWN);
        }

        VcLogger.info("MeetingPreviewActivity", "[onCreate]", String.format("savedInstanceState %s null, mPreviewType = %s", savedInstanceState != null ? "!=" : "=",
                PreviewTypeUtils.getTypeName(mPreviewType)));
        PerformanceTracker.INSTANCE.markCreateEnd();
    }


    @Override
    public void onDestroy() {
        VcLogger.info("MeetingPreviewActivity", "onDestroy", "");
        super.onDestroy();

        // Shared inflater, view and resource caches are released after the base class destroy
        // completes.
        LayoutInflaterManager.getInstance().release();
        ViewCacheManager.getInstance().release();
        ResourceCacheManager.getInstance().release();
    }

    @Override
    public void onBackPressed() {
        VcLogger.info("MeetingPreviewActivity", "[onBackPressed]", "");
        // Only the most recently added listener is notified, and the default back behavior runs
        // only when none is registered.
        if (mBackPressedListeners.size() > 0) {
            mBackPressedListeners.get(mBackPressedListeners.size() - 1).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        VcLogger.info("MeetingPreviewActivity", "onConfigurationChanged", "");

        DeviceUtils2.refreshScreenInfo();
        PadOrientationManager.updateScreenWidth(newConfig.screenWidthDp);
        // Landscape is derived from the new orientation and pushed both to the dialog manager and
        // to the current fragment.
        BaseDialogManager.getInstance().setLandscape((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        mFragment.onOrientationChanged((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
    }

    @Override
    protected void onStart() {
        super.onStart();
        VcLogger.info("MeetingPreviewActivity", "[onStart]", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        VcLogger.info("MeetingPreviewActivity", "[onStop]", "");
        // Flush pending pre-draw callbacks for the enter transition crash workaround
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // The dispatch is limited to API level 21 and up, and any Throwable it raises is
            // ignored so onStop still completes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignore) {

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VcLogger.info("MeetingPreviewActivity", "[onActivityResult]", requestCode + " " + resultCode);
        // Every result goes to LabsDialogHelper first, whatever its request code.
        LabsDialogHelper.onActivityResult(requestCode, data);
        // Only request code 19991 triggers the replay below; an empty or null pending permission
        // reports nothing.
        if (requestCode == 19991) {
            // Report the current state of the pending permission request
            String perm = EasyPermissions.getRequestingPermission();
            if (!TextUtils.isEmpty(perm)) {
                // hasPermissions picks PERMISSION_GRANTED or PERMISSION_DENIED for a
                // single-element array, so EasyPermissions gets the same shape as a real
                // permission request result.
                int result = EasyPermissions.hasPermissions(this, new String[]{perm}) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                EasyPermissions.onRequestPermissionsResult(requestCode, new String[]{perm}, new int[]{result}, this);
            }
        }
    }

    /**
     * True only when the given fragment is the exact instance last shown by initByIntentData.
     */
    public boolean isSame(Fragment fragment) {
        return mLastFragment == fragment;
    }
}
