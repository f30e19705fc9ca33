package com.bytedance.ee.bear.document;

import androidx.lifecycle.ViewModel;

import com.bytedance.ee.bear.browser.plugin.BasePlugin;
import com.bytedance.ee.bear.browser.plugin.PluginViewModelProvider;
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler;

import java.util.Map;

/**
 * A plugin of a document page. Besides the page's views it may answer the page's script: the
 * handlers it puts in getBridgeHandlers are registered on the page's web view under their names.
 */
public abstract class DocumentPlugin extends BasePlugin<DocumentFragmentHost> {
    public void getBridgeHandlers(Map<String, JsTypedRequestHandler<?>> handlersHolder) {
    }

    public DocViewModel getDocViewModel() {
        return getHost().getDocViewModel();
    }

    public DocumentMetadata getDocumentMetadata() {
        return getHost().getDocumentMetadata();
    }

    /** The page's web view. */
    public DocWebView getWeb() {
        return getHost().getWeb();
    }

    public <T> T getHostAbility(Class<T> cls) {
        return getHost().getAbility(cls);
    }

    /** Fetches the document's info again; the page's view model and ability get the new one. */
    public void updateDocumentInfo() {
        getHost().updateDocumentInfo();
    }

    public <VM extends ViewModel> VM viewModel(Class<VM> cls) {
        return PluginViewModelProvider.get(this, cls);
    }
}
