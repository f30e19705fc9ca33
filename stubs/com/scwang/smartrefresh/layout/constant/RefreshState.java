// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullToUpLoad, ReleaseToLoad, LoadReleased, Loading, LoadFinish
}
