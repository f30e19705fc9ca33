/*
 * Holds the colors, font size, title and verify type for an app-lock view, built through the
 * nested Buidler. Callers chain Buidler setters, each returning the same builder, then call
 * create(), which passes the builder to the ApplockStyle constructor. The constructor copies every
 * field once, and the style exposes them only through getters.
 */
package com.gardatia.sandbox.controller.view.applock;

import com.bytedance.covode.number.Covode;

/**
 * 业务差异化样式参数
 *
 */
public class ApplockStyle {

    /**
     * Each value is whatever the builder held at construction: an int setter never called leaves
     * 0, and an unset title stays null.
     */
    private int bgColor;
    private int fontColor;
    private int errorFontColor;
    private int graphColor;
    private int errorGraphColor;
    private int verifyType;

    private String title;
    private int fontSize;
    private int titleColor;
    private int titleFontColor;

    static {
        // Runs once when the class is initialized, before any style is built.
        Covode.recordClassIndex(191542);
    }

    /**
     * Values are copied here, so changing the builder afterwards does not alter this style. Note
     * that the builder's errorgraphColor feeds errorGraphColor.
     */
    public ApplockStyle(Buidler builder) {
        this.bgColor = builder.bgColor;
        this.fontSize = builder.fontSize;
        this.fontColor = builder.fontColor;
        this.errorFontColor = builder.errorFontColor;
        this.graphColor = builder.graphColor;
        this.errorGraphColor = builder.errorgraphColor;
        this.verifyType = builder.verifyType;
        this.title = builder.title;
        this.titleColor = builder.titleColor;
        this.titleFontColor = builder.titleFontColor;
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

    public static class Buidler{

        /**
         * These fields are public, so they can be written directly as well as through the setters.
         * create() reads whatever they hold at that moment.
         */
        public int bgColor;
        public int fontSize;
        public int fontColor;
        public int errorFontColor;
        public int graphColor;
        public int errorgraphColor;
        public int verifyType;
        public String title;
        public int titleColor;
        public int titleFontColor;

        static {
            Covode.recordClassIndex(191543);
        }

        public Buidler(){
        }

        /**
         * Each call returns a new, separate style, so one builder can yield variants: set a title,
         * create, change the title, create again.
         */
        public ApplockStyle create(){
            return new ApplockStyle(this);
        }

        public Buidler setBgColor(int bg){
            this.bgColor=bg;
            return this;
        }

        public Buidler setErrorFontColor(int errColor){
            this.errorFontColor=errColor;
            return this;
        }

        public Buidler setErrorGraphColor(int errorgraph){
            this.errorgraphColor=errorgraph;
            return this;
        }

        public Buidler setFontColor(int fontcolor){
            this.fontColor=fontcolor;
            return this;
        }

        public Buidler setFontSize(int fontsize){
            this.fontSize=fontsize;
            return this;
        }

        public Buidler setGraphColor(int graphColor){
            this.graphColor=graphColor;
            return this;
        }

        public Buidler setTitle(String title){
            this.title=title;
            return this;
        }

        public Buidler setTitleColor(int titleColor){
            this.titleColor=titleColor;
            return this;
        }

        public Buidler setTitleFontColor(int color){
            this.titleFontColor=color;
            return this;
        }

        /**
         * Stored as given, with no range check.
         */
        public Buidler setVerifyType(int verifyType){
            this.verifyType=verifyType;
            return this;
        }
    }

}
