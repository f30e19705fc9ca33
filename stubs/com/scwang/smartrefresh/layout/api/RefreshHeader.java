// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
    void onPullingDown(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    void onRefreshReleased(RefreshLayout layout, int headerHeight, int maxDragHeight);
}
