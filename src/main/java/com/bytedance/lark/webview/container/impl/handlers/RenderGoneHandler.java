package com.bytedance.lark.webview.container.impl.handlers;

import com.ss.android.lark.featuregating.FeatureGatingModule;
import com.ss.android.lark.log.Log;

/**
 * Whether the page's render process went away. With the error-page gate on, a lost render shows
 * the error page (whose retry loads again) instead of making the web view anew.
 */
public final class RenderGoneHandler {
    public static final Companion Companion = new Companion();
    private static final String TAG = "RenderGoneHandler";
    private static volatile boolean renderGone;
    private static volatile boolean errorPageEnabled;
    private static int whiteScreens;

    private RenderGoneHandler() {
    }

    public static void init() {
        errorPageEnabled = FeatureGatingModule.getFeatureGatingService()
                .isEnable("openplatform.web.render_gone.error_page");
    }

    public static boolean shouldShowErrorPage() {
        return errorPageEnabled;
    }

    public static void onRenderGone() {
        renderGone = true;
    }

    public static void resetRenderGone() {
        renderGone = false;
    }

    public static void onReloadAfterRenderGone() {
        Log.i(TAG, "reload after render gone");
        renderGone = false;
    }

    /** A page closed while its render was lost counts as a white screen. */
    public static void recordWhiteScreen() {
        if (renderGone) {
            whiteScreens++;
            Log.i(TAG, "white screen after render gone, count " + whiteScreens);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public boolean isRenderGone() {
            return renderGone;
        }
    }
}
