package com.bytedance.lark.webview.container.impl.page.fab;

import android.app.Activity;
import android.view.View;

/** The page's floating button: shown when the page asks, it scrolls the page back to the top. */
public class FabHandler {
    private final Activity activity;
    private final View fab;
    private Runnable clickAction;

    public FabHandler(Activity activity, View fab) {
        this.activity = activity;
        this.fab = fab;
        if (fab != null) {
            fab.setOnClickListener(v -> {
                if (clickAction != null) {
                    clickAction.run();
                }
            });
        }
    }

    public void setClickAction(Runnable clickAction) {
        this.clickAction = clickAction;
    }

    public void setVisible(boolean visible) {
        if (fab != null && activity != null && !activity.isFinishing()) {
            fab.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
