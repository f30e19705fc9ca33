package com.bytedance.lark.webview.container.impl.handlers;

import com.ss.android.lark.featuregating.FeatureGatingModule;

/** The recovery after a lost render process: load the page's url again when the gate is on, else reload. */
public final class RenderGoneConfig {
    private RenderGoneConfig() {
    }

    public static RenderGoneStrategy getStrategy() {
        return FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.render_gone.load_url")
                ? RenderGoneStrategy.LOAD_URL : RenderGoneStrategy.RELOAD;
    }
}
