package com.bytedance.ee.bear.contract.imageviewer.callback;

/** Hears the user leave the image edit screen. */
public interface EditImageExitListener {
    void onExit();
}
