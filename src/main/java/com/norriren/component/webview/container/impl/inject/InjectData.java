package com.norriren.component.webview.container.impl.inject;

import com.ss.android.lark.openapi.move.IWebContainerContract;
import com.ss.android.lark.openapi.move.InjectJSApiWrapper;
import com.ss.android.lark.openapi.move.InjectQueryApiWrapper;

import java.util.ArrayList;

/** What the opener of a container page hands it: the app's delegate and the APIs it injects. */
public class InjectData {
    private final IWebContainerContract.IWebContainerView.IBizViewDelegate delegate;
    private final ArrayList<InjectJSApiWrapper> jsApis;
    private final ArrayList<InjectQueryApiWrapper> queryApis;

    public InjectData(IWebContainerContract.IWebContainerView.IBizViewDelegate delegate,
            ArrayList<InjectJSApiWrapper> jsApis, ArrayList<InjectQueryApiWrapper> queryApis) {
        this.delegate = delegate;
        this.jsApis = jsApis;
        this.queryApis = queryApis;
    }

    public IWebContainerContract.IWebContainerView.IBizViewDelegate getDelegate() {
        return delegate;
    }

    public ArrayList<InjectJSApiWrapper> getJsApis() {
        return jsApis;
    }

    public ArrayList<InjectQueryApiWrapper> getQueryApis() {
        return queryApis;
    }
}
