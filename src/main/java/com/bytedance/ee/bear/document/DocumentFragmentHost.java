package com.bytedance.ee.bear.document;

import androidx.fragment.app.Fragment;

import com.bytedance.ee.bear.browser.plugin.PluginHost;

/** The document page as its plugins see it. */
public interface DocumentFragmentHost extends PluginHost {
    DocViewModel getDocViewModel();

    DocumentMetadata getDocumentMetadata();

    DocWebView getWeb();

    /** The page's ability of this class (such as DocumentInfoAbility). */
    <T> T getAbility(Class<T> cls);

    void updateDocumentInfo();

    /** The fragment that shows the document, which a plugin may replace to reload it. */
    Fragment getDocumentContainer();

    /** Keeps a plugin that other parts of the page call back (by its interfaces). */
    void addPluginListener(Object listener);

    /** The kept plugin listeners of this type. */
    <T> java.util.List<T> getPluginListeners(Class<T> cls);
}
