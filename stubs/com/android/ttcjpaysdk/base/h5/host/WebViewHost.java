// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: what the
// bridge asks of the page that runs it.
package com.android.ttcjpaysdk.base.h5.host;

import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import java.util.List;
import java.util.Map;

public interface WebViewHost {
    String getMerchantId();

    String getAppId();

    CJPayHostInfo getHostInfo();

    void closeWebView(int disableAnimation);

    void closeWebviews(List<String> ids);

    void executeBackBlock(String title, String context, int policy, String confirmTitle, String cancelTitle, String enableAnimation);

    void onExecuteCloseCallback(String service);

    void loginFailure(IBridgeContext context);

    void updateWebViewVisibility();

    boolean isSupportScheme(String url);

    void openPageByscheme(CJWebviewInfoBean bean);

    Intent getViewOpenIntent(CJWebviewInfoBean bean, CJPayHostInfo hostInfo);

    void updateWebviewInfo(String id);

    /** Sets the page's title; the answer's "code" is "0" when done. */
    Map<String, String> updateWebviewTitle(String title, String subTitle);

    void showLoadingView();

    void hideLoadingView();

    void setBlockNativeBack();

    void disableHistory();

    void upateSwitchDragback(int disable);
}
