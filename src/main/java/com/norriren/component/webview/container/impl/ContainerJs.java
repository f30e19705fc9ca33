package com.norriren.component.webview.container.impl;

/** The script the container runs in each page once it has loaded enough. */
public final class ContainerJs {
    /** Marks the page as opened in the app's container, once. */
    public static final String INJECT_SCRIPT =
            "(function(){if(window.__larkContainer){return;}window.__larkContainer=true;"
                    + "document.documentElement.setAttribute('data-lark-container','1');})();";

    private ContainerJs() {
    }
}
