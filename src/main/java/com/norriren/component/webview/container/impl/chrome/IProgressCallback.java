package com.norriren.component.webview.container.impl.chrome;

/** The page's load progress, 0 to 100. */
public interface IProgressCallback {
    void onProgressChanged(int progress);
}
