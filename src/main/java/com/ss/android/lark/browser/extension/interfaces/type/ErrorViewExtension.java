package com.ss.android.lark.browser.extension.interfaces.type;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** A web app's own error page in place of the container's. */
public interface ErrorViewExtension extends ContainerExtension {
    View createView(Context context);

    boolean showErrorView(int errorCode, String description);

    void hideErrorView();
}
