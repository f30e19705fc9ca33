// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: its H5 page: a
// WebView of the page's url whose script calls go to the SDK's bridge (H5JsbBridge) through the
// "ttcjpayBridge" interface (call(name, paramsJson, callbackId)); each answer is handed back to
// the page's ttcjpayBridgeResult(callbackId, result).
package com.android.ttcjpaysdk.base.h5;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.ActivityStackManager;
import com.android.ttcjpaysdk.base.framework.event.FinishEvent;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.bridge.H5JsbBridge;
import com.android.ttcjpaysdk.base.h5.host.WebViewHost;
import com.android.ttcjpaysdk.base.notification.CJPayNotificationCenter;
import com.bytedance.sdk.bridge.js.JsBridge;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.ss.android.lark.kacrc.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CJPayH5Activity extends AppCompatActivity implements WebViewHost {
    public static final String EXTRA_URL = "cj_pay_url";
    public static final String EXTRA_TITLE = "cj_pay_title";
    public static final String EXTRA_HOST_INFO = "cj_pay_host_info";
    /** A link of this scheme opens an H5 page; its query names the url and looks (CJWebviewInfoBean). */
    public static final String PAGE_SCHEME = "cjpay://webview";

    public IBridgeContext mReqWxPayCallbackContext;
    /** Where the page was opened from (the H5 module's enterFrom). */
    public String mEnterFrom;
    private IBridgeContext hostAppCallbackContext;
    private String prefetchDataKey;
    private boolean disableH5History;
    private boolean blockNativeBack;
    private String[] backBlock;
    private String webviewId;
    private final CJPayHostInfo hostInfo = new CJPayHostInfo();
    private WebView webView;
    private H5JsbBridge bridge;
    private JsBridge jsBridge;
    private final CJPayNotificationCenter.Subscriber finisher = event -> {
        if (event instanceof FinishEvent) {
            finish();
        }
    };

    public static final String EXTRA_ENTER_FROM = "cj_pay_enter_from";

    public static Intent intent(Context context, String url, String title, JSONObject hostInfo) {
        return new Intent(context, CJPayH5Activity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_HOST_INFO, hostInfo == null ? null : hostInfo.toString());
    }

    /** The page's script interface. */
    public class JsInterface {
        @JavascriptInterface
        public void call(String name, String params, String callbackId) {
            runOnUiThread(() -> {
                JSONObject json;
                try {
                    json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                jsBridge.call(CJPayH5Activity.this, name, json, result -> answer(callbackId, result));
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CJPayHostInfo.applicationContext = getApplicationContext();
        mEnterFrom = getIntent().getStringExtra(EXTRA_ENTER_FROM);
        setContentView(R.layout.cj_pay_h5_activity);
        ((TextView) findViewById(R.id.cj_pay_h5_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        try {
            String info = getIntent().getStringExtra(EXTRA_HOST_INFO);
            JSONObject json = new JSONObject(info == null ? "{}" : info);
            hostInfo.merchantId = json.optString("merchant_id", null);
            hostInfo.appId = json.optString("app_id", null);
        } catch (JSONException e) {
            // a page without host info pays for no merchant
        }
        webView = findViewById(R.id.cj_pay_h5_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        bridge = new H5JsbBridge(this, this);
        jsBridge = new JsBridge(bridge);
        webView.addJavascriptInterface(new JsInterface(), "ttcjpayBridge");
        ActivityStackManager.INSTANCE.add(this);
        CJPayNotificationCenter.INSTANCE.register(finisher);
        String url = getUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void answer(String callbackId, BridgeResult result) {
        webView.evaluateJavascript("window.ttcjpayBridgeResult && window.ttcjpayBridgeResult("
                + JSONObject.quote(callbackId) + ", " + result.toJSON() + ")", null);
    }

    @Override
    protected void onDestroy() {
        CJPayNotificationCenter.INSTANCE.unregister(finisher);
        ActivityStackManager.INSTANCE.remove(this);
        bridge.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (blockNativeBack) {
            return;
        }
        if (backBlock != null) {
            new AlertDialog.Builder(this).setTitle(backBlock[0]).setMessage(backBlock[1])
                    .setPositiveButton(backBlock[2], (dialog, which) -> finish())
                    .setNegativeButton(backBlock[3], null).show();
            return;
        }
        if (!disableH5History && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    public void setHostAppCallbackContext(IBridgeContext context) {
        hostAppCallbackContext = context;
    }

    public void setPrefetchDataKey(String key) {
        prefetchDataKey = key;
    }

    public void setDisableH5History(boolean disable) {
        disableH5History = disable;
    }

    @Override
    public String getMerchantId() {
        return hostInfo.merchantId;
    }

    @Override
    public String getAppId() {
        return hostInfo.appId;
    }

    @Override
    public CJPayHostInfo getHostInfo() {
        return hostInfo;
    }

    @Override
    public void closeWebView(int disableAnimation) {
        finish();
        if (disableAnimation == 1) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void closeWebviews(List<String> ids) {
        if (webviewId != null && ids.contains(webviewId)) {
            finish();
        }
    }

    @Override
    public void executeBackBlock(String title, String context, int policy, String confirmTitle, String cancelTitle, String enableAnimation) {
        backBlock = new String[] {title, context, confirmTitle, cancelTitle};
    }

    @Override
    public void onExecuteCloseCallback(String service) {
        finish();
    }

    @Override
    public void loginFailure(IBridgeContext context) {
        finish();
    }

    @Override
    public void updateWebViewVisibility() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isSupportScheme(String url) {
        return url != null && url.startsWith(PAGE_SCHEME);
    }

    @Override
    public void openPageByscheme(CJWebviewInfoBean bean) {
        startActivity(getViewOpenIntent(bean, hostInfo));
    }

    @Override
    public Intent getViewOpenIntent(CJWebviewInfoBean bean, CJPayHostInfo hostInfo) {
        return intent(this, bean.url, bean.title, CJPayHostInfo.toJson(hostInfo));
    }

    @Override
    public void updateWebviewInfo(String id) {
        webviewId = id;
    }

    @Override
    public Map<String, String> updateWebviewTitle(String title, String subTitle) {
        ((TextView) findViewById(R.id.cj_pay_h5_title)).setText(title);
        Map<String, String> result = new HashMap<>();
        result.put("code", "0");
        return result;
    }

    @Override
    public void showLoadingView() {
        findViewById(R.id.cj_pay_h5_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        findViewById(R.id.cj_pay_h5_loading).setVisibility(View.GONE);
    }

    @Override
    public void setBlockNativeBack() {
        blockNativeBack = true;
    }

    @Override
    public void disableHistory() {
        disableH5History = true;
    }

    /** The page has no drag-back gesture, so there is nothing to switch. */
    @Override
    public void upateSwitchDragback(int disable) {
    }
}
