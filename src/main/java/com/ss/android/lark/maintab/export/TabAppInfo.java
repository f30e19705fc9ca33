package com.ss.android.lark.maintab.export;

/**
 * An app that can sit in the main tab bar: its id, the name shown, and what kind of app it is.
 */
public class TabAppInfo {
    public enum BizType {
        /** A module of this app, such as chat or calendar. */
        NATIVE,
        /** A web app shown in a web container. */
        WEB
    }

    private final String appId;
    private final String name;
    private final BizType bizType;

    public TabAppInfo(String appId, String name, BizType bizType) {
        this.appId = appId;
        this.name = name;
        this.bizType = bizType;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public BizType getBizType() {
        return bizType;
    }
}
