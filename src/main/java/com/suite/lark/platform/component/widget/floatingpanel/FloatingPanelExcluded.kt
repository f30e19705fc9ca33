package com.suite.lark.platform.component.widget.floatingpanel

/** Marks a screen over which no floating panel is shown. */
interface FloatingPanelExcluded
