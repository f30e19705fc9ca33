/*
 * Immutable set of lock screen appearance values: background, font and error font colors, font
 * size, verify type, graph and error graph colors, and a title with its two colors. Values are
 * gathered through the chained setters of the nested Buidler and copied into a new instance when
 * create() calls the constructor. Any value that was never set stays 0 or null.
 */
package com.gardatia.sandbox.app.applock.common;

import com.bytedance.covode.number.Covode;

public class ApplockStyle {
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
        Covode.recordClassIndex(190611);
    }

    /**
     * Copies each builder field once, so changing the builder afterwards does not alter this
     * instance; the builder's errorgraphColor feeds errorGraphColor here.
     */
    public ApplockStyle(Buidler buidler) {
        this.bgColor=buidler.bgColor;
        this.fontSize=buidler.fontSize;
        this.fontColor=buidler.fontColor;
        this.errorFontColor=buidler.errorFontColor;
        this.graphColor=buidler.graphColor;
        this.errorGraphColor=buidler.errorgraphColor;
        this.verifyType=buidler.verifyType;
        this.title=buidler.title;
        this.titleColor=buidler.titleColor;
        this.titleFontColor=buidler.titleFontColor;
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


    /**
     * The fields are public, so they can also be written directly. Each setter returns the same
     * builder so calls chain, e.g. new Buidler().setBgColor(c).setTitle(t).create().
     */
    public static class Buidler{
        public int bgColor;
        public int fontColor;
        public int errorFontColor;
        public int fontSize;
        public int verifyType;
        public int graphColor;
        public int errorgraphColor;
        public String title;
        public int titleColor;
        public int titleFontColor;

        static {
            Covode.recordClassIndex(190612);
        }

        /**
         * Each call builds a separate ApplockStyle from the builder's current values, so one
         * builder can produce several styles.
         */
        public ApplockStyle create(){
            return new ApplockStyle(this);
        }

        public Buidler setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Buidler setErrorFontColor(int errorFontColor) {
            this.errorFontColor = errorFontColor;
            return this;
        }

        public Buidler setErrorGraphColor(int errorGraphColor) {
            this.errorgraphColor = errorGraphColor;
            return this;
        }

        public Buidler setFontColor(int fontColor) {
            this.fontColor = fontColor;
            return this;
        }

        public Buidler setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Buidler setGraphColor(int graphColor) {
            this.graphColor = graphColor;
            return this;
        }

        public Buidler setTitle(String title) {
            this.title = title;
            return this;
        }

        public Buidler setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Buidler setTitleFontColor(int titleFontColor) {
            this.titleFontColor = titleFontColor;
            return this;
        }

        public Buidler setVerifyType(int verifyType) {
            this.verifyType = verifyType;
            return this;
        }
    }
}
