package com.ss.android.lark.openapi.move;

import android.graphics.drawable.Drawable;

import com.ss.android.lark.widget.listener.OnSingleClickListener;

/** A button a page puts on the container's title bar. */
public class TitleBarItem {
    public final String key;
    private final Drawable icon;
    private final OnSingleClickListener clickListener;
    private final int order;

    public TitleBarItem(String key, Drawable icon, OnSingleClickListener clickListener, int order) {
        this.key = key;
        this.order = order;
        this.icon = icon;
        this.clickListener = clickListener;
    }

    public Drawable getIcon() {
        return icon;
    }

    /** Items are shown by ascending order. */
    public int getOrder() {
        return order;
    }

    public OnSingleClickListener getClickListener() {
        return clickListener;
    }
}
