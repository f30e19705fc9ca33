// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    void onPullingUp(float percent, int offset, int height, int maxDragHeight);

    void onPullReleasing(float percent, int offset, int height, int maxDragHeight);

    void onLoadmoreReleased(RefreshLayout layout, int footerHeight, int maxDragHeight);

    /** Marks that all data is loaded; returns whether the footer took the mark. */
    boolean setLoadmoreFinished(boolean finished);
}
