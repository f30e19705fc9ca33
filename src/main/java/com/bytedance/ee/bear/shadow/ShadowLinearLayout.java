/*
 * LinearLayout that hands all shadow, border and divider work to one ShadowHelper built in each
 * constructor. Measurement passes the specs through the helper before and after the normal
 * measure. Drawing asks the helper to paint the shadow and then the border once the children are
 * drawn. Every setter and getter forwards to the helper, and some setters also call invalidate.
 */
package com.bytedance.ee.bear.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bytedance.covode.number.Covode;

public class ShadowLinearLayout extends LinearLayout implements IShadowLayout {
    /**
     * Created in initShadow from every constructor, so it is set before any measure, draw or
     * setter call reaches it.
     */
    private ShadowHelper shadowHelper;

    static {
        Covode.recordClassIndex(27419);
    }

    public ShadowLinearLayout(Context context) {
        super(context);
        this.initShadow(context, null, 0);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initShadow(context, attrs, 0);
    }

    public ShadowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initShadow(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper may rewrite the parent's specs before the first measure, and these rewritten
        // specs are the ones later compared in the re-measure check.
        widthMeasureSpec = shadowHelper.fixWidthMeasureSpec(widthMeasureSpec);
        heightMeasureSpec = shadowHelper.fixHeightMeasureSpec(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure again if the helper adjusted the specs based on the measured size
        int widthSpec = shadowHelper.adjustWidthSpec(widthMeasureSpec, this.getMeasuredWidth());
        int heightSpec = shadowHelper.adjustHeightSpec(heightMeasureSpec, this.getMeasuredHeight());
        // A second super.onMeasure runs only when either adjusted spec differs from the one used
        // in the first pass, so an unchanged result costs one measure instead of two.
        if (widthMeasureSpec != widthSpec || heightMeasureSpec != heightSpec) {
            super.onMeasure(widthSpec, heightSpec);
        }

    }

    private void initShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        this.shadowHelper = new ShadowHelper(context, attrs, defStyleAttr, this);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the shadow and then the border painted afterwards sit on
        // top of the child content.
        super.dispatchDraw(canvas);
        shadowHelper.drawShadow(canvas, this.getWidth(), this.getHeight());
        shadowHelper.drawBorder(canvas);
    }

    public void setBorderColor(int color) {
        shadowHelper.setBorderColor(color);
        this.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        shadowHelper.setBorderWidth(borderWidth);
        this.invalidate();
    }

    public void setBottomDividerAlpha(int bottomDividerAlpha) {
        shadowHelper.setBottomDividerAlpha(bottomDividerAlpha);
        this.invalidate();
    }

    /**
     * Unlike the border and divider setters, this setter and the radius, shadow, outer color and
     * outline setters do not call invalidate here.
     */
    public void setHideRadiusSide(int hideRadiusSide) {
        shadowHelper.setHideRadiusSide(hideRadiusSide);
    }

    public void setLeftDividerAlpha(int leftDividerAlpha) {
        shadowHelper.setLeftDividerAlpha(leftDividerAlpha);
        this.invalidate();
    }

    public void setOuterNormalColor(int outerNormalColor) {
        shadowHelper.setOuterNormalColor(outerNormalColor);
    }

    public void setOutlineExcludePadding(boolean outlineExcludePadding) {
        shadowHelper.setOutlineExcludePadding(outlineExcludePadding);
    }

    public void setRadius(int radius) {
        shadowHelper.setRadius(radius);
    }

    public void setRightDividerAlpha(int rightDividerAlpha) {
        shadowHelper.setRightDividerAlpha(rightDividerAlpha);
        this.invalidate();
    }

    public void setShadowAlpha(float shadowAlpha) {
        shadowHelper.setShadowAlpha(shadowAlpha);
    }

    public void setShadowColor(int shadowColor) {
        shadowHelper.setShadowColor(shadowColor);
    }

    public void setShadowElevation(int shadowElevation) {
        shadowHelper.setShadowElevation(shadowElevation);
    }

    public void setShowBorderOnlyBeforeL(boolean showBorderOnlyBeforeL) {
        shadowHelper.setShowBorderOnlyBeforeL(showBorderOnlyBeforeL);
        this.invalidate();
    }

    public void setTopDividerAlpha(int topDividerAlpha) {
        shadowHelper.setTopDividerAlpha(topDividerAlpha);
        this.invalidate();
    }

    public int getHideRadiusSide() {
        return shadowHelper.getHideRadiusSide();
    }

    public int getRadius() {
        return shadowHelper.getRadius();
    }

    public float getShadowAlpha() {
        return shadowHelper.getShadowAlpha();
    }

    public int getShadowColor() {
        return shadowHelper.getShadowColor();
    }

    public int getShadowElevation() {
        return shadowHelper.getShadowElevation();
    }
}
