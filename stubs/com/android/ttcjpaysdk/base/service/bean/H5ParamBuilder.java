// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: what an H5
// page of the SDK is opened with.
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class H5ParamBuilder {
    public Context context;
    public String url;
    public String title;
    public JSONObject hostInfo;
    public boolean disableH5History;
    public String enterFrom;
    public Map<String, String> extendParams;
    public boolean needTransparentActivity;
    public int screenType;
    public String referer;
    public boolean hideWebView;
    public String navigationBarColor;

    public H5ParamBuilder setContext(Context context) { this.context = context; return this; }
    public H5ParamBuilder setUrl(String url) { this.url = url; return this; }
    public H5ParamBuilder setTitle(String title) { this.title = title; return this; }
    public H5ParamBuilder setHostInfo(JSONObject hostInfo) { this.hostInfo = hostInfo; return this; }
    public H5ParamBuilder setDisableH5History(boolean disable) { this.disableH5History = disable; return this; }
    public H5ParamBuilder setEnterFrom(String enterFrom) { this.enterFrom = enterFrom; return this; }
    public H5ParamBuilder setExtendParams(Map<String, String> params) { this.extendParams = params; return this; }
    public H5ParamBuilder setNeedTransparentActivity(boolean transparent) { this.needTransparentActivity = transparent; return this; }
    public H5ParamBuilder setScreenType(int screenType) { this.screenType = screenType; return this; }
    public H5ParamBuilder setReferer(String referer) { this.referer = referer; return this; }
    public H5ParamBuilder setHideWebView(boolean hide) { this.hideWebView = hide; return this; }
    public H5ParamBuilder setNavigationBarColor(String color) { this.navigationBarColor = color; return this; }
}
