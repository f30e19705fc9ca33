// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh), which no registry serves: how a
// header or footer moves while it is pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
