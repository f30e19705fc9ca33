package com.ss.android.lark.widget.ptr;

import android.view.View;

/**
 * Decides when a pull-to-refresh layout may refresh (its content is at the top) or load more (its
 * content is at the bottom), and does the work.
 */
public abstract class LKUIPtrDefaultHandler2 {
    public boolean checkCanDoRefresh(LKUIPtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }

    public boolean checkCanDoLoadMore(LKUIPtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }

    public abstract void onRefreshBegin(LKUIPtrFrameLayout frame);

    public abstract void onLoadMoreBegin(LKUIPtrFrameLayout frame);
}
