package com.ss.android.lark.browser.extension.interfaces.type;

import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** Lets a web app decide, before a load, whether the url loads and which url it becomes. */
public interface PreloadExtension extends ContainerExtension {
    void beforeLoadUrl(Callback callback);

    interface Callback {
        void onResult(boolean allowLoad, String realUrl);
    }
}
