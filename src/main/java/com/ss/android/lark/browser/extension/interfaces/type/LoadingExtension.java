package com.ss.android.lark.browser.extension.interfaces.type;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** A web app's own loading view in place of the container's progress bar. */
public interface LoadingExtension extends ContainerExtension {
    View createView(Context context);

    void startLoading();

    void setProgress(int progress);

    void setVisible(boolean visible);

    void finishLoading();
}
