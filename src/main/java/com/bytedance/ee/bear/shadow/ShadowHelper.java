package com.bytedance.ee.bear.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The shadow state of a layout: the outline (rounded, with one side's corners square when asked)
 * casts the elevation shadow and clips the children; the border and the side dividers are drawn
 * over the children.
 */
public class ShadowHelper {
    public static final int HIDE_RADIUS_SIDE_NONE = 0;
    public static final int HIDE_RADIUS_SIDE_TOP = 1;
    public static final int HIDE_RADIUS_SIDE_RIGHT = 2;
    public static final int HIDE_RADIUS_SIDE_BOTTOM = 3;
    public static final int HIDE_RADIUS_SIDE_LEFT = 4;
    private static final int DIVIDER_COLOR = 0xFFDEE0E3;
    private final View owner;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final RectF rect = new RectF();
    private int radius;
    private int hideRadiusSide = HIDE_RADIUS_SIDE_NONE;
    private int shadowElevation;
    private float shadowAlpha = 1f;
    private int shadowColor = Color.BLACK;
    private boolean outlineExcludePadding;
    private boolean showBorderOnlyBeforeL;
    private int borderColor;
    private int borderWidth;
    private int topDividerAlpha;
    private int bottomDividerAlpha;
    private int leftDividerAlpha;
    private int rightDividerAlpha;
    private int shadowSpread;
    private final int[] shadowInsets = new int[4];

    public ShadowHelper(Context context, AttributeSet attrs, int defStyleAttr, View owner) {
        this.owner = owner;
        borderPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        owner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int left = outlineExcludePadding ? view.getPaddingLeft() : 0;
                int top = outlineExcludePadding ? view.getPaddingTop() : 0;
                int right = view.getWidth() - (outlineExcludePadding ? view.getPaddingRight() : 0);
                int bottom = view.getHeight() - (outlineExcludePadding ? view.getPaddingBottom() : 0);
                // The square side's corners are pushed out of the view, so only the others round.
                switch (hideRadiusSide) {
                    case HIDE_RADIUS_SIDE_TOP:
                        top -= radius;
                        break;
                    case HIDE_RADIUS_SIDE_RIGHT:
                        right += radius;
                        break;
                    case HIDE_RADIUS_SIDE_BOTTOM:
                        bottom += radius;
                        break;
                    case HIDE_RADIUS_SIDE_LEFT:
                        left -= radius;
                        break;
                    default:
                        break;
                }
                // The insets move the outline's sides in (a negative one out), the spread grows it.
                left += shadowInsets[0] - shadowSpread;
                top += shadowInsets[1] - shadowSpread;
                right -= shadowInsets[2] - shadowSpread;
                bottom -= shadowInsets[3] - shadowSpread;
                outline.setRoundRect(left, top, right, bottom, radius);
                outline.setAlpha(shadowAlpha);
            }
        });
    }

    private void updateOutline() {
        owner.setElevation(shadowElevation);
        owner.setClipToOutline(radius > 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            owner.setOutlineAmbientShadowColor(shadowColor);
            owner.setOutlineSpotShadowColor(shadowColor);
        }
        owner.invalidateOutline();
    }

    public int fixWidthMeasureSpec(int widthMeasureSpec) {
        return widthMeasureSpec;
    }

    public int fixHeightMeasureSpec(int heightMeasureSpec) {
        return heightMeasureSpec;
    }

    /** The spec to measure with again: unchanged, as no size limit is set. */
    public int adjustWidthSpec(int widthMeasureSpec, int measuredWidth) {
        return widthMeasureSpec;
    }

    public int adjustHeightSpec(int heightMeasureSpec, int measuredHeight) {
        return heightMeasureSpec;
    }

    /** Draws the side dividers over the children (the shadow itself is the outline's). */
    public void drawShadow(Canvas canvas, int width, int height) {
        drawDivider(canvas, topDividerAlpha, 0, 0, width, 0);
        drawDivider(canvas, bottomDividerAlpha, 0, height, width, height);
        drawDivider(canvas, leftDividerAlpha, 0, 0, 0, height);
        drawDivider(canvas, rightDividerAlpha, width, 0, width, height);
    }

    private void drawDivider(Canvas canvas, int alpha, float x1, float y1, float x2, float y2) {
        if (alpha > 0) {
            dividerPaint.setAlpha(alpha);
            canvas.drawLine(x1, y1, x2, y2, dividerPaint);
        }
    }

    public void drawBorder(Canvas canvas) {
        if (borderWidth <= 0 || (showBorderOnlyBeforeL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            return;
        }
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        float half = borderWidth / 2f;
        rect.set(half, half, owner.getWidth() - half, owner.getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateOutline();
    }

    public int getRadius() {
        return radius;
    }

    public void setHideRadiusSide(int hideRadiusSide) {
        this.hideRadiusSide = hideRadiusSide;
        updateOutline();
    }

    public int getHideRadiusSide() {
        return hideRadiusSide;
    }

    public void setShadowElevation(int shadowElevation) {
        this.shadowElevation = shadowElevation;
        updateOutline();
    }

    public void setShadowInsets(int left, int top, int right, int bottom) {
        shadowInsets[0] = left;
        shadowInsets[1] = top;
        shadowInsets[2] = right;
        shadowInsets[3] = bottom;
        updateOutline();
    }

    /** A shadow of the given blur, spread (the outline grown by it), colour and alpha; an outline shadow has no x offset. */
    public void setShadow(int blurRadius, int offsetX, int spread, int color, float alpha) {
        this.shadowElevation = blurRadius;
        this.shadowSpread = spread;
        this.shadowColor = color;
        this.shadowAlpha = alpha;
        updateOutline();
    }

    public int getShadowElevation() {
        return shadowElevation;
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        updateOutline();
    }

    public float getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        updateOutline();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /** The colour behind the rounded corners, painted as the owner's background. */
    public void setOuterNormalColor(int outerNormalColor) {
        owner.setBackgroundColor(outerNormalColor);
    }

    public void setOutlineExcludePadding(boolean outlineExcludePadding) {
        this.outlineExcludePadding = outlineExcludePadding;
        updateOutline();
    }

    public void setShowBorderOnlyBeforeL(boolean showBorderOnlyBeforeL) {
        this.showBorderOnlyBeforeL = showBorderOnlyBeforeL;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setTopDividerAlpha(int alpha) {
        this.topDividerAlpha = alpha;
    }

    public void setBottomDividerAlpha(int alpha) {
        this.bottomDividerAlpha = alpha;
    }

    public void setLeftDividerAlpha(int alpha) {
        this.leftDividerAlpha = alpha;
    }

    public void setRightDividerAlpha(int alpha) {
        this.rightDividerAlpha = alpha;
    }
}
