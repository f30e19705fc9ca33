/*
 * Plain holder of lock-screen style values: colours for background, title, font and graph, font
 * size, title text and a verify type. No field is assigned in this class and there are no setters,
 * so each getter returns 0 or null, Java's defaults, unless a field is written by other means.
 */
package com.gardatia.sandbox.applock;

import com.bytedance.covode.number.Covode;

public class ApplockStyleInternal {
    private int bgColor;
    private int errorFontColor;
    private int errorGraphColor;
    private int fontColor;
    private int fontSize;
    private int graphColor;
    private String title;
    private int titleColor;
    private int titleFontColor;
    private int verifyType;

    static {
        Covode.recordClassIndex(190744);
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public int getErrorFontColor() {
        return this.errorFontColor;
    }

    public int getErrorGraphColor() {
        return this.errorGraphColor;
    }

    public int getFontColor() {
        return this.fontColor;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public int getGraphColor() {
        return this.graphColor;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public int getTitleFontColor() {
        return this.titleFontColor;
    }

    public int getVerifyType() {
        return this.verifyType;
    }
}
