package com.ss.android.lark.browser.extension.interfaces.type;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** A web app's own title bar in place of the container's. */
public interface TitleBarExtension extends ContainerExtension {
    View createView(Context context);
}
