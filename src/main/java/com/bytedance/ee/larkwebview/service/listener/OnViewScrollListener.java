package com.bytedance.ee.larkwebview.service.listener;

/** The web view's scrolling. */
public interface OnViewScrollListener {
    void onScrollStateChanged(int scrollX, int scrollY, int scrollState);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onOverScrolled(int x, int y, int oldX, int oldY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            boolean isTouchEvent);
}
