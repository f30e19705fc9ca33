/*
 * Builds an app-lock screen as a RelativeLayout that lives inside a Dialog and offers gesture,
 * fingerprint, digital-password or combined unlock, chosen by the type code. The four-argument
 * constructor first reads the persisted error counts, the error limit and the stored passwords
 * from ControllerApi. It then builds rl_content, which holds the title and info header, the input
 * view for the type and a bottom link bar, and lays the rl_dialog fingerprint/error panel over it.
 * Gesture and digital callbacks count failures, save the counts and switch to the error panel once
 * mMaxErrTimes is reached, while fingerprint results arrive through FingerprintUtil and are posted
 * to the UI via UHandler. A successful unlock goes through dismissDialog, and reset paths go
 * through launchSettingAct.
 */
package com.gardatia.sandbox.app.applock;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.lark.integrator.lancet.ViewThreadHook;
import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.app.applock.common.AppLockUtils;
import com.gardatia.sandbox.app.applock.common.ApplockStyleInternal;
import com.gardatia.sandbox.app.applock.common.DigitalLockView;
import com.gardatia.sandbox.app.applock.common.FingerPrintView;
import com.gardatia.sandbox.app.applock.common.FingerprintUtil;
import com.gardatia.sandbox.app.applock.common.GestureLockView;
import com.gardatia.sandbox.controller.apia.InvokeUtils;
import com.gardatia.sandbox.controller.view.applock.LockStatusListener;

public class LockView extends RelativeLayout implements GestureLockView.GestureLockCallback {
    private static final String TAG = LockView.class.getSimpleName();

    /**
     * Only sets the context: it reads no stored state and builds no child views, so the view
     * fields stay null; the four-argument constructor is the one that builds the layout.
     */
    public LockView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Default gesture password, replaced in the four-argument constructor by the value from
     * ControllerApi and passed to GestureLockView as the password to verify against.
     */
    public String PWD = "1478";
    /**
     * Default digital password, likewise replaced from ControllerApi; it is also reassigned when a
     * new digital password is set successfully.
     */
    public String DIGITAL_PWD = "111111";
    private String mTitle = "";
    private String mSubTitle = "";
    /**
     * Side of the square gesture area in dp; the constructor converts it to pixels in mHGesture.
     */
    private int mHeightGesture = 250;
    private int mHeightTitle = 40;

    // colors
    public int titleColor = 0xff333333;
    public int mErrorColor = 0xfff4333c;
    private int mNormalColor = 0xff4ea1ff;
    /**
     * Pressed-state variant of mNormalColor with alpha 0x80, paired with it in getColorStateList.
     */
    private int mNormalColorP = 0x804ea1ff;
    private int mGrayColor = 0xff888888;
    /**
     * Pressed-state variant of mGrayColor with the same half alpha, used by the bottom links.
     */
    private int mGrayColorP = 0x80888888;
    private int mWhiteColor = Color.WHITE;

    // font sizes
    private int mFontSize = 18;
    private int mFontSize_Sub = 13;

    // view colors
    private int mLockIconColor = 0xff4ea1ff;
    private int mErrLockIconColor = 0xfff4333c;
    private int mLockBgColor = Color.WHITE;

    /**
     * Read once from AppEnv; when true, the portrait spacing is kept even in landscape.
     */
    private boolean isPad;
    private int padding = 15;
    /**
     * Text sizes handed to TextView.setTextSize, which treats them as sp.
     */
    private int normalSize = 15;
    private int LargeSize = 25;
    private int infoColor = 0xff9ca1aa;

    // content views
    private int id = 1;
    private TextView tv_title;
    private TextView tv_subTitle;
    public TextView tv_info;
    private TextView tv_bottom;
    private TextView tv_verify_fp;
    /**
     * Divider between the cancel and verify-password buttons in the dialog panel; it is shown only
     * together with tv_verify_pwd_dialog after a fingerprint failure.
     */
    public View v_vertical;
    private View v_vertical_bottom;

    // layouts
    public RelativeLayout rl_content;
    private LinearLayout ll_content;
    private LinearLayout ll_bottom;

    private GestureLockView gestureLockView;
    private FingerPrintView fingerPrintView;
    public DigitalLockView digitalLockView;

    // msgbox
    public RelativeLayout rl_dialog;

    private FingerPrintView fp_dialog;
    public TextView tv_info_dialog;
    public TextView tv_cancel_dialog;
    public TextView tv_verify_pwd_dialog;

    /**
     * Lock type code as listed in the constructor's Javadoc, which selects the input view, the
     * texts and whether fingerprint is used.
     */
    public int mType;
    public Context mContext;
    public Dialog mDialog;

    // state
    private int mHGesture;
    private int mHTitle;
    /**
     * Persisted count of failed gesture attempts; it is written back through ControllerApi on
     * every failure and zeroed in dismissDialog.
     */
    private int mGestureErrTime;
    public int mDigitalErrTime;
    /**
     * Shared limit for both the gesture and the digital counters; reaching it switches to the
     * error panel.
     */
    public int mMaxErrTimes;


    /**
     * 构造函数，读取错误计数与密码，并对UI进行初始化
     *
     * @param context         上下文
     * @param themeId         锁类型：1 手势，2 指纹，3 手势+指纹，8 数字密码，10 数字密码+指纹
     * @param lockStyleParams 样式设置
     * @param dialog          承载该视图的对话框
     */
    public LockView(Context context, int themeId, ApplockStyleInternal lockStyleParams, Dialog dialog) {
        super(context);
        mContext = context;
        mType = themeId;
        isPad = AppEnv.isPad();

        if (lockStyleParams != null) {
            initConfig(lockStyleParams);
        }
        mDialog = dialog;
        mSubTitle = getSubTitle(mType);
        mHGesture = dpToPx(context, mHeightGesture);
        mHTitle = dpToPx(context, mHeightTitle);
        // The counters and limit must be loaded before initViews and addViews, because initView4FP
        // and callFingerPrint(int) compare them to decide whether to show the fingerprint panel or
        // the error view.
        mGestureErrTime = ControllerApi.getErrCount(context);
        mDigitalErrTime = ControllerApi.getDigitalErrCount(context);
        mMaxErrTimes = ControllerApi.getLockMaxErrTimes(context);
        PWD = ControllerApi.getAppLockGesPass();
        DIGITAL_PWD = ControllerApi.getAppLockDigitalPass();

        // The order matters: initViews creates the text views that addViews places, and addViews
        // creates tv_info_dialog, which refreshViews styles.
        initViews();
        addViews();
        // Passes the current field values, so at this point it only applies the fixed text sizes
        // and colors and sets the title when one is present.
        refreshViews(mFontSize, titleColor, mErrorColor, mTitle);
    }

    /**
     * Applies style overrides. A zero value means keep the default, so a color of exactly 0 cannot
     * be chosen through the style.
     */
    private void initConfig(ApplockStyleInternal lockStyleParams) {
        if (lockStyleParams != null) {
            if (lockStyleParams.getBgColor() != 0)
                mLockBgColor = lockStyleParams.getBgColor();
            if (lockStyleParams.getFontSize() != 0)
                mFontSize = lockStyleParams.getFontSize();
            if (lockStyleParams.getFontColor() != 0)
                titleColor = lockStyleParams.getFontColor();
            if (lockStyleParams.getErrorFontColor() != 0)
                mErrorColor = lockStyleParams.getErrorFontColor();
            if (lockStyleParams.getGraphColor() != 0)
                mLockIconColor = lockStyleParams.getGraphColor();
            if (lockStyleParams.getErrorGraphColor() != 0)
                mErrLockIconColor = lockStyleParams.getErrorGraphColor();

            // An empty style title falls back to the authentication string; when no style is
            // passed at all, mTitle stays empty and the title view shows no text.
            mTitle = (!TextUtils.isEmpty(lockStyleParams.getTitle()) ? lockStyleParams.getTitle() :
                    AppLockUtils.getResString(mContext, R.string.appLock_login_authentication));
        }
    }

    /**
     * 初始化View，包括背景布局，顶部信息与底部操作条
     */
    private void initViews() {
        int freeSpace = dpToPx(mContext, 10);
        int topPadding = dpToPx(mContext, 10);
        // On a phone in landscape the spacing shrinks to 5 and 0 to save vertical room; tablets
        // and portrait keep 10dp.
        topPadding = (isPad || mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? topPadding : 5;
        freeSpace = (isPad || mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? freeSpace : 0;

        tv_title = new TextView(mContext);
        tv_title.setTypeface(null, Typeface.BOLD);
        tv_info = new TextView(mContext);
        tv_info.setTextColor(infoColor);
        tv_bottom = new TextView(mContext);
        tv_verify_fp = new TextView(mContext);

        v_vertical_bottom = new View(mContext);
        v_vertical_bottom.setBackgroundColor(mGrayColor);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dpToPx(mContext, 1), dpToPx(mContext, 15));
        param.leftMargin = param.rightMargin = dpToPx(mContext, 5);
        param.gravity = Gravity.CENTER_VERTICAL;
        v_vertical_bottom.setLayoutParams(param);

        initTextView(tv_title, mTitle, titleColor, mHTitle, topPadding, 0);
        // Passing an empty text with a non-zero type makes initTextView fall back to getSubTitle,
        // so the info line starts with the type's instruction, e.g. the draw-gesture text for type
        // 1.
        initTextView(tv_info, "", titleColor, LayoutParams.WRAP_CONTENT, freeSpace, mType);
        // The placeholder text is non-empty, so initTextView picks getBottomText(mType) instead;
        // for type 8 that gives the forgot-digital-password label.
        initTextView(tv_bottom, "bottom", mGrayColor, mHTitle, 0, mType);
        tv_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassWithConfirm();
            }
        });

        // The "verify fingerprint again" link and its separator only make sense for the combined
        // types 3 and 10.
        if (3 == mType || 10 == mType) {
            v_vertical_bottom.setVisibility(View.VISIBLE);
            tv_verify_fp.setVisibility(View.VISIBLE);
        } else {
            v_vertical_bottom.setVisibility(View.GONE);
            tv_verify_fp.setVisibility(View.GONE);
        }
        tv_verify_fp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the panel's prompt text and color, then raises the overlay above the
                // content and hides the verify-password button and divider before restarting
                // fingerprint through the type gate.
                tv_info_dialog.setText(AppLockUtils.getResString(mContext, R.string.appLock_finger_print));
                tv_info_dialog.setTextColor(titleColor);
                bringChildToFront(rl_dialog);
                tv_verify_pwd_dialog.setVisibility(View.GONE);
                v_vertical.setVisibility(View.GONE);
                callFingerPrint(mType);
            }
        });
    }

    /**
     * 根据消息类型初始化不同的布局，并作为子布局添加至主布局上
     */
    private void addViews() {
        // rl_content fills the view and holds the header, the type-specific input view and the
        // bottom link bar.
        rl_content = new RelativeLayout(mContext);
        rl_content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        rl_content.setBackgroundColor(mLockBgColor);

        ll_content = new LinearLayout(mContext);
        ll_content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        ll_content.setOrientation(LinearLayout.VERTICAL);
        ll_content.addView(tv_title);
        ll_content.addView(tv_info);
        rl_content.addView(ll_content);

        // Must run after ll_content exists, because the digital view is appended to it; it also
        // starts fingerprint for types that use it.
        initContent(mType);
        addView(rl_content);

        // bottom view
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Pins the bottom bar to the bottom center of rl_content, independent of the input view.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ll_bottom = new LinearLayout(mContext);
        ll_bottom.setOrientation(LinearLayout.HORIZONTAL);
        ll_bottom.setLayoutParams(lp);

        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tv_bottom.setPadding(dpToPx(mContext, padding), dpToPx(mContext, padding), 0, dpToPx(mContext, padding));
        tv_bottom.setLayoutParams(childParams);
        tv_verify_fp.setTextSize(normalSize);
        // Gray text that dims to half alpha while pressed.
        tv_bottom.setTextColor(getColorStateList(mGrayColor, mGrayColorP));

        ll_bottom.addView(tv_bottom);
        ll_bottom.addView(v_vertical_bottom);

        tv_verify_fp.setTextColor(getColorStateList(mGrayColor, mGrayColorP));
        tv_verify_fp.setPadding(0, dpToPx(mContext, padding), dpToPx(mContext, padding), dpToPx(mContext, padding));
        tv_verify_fp.setText(AppLockUtils.getResString(mContext, R.string.appLock_re_verify_fp));
        tv_verify_fp.setTextSize(normalSize);
        tv_verify_fp.setLayoutParams(childParams);

        ll_bottom.addView(tv_verify_fp);
        rl_content.addView(ll_bottom);

        rl_dialog = new RelativeLayout(mContext);
        rl_dialog.setBackgroundColor(0xcc5f5f5f);
        rl_dialog.setVisibility(View.GONE);
        rl_dialog.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Returning true consumes every touch, so while the overlay is on top nothing underneath
        // receives input.
        rl_dialog.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Builds the dialog card and decides from the type and counters whether the overlay starts
        // visible and whether it shows the error state.
        initView4FP(mType);
        addView(rl_dialog);
    }

    /**
     * 调用指纹识别
     */
    private void callFingerPrint() {
        // FingerprintUtil reports through this listener; each UI update is posted with
        // UHandler.postUi and wrapped in try/catch so an exception is printed and does not
        // propagate.
        FingerprintUtil.callFingerPrint(mContext, new FingerprintUtil.OnCallBackListenr() {
            @Override
            public void onAuthenticationError(final int errMsgId, final CharSequence errString) {
                UHandler.postUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Cancel-type codes just put rl_content back on top; the overlay stays
                            // VISIBLE but is drawn below the content.
                            if (errMsgId == 5 || errMsgId == 10 ||
                                    errMsgId == 1010) { // 取消指纹验证
                                bringChildToFront(rl_content);
                            } else if (errMsgId == 7) {
                                // 错误次数过多，指纹被锁定
                                initErrorView(true);
                            } else {
                                // Any other error code is shown as a toast with the system's
                                // message, and the panel stays as it is.
                                Toast.makeText(mContext, errString, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAuthenticationFailed() {
                UHandler.postUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only fingerprint-capable types react: the panel prompt shakes and
                            // the verify-password option appears as a fallback.
                            if (mType == 2 || mType == 3 || mType == 10) {
                                showAnimationPromptText(AppLockUtils.getResString(mContext, R.string.appLock_finger_tips), titleColor,
                                        true, tv_info_dialog);
                                tv_verify_pwd_dialog.setVisibility(View.VISIBLE);
                                v_vertical.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            }

            @Override
            public void onAuthenticationStart() {
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                UHandler.postUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Fingerprint success unlocks the same way as a correct gesture or
                            // digital password.
                            dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onNotEnrollFingerprints() {
                // The three availability callbacks reuse the panel: they set an explanatory
                // message and relabel the cancel button as a confirm button.
                showFPInfo(AppLockUtils.getResString(mContext, R.string.appLock_fp_not_set)
                        , AppLockUtils.getResString(mContext, R.string.appLock_confirm));
            }

            @Override
            public void onNotSecured() {
                showFPInfo(AppLockUtils.getResString(mContext, R.string.appLock_no_screen_locked)
                        , AppLockUtils.getResString(mContext, R.string.appLock_confirm));
            }

            @Override
            public void onNotSupport() {
                showFPInfo(AppLockUtils.getResString(mContext, R.string.appLock_fp_unsupported)
                        , AppLockUtils.getResString(mContext, R.string.appLock_confirm));
            }
        });
    }

    /**
     * 传过来的dp值进行转化
     *
     * @param context context
     * @param dpValue 传过来的dp值
     * @return dp转化后的值
     */
    public static int dpToPx(Context context, int dpValue) {
        // Scales by the display density and truncates toward zero; for example, 10dp at density
        // 2.75 gives 27.5, which becomes 27.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, dm);
    }

    /**
     * Localized application label, inserted into the reset confirmation message.
     */
    private String getAppLabel() {
        return getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
    }

    /**
     * Label for the bottom link: type 2 offers password verification, types 8 and 10 offer
     * forgot-digital-password, and every other type offers forgot-password.
     */
    private String getBottomText(int type) {
        switch (type) {
            case 2:
                return AppLockUtils.getResString(mContext, R.string.appLock_verify_pwd);
            case 8:
            case 10:
                return AppLockUtils.getResString(mContext, R.string.appLock_forgot_digital_pwd);
            default:
                return AppLockUtils.getResString(mContext, R.string.appLock_forgot_pwd);
        }
    }

    /**
     * ColorStateList uses the first matching state set, so "not pressed" comes first and the
     * pressed color applies only while pressed.
     */
    private ColorStateList getColorStateList(int normal, int pressed) {
        int colors[] = new int[]{normal, pressed};
        int states[][] = new int[][]{new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_pressed},};
        return new ColorStateList(states, colors);
    }

    /**
     * Formats the remaining-attempts message when attempts are left and returns the other string
     * at zero or below. It is only called with a positive difference, e.g. a limit of 5 with 3
     * errors gives 2.
     */
    private String getInfo(int leftTimes) {
        if (leftTimes > 0) {
            return String.format(AppLockUtils.getResString(mContext,
                    R.string.appLock_could_try), leftTimes);

        } else {
            return AppLockUtils.getResString(mContext, R.string.appLock_four_points);
        }
    }

    /**
     * 获取msg
     *
     * @param type 显示消息的类型
     * @return 关联类型的消息信息
     */
    private String getSubTitle(int type) {
        // Types 9 and 11 share the digital subtitle with 8 and 10; any other type, including 2,
        // gets an empty subtitle.
        switch (type) {
            case 1:
            case 3:
                return AppLockUtils.getResString(mContext, R.string.appLock_draw_gesture);
            case 8:
            case 9:
            case 10:
            case 11:
                return AppLockUtils.getResString(mContext, R.string.appLock_digital_password);
            default:
                return "";
        }
    }

    /**
     * 初始化密码输入框布局
     *
     * @param type 密码输入类型
     */
    private void initContent(int type) {
        // Unlisted types return early, so they get no input view and no fingerprint start; the
        // fingerprint gate runs only after a view was built.
        switch (type) {
            case 1:
            case 3:
                initGestureLockView();
                break;
            case 2:
                initFingerPrintView();
                break;
            case 8:
            case 10:
                initDigitalLockView();
                break;
            default:
                return;
        }

        callFingerPrint(type);
    }

    /**
     * Builds the centered white rounded card inside rl_dialog with a fingerprint icon, a prompt, a
     * divider and a cancel / verify-password button row.
     */
    private void initContent4FP() {
        LinearLayout container = new LinearLayout(mContext);
        container.setBackgroundColor(mWhiteColor);
        // The same params object is set on the container and passed again to addView below.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(mContext, 40), 0, dpToPx(mContext, 40), 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundDrawable(getShapeDrawable());

        fp_dialog = new FingerPrintView(mContext);
        int width = dpToPx(mContext, 100);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
        param.setMargins(0, dpToPx(mContext, 10), 0, 0);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        fp_dialog.setLayoutParams(param);
        fp_dialog.setLineColor(mLockIconColor);
        container.addView(fp_dialog);

        tv_info_dialog = new TextView(mContext);
        tv_info_dialog.setText(AppLockUtils.getResString(mContext, R.string.appLock_finger_print));
        tv_info_dialog.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(dpToPx(mContext, 20), dpToPx(mContext, 10), dpToPx(mContext, 20), dpToPx(mContext, 20));
        tv_info_dialog.setLayoutParams(lp);
        container.addView(tv_info_dialog);

        View line = new View(mContext);
        line.setBackgroundColor(mGrayColor);
        line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container.addView(line);

        LinearLayout ll_dialog_bottom = new LinearLayout(mContext);
        ll_dialog_bottom.setOrientation(LinearLayout.HORIZONTAL);
        ll_dialog_bottom.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                dpToPx(mContext, 50)));

        // One weighted params object is shared by both buttons, so they split the row evenly
        // whenever both are visible.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        param2.weight = 1;
        tv_cancel_dialog = new TextView(mContext);
        tv_cancel_dialog.setText(AppLockUtils.getResString(mContext, R.string.appLock_cancel));
        tv_cancel_dialog.setTextColor(getColorStateList(mNormalColor, mNormalColorP));
        tv_cancel_dialog.setGravity(Gravity.CENTER);
        tv_cancel_dialog.setLayoutParams(param2);

        v_vertical = new View(mContext);
        v_vertical.setBackgroundColor(0xff888888);
        v_vertical.setLayoutParams(new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT));
        v_vertical.setVisibility(View.GONE);

        tv_verify_pwd_dialog = new TextView(mContext);
        tv_verify_pwd_dialog.setText(AppLockUtils.getResString(mContext, R.string.appLock_verify_pwd));
        tv_verify_pwd_dialog.setTextColor(mNormalColor);
        tv_verify_pwd_dialog.setGravity(Gravity.CENTER);
        tv_verify_pwd_dialog.setLayoutParams(param2);
        tv_verify_pwd_dialog.setVisibility(View.GONE);
        tv_verify_pwd_dialog.setTextColor(getColorStateList(mNormalColor, mNormalColorP));

        tv_cancel_dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts the content back on top and stops the pending fingerprint request.
                bringChildToFront(rl_content);
                FingerprintUtil.cancel();
            }
        });

        tv_verify_pwd_dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSettingAct();
            }
        });

        ll_dialog_bottom.addView(tv_cancel_dialog);
        ll_dialog_bottom.addView(v_vertical);
        ll_dialog_bottom.addView(tv_verify_pwd_dialog);
        container.addView(ll_dialog_bottom);

        rl_dialog.addView(container, params);
    }

    private void initDigitalLockView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;

        // Reuses an existing instance, but the params, password and callback are reassigned and
        // the view is appended to ll_content again on every call.
        if (digitalLockView == null) {
            digitalLockView = new DigitalLockView(mContext, null, mErrLockIconColor);
        }
        digitalLockView.setInputMode(2);
        digitalLockView.setLayoutParams(params);
        // Gives the view the stored digital password to check input against.
        digitalLockView.setCurrentPassword(DIGITAL_PWD);
        digitalLockView.setOnPasswordCallback(new DigitalLockView.PasswordLockCallback() {
            @Override
            public void onPasswordVerifySuccess() {
                // Only the pure digital types 8 and 10 unlock on a correct entry.
                if (mType == 8 || mType == 10) {
                    dismissDialog();
                }
            }

            @Override
            public void onPasswordVerifyFailed() {
                // The counter is saved immediately, so a restarted lock screen resumes from the
                // same count. Example: with a limit of 5 and 4 earlier failures, this failure
                // reaches 5 and locks input.
                mDigitalErrTime++;
                ControllerApi.setDigitalErrCount(mContext, mDigitalErrTime);
                if (mDigitalErrTime >= mMaxErrTimes) {
                    tv_info.setText(AppLockUtils.getResString(mContext, R.string.appLock_digital_locked));

                    // Blocks further digital input before switching to the error panel, which
                    // leaves only the verify-password route.
                    digitalLockView.setAllowInputPwd(false);
                    initErrorView(true);
                } else {
                    String message = String.format(AppLockUtils.getResString(mContext, R.string.appLock_could_try), mMaxErrTimes - mDigitalErrTime);
                    showAnimationPromptText(message, mErrorColor, true, tv_info);
                }
            }

            @Override
            public void onPasswordSetSuccess(int state) {
                // Only state 5 stores the password: it saves it with flag 8 OR-ed into the current
                // on/off value, broadcasts, shows the success text and closes the dialog.
                if (state == 5) {
                    DIGITAL_PWD = digitalLockView.getInputPassword();
                    ControllerApi.resetApplockDigitalKey(mContext, false, DIGITAL_PWD, ControllerApi.getApplockOnoff(mContext) | 8);
                    AppLockUtils.sendBroadCast(mContext, 3, -1, 100);
                    showAnimationPromptText(AppLockUtils.getResString(mContext, R.string
                            .appLock_digital_set_success), titleColor, true, tv_info);
                    UHandler.postUi(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPasswordSetFailed() {
                showAnimationPromptText(AppLockUtils.getResString(mContext, R.string.appLock_password_set_failed), mErrorColor, true, tv_info);
            }

            @Override
            public void onPasswordInputError(int type) {
                // Error codes come from DigitalLockView; per the existing labels, 3 locks the
                // screen, 1 reports a mismatched confirmation and 2 shows the retry-times message.
                switch (type) {
                    case 3://输入密码错误次数过多
                        tv_info.setText(AppLockUtils.getResString(mContext, R.string.appLock_digital_locked));
                        initErrorView(true);
                        break;

                    case 1://前后两次密码不同
                        showAnimationPromptText(AppLockUtils.getResString(mContext, R.string.appLock_digital_not_same_twice),
                                mErrorColor, true, tv_info);
                        break;

                    case 2:
                        showAnimationPromptText(AppLockUtils.getResString(mContext, R.string.appLock_digital_retry_times),
                                mErrorColor, true, tv_info);
                        break;

                    default:
                        break;
                }
            }
        });
        ll_content.addView(digitalLockView);
    }

    /**
     * Fingerprint-only layout: a clickable centered icon with a caption inside rl_content.
     */
    private void initFingerPrintView() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(params);

        fingerPrintView = new FingerPrintView(mContext);
        fingerPrintView.setLineColor(mLockIconColor);
        int width = dpToPx(mContext, 100);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        fingerPrintView.setLayoutParams(param);

        int height = dpToPx(mContext, 20);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        param1.gravity = Gravity.CENTER_HORIZONTAL;
        TextView textView = new TextView(mContext);
        textView.setTextColor(getColorStateList(mNormalColor, mNormalColorP));
        textView.setGravity(Gravity.CENTER);
        textView.setText(AppLockUtils.getResString(mContext, R.string.appLock_fp_unlock));
        textView.setLayoutParams(param1);

        container.addView(fingerPrintView);
        container.addView(textView);
        container.setOnClickListener(new OnClickListener() {

            // Same restart sequence as the verify-fingerprint link: reset the panel prompt, raise
            // the overlay, hide the fallback button and start fingerprint through the type gate.
            @Override
            public void onClick(View v) {
                tv_info_dialog.setText(AppLockUtils.getResString(mContext, R.string.appLock_finger_print));
                tv_info_dialog.setTextColor(titleColor);
                bringChildToFront(rl_dialog);
                tv_verify_pwd_dialog.setVisibility(View.GONE);
                v_vertical.setVisibility(View.GONE);
                callFingerPrint(mType);
            }
        });
        rl_content.addView(container);
    }

    /**
     * 初始化手势密码布局
     */
    private void initGestureLockView() {
        // Square gesture area of mHGesture pixels, centered in rl_content.
        LayoutParams params = new LayoutParams(mHGesture, mHGesture);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (gestureLockView == null) {
            gestureLockView = new GestureLockView(mContext, mLockIconColor, mErrLockIconColor);
        }
        gestureLockView.setLayoutParams(params);
        // The gesture view reports back through onGestureLockCallback and checks drawings against
        // PWD in verify mode.
        gestureLockView.setCallback(this);
        gestureLockView.setPassword(new StringBuilder(PWD));
        gestureLockView.setVerify(true);

        rl_content.addView(gestureLockView);
    }

    /**
     * 根据消息类型设置文本信息
     *
     * @param textView 显示信息view
     * @param text     显示文本
     * @param color    字体颜色
     * @param height   view高度
     * @param gravity  顶部外边距（dp）
     * @param type     锁类型，为0时直接显示text
     */
    private void initTextView(TextView textView, String text, int color, int height, int gravity, int type) {
        // The gravity parameter is really a top margin: it is converted with dpToPx and applied as
        // the top margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        lp.setMargins(0, dpToPx(mContext, gravity), 0, 0);

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        // Text choice: type 0 shows text as given; a positive type with empty text shows
        // getSubTitle(type); anything else shows getBottomText(type).
        textView.setText((type == 0) ? text : ((type > 0 && TextUtils.isEmpty(text)) ? getSubTitle(type) : getBottomText(type)));
        textView.setLayoutParams(lp);
    }

    /**
     * Runs after initContent, so the card always exists before any error view is shown. Example
     * with a limit of 5: type 10 with 2 digital errors shows the fingerprint panel, and with 5
     * errors it falls into case 8 and opens the error panel.
     */
    private void initView4FP(int type) {
        initContent4FP();
        switch (type) {
            case 10:
                // When attempts remain, the combined type starts on the fingerprint panel and
                // returns, skipping the lock check below.
                if (mDigitalErrTime < mMaxErrTimes) {
                    rl_dialog.setVisibility(View.VISIBLE);
                    return;
                }
                // go through end
            case 8:
                if (mDigitalErrTime >= mMaxErrTimes) {
                    // false skips the postInvalidate because the view is still being built and has
                    // not been drawn yet.
                    initErrorView(false);
                }
                break;

            case 3:
                if (mGestureErrTime < mMaxErrTimes) {
                    rl_dialog.setVisibility(View.VISIBLE);
                    return;
                }
                // go through end
            case 1:
                if (mGestureErrTime >= mMaxErrTimes) {
                    initErrorView(false);
                }
                break;
            case 2:
                // Fingerprint-only always starts with the panel visible; there are no attempt
                // counters on this path.
                rl_dialog.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否是平板
     *
     * @param context 上下文参数
     * @return true 平板、false 非平板
     */
    private boolean isTabletDevice(Context context) {
        // True for large and extra-large screen layouts, since SIZE_LARGE is compared with >=.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void refreshView(TextView view, int normalSize, int color) {
        view.setTextColor(color);
        view.setTextSize(normalSize);
    }

    /**
     * Reapplies the header spacing after an orientation change; type 2 has no header layout to
     * adjust.
     */
    private void updateView(boolean isPortrait) {
        if (mType == 2) {
            return;
        }

        int freeSpace = (isPortrait || isPad) ? dpToPx(mContext, 10) : 5;
        int titleHeight = (isPortrait || isPad) ? mHTitle : LayoutParams.WRAP_CONTENT;
        int infoHeight = dpToPx(mContext, 10);
        // In landscape on a phone the info line loses its top margin, and the value is used
        // directly as pixels in setMargins.
        infoHeight = (isPortrait || isPad) ? infoHeight : 0;

        initTextView(tv_title, mTitle, titleColor, titleHeight, freeSpace, 0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, infoHeight, 0, 0);
        tv_info.setLayoutParams(lp);
    }

    /**
     * 调用指纹解锁验证
     *
     * @param type 验证方式类型
     */
    public void callFingerPrint(int type) {
        // Types 1 and 8 never start fingerprint. Types 3 and 10 skip it once their error
        // count reaches mMaxErrTimes, and every other type, including 2, always starts it.
        switch (type) {
            case 1:
            case 8:
                break;
            case 3:
                if (mGestureErrTime < mMaxErrTimes) {
                    callFingerPrint();
                }
                break;
            case 10:
                if (mDigitalErrTime < mMaxErrTimes) {
                    callFingerPrint();
                }
                break;
            default:
                callFingerPrint();
                break;
        }
    }

    /**
     * 销毁Dialog
     */
    public void dismissDialog() {
        // Every step is inside one try, so an exception in any of them skips the later ones,
        // including closing the dialog.
        try {
            // Clears both persisted counters and the lock status, so the next lock screen starts
            // with the full number of attempts.
            ControllerApi.setErrCount(mContext, 0);
            ControllerApi.setDigitalErrCount(mContext, 0);
            ControllerApi.setLockStatus(mContext, false);

            AppLockController appLockController = AppLockController.getInstance();
            appLockController.deleteFlagFile();

            // Only fingerprint-capable types may still have a pending request to cancel.
            if (mType == 2 || mType == 3 || mType == 10) {
                FingerprintUtil.cancel();
            }
            AppLockUtils.sendBroadCast(mContext, 2, -1, 102);
            // The dismissal is posted to the UI and checked against isShowing, so it does nothing
            // when the dialog is already closed or absent.
            UHandler.postUi(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置圆角
     *
     * @return 圆角样式图形
     */
    public ShapeDrawable getShapeDrawable() {
        // Eight radii give an x and a y radius to each of the four corners, all 10dp, for a white
        // filled rounded card.
        int radius = dpToPx(mContext, 10);
        RoundRectShape rr = new RoundRectShape(new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius}, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(mWhiteColor);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * 显示密码错误提示
     *
     * @param isShow 是否立即刷新提示布局
     */
    public void initErrorView(boolean isShow) {
        // Turns the card into the lockout message: the icon and cancel button are hidden and only
        // the verify-password button remains, so the overlay cannot be dismissed from here.
        fp_dialog.setVisibility(View.GONE);
        tv_info_dialog.clearAnimation();
        tv_info_dialog.setTextColor(titleColor);
        tv_info_dialog.setText(AppLockUtils.getResString(mContext, R.string.appLock_pwd_err_info));
        v_vertical.setVisibility(View.GONE);
        tv_cancel_dialog.setVisibility(View.GONE);
        tv_verify_pwd_dialog.setVisibility(View.VISIBLE);
        rl_dialog.setVisibility(View.VISIBLE);
        if (isShow) {
            // Forces a redraw when the overlay changes on a screen that is already showing.
            rl_dialog.postInvalidate();
        }

        if (mType == 2 || mType == 3 || mType == 10) {
            FingerprintUtil.cancel();
        }
    }

    /**
     * 打开设置界面
     */
    public void launchSettingAct() {
        try {
            AppLockController lockController = AppLockController.getInstance();
            LockStatusListener listener = lockController.getLockStatusListener();
            // A registered LockStatusListener takes over with the dialog and code 1; otherwise the
            // settings screen is opened through InvokeUtils. Any Throwable is printed and ignored.
            if (listener != null) {
                listener.callback(mContext, mDialog, 1);
            } else {
                InvokeUtils.invokeSyncFun0("/Plugin/launchSettingAct");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait and landscape are handled; any other orientation value leaves the layout
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateView(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateView(false);
        }
    }

    /**
     * 验证手势密码
     *
     * @param type 手势回调类型：1、2 为绘制错误，3 为验证通过
     */
    @Override
    public void onGestureLockCallback(int type) {
        switch (type) {
            case 1:
            case 2:
                // Codes 1 and 2 both count as one failed drawing; the count is saved before the
                // limit check.
                mGestureErrTime++;
                ControllerApi.setErrCount(mContext, mGestureErrTime);
                if (mGestureErrTime >= mMaxErrTimes) {
                    tv_info.setText(String.format(AppLockUtils.getResString(mContext, R.string.appLock_gesture_max_err), mMaxErrTimes));
                    initErrorView(true);
                    // For type 3 the overlay may have been behind the content after a fingerprint
                    // cancel, so it is raised explicitly.
                    if (mType == 3) {
                        bringChildToFront(rl_dialog);
                    }
                } else {
                    // Example: with a limit of 5 and 3 errors, the prompt shows 2 remaining
                    // attempts with a shake.
                    showAnimationPromptText(getInfo(mMaxErrTimes - mGestureErrTime), mErrorColor, true, tv_info);
                }
                break;

            case 3:
                dismissDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 更改字体大小、字体颜色与标题
     *
     * @param fontSize     字体大小
     * @param mFontColor   字体颜色
     * @param mErrorColor  错误的字体颜色
     * @param mTitle       显示的标题
     */
    public void refreshViews(int fontSize, int mFontColor, int mErrorColor, String mTitle) {
        // Keeps the smaller of the given size and the current mFontSize; the sizes applied below
        // are the fixed LargeSize, normalSize and mFontSize_Sub, not mFontSize.
        mFontSize = (fontSize <= mFontSize) ? fontSize : mFontSize;
        this.titleColor = mFontColor;
        this.mErrorColor = mErrorColor;
        // An empty title leaves both the field and the view unchanged.
        if (!TextUtils.isEmpty(mTitle)) {
            this.mTitle = mTitle;
            tv_title.setText(mTitle);
        }
        refreshView(tv_title, LargeSize, titleColor);
        // The info line always goes back to infoColor here, not the supplied font color.
        refreshView(tv_info, normalSize, infoColor);
        refreshView(tv_info_dialog, mFontSize_Sub, titleColor);
    }

    /**
     * 重置密码
     */
    public void resetPassWithConfirm() {
        // The full-size translucent layer blocks the lock screen while the confirmation is open,
        // and tapping outside the dialog removes it.
        RelativeLayout bgView = new RelativeLayout(mContext);
        bgView.setBackgroundColor(Color.parseColor("#44000000"));
        addView(bgView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        bgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewThreadHook.checkThread("removeView");
                removeView(bgView);
            }
        });

        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(mContext);

        // Digital types get the digital-lock reset message; both messages include the app label.
        String msg = mType == 8 || mType == 10 ?
                mContext.getString(R.string.appLock_reset_app_digital_lock_confirm, getAppLabel()) :
                mContext.getString(R.string.appLock_reset_app_lock_confirm, getAppLabel());
        dialogBuilder.setMessage(msg);
        dialogBuilder.setMessageTextColor(Color.BLACK);
        dialogBuilder.setPositiveBtnShow(true);
        dialogBuilder.setNegativeBtnShow(true);
        dialogBuilder.setTitleShow(true);
        dialogBuilder.setTitle(mContext.getString(R.string.safety_tips));
        // Confirming removes the layer before handing off to launchSettingAct; cancelling only
        // removes it.
        dialogBuilder.setPositiveListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ViewThreadHook.checkThread("removeView");
                removeView(bgView);
                launchSettingAct();
            }
        });
        dialogBuilder.setNegativeListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ViewThreadHook.checkThread("removeView");
                removeView(bgView);
            }
        });

        CommonDialog dialog = dialogBuilder.create();
        LayoutParams dialogParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialogParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dialogParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int paddingWidth = dpToPx(mContext, 24);
        dialogParams.setMargins(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
        View dialogView = dialog.createView();
        // An empty click listener consumes clicks on the dialog itself so they do not reach bgView
        // and close it.
        dialogView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        bgView.addView(dialogView, dialogParams);
        dialog.showDialog();
    }

    /**
     * 输入错误时，以文字左右抖动的方式提示
     *
     * @param text      提示内容
     * @param textColor 字体颜色
     * @param stop      是否播放抖动动画
     * @param textView  显示提示的view
     */
    public void showAnimationPromptText(String text, int textColor, boolean stop, TextView textView) {
        // The text and color are set first, so the message shows even when no animation runs.
        textView.setText(text);
        textView.setTextColor(textColor);
        if (stop) {
            // Shakes horizontally from -10% to +10% of the view's own width. With 60ms per pass, 3
            // repeats and REVERSE mode, it makes four passes, about 240ms, and fillAfter false
            // returns the view to its place.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -0.1f,
                    Animation.RELATIVE_TO_SELF, 0.1f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setFillAfter(false);
            translateAnimation.setDuration(60);
            translateAnimation.setStartOffset(0);
            translateAnimation.setRepeatCount(3);
            translateAnimation.setRepeatMode(Animation.REVERSE);

            textView.startAnimation(translateAnimation);
        }
    }

    /**
     * Posted to the UI because it is called from fingerprint callbacks; it changes the panel's
     * prompt and relabels the cancel button, which keeps its cancel action.
     */
    public void showFPInfo(final String text, final String btn) {
        UHandler.postUi(new Runnable() {
            @Override
            public void run() {
                try {
                    tv_info_dialog.setText(text);
                    tv_info_dialog.setTextColor(titleColor);
                    tv_cancel_dialog.setText(btn);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
