/*
 * Shows a full-screen numeric lock screen, built entirely in code, that sets, verifies, changes or
 * turns off a digit password depending on the verifyType extra. getDatasFromIntent reads the
 * extras. refreshDigitalStatus then sets the texts, the buttons and the DigitalLockView input mode
 * for that type. After that, the view's password callback drives the flow: two matching entries
 * save the password, and a correct entry opens, closes or switches to setup. Failures are counted
 * and stored through ControllerApi. Results go out as broadcasts through AppLockUtils and to the
 * IApplockCallback binder, which also gets resume, destroy and forgot-password events. verifyType,
 * residue and mMaxErrTime are the state that the refresh code and the callback share.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.gardatia.sandbox.app.applock.common.DigitalLockView;
import com.gardatia.sandbox.controller.apia.UUSandboxLog;
import com.gardatia.sandboxsdk.applock.IApplockCallback;

public class DigitalLockActivity extends BaseActivity {
    static {
        // Runs once when the class is loaded, before any instance exists.
        Covode.recordClassIndex(191544);
    }

    public static final String TAG = DigitalLockActivity.class.getSimpleName();
    public TextView mTopTV;
    public TextView mBottomTV;
    public DigitalLockView digitalLockView;
    /** 剩余密码可尝试次数 */
    public int residue = 5;

    private RelativeLayout rl_content;
    private LinearLayout mContentLayout;

    /**
     * 0：设置密码，1：关闭，2：更改密码，3：启动；
     * 传入 4、5 时强制开启，分别按 0、2 处理
     */
    public int verifyType = -1;
    /**
     * Binder proxy built from the "applockbinder" extra. It stays null when no extras arrive, and
     * every use below checks for null first.
     */
    public IApplockCallback passwordListener;
    /**
     * Upper limit of wrong attempts. It is reloaded from ControllerApi on each refresh, and
     * residue counts down from it.
     */
    public int mMaxErrTime;
    /**
     * Set by verifyType 4 or 5. It hides the back and ignore controls and stops onBackPressed from
     * sending the cancel broadcast. Nothing here sets it back to false, so once set it holds for
     * the life of this activity.
     */
    boolean isForceOpenDG = false;

    /**
     * Converts dp to pixels using the screen density and truncates toward zero; for example, 56 dp
     * at density 2.0 gives 112 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * ARGB colors. Of these, only bgColor, titleColor, titleFontColor, errorFontColor and
     * errorIconColor can be overridden by extras; the rest always keep these defaults.
     */
    private int bgColor = 0xfff9f9f9;
    private int fontSize = 18;
    private int fontColor = 0xff333333;
    private int errorFontColor = 0xffe44747;
    private int iconColor = 0xff4ea1ff;
    private int errorIconColor = 0xffe44747;
    private int fontColorSub = 0xff888888;
    private TextView mTV_Ignore; // 界面右下角--忽略
    public TextView mTV_Forget_Pwd;
    public TextView mTV_Reset;

    private int titleColor = 0xff4ea1ff;
    private int titleFontColor = 0xffdddddd;
    private RelativeLayout actionbarLayout;
    private TextView actionbarLTV;
    public TextView actionbarCTV;
    private int fontSizeSub = 13;

    /**
     * Loads colors, the mode and the callback binder from the extras. With no extras at all,
     * verifyType keeps its current value (-1 on first launch), so the range check below fails.
     * With extras but no "verifyType" key, the mode defaults to 0 (setup). A value of 5, for
     * example, sets isForceOpenDG and then runs as mode 2.
     */
    private void getDatasFromIntent() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            bgColor = params.getInt("bgColor", 0xfff9f9f9);
            verifyType = params.getInt("verifyType", 0);
            titleColor = params.getInt("titleColor", 0xff4ea1ff);
            titleFontColor = params.getInt("titleFontColor", 0xffdddddd);
            errorIconColor = params.getInt("errorIconColor", 0xffe44747);
            errorFontColor = params.getInt("errorFontColor", 0xffe44747);
            IBinder binder = AppLockUtils.getBinder(params, "applockbinder");
            passwordListener = (IApplockCallback.Stub.asInterface(binder));

            if(4 == verifyType){
                isForceOpenDG = true;
                verifyType = 0;
            } else if(5 == verifyType){
                isForceOpenDG = true;
                verifyType = 2;
            }
        }

        // finish() only schedules the close. Execution returns to the caller, so onCreate still
        // builds every view after a rejected type.
        if (verifyType < 0 || verifyType > 3) {
            UUSandboxLog.e(TAG, "the value " + verifyType + " of param verifyType is not allowed!");
            finish();
        }
    }

    private String getDigitalPwd() {
        return ControllerApi.getAppLockDigitalPass();
    }

    /**
     * Applies the current verifyType to the screen. Input is re-enabled and the error line hidden
     * first, so each case starts from a clean state. A type outside 0 to 3 matches no case and
     * leaves the views as they are.
     */
    private void refreshDigitalStatus() {
        mMaxErrTime = ControllerApi.getLockMaxErrTimes(this);
        digitalLockView.setAllowInputPwd(true);
        mBottomTV.setVisibility(View.INVISIBLE);
        switch (verifyType) {
            case 0: // 设置
                digitalLockView.setInputMode(0);
                mTopTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_digital_password));
                actionbarCTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_set_digital_pwd));
                mTV_Ignore.setVisibility(this.isForceOpenDG ? View.GONE : View.VISIBLE);
                actionbarLTV.setVisibility(View.GONE);
                mTV_Forget_Pwd.setVisibility(View.GONE);
                // Setup mode counts no failures, so the whole attempt limit is available.
                residue=mMaxErrTime;
                break;
            case 1: // 关闭
            case 2: // 更改应用锁密码
            case 3: // 启动
                digitalLockView.setInputMode(2);
                digitalLockView.setCurrentPassword(getDigitalPwd());
                mTopTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_digital_pwd));
                actionbarCTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_verify_digital_pwd));
                mTV_Forget_Pwd.setVisibility(View.VISIBLE);
                // Remaining attempts are the limit minus the stored error count; for example, a
                // limit of 5 with 2 stored errors gives residue 3.
                int hasErr = ControllerApi.getDigitalErrCount(DigitalLockActivity.this);
                residue = mMaxErrTime - hasErr;
                // No attempts left: show the locked text and block further input until the stored
                // count is reset elsewhere.
                if (residue == 0) {
                    mBottomTV.setVisibility(View.VISIBLE);
                    mBottomTV.setText(AppLockUtils.getResString(DigitalLockActivity.this,
                            R.string.appLock_digital_locked));
                    digitalLockView.setAllowInputPwd(false);
                } else if (residue < mMaxErrTime) {
                    mBottomTV.setVisibility(View.VISIBLE);
                    mBottomTV.setText(String.format(AppLockUtils.getResString(DigitalLockActivity.this,
                            R.string.appLock_digital_retry_times), residue));
                }
                // In forced mode the user cannot cancel out of verification through the action
                // bar.
                actionbarLTV.setVisibility(this.isForceOpenDG ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before any view is built, because bgColor and titleColor are applied
        // while the views are created.
        getDatasFromIntent();
        digitalLockView = new DigitalLockView(this);

        rl_content = new RelativeLayout(this);
        rl_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl_content.setBackgroundColor(bgColor);
        mContentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentLayout.setLayoutParams(llParams);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);

        //actionbar
        actionbarLayout = new RelativeLayout(this);
        // Action bar of fixed 56 dp height holding the back text on the left and the title
        // centered.
        RelativeLayout.LayoutParams actionbarParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(this, 56));
        actionbarLayout.setLayoutParams(actionbarParam);
        actionbarLayout.setBackgroundColor(titleColor);

        //actionbar 返回按钮或取消按钮
        actionbarLTV = new TextView(this);
        actionbarLTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_back));
        actionbarLTV.setTextColor(titleFontColor);
        actionbarLTV.setGravity(Gravity.CENTER);
        actionbarLTV.setTextSize(fontSize);
        actionbarLTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving setup through the back text reports failure and calls setFirstValue with
                // false. The other modes simply close.
                if(verifyType==0) {
                    sendBroadCast(false);
                    ControllerApi.setFirstValue(DigitalLockActivity.this,false);
                }
                finish();
            }
        });
        RelativeLayout.LayoutParams lTVParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lTVParam.alignWithParent = true;
        lTVParam.addRule(RelativeLayout.CENTER_VERTICAL);
        lTVParam.setMargins(dpToPx(this, 16),0,0,0);
        actionbarLTV.setLayoutParams(lTVParam);
        actionbarLayout.addView(actionbarLTV);

        //actionbar 标题 设置应用锁密码,验证原应用锁密码
        actionbarCTV = new TextView(this);
        actionbarCTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_set_digital_pwd));
        actionbarCTV.setTextColor(titleFontColor);
        actionbarCTV.setTextSize(fontSize);
        RelativeLayout.LayoutParams cTVParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cTVParam.alignWithParent = true;
        cTVParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        actionbarLayout.addView(actionbarCTV,cTVParam);

        mContentLayout.addView(actionbarLayout);

        mTopTV = new TextView(this);
        mTopTV.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mTopTV.setTextColor(fontColor);
        mTopTV.setTextSize(fontSize);
        mTopTV.setText(AppLockUtils.getResString(DigitalLockActivity.this,
                R.string.appLock_digital_password));
        mContentLayout.addView(mTopTV);
        mBottomTV = new TextView(this);
        mBottomTV.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mBottomTV.setTextColor(errorFontColor);
        mBottomTV.setTextSize(fontSize);
        mBottomTV.setVisibility(View.INVISIBLE);
        // mOrientation comes from BaseActivity. It chooses the top margins before any
        // configuration change has occurred.
        setLayoutParams(mOrientation);
        mContentLayout.addView(mBottomTV);

        // Weight 1 lets the keypad take all vertical space left under the texts, centered within
        // it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        digitalLockView.setLayoutParams(params);
        mContentLayout.addView(digitalLockView);
        rl_content.addView(mContentLayout);

        mTV_Ignore = new TextView(this);
        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin = dpToPx(this, 15);
        int padding = dpToPx(this, 7);
        iParams.setMargins(0, 0, margin, margin);
        mTV_Ignore.setLayoutParams(iParams);
        mTV_Ignore.setPadding(padding, padding, padding, padding);
        mTV_Ignore.setTextColor(fontColorSub);
        mTV_Ignore.setTextSize(fontSizeSub);
        mTV_Ignore.setText(getString(R.string.appLock_ignore));
        // Skipping only has an effect in setup mode: it records the same result as cancelling and
        // closes.
        mTV_Ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verifyType == 0) {
                    ControllerApi.setFirstValue(DigitalLockActivity.this, false);
                    sendBroadCast(false);
                    finish();
                }
            }
        });
        // Starts invisible; refreshDigitalStatus shows it in setup mode unless the open is forced.
        mTV_Ignore.setVisibility(View.INVISIBLE);
        rl_content.addView(mTV_Ignore);

        mTV_Forget_Pwd = new TextView(this);
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pParams.setMargins(margin, 0, 0, margin);
        mTV_Forget_Pwd.setLayoutParams(pParams);
        mTV_Forget_Pwd.setPadding(padding, padding, padding, padding);
        mTV_Forget_Pwd.setTextColor(fontColorSub);
        mTV_Forget_Pwd.setTextSize(fontSizeSub);
        mTV_Forget_Pwd.setText(getString(R.string.appLock_forgot_digital_pwd));
        // The toast is shown even when there is no listener, but the screen only closes once the
        // remote onForgetGesture call returns normally.
        mTV_Forget_Pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DigitalLockActivity.this, R.string.appLock_digital_pwd_reset, Toast.LENGTH_SHORT).show();
                if (passwordListener != null) {
                    try {
                        passwordListener.onForgetGesture();
                        finish();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mTV_Forget_Pwd.setVisibility(View.GONE);
        rl_content.addView(mTV_Forget_Pwd);

        mTV_Reset = new TextView(this);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 60 dp top margin places the reset link just below the 56 dp action bar.
        rParams.setMargins(0, dpToPx(this, 60), margin, 0);
        mTV_Reset.setLayoutParams(rParams);
        mTV_Reset.setPadding(padding, padding, padding, padding);
        mTV_Reset.setTextColor(fontColorSub);
        mTV_Reset.setTextSize(fontSizeSub);
        mTV_Reset.setText(getString(R.string.appLock_reset));
        // Restarts password setup from the first entry: back to input mode 0, with the prompt and
        // error line restored. It only appears after the first entry in setup.
        mTV_Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verifyType == 0) {
                    mTV_Reset.setVisibility(View.INVISIBLE);
                    mTopTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_digital_password));
                    mBottomTV.setVisibility(View.INVISIBLE);
                    digitalLockView.setInputMode(0);
                }
            }

        });
        mTV_Reset.setVisibility(View.GONE);
        rl_content.addView(mTV_Reset);
        setContentView(rl_content);
        // Registered after setContentView, so the callbacks can update views that are already
        // attached.
        digitalLockView.setOnPasswordCallback(new DigitalLockView.PasswordLockCallback() {

            @Override
            public void onPasswordSetSuccess(int step) {
                // Step 4 follows the first complete entry and switches the keypad to mode 1 to
                // confirm it. Step 5 means the confirmation matched: the input is saved, success
                // is broadcast, bit 8 is set and the screen closes.
                if (5 == step) {
                    saveDigitalPwd(digitalLockView.getInputPassword());
                    ToastUtil.showToast(DigitalLockActivity.this, AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_digital_set_success));
                    sendBroadCast(true);
                    openDigital();
                    finish();
                } else if (4 == step) {
                    mTopTV.setText(AppLockUtils.getResString(DigitalLockActivity.this,
                            R.string.appLock_set_digital_pwd_again));
                    mBottomTV.setVisibility(View.INVISIBLE);
                    mTV_Reset.setVisibility(View.VISIBLE);
                    digitalLockView.setInputMode(1);
                }
            }

            @Override
            public void onPasswordSetFailed() {

            }

            @Override
            public void onPasswordInputError(int errCount) {
                mBottomTV.setVisibility(View.VISIBLE);
                mBottomTV.setText(AppLockUtils.getResString(DigitalLockActivity.this,
                        R.string.appLock_digital_not_same_twice));
                showAnimationPromptText(mBottomTV);
            }

            @Override
            public void onPasswordVerifyFailed() {
                mBottomTV.setVisibility(View.VISIBLE);
                // Each failure uses one attempt. With a limit of 5, the first failure brings
                // residue from 5 to 4 and stores 5 − 4 = 1 errors.
                residue--;

                // Only the verifying modes store the count and can lock input. In setup mode a
                // failed check means the confirmation did not match.
                if (verifyType == 1 || verifyType == 2 || verifyType == 3) {
                    ControllerApi.setDigitalErrCount(DigitalLockActivity.this, mMaxErrTime - residue);
                    // At zero attempts the keypad refuses input; the stored count keeps it locked
                    // on the next launch too.
                    if (residue == 0) {
                        mBottomTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_digital_locked));
                        digitalLockView.setAllowInputPwd(false);
                    } else {
                        mBottomTV.setText(String.format(AppLockUtils.getResString(
                                DigitalLockActivity.this, R.string.appLock_gesture_retry_times),residue));
                    }
                } else {
                    mBottomTV.setText(AppLockUtils.getResString(DigitalLockActivity.this,
                            R.string.appLock_digital_not_same_twice));
                }
                showAnimationPromptText(mBottomTV);
            }

            @Override
            public void onPasswordVerifySuccess() {
                // Mode 2 does not close after a correct entry. It switches to setup on the same
                // screen and clears the stored error count.
                if (verifyType == 2) { // 更改应用锁密码时，验证通过后进入设置
                    ToastUtil.showToast(DigitalLockActivity.this,
                            AppLockUtils.getResString(DigitalLockActivity.this,
                                    R.string.appLock_digital_verify_success));
                    mTV_Reset.setVisibility(View.GONE);
                    mTopTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_digital_password));
                    mBottomTV.setVisibility(View.INVISIBLE);
                    actionbarCTV.setText(AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_set_digital_pwd));
                    mTV_Forget_Pwd.setVisibility(View.GONE);
                    // From here on, back presses, skips, failures and broadcasts all follow
                    // setup-mode behavior.
                    verifyType = 0;
                    digitalLockView.setInputMode(0);
                    ControllerApi.setDigitalErrCount(DigitalLockActivity.this, 0);
                } else if (verifyType == 1) {
                    ToastUtil.showToast(DigitalLockActivity.this,
                            AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_digital_closed));
                    closeDigital();
                    ControllerApi.setDigitalErrCount(DigitalLockActivity.this, 0);
                    finish();
                } else if (verifyType == 3) {
                    ToastUtil.showToast(DigitalLockActivity.this,
                            AppLockUtils.getResString(DigitalLockActivity.this, R.string.appLock_digital_reopen));
                    ControllerApi.setDigitalErrCount(DigitalLockActivity.this, 0);
                    openDigital();
                    finish();
                }
            }
        });
        // Must run after all views exist, because it touches each of them.
        refreshDigitalStatus();

        // Recomputes residue from the stored count in every mode. In setup mode this replaces the
        // full limit set by refreshDigitalStatus with the limit minus any stored errors.
        mMaxErrTime = ControllerApi.getLockMaxErrTimes(this);
        int hasErr = ControllerApi.getDigitalErrCount(DigitalLockActivity.this);
        residue = mMaxErrTime - hasErr;

    }

    @Override
    protected void onDestroy() {
        // Tells the remote side before super.onDestroy. Any Throwable is caught so that a failed
        // remote call cannot break the lifecycle.
        try {
            if (passwordListener != null) {
                passwordListener.onDestroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Cancelling an unforced setup reports failure and calls setFirstValue with false, the
        // same as the back text and the ignore link.
        if( !this.isForceOpenDG && verifyType == 0){
            sendBroadCast(false);
            ControllerApi.setFirstValue(DigitalLockActivity.this,false);
        }
        super.onBackPressed();
    }

    /**
     * Broadcasts the current verifyType with 100 for success and 101 otherwise. The 3 is passed
     * through unchanged to AppLockUtils.
     */
    public void sendBroadCast(boolean success) {
        AppLockUtils.sendBroadCast(this, 3,
                verifyType, success?100 : 101);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getDatasFromIntent();
        rl_content.setBackgroundColor(bgColor);
        mTopTV.setTextColor(fontColor);
        mTopTV.setTextSize(fontSize);

        mBottomTV.setTextColor(errorFontColor);
        mBottomTV.setTextSize(fontSize);

        actionbarLayout.setBackgroundColor(titleColor);
        actionbarLTV.setTextColor(titleFontColor);
        actionbarLTV.setTextSize(fontSize);
        actionbarCTV.setTextColor(titleFontColor);
        actionbarCTV.setTextSize(fontSize);

        refreshDigitalStatus();
    }

    /**
     * Stores the new password together with the current on/off flags with bit 8 set.
     */
    public void saveDigitalPwd(String pwd) {
        ControllerApi.resetApplockDigitalKey(this, false, pwd, ControllerApi.getApplockOnoff(this)| 8);
    }

    /**
     * Sets bit 8 of the on/off flags and keeps the others; for example, flags 3 become 11.
     */
    public void openDigital() {
        ControllerApi.setApplockOnoff(this, ControllerApi.getApplockOnoff(this) | 8);
    }

    /**
     * Clears only bit 8; for example, flags 11 become 3.
     */
    public void closeDigital() {
        ControllerApi.setApplockOnoff(this, ControllerApi.getApplockOnoff(this) & ~8);
    }

    /**
     * Top margin of 10 dp in landscape and 25 dp otherwise, so the texts take less height when the
     * screen is short.
     */
    public LinearLayout.LayoutParams getTopLayoutParam(int orientation) {
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topParams.setMargins(0, dpToPx(this, 10), 0, 0);
        } else {
            topParams.setMargins(0, dpToPx(this, 25), 0, 0);
        }
        return topParams;
    }

    /**
     * Both texts share one LayoutParams object, so they always get the same margins.
     */
    private void setLayoutParams(int orientation) {
        LinearLayout.LayoutParams topParams = getTopLayoutParam(orientation);
        mTopTV.setLayoutParams(topParams);
        mBottomTV.setLayoutParams(topParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real change of orientation redoes the margins and updates the stored orientation.
        if (mOrientation != newConfig.orientation) {
            setLayoutParams(newConfig.orientation);
            mOrientation = newConfig.orientation;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the remote listener; failures are printed, not thrown.
        try {
            if (passwordListener != null) {
                passwordListener.onResume();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the activity's normal stop first. Then, if the optimizer helper has a context and the
     * API level is 21 or higher, it dispatches one pre-draw pass on the decor view, swallowing any
     * error.
     */
    public static void com_gardatia_sandbox_controller_view_applock_DigitalLockActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(DigitalLockActivity activity) {
        activity.DigitalLockActivity__onStop$___twin___();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // 停止时主动派发一次 PreDraw，规避进入转场动画引起的崩溃
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                    // 忽略
                }
            }
        }
    }

    /**
     * Lets the static helper reach the superclass onStop, which it cannot call directly.
     */
    public void DigitalLockActivity__onStop$___twin___() {
        super.onStop();
    }

    /**
     * Every stop goes through the static helper, so super.onStop always runs before the pre-draw
     * step.
     */
    @Override
    protected void onStop() {
        com_gardatia_sandbox_controller_view_applock_DigitalLockActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this);
    }

    /**
     * Shakes the view from −10% to +10% of its own width. The 60 ms pass is repeated 3 times in
     * reverse, giving four passes or 240 ms. With fillAfter false, the view ends at its original
     * place.
     */
    public void showAnimationPromptText(TextView tv) {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                -0.1f, Animation.RELATIVE_TO_SELF, 0.10f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        ta.setFillAfter(false);
        ta.setDuration(60);
        ta.setStartOffset(0);
        ta.setRepeatCount(3);
        ta.setRepeatMode(Animation.REVERSE);
        tv.startAnimation(ta);
    }

}
