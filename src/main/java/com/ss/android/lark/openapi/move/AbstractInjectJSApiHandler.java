package com.ss.android.lark.openapi.move;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.Map;

/**
 * A JS API (or url query API) a web app injects into its container. The container hands it the
 * page's context before the first call.
 */
public abstract class AbstractInjectJSApiHandler {
    protected Activity activity;
    protected Fragment fragment;
    protected Map<String, Object> injectData;
    protected IWebContainerContract.IWebContainerView containerView;
    protected IWebContainerContract.IApiContext apiContext;

    public void init(Activity activity, Fragment fragment, Map<String, Object> injectData,
            IWebContainerContract.IWebContainerView containerView, IWebContainerContract.IApiContext apiContext) {
        this.activity = activity;
        this.fragment = fragment;
        this.injectData = injectData;
        this.containerView = containerView;
        this.apiContext = apiContext;
    }

    /** Answers one call: params from the page, the result through the callback. */
    public abstract void handle(JSONObject params, IResultCallback callback);

    public void onPageStart() {
    }

    /** The page goes away for now (render lost); the handler may be used again. */
    public void release() {
    }

    /** The container goes away. */
    public void destroy() {
        activity = null;
        fragment = null;
    }

    public interface IResultCallback {
        void onResult(JSONObject result);
    }
}
