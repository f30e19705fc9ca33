/*
 * Builds a gesture-pattern lock screen entirely in code that either records a new pattern or
 * checks the stored one, then updates the app-lock state through ControllerApi. getDatasFromIntent
 * reads colors, sizes, a binder callback and verifyType from the extras. onCreate builds the view
 * tree and wires the listeners, and refreshGestureStatus puts the screen into set or verify mode;
 * onNewIntent repeats the read and refresh on the same views. GestureLockView reports each drawing
 * outcome as a numeric code, and the callback updates verifyType, residue and the persisted error
 * count so the retry text and lockout match stored state. Types 4 and 5 are folded into 0 and 2
 * with isForceOpenGL set, which hides the exits and turns Back into a jump to the home screen.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.gardatia.sandbox.app.applock.common.GestureLockView;
import com.gardatia.sandbox.controller.apia.UUSandboxLog;
import com.gardatia.sandboxsdk.applock.IApplockCallback;

public class GestureLockActivity extends BaseActivity {
    static {
        Covode.recordClassIndex(191553);
    }

    public static final String TAG = GestureLockActivity.class.getSimpleName();
    private RelativeLayout rl_content;

    // 判断 验证类型
    // -1初始状态 0 设置手势密码，1 关闭手势密码。2 修改手势密码。3 重新开启密码,4 强制设置手势密码,5 强制修改手势密码
    public int verifyType = -1;

    /**
     * Side length in dp of the square gesture view, turned into pixels by dpToPx in onCreate; at
     * density 2.0 the 250 dp becomes 500 px.
     */
    private int mHeightGesture = 250;

    /**
     * Allowed failed attempts, reloaded from ControllerApi on each refreshGestureStatus; the
     * stored error count is always written as mMaxErrTime minus residue.
     */
    public int mMaxErrTime;

    /**
     * Tries left. The initial 5 is overwritten by refreshGestureStatus at the end of onCreate,
     * before any pattern can be drawn. In verify modes it becomes the maximum minus the stored
     * count (max 5, stored 2 gives 3); in set mode it equals the maximum.
     */
    public int residue = 5;

    private TextView actionbarLTV;
    public TextView actionbarCTV;
    public TextView actionbarRTV;
    public TextView mTopTV;
    public TextView mBottomTV;
    private LinearLayout mContentLayout;
    private RelativeLayout actionbarLayout;
    public GestureLockView mGestureLockView;
    private TextView mTV_Ignore;
    public TextView mTV_Forget_Pwd;
    public TextView mTV_Reset;


    // 界面样式配置
    private int bgColor = 0xfff9f9f9; // 背景颜色
    private int fontSize = 18; //提示消息字号
    private int fontColor = 0xff333333; // 提示消息颜色
    private int errorFontColor = 0xffe44747; // 提示错误信息
    private int iconColor = 0xff4ea1ff; // 点和线颜色
    private int errorIconColor = 0xffe44747; // 出错点和线的颜色

    //界面子部件配置
    private int fontSizeSub = 13; //其他非主要文字的字号
    private int fontColorSub = 0xff888888; //其他非主要文字颜色，忘记手势，重置等

    //标题
    private int titleColor = 0xff4ea1ff; // 标题背景颜色
    private int titleFontColor = 0xffdddddd; // 标题上文字颜色

    /**
     * Remote callback built from the binder in the extras. It is checked for null before every use
     * because it is never assigned when the intent has no extras.
     */
    public IApplockCallback gestureListener;

    /**
     * True only when the intent asked for type 4 or 5. It hides the back and ignore entries, makes
     * Back open the home screen and makes sendBroadCast report type 4.
     */
    boolean isForceOpenGL;

    /**
     * Missing keys fall back to the same defaults as the field initializers, except verifyType,
     * which defaults to 0 when the bundle exists. With no extras at all, nothing is read: on a
     * first launch verifyType stays -1 and the range check closes the activity, and on onNewIntent
     * the previous values stay.
     */
    private void getDatasFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bgColor = bundle.getInt("bgColor", 0xfff9f9f9);
            fontSize = bundle.getInt("fontSize", 18);
            fontColor = bundle.getInt("fontColor", 0xff333333);
            errorFontColor = bundle.getInt("errorFontColor", 0xffe44747);
            iconColor = bundle.getInt("iconColor", 0xff4ea1ff);
            errorIconColor = bundle.getInt("errorIconColor", 0xffe44747);
            verifyType = bundle.getInt("verifyType", 0);
            titleColor = bundle.getInt("titleColor", 0xff4ea1ff);
            titleFontColor = bundle.getInt("titleFontColor", 0xffdddddd);
            gestureListener = IApplockCallback.Stub.asInterface(AppLockUtils.getBinder(bundle, "applockbinder"));
            // Maps the forced modes onto plain ones, 4 to set (0) and 5 to change (2), and
            // remembers the flag, so every later check only sees values 0 to 3.
            if(verifyType == 4){
                isForceOpenGL = true;
                verifyType = 0;
            }else if(verifyType == 5){
                isForceOpenGL = true;
                verifyType = 2;
            }
        }
        // finish() does not return early, so onCreate still builds the whole view before the
        // activity closes.
        if (verifyType < 0 || verifyType > 3) {
            UUSandboxLog.e(TAG, "the value " + verifyType + " of param verifyType is not allowed!");
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDatasFromIntent();
        // Created after the extras are read because its constructor takes the icon and error
        // colors.
        mGestureLockView = new GestureLockView(this, iconColor, errorIconColor);
        rl_content = new RelativeLayout(this);
        // Root container: it holds the centered gesture view, the vertical content column on top
        // of it and the corner links.
        rl_content.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rl_content.setBackgroundColor(bgColor);

        mContentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mContentLayout.setLayoutParams(contentParams);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);

        // Title bar, 56 dp high, holding the back text on the left and the title in the center.
        actionbarLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                dpToPx(this, 56));
        actionbarLayout.setLayoutParams(rParams);
        actionbarLayout.setBackgroundColor(titleColor);

        //标题开始************
        actionbarLTV = new TextView(this);
        actionbarLTV.setText(AppLockUtils.getResString(this, R.string.appLock_back));
        actionbarLTV.setTextColor(titleFontColor);
        actionbarLTV.setGravity(Gravity.CENTER);
        actionbarLTV.setTextSize(fontSize);
        // In set mode this reports a cancel (add false) and clears the first-use flag before
        // closing. It matters even though refreshGestureStatus hides this view in set mode,
        // because change mode switches verifyType to 0 at runtime while the view stays visible.
        actionbarLTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyType == 0) {
                    sendBroadCast(false);
                    ControllerApi.setFirstValue(GestureLockActivity.this, false);
                }
                finish();
            }
        });
        RelativeLayout.LayoutParams leftPars = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftPars.alignWithParent = true;
        leftPars.addRule(RelativeLayout.CENTER_VERTICAL);
        leftPars.setMargins(dpToPx(this, 16), 0, 0, 0);
        actionbarLTV.setLayoutParams(leftPars);
        actionbarLayout.addView(actionbarLTV);

        // 重置文案
        actionbarRTV = new TextView(this);
        actionbarRTV.setText(AppLockUtils.getResString(this, R.string.appLock_reset));
        actionbarRTV.setGravity(Gravity.CENTER);
        actionbarRTV.setTextColor(titleFontColor);
        actionbarRTV.setTextSize(fontSize);
        // In set mode this discards the half-drawn pattern and restores the first prompt.
        // Otherwise it hands the forgotten-gesture case to the remote callback and closes only if
        // that call returns without a RemoteException.
        actionbarRTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyType == 0) {
                    actionbarRTV.setVisibility(View.INVISIBLE);
                    mTopTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_draw_gesture));
                    mBottomTV.setVisibility(View.INVISIBLE);
                    mGestureLockView.rePaint();
                } else {
                    if (gestureListener != null) {
                        try {
                            gestureListener.onForgetGesture();
                            finish();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.setMargins(0, 0, dpToPx(this, 16), 0);
        rightParams.alignWithParent = true;
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // ActionBar
        actionbarCTV = new TextView(this);
        actionbarCTV.setText(AppLockUtils.getResString(this, R.string.appLock_set_gesture_pwd));
        actionbarCTV.setTextColor(titleFontColor);
        actionbarCTV.setTextSize(fontSize);
        // Center title; its text switches between the set and verify strings in
        // refreshGestureStatus and after a successful change-mode check.
        RelativeLayout.LayoutParams CententrParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        CententrParams.alignWithParent = true;
        CententrParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        actionbarLayout.addView(actionbarCTV, CententrParams);
        mContentLayout.addView(actionbarLayout);
        //标题结束************
        mTopTV = new TextView(this);
        mTopTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mTopTV.setTextColor(fontColor);
        mTopTV.setTextSize(fontSize);
        mTopTV.setText(AppLockUtils.getResString(this, R.string.appLock_draw_gesture));
        mContentLayout.addView(mTopTV);

        // The gesture view is centered in the root, not placed in the column, so it overlays the
        // middle of the column between the two weighted text lines.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                dpToPx(this, mHeightGesture),
                dpToPx(this, mHeightGesture));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mGestureLockView.setLayoutParams(layoutParams);
        rl_content.addView(mGestureLockView);

        mBottomTV = new TextView(this);
        mBottomTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The bottom line only ever shows error or retry text, which is why it takes the error
        // color and starts invisible.
        mBottomTV.setTextColor(errorFontColor);
        mBottomTV.setTextSize(fontSize);
        mBottomTV.setVisibility(View.INVISIBLE);

        // Applies the orientation-dependent top margin and weight to both prompt lines; it must
        // run after both are created and before they are added.
        setLayoutParams(mOrientation);

        mContentLayout.addView(mBottomTV);
        rl_content.addView(mContentLayout);

        // Bottom-right link, shown only in set mode and only when the mode is not forced.
        mTV_Ignore = new TextView(this);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int mDpToPix15=dpToPx(this, 15);
        int mDpToPix7=dpToPx(this, 7);
        mParams.setMargins(0, 0, mDpToPix15, mDpToPix15);
        mTV_Ignore.setLayoutParams(mParams);
        mTV_Ignore.setPadding(mDpToPix7, mDpToPix7, mDpToPix7, mDpToPix7);
        mTV_Ignore.setTextColor(fontColorSub);
        mTV_Ignore.setTextSize(fontSizeSub);
        mTV_Ignore.setText(getString(R.string.appLock_ignore));
        // Leaves set mode without saving a pattern and reports a cancel; clicks in any other mode
        // do nothing.
        mTV_Ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyType == 0) {
                    ControllerApi.setFirstValue(GestureLockActivity.this, false);
                    sendBroadCast(false);
                    finish();
                }
            }
        });
        mTV_Ignore.setVisibility(View.INVISIBLE);
        rl_content.addView(mTV_Ignore);

        // Bottom-left link, made visible by refreshGestureStatus in the verify modes.
        mTV_Forget_Pwd = new TextView(this);
        RelativeLayout.LayoutParams mForgetParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mForgetParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mForgetParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mForgetParams.setMargins(mDpToPix15, 0, 0, mDpToPix15);
        mTV_Forget_Pwd.setLayoutParams(mForgetParams);
        mTV_Forget_Pwd.setPadding(mDpToPix7, mDpToPix7, mDpToPix7, mDpToPix7);
        mTV_Forget_Pwd.setTextColor(fontColorSub);
        mTV_Forget_Pwd.setTextSize(fontSizeSub);
        mTV_Forget_Pwd.setText(getString(R.string.appLock_forgot_pwd));
        // The toast appears even when no callback exists; the screen closes only after the remote
        // call succeeds.
        mTV_Forget_Pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(GestureLockActivity.this, R.string.appLock_pwd_reset, Toast.LENGTH_SHORT).show();
                if (gestureListener != null) {
                    try {
                        gestureListener.onForgetGesture();
                        finish();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mTV_Forget_Pwd.setVisibility(View.GONE);
        rl_content.addView(mTV_Forget_Pwd);

        // Top-right link placed 60 dp down, just below the 56 dp title bar. It appears once the
        // first pattern has been drawn in set mode (code 4).
        mTV_Reset = new TextView(this);
        RelativeLayout.LayoutParams mResetParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mResetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mResetParams.setMargins(0, dpToPx(this, 60), mDpToPix15, 0);
        mTV_Reset.setLayoutParams(mResetParams);
        mTV_Reset.setPadding(mDpToPix7, mDpToPix7, mDpToPix7, mDpToPix7);
        mTV_Reset.setTextColor(fontColorSub);
        mTV_Reset.setTextSize(fontSizeSub);
        mTV_Reset.setText(getString(R.string.appLock_reset));
        // Restarts pattern entry in set mode: it hides itself, restores the first prompt and
        // clears the drawn pattern.
        mTV_Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyType == 0) {
                    mTV_Reset.setVisibility(View.INVISIBLE);
                    mTopTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_draw_gesture));
                    mBottomTV.setVisibility(View.INVISIBLE);
                    mGestureLockView.rePaint();
                }
            }
        });
        mTV_Reset.setVisibility(View.GONE);
        rl_content.addView(mTV_Reset);
        setContentView(rl_content);
        actionbarRTV.setVisibility(View.INVISIBLE);

        // Codes handled here: 1 and 2 are failures that shake the error line, 4 means the first
        // pattern of a set was taken, and 3 is success. Any other code is ignored.
        mGestureLockView.setCallback(new GestureLockView.GestureLockCallback() {
            @Override
            public void onGestureLockCallback(int errorCode) {
                switch (errorCode) {
                    case 1:
                        // In the verify modes a code 1 counts as a failed try; in set mode it only
                        // shows the appLock_four_points message.
                        if (verifyType == 1
                                || verifyType == 2
                                || verifyType == 3) {
                            mBottomTV.setVisibility(View.VISIBLE);
                            // Decrements residue first and then stores the count. With a max of 5
                            // and residue 5, residue becomes 4, the stored count becomes 1, and
                            // the text shows 4 tries. At 0 the locked text shows and drawing is
                            // disabled.
                            residue--;
                            if (verifyType == 1
                                    || verifyType == 2
                                    || verifyType == 3) {
                                ControllerApi.setErrCount(GestureLockActivity.this, mMaxErrTime - residue);
                                if (residue != 0) {
                                    mBottomTV.setText(String.format(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_gesture_retry_times), residue));
                                } else {
                                    mBottomTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_gesture_locked));
                                    mGestureLockView.setAllowDrawGesture(false);
                                }
                            } else {
                                mBottomTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_not_same_twice));
                            }
                        } else {
                            mBottomTV.setVisibility(View.VISIBLE);
                            mBottomTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_four_points));
                        }
                        break;
                    case 2:
                        mBottomTV.setVisibility(View.VISIBLE);
                        residue--;
                        if (verifyType == 1
                                || verifyType == 2
                                || verifyType == 3) {
                            // A failed check in a verify mode also clears the first-use flag
                            // before updating the count in the same way as code 1.
                            ControllerApi.setFirstValue(GestureLockActivity.this, false);
                            ControllerApi.setErrCount(GestureLockActivity.this, mMaxErrTime - residue);
                            if (residue != 0) {
                                mBottomTV.setText(String.format(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_gesture_retry_times), residue));
                            } else {
                                mBottomTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_gesture_locked));
                                mGestureLockView.setAllowDrawGesture(false);
                            }
                        } else {
                            mBottomTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_not_same_twice));
                        }
                        break;
                    // Returns before the shake so the prompt for drawing again is not animated.
                    case 4:
                        mTopTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_draw_gesture_again));
                        mBottomTV.setVisibility(View.INVISIBLE);
                        mTV_Reset.setVisibility(View.VISIBLE);
                        return;
                    case 3:
                        // Any success resets the stored error count to 0, whichever mode produced
                        // it.
                        ControllerApi.setErrCount(GestureLockActivity.this, 0);
                        if (verifyType == 0) {
                            ToastUtil.showToast(GestureLockActivity.this,
                                    AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_gesture_set_success));
                            mBottomTV.setVisibility(View.INVISIBLE);
                            ControllerApi.setFirstValue(GestureLockActivity.this, false);
                            // Saves the pattern the view holds, which also sets bit 0 of the
                            // on/off value, and then broadcasts success.
                            saveGesturePwd(mGestureLockView.getPassword().toString());
                            sendBroadCast(true);
                        } else if (verifyType == 1) {
                            ToastUtil.showToast(GestureLockActivity.this,
                                    AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_gesture_closed));
                            closeGesture();
                        } else if (verifyType == 3) {
                            // 手势重新打开
                            ToastUtil.showToast(GestureLockActivity.this,
                                    AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_gesture_reopen));
                            openGesture();
                        } else if (verifyType == 2) {
                            // Change mode does not close after the old pattern passes. It switches
                            // this screen to set mode and sets verifyType to 0, so the next code 3
                            // saves the new pattern and reaches finish().
                            ToastUtil.showToast(GestureLockActivity.this,
                                    AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_verify_success));
                            // 验证通过，切换到设置新手势
                            mTV_Reset.setVisibility(View.GONE);
                            mTopTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_draw_gesture));
                            mBottomTV.setVisibility(View.INVISIBLE);
                            mGestureLockView.setVerify(false);
                            actionbarCTV.setText(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_set_gesture_pwd));
                            mTV_Forget_Pwd.setVisibility(View.GONE);
                            verifyType = 0;
                            return;
                        } else {
                            // No action for other types, and the screen stays open.
                            return;
                        }
                        // Reached only after set, close or reopen succeeds, so the screen closes
                        // once the state is stored.
                        finish();
                        return;
                    default:
                        return;
                }
                showAnimationPromptText(mBottomTV);
            }
        });

        refreshGestureStatus();
    }

    /**
     * 手势重新打开
     */
    public void openGesture() {
        // Sets bit 0 of the on/off value and keeps the other bits; 6 becomes 7.
        int value = ControllerApi.getApplockOnoff(this);
        value |= 1;
        ControllerApi.setApplockOnoff(this, value);
    }

    /**
     * 关闭手势密码，关闭手势
     */
    public void closeGesture() {
        // Clears bit 0 and keeps the other bits; 7 becomes 6.
        int value = ControllerApi.getApplockOnoff(this);
        value &= ~1;
        ControllerApi.setApplockOnoff(this, value);
    }

    /**
     * Sets bit 0 in the same way as openGesture and passes it with the new pattern to
     * resetApplockGestureKey in one call.
     */
    public void saveGesturePwd(String pwd){
        int value = ControllerApi.getApplockOnoff(this);
        value |= 1;
        ControllerApi.resetApplockGestureKey(this,false,pwd,value ) ;
    }

    /**
     * Weight 1 makes the top and bottom lines split the column's free height equally. The top
     * margin is 10 dp in landscape and 25 dp in portrait or for any other value.
     */
    public LinearLayout.LayoutParams getTopLayoutParam(int orientation) {
        LinearLayout.LayoutParams layoutPramas = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutPramas.weight = 1;
        layoutPramas.setMargins(0, dpToPx(this, orientation == Configuration.ORIENTATION_PORTRAIT ? 25 : (orientation == Configuration.ORIENTATION_LANDSCAPE ? 10 : 25)), 0, 0);
        return layoutPramas;
    }

    private void setLayoutParams(int orientation) {
        // One params object is shared by both lines, so they always get the same margin and
        // weight.
        LinearLayout.LayoutParams layoutPramas = getTopLayoutParam(orientation);
        mTopTV.setLayoutParams(layoutPramas);
        mBottomTV.setLayoutParams(layoutPramas);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only reapplies layout when the orientation really changed, and then records it so that
        // repeated calls with the same value do nothing.
        if (mOrientation != newConfig.orientation) {
            setLayoutParams(newConfig.orientation);
            mOrientation = newConfig.orientation;
        }
    }

    /**
     * applyDimension multiplies by the display density and the cast truncates; 15 dp at density
     * 2.625 gives 39.375, which becomes 39 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            // Only the key-up of Back is intercepted, and only in a forced mode. Opening home and
            // returning true means onBackPressed never runs, so the lock screen cannot be
            // dismissed with Back.
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (isForceOpenGL) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so getDatasFromIntent reads the new extras rather than the
        // launch intent's.
        setIntent(intent);
        getDatasFromIntent();
        rl_content.setBackgroundColor(bgColor);

        mTopTV.setTextColor(fontColor);
        mTopTV.setTextSize(fontSize);

        mBottomTV.setTextColor(errorFontColor);
        mBottomTV.setTextSize(fontSize);

        // The gesture view keeps its instance, so its colors are reset in place instead of being
        // recreated.
        mGestureLockView.resetColor(iconColor, errorIconColor);

        actionbarLayout.setBackgroundColor(titleColor);

        actionbarLTV.setTextColor(titleFontColor);
        actionbarLTV.setTextSize(fontSize);

        actionbarCTV.setTextColor(titleFontColor);
        actionbarCTV.setTextSize(fontSize);

        actionbarRTV.setTextColor(titleFontColor);
        actionbarRTV.setTextSize(fontSize);

        // Puts the reused views into the mode the new intent asks for and reloads the error count.
        refreshGestureStatus();
    }

    private void clearGesturePwd(){
        int value = ControllerApi.getApplockOnoff(this);
        value &= ~1;
        ControllerApi.resetApplockGestureKey(this,true,"",value ) ;
    }

    private String getGesturePwd(){
       return ControllerApi.getApplockGestureKey(this);
    }

    /**
     * Reloads the maximum, re-enables drawing and hides the error line, then sets up set or verify
     * mode.
     */
    private void refreshGestureStatus() {
        mMaxErrTime = ControllerApi.getLockMaxErrTimes(this);
        mGestureLockView.setAllowDrawGesture(true);
        mBottomTV.setVisibility(View.INVISIBLE);
        if (verifyType == 1
                || verifyType == 2
                || verifyType == 3) {
            mGestureLockView.setVerify(true);
            // In verify modes the stored pattern is loaded into the view, which compares each
            // drawn pattern against it.
            mGestureLockView.setPassword(new StringBuilder(getGesturePwd()));
            mTopTV.setText(AppLockUtils.getResString(this, R.string.appLock_gesture_pwd));
            actionbarCTV.setText(AppLockUtils.getResString(this, R.string.appLock_verify_gesture_pwd));
            mTV_Forget_Pwd.setVisibility(View.VISIBLE);
            //需要校验真实的error times
            residue=mMaxErrTime-ControllerApi.getErrCount(this);
            // Example with max 5: a stored count of 5 gives residue 0, which locks; a count of 2
            // gives 3 and shows the retry text; a count of 0 gives 5, which equals the max, so no
            // message appears.
            if(residue==0){
                mBottomTV.setVisibility(View.VISIBLE);
                mBottomTV.setText(AppLockUtils.getResString(this, R.string.appLock_gesture_locked));
                mGestureLockView.setAllowDrawGesture(false);
            }else if(residue<mMaxErrTime){
                mBottomTV.setVisibility(View.VISIBLE);
                mBottomTV.setText(String.format(AppLockUtils.getResString(GestureLockActivity.this, R.string.appLock_gesture_retry_times), residue));
            }
            actionbarLTV.setVisibility(isForceOpenGL ? View.GONE : View.VISIBLE);
        } else if (verifyType == 0) {
            mGestureLockView.setVerify(false);

            mTopTV.setText(AppLockUtils.getResString(this, R.string.appLock_draw_gesture));
            actionbarCTV.setText(AppLockUtils.getResString(this, R.string.appLock_set_gesture_pwd));

            // In set mode the back text is always hidden, and the ignore link is the only exit
            // unless the mode is forced.
            mTV_Ignore.setVisibility(isForceOpenGL ? View.GONE : View.VISIBLE);
            actionbarLTV.setVisibility(View.GONE);
            mTV_Forget_Pwd.setVisibility(View.GONE);
            actionbarRTV.setText(AppLockUtils.getResString(this, R.string.appLock_reset));
            // Set mode starts residue at the full maximum.
            residue = mMaxErrTime;
        }
    }

    /**
     * 文字提示动画
     *
     * @param textView 文字提示View
     */
    public void showAnimationPromptText(TextView textView) {
        // Shakes the text from -10% to +10% of its own width. Each pass is 60 ms, and 3 reversing
        // repeats make 4 passes in about 240 ms. fillAfter false lets it snap back to its place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setFillAfter(false);
        translateAnimation.setDuration(60);
        translateAnimation.setStartOffset(0);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        textView.startAnimation(translateAnimation);
    }

    @Override
    public void onBackPressed() {
        // Leaving set mode with Back reports a cancel and clears the first-use flag. The forced
        // check also guards this path, although dispatchKeyEvent already consumes Back in forced
        // modes.
        if (!isForceOpenGL && verifyType == 0) {
            sendBroadCast(false);
            ControllerApi.setFirstValue(this, false);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The catch covers Throwable, so a failing remote callback cannot break the activity
        // lifecycle.
        try {
            if (gestureListener != null) {
                gestureListener.onResume();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (gestureListener != null) {
                gestureListener.onDestroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The remote side is notified before the superclass tears the activity down.
        super.onDestroy();
    }

    /**
     * Passes verifyType as the type, or 4 when forced, with 100 for success and 101 for cancel; a
     * forced set that succeeds sends type 4 with 100.
     */
    public void sendBroadCast(boolean add) {
        int controllerAppLockTypeGesture = verifyType;
        if (isForceOpenGL) {
            controllerAppLockTypeGesture = 4;
        }
        AppLockUtils.sendBroadCast(this, 0, controllerAppLockTypeGesture
                , add ? 100 : 101);
    }

    /**
     * Runs the normal stop first and then the pre-draw. The pre-draw only happens on API 21 and
     * later when EnterTransitionCrashOptimizer has a context, and any error it throws is
     * swallowed.
     */
    public static void com_gardatia_sandbox_controller_view_applock_GestureLockActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(GestureLockActivity activity) {
        activity.GestureLockActivity__onStop$___twin___();
        // 触发一次 pre-draw，避免转场动画相关崩溃
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * A static method cannot call super.onStop(), so this instance method gives the helper that
     * access.
     */
    public void GestureLockActivity__onStop$___twin___() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        // Stopping goes only through the helper; calling super.onStop() here as well would run the
        // stop twice.
        com_gardatia_sandbox_controller_view_applock_GestureLockActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this);
    }
}
