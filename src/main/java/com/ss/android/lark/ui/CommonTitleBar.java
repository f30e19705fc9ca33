package com.ss.android.lark.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;

/**
 * The app's title bar: a back control on the left (icon, text or both), a title in the middle
 * (or a custom view in its place), actions on the right, and a divider under them. Screens put it
 * in their layouts and find it by id.
 */
public class CommonTitleBar extends RelativeLayout {
    private final LinearLayout leftLayout;
    private final ImageView leftImage;
    private final TextView leftText;
    private final LinearLayout centerLayout;
    private final TextView titleText;
    private final TextView subTitleText;
    private final FrameLayout customTitleLayout;
    private final LinearLayout actionsLayout;
    private final View divider;
    private boolean immersive;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        leftLayout = findViewById(R.id.title_bar_left);
        leftImage = findViewById(R.id.title_bar_left_image);
        leftText = findViewById(R.id.title_bar_left_text);
        centerLayout = findViewById(R.id.title_bar_center);
        titleText = findViewById(R.id.title_bar_title);
        subTitleText = findViewById(R.id.title_bar_sub_title);
        customTitleLayout = findViewById(R.id.title_bar_custom_title);
        actionsLayout = findViewById(R.id.title_bar_actions);
        divider = findViewById(R.id.title_bar_divider);
        if (getBackground() == null) {
            setBackgroundResource(R.color.common_title_bar_background);
        }
    }

    /**
     * The bar is as tall as its row (plus its padding) unless its parent fixes the height: its
     * children align to its bottom, which would otherwise take all the height offered. A centred
     * title keeps clear of the left control and the actions on both sides.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom()
                    + getResources().getDimensionPixelSize(R.dimen.common_title_bar_height), MeasureSpec.EXACTLY);
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftLayout.measure(unspecified, unspecified);
        actionsLayout.measure(unspecified, unspecified);
        int titleWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec)
                - 2 * Math.max(leftLayout.getMeasuredWidth(), actionsLayout.getMeasuredWidth()));
        if (titleText.getMaxWidth() != titleWidth) {
            titleText.setMaxWidth(titleWidth);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }

    /** The title's view. */
    public TextView getCenterText() {
        return titleText;
    }

    /** Typeface style of the title, e.g. Typeface.BOLD. */
    public void setMainTitleTextStyle(int style) {
        titleText.setTypeface(Typeface.defaultFromStyle(style));
    }

    public void setMainTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitleText.setTextColor(color);
    }

    /** Shows view in place of the title; null brings the title back. */
    public void setCustomTitleView(View view) {
        customTitleLayout.removeAllViews();
        if (view == null) {
            customTitleLayout.setVisibility(GONE);
            centerLayout.setVisibility(VISIBLE);
            return;
        }
        customTitleLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        customTitleLayout.setVisibility(VISIBLE);
        centerLayout.setVisibility(GONE);
    }

    /**
     * True keeps the title centred in the whole bar; false centres it in the room left between
     * the left control and the actions.
     */
    public void setIsCenterAlways(boolean centerAlways) {
        LayoutParams params = (LayoutParams) centerLayout.getLayoutParams();
        if (centerAlways) {
            params.removeRule(RelativeLayout.END_OF);
            params.removeRule(RelativeLayout.START_OF);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.END_OF, R.id.title_bar_left);
            params.addRule(RelativeLayout.START_OF, R.id.title_bar_actions);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        centerLayout.setLayoutParams(params);
    }

    /**
     * For a bar drawn under a transparent status bar: the bar grows by the status bar's height and
     * its content moves below it.
     */
    public void setImmersive(boolean immersive) {
        if (this.immersive == immersive) {
            return;
        }
        this.immersive = immersive;
        int statusBarHeight = getStatusBarHeight();
        setPadding(getPaddingLeft(), immersive ? getPaddingTop() + statusBarHeight : getPaddingTop() - statusBarHeight,
                getPaddingRight(), getPaddingBottom());
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    /** Null hides the icon. */
    public void setLeftImageDrawable(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
        leftImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public Drawable getLeftDrawable() {
        return leftImage.getDrawable();
    }

    /** Shows the text beside the left icon. */
    public void setLeftText(int resId) {
        leftText.setText(resId);
        leftText.setVisibility(VISIBLE);
    }

    /** Shows the text alone on the left, without the icon. */
    public void setLeftTextOnly(int resId) {
        setLeftText(resId);
        leftImage.setVisibility(GONE);
    }

    public TextView getLeftText() {
        return leftText;
    }

    /** The view of the first text action, or null when there is none. */
    public TextView getRightText() {
        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            View child = actionsLayout.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** Adds action after the ones already shown and returns its view. */
    public View addAction(final IActionTitlebar.Action action) {
        final View view = action.createView(getContext());
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        actionsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.CENTER);
        }
        return view;
    }

    public void removeAllActions() {
        actionsLayout.removeAllViews();
    }
}
