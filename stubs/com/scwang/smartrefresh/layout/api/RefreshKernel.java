// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh), which no registry serves: what a
// header or footer may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshKernel requestDrawBackgoundForFooter(int backgroundColor);
}
