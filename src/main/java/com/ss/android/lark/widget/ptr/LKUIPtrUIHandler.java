package com.ss.android.lark.widget.ptr;

/** A view that follows a pull-to-refresh layout's loading (a header or footer indicator). */
public interface LKUIPtrUIHandler {
    void onUIRefreshBegin(LKUIPtrFrameLayout frame);

    void onUIRefreshComplete(LKUIPtrFrameLayout frame);
}
