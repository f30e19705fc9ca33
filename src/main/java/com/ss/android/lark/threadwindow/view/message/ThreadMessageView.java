package com.ss.android.lark.threadwindow.view.message;

import android.content.Context;
import android.widget.FrameLayout;

/** One topic's root message as the thread window's list shows it. */
public class ThreadMessageView extends FrameLayout {
    public ThreadMessageView(Context context) {
        super(context);
    }
}
