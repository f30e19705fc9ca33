package com.bytedance.ee.bear.facade.common;

import android.view.KeyEvent;

/** Takes a key event before the activity does; true when it is consumed. */
public interface KeyEventHandler {
    boolean dispatchKeyEvent(KeyEvent event);
}
