/*
 * Read-only holder for the same ten lock screen style values as ApplockStyle. It has no setters or
 * constructor arguments, so each private field stays at its default 0 or null unless written
 * reflectively. Its getters return whatever the fields hold.
 */
package com.gardatia.sandbox.app.applock.common;

import com.bytedance.covode.number.Covode;

public class ApplockStyleInternal {
    private int bgColor;
    private int fontColor;
    private int errorFontColor;
    private int fontSize;
    private int verifyType;
    private int graphColor;
    private int errorGraphColor;
    private String title;
    private int titleColor;
    private int titleFontColor;

    static {
        Covode.recordClassIndex(190613);
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getErrorFontColor() {
        return errorFontColor;
    }

    public int getErrorGraphColor() {
        return errorGraphColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getGraphColor() {
        return graphColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleFontColor() {
        return titleFontColor;
    }

    public int getVerifyType() {
        return verifyType;
    }
}
