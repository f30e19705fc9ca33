package com.bytedance.ee.bear.document.titlebar;

import android.content.res.Configuration;
import android.view.View;

import com.bytedance.ee.bear.browser.plugin.BrowserUiContainer;
import com.bytedance.ee.bear.browser.plugin.TitleBar;
import com.bytedance.ee.bear.browser.plugin.TitleBarState;
import com.bytedance.ee.bear.document.DocumentFragmentHost;
import com.bytedance.ee.bear.document.DocumentPlugin;
import com.ss.android.lark.kacrc.R;

/**
 * The document's title bar: it hides in landscape on a phone (a pad keeps it), and the content
 * below keeps its bottom padding whenever the bar changes. With the base core, the base's own frame
 * lays out the content.
 */
public class TitlePlugin extends DocumentPlugin {
    private final boolean useBitableCore;
    private final boolean enableTemplatePreview;

    public TitlePlugin(boolean useBitableCore, boolean enableTemplatePreview) {
        this.useBitableCore = useBitableCore;
        this.enableTemplatePreview = enableTemplatePreview;
    }

    public boolean isTemplatePreview() {
        return enableTemplatePreview;
    }

    @Override
    public void onAttachToUIContainer(DocumentFragmentHost host, BrowserUiContainer uiContainer) {
        super.onAttachToUIContainer(host, uiContainer);
        handleOrientation(getContext().getResources().getConfiguration());
        updateContentContainerPaddingTop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isUIContainerAttached()) {
            handleOrientation(newConfig);
            updateContentContainerPaddingTop();
        }
    }

    /** Phones show the title only upright. */
    protected void handleOrientation(Configuration configuration) {
        if (isPad() || configuration == null) {
            return;
        }
        toggleTitle(configuration.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    public void toggleTitle(boolean show) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setState(show ? TitleBarState.SHOWN : TitleBarState.HIDDEN);
        }
    }

    /** The content sits right under the title bar; its bottom padding is kept. */
    protected void updateContentContainerPaddingTop() {
        if (useBitableCore) {
            return;
        }
        View content = getUiContainer().findViewById(R.id.doc_content_container);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), 0, content.getPaddingRight(), getPaddingBottom());
        }
    }

    protected int getPaddingBottom() {
        View content = getUiContainer().findViewById(R.id.doc_content_container);
        return content == null ? 0 : content.getPaddingBottom();
    }

    protected boolean isPad() {
        return getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the page scrolls nested under the title on a pad. */
    public boolean isPadEnableNestScroll() {
        return false;
    }
}
