/*
 * Shows a small card-style screen that asks for a fingerprint and, on success, sets or clears one
 * bit of the app-lock on/off setting depending on verifyType. onCreate builds every view in code
 * after reading colors, verifyType and a remote callback binder from the launch intent. onResume
 * starts authentication through FingerprintUtil, and its callback either updates the two text
 * views or ends the activity. A success or a press of the bottom button is reported through
 * sendBroadCast. The optional IApplockCallback is told about onResume and onDestroy, and
 * authentication is cancelled in onDestroy.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.app.applock.BaseActivity;
import com.gardatia.sandbox.app.applock.ControllerApi;
import com.gardatia.sandbox.app.applock.ToastUtil;
import com.gardatia.sandbox.app.applock.common.AppLockUtils;
import com.gardatia.sandbox.app.applock.common.FingerPrintView;
import com.gardatia.sandbox.app.applock.common.FingerprintUtil;
import com.gardatia.sandbox.controller.apia.UUSandboxLog;
import com.gardatia.sandboxsdk.applock.IApplockCallback;

public class FingerPrintLockActivity extends BaseActivity {

    private final static String TAG = FingerPrintLockActivity.class.getSimpleName();

    static {
        Covode.recordClassIndex(191550);
    }

    /**
     * An intent value of 3 is turned into 0; any other value outside 0..1 finishes the activity.
     */
    public int verifyType;  //验证类型 0:验证开启指纹 1:验证关闭指纹
    public TextView contentTV;
    public TextView confirmTV;
    public FingerPrintView fingerPrintView;

    /**
     * Card color from the intent; 0 keeps the white default set in onCreate, so a fully
     * transparent color cannot be requested.
     */
    private int mBgColor;
    private int mLineColor;
    private LinearLayout mContentLayout;
    /**
     * Shared rounded background; callFingerVerify recolors this same drawable and sets it again.
     */
    private GradientDrawable externalBg;

    private boolean isFirstSetFp; //标注当前是否还未设置指纹
    /**
     * Rebuilt from a binder in the intent extras; stays null when no extras arrive.
     */
    private IApplockCallback appLockListener;

    /**
     * Resets the view to its prompt state and starts authentication; it runs on every onResume, so
     * coming back to the activity starts a fresh attempt.
     */
    private void callFingerVerify() {
        fingerPrintView.setVisibility(View.VISIBLE);
        fingerPrintView.setLineColor(mLineColor);
        if (mBgColor != 0) {
            externalBg.setColor(mBgColor);
            mContentLayout.setBackgroundDrawable(externalBg);
        }
        contentTV.setText(AppLockUtils.getResString(this, R.string.appLock_finger_print));
        confirmTV.setText(AppLockUtils.getResString(this, R.string.appLock_cancel));
        FingerprintUtil.callFingerPrint(this, new FingerprintUtil.OnCallBackListenr() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The setting is treated as bits, with value 2 marking fingerprint unlock and
                // other bits kept as they are: e.g. oldvalue 1 becomes 3 when enabling, and 3
                // becomes 1 when disabling.
                int oldvalue = ControllerApi.getApplockOnoff(FingerPrintLockActivity.this);
                if (verifyType == 0) {
                    ControllerApi.setApplockOnoff(FingerPrintLockActivity.this, oldvalue | 2);
                    ToastUtil.showToast(FingerPrintLockActivity.this, AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_fp_opened), Toast.LENGTH_LONG);
                } else if (verifyType == 1) {
                    ControllerApi.setApplockOnoff(FingerPrintLockActivity.this, oldvalue & ~2);
                    ToastUtil.showToast(FingerPrintLockActivity.this, AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_fp_closed), Toast.LENGTH_LONG);
                }
                // This is the only place that reports a true result.
                sendBroadCast(true);
                finish();
            }

            @Override
            public void onAuthenticationStart() {

            }

            @Override
            public void onAuthenticationHelp(int helpCode, final CharSequence helpString) {
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errorString) {
                // Codes 5 and 10 are FingerprintManager's canceled and user-canceled errors; these
                // and 1010 close the activity with no broadcast. Any other error leaves the screen
                // open with a confirm button whose press sends a failed result.
                if (errorCode == 5 || errorCode == 10 || errorCode == 1010) {
                    finishAct();
                } else {
                    confirmTV.setText(AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_confirm));
                    // Code 7 is the lockout error, shown as a retry-later message instead of the
                    // system text.
                    contentTV.setText(errorCode == 7 ? AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_retry_later) : errorString);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected finger shows the tip text and shakes it to draw attention.
                fingerPrintView.setVisibility(View.VISIBLE);
                contentTV.setText(AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_finger_tips));
                showAnimationPromptText(contentTV);
            }

            @Override
            public void onNotSupport() {
                // The unsupported, unsecured and not-enrolled cases only change the texts; the
                // user leaves through the button, which reports failure.
                contentTV.setText(AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_fp_unsupported));
                confirmTV.setText(AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_confirm));
            }

            @Override
            public void onNotSecured() {
                contentTV.setText(AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_no_screen_locked));
                confirmTV.setText(AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_confirm));
            }

            @Override
            public void onNotEnrollFingerprints() {
                contentTV.setText(AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_fp_not_set));
                confirmTV.setText(AppLockUtils.getResString(FingerPrintLockActivity.this, R.string.appLock_confirm));
            }
        });
    }

    // Runs the original onStop, then forces a pre-draw dispatch to avoid enter-transition crashes
    public static void com_gardatia_sandbox_controller_view_applock_FingerPrintLockActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(FingerPrintLockActivity activity) {
        // The pre-draw step is skipped unless EnterTransitionCrashOptimizer has a context and the
        // device runs API 21 or later; a throwable from it is swallowed so it cannot escape
        // onStop.
        activity.FingerPrintLockActivity__onStop$___twin___();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity hostActivity = (Activity) activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Gives the static helper a way to reach the superclass onStop, which it cannot call from a
     * static context.
     */
    public void FingerPrintLockActivity__onStop$___twin___() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        // Delegates to the static helper, which calls back into the method above for the inherited
        // onStop.
        com_gardatia_sandbox_controller_view_applock_FingerPrintLockActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this);
    }

    /**
     * Finishes only if not already finishing and, from API 17 where isDestroyed exists, not yet
     * destroyed, so repeated error callbacks do not finish twice.
     */
    public void finishAct() {
        if (!isFinishing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                finish();
                return;
            }
            if (!isDestroyed()) {
                finish();
            }
        }
    }

    public static int dpToPx(final Context context, final int dp) {
        // Scales by display density and truncates: e.g. 10 dp at density 2.75 gives 27.5, returned
        // as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read before the views are built; when verifyType is invalid, finish() has
        // been requested but the layout is still built.
        getDatasFromIntent();

        mContentLayout = new LinearLayout(this);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentLayout.setLayoutParams(contentLayoutParams);

        externalBg = new GradientDrawable();
        externalBg.setShape(GradientDrawable.RECTANGLE);
        externalBg.setCornerRadius(dpToPx(this, 10));
        externalBg.setColor(Color.WHITE);
        mContentLayout.setBackgroundDrawable(externalBg);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(l);
        relativeLayout.setPadding(dpToPx(this, 18), dpToPx(this, 18), dpToPx(this, 18), 0);
        fingerPrintView = new FingerPrintView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(this, 75), dpToPx(this, 75));
        params.alignWithParent = true;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fingerPrintView.setLayoutParams(params);
        // A fixed id lets contentTV be placed below this view by a RelativeLayout rule.
        fingerPrintView.setId(1);
        relativeLayout.addView(fingerPrintView);

        contentTV = new TextView(this);
        contentTV.setTextColor(0xff030303);
        contentTV.setTextSize(17);
        RelativeLayout.LayoutParams tLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tLayoutParams.addRule(RelativeLayout.BELOW, fingerPrintView.getId());
        contentTV.setLayoutParams(tLayoutParams);
        contentTV.setGravity(Gravity.CENTER);
        relativeLayout.addView(contentTV);

        mContentLayout.addView(relativeLayout);

        confirmTV = new TextView(this);
        confirmTV.setTextColor(0xFF298CDE);
        confirmTV.setTextSize(18);
        GradientDrawable fyGradientDrawable = new GradientDrawable();
        // White normally and light gray while pressed, which gives the button press feedback.
        fyGradientDrawable.setColor(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_pressed}
                },
                new int[]{
                        Color.WHITE,
                        Color.LTGRAY,
                }
        ));
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left: the top
        // corners stay square and the bottom ones match the card's 10 dp rounding.
        fyGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, dpToPx(this, 10), dpToPx(this, 10), dpToPx(this, 10), dpToPx(this, 10)});
        confirmTV.setBackgroundDrawable(fyGradientDrawable);
        LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 50));
        confirmTV.setLayoutParams(lpt);
        confirmTV.setGravity(Gravity.CENTER);
        confirmTV.setClickable(true);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reports failure whatever its label says, so both cancel and confirm
                // end with a false result.
                sendBroadCast(false);
                finish();
            }
        });

        View divView = new View(this);
        RelativeLayout.LayoutParams dParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        divView.setLayoutParams(dParams);
        divView.setBackgroundColor(Color.GRAY);
        mContentLayout.addView(divView);

        mContentLayout.addView(confirmTV);

        setContentView(mContentLayout);

        // A touch outside the window no longer closes it, because that would end the activity
        // without any broadcast.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        // Authentication stops before the remote listener is told; a failing remote call is only
        // logged and does not block super.onDestroy.
        FingerprintUtil.cancel();
        try {
            if (appLockListener != null) {
                appLockListener.onDestroy();
            }
        } catch (Throwable e) {
            UUSandboxLog.d("AppLock", e.toString());
        }
        super.onDestroy();
    }

    private void getDatasFromIntent() {
        // With no extras, the earlier values are kept; on first creation these are the field
        // defaults of 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            verifyType = bundle.getInt("verifyType", 0);
            // 3 is taken as first-time setup: it sets isFirstSetFp and then behaves as 0,
            // enabling.
            if (verifyType == 3) {
                isFirstSetFp = true;
                verifyType = 0;
            } else {
                isFirstSetFp = false;
            }
            mLineColor = bundle.getInt("lineColor", 0);
            mBgColor = bundle.getInt("bgColor", 0);

            appLockListener = IApplockCallback.Stub.asInterface(AppLockUtils.getBinder(bundle, "applockbinder"));
        }

        // Only 0 and 1 are kept: e.g. 2 or -1 is logged and the activity finishes.
        if (verifyType < 0 || verifyType > 1) {
            UUSandboxLog.e(TAG, "the value " + verifyType + " of param verifyType is not allowed!");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced so that extras from a relaunch into this instance are
        // read; the following onResume restarts authentication with them.
        setIntent(intent);
        getDatasFromIntent();
    }


    @Override
    protected void onResume() {
        super.onResume();
        callFingerVerify();
        try {
            if (appLockListener != null) {
                appLockListener.onResume();
            }
        } catch (Throwable e) {
            UUSandboxLog.d("AppLock", e.toString());
        }
    }


    public void sendBroadCast(boolean success) {
        // 1: fingerprint verification; 100: success, 101: failed
        AppLockUtils.sendBroadCast(this, 1, verifyType, success ? 100 : 101);
    }

    public void showAnimationPromptText(TextView errorMsg) {
        // Shakes the text sideways between -10% and +10% of its own width; 60 ms per pass with 3
        // reversed repeats gives 4 passes, about 240 ms, and fillAfter false leaves the text at
        // its original spot.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setFillAfter(false);
        animation.setDuration(60);
        animation.setStartOffset(0);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        errorMsg.startAnimation(animation);
    }
}
