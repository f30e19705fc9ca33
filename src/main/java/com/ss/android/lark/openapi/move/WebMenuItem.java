package com.ss.android.lark.openapi.move;

import android.graphics.drawable.Drawable;

import com.ss.android.lark.widget.listener.OnSingleClickListener;

/** An item a page adds to the container's more menu. */
public class WebMenuItem {
    public final String key;
    private final String title;
    private final Drawable icon;
    private final String iconUrl;
    private final boolean showRedDot;
    private final OnSingleClickListener clickListener;

    public WebMenuItem(String key, String title, Drawable icon, String iconUrl, boolean showRedDot,
            OnSingleClickListener clickListener) {
        this.key = key;
        this.title = title;
        this.icon = icon;
        this.iconUrl = iconUrl;
        this.showRedDot = showRedDot;
        this.clickListener = clickListener;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public OnSingleClickListener getClickListener() {
        return clickListener;
    }
}
