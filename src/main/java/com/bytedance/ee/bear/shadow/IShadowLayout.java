package com.bytedance.ee.bear.shadow;

/** A layout drawn with rounded corners, a shadow, a border and side dividers. */
public interface IShadowLayout {
    void setRadius(int radius);

    int getRadius();

    /** The side (HIDE_RADIUS_SIDE_*) whose corners stay square. */
    void setHideRadiusSide(int hideRadiusSide);

    int getHideRadiusSide();

    void setShadowElevation(int shadowElevation);

    int getShadowElevation();

    void setShadowAlpha(float shadowAlpha);

    float getShadowAlpha();

    void setShadowColor(int shadowColor);

    int getShadowColor();

    void setOuterNormalColor(int outerNormalColor);

    void setOutlineExcludePadding(boolean outlineExcludePadding);

    void setShowBorderOnlyBeforeL(boolean showBorderOnlyBeforeL);

    void setBorderColor(int color);

    void setBorderWidth(int borderWidth);

    void setTopDividerAlpha(int alpha);

    void setBottomDividerAlpha(int alpha);

    void setLeftDividerAlpha(int alpha);

    void setRightDividerAlpha(int alpha);
}
