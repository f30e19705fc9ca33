// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh), which no registry serves: the
// layout that the headers, footers and listeners are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(int delayed);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setEnableRefresh(boolean enable);
}
