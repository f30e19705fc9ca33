package com.ss.android.lark.openplatform_api.keyboard;

/** Watches the soft keyboard's height in one activity. */
public interface IKeyboardHeightProvider {
    void addListener(IKeyboardHeightListener listener);

    void removeListener(IKeyboardHeightListener listener);

    void reset();
}
