package com.ss.android.lark.threadwindow.state;

/** Where the thread window stands: whether its first page of topics has been shown. */
public class ThreadWindowState {
    public boolean firstScreenShown;
}
