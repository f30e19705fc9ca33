package com.norriren.component.webview.container.impl.inject

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.openplatform.v1.OpenAppInfos
import com.ss.android.lark.openapi.jsapi.IOpenApi
import com.ss.android.lark.openapi.move.IWebContainerContract.IWebContainerView.IBizViewDelegate
import com.ss.android.lark.sdk.SdkSender

/**
 * The delegate of a web app opened by its app id: its page's url comes from the open platform's app
 * info that the client core keeps; the page's life needs nothing more of it.
 */
class WebAppMetaDelegate(private val appId: String) : IBizViewDelegate {
    override fun loadMeta(success: IBizViewDelegate.MetaSuccess, fail: IBizViewDelegate.MetaFail) {
        val url = SdkSender.sendRequest(Command.GET_OPEN_APP_INFOS, OpenAppInfos.Builder()) { OpenAppInfos.ADAPTER.decode(it).apps }
            .data.orEmpty().firstOrNull { it.app_id == appId }?.url
        if (url.isNullOrEmpty()) fail.onFail(IllegalStateException("no web app $appId")) else success.onSuccess(url)
    }

    override fun getDelegateName() = "web app $appId"
    override fun getDelegateUrlInfo(url: String?) = "$appId: $url"
    override fun isTrustedUrl() = false
    override fun getOpenApi(): IOpenApi? = null
    override fun needWaitReady() = false
    override fun waitReady(ready: Runnable) = ready.run()
    override fun onBindContainer(contentView: View?, fragment: Fragment?) {}
    override fun onLoadMetaStart() {}
    override fun onLoadMetaResult(url: String?, success: Boolean, error: Throwable?) {}
    override fun onCreateView(fragment: Fragment?, webView: WebView?) {}
    override fun onWebLayoutReady(root: View?, webLayout: FrameLayout?) {}
    override fun attachWebView(fragment: Fragment?, webView: WebView?) {}
    override fun onPageShow(fragment: Fragment?, webView: WebView?) {}
    override fun onPageHide(fragment: Fragment?, webView: WebView?) {}
    override fun onStop(fragment: Fragment?, webView: WebView?) {}
    override fun onDestroyWebView(fragment: Fragment?, webView: WebView?) {}
    override fun onDestroy(fragment: Fragment?) {}
    override fun onProgressChanged(webView: WebView?, progress: Int) {}
    override fun onReceivedTitle(webView: WebView?, title: String?) {}
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {}
    override fun onRenderProcessGone() {}
    override fun onDownloadStart() {}
    override fun onBackClick(fragment: Fragment?, webView: WebView?) = false
    override fun onCloseClick(fragment: Fragment?, webView: WebView?) = false
    override fun handleMoreMenu(menuKeys: ArrayList<String>?) = false
    override fun onTitleBarClick(id: String?, location: IBizViewDelegate.ClickLocation?) {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    override fun onConfigurationChanged(newConfig: Configuration?) {}
    override fun onTrimMemory(level: Int) {}
    override fun onRefresh() {}
    override fun setVisible(visible: Boolean) {}
}
