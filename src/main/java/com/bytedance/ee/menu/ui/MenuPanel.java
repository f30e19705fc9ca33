package com.bytedance.ee.menu.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The more menu of a page: a header, a row of top items and a list of extra items, in a sheet. */
public class MenuPanel {
    private MenuPanel() {
    }

    /** A dialog at the screen's bottom holding the items; a click runs the item and closes it. */
    public static Dialog create(Context context, String header, List<Item> topItems, List<Item> extraItems) {
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (header != null) {
            TextView headerView = new TextView(context);
            headerView.setText(header);
            headerView.setSingleLine(true);
            root.addView(headerView);
        }
        LinearLayout topRow = new LinearLayout(context);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(topRow);
        for (Item item : topItems) {
            if (item != null) {
                topRow.addView(itemView(context, dialog, item), new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        for (Item item : extraItems) {
            if (item != null) {
                root.addView(itemView(context, dialog, item));
            }
        }
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private static View itemView(Context context, Dialog dialog, Item item) {
        TextView view = new TextView(context);
        view.setText(item.showRedDot ? item.title + " \u2022" : item.title);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        if (item.icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
        }
        view.setTag(item.key);
        view.setOnClickListener(v -> {
            dialog.dismiss();
            if (item.listener != null) {
                item.listener.onMenuItemClick();
            }
        });
        return view;
    }

    public static class Item {
        public final String key;
        public final String title;
        private final OnItemClickListener listener;
        private Drawable icon;
        private String iconUrl;
        private boolean showRedDot;

        public Item(String key, String title, OnItemClickListener listener) {
            this.key = key;
            this.title = title;
            this.listener = listener;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setShowRedDot(boolean showRedDot) {
            this.showRedDot = showRedDot;
        }
    }

    public interface OnItemClickListener {
        void onMenuItemClick();
    }
}
