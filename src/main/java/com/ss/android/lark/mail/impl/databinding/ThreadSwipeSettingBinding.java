package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;

/** View binding of mail_thread_swipe_setting. */
public final class ThreadSwipeSettingBinding {
    /** An included row. */
    public static final class Item {
        public final View root;

        Item(View root) {
            this.root = root;
        }
    }

    public final View root;
    public final View leftSettingEntry;
    public final TextView leftActionsText;
    public final View leftSwipeContainer;
    public final HorizontalScrollView leftScrollView;
    public final LinearLayout leftActionsLayout;
    public final Item leftThreadItem;
    public final View rightSettingEntry;
    public final TextView rightActionsText;
    public final View rightSwipeContainer;
    public final HorizontalScrollView rightScrollView;
    public final LinearLayout rightActionsLayout;
    public final Item rightThreadItem;

    private ThreadSwipeSettingBinding(View root) {
        this.root = root;
        leftSettingEntry = root.findViewById(R.id.left_setting_entry);
        leftActionsText = root.findViewById(R.id.left_actions_text);
        leftSwipeContainer = root.findViewById(R.id.left_swipe_container);
        leftScrollView = root.findViewById(R.id.left_scroll_view);
        leftActionsLayout = root.findViewById(R.id.left_actions_layout);
        leftThreadItem = new Item(root.findViewById(R.id.left_thread_item));
        rightSettingEntry = root.findViewById(R.id.right_setting_entry);
        rightActionsText = root.findViewById(R.id.right_actions_text);
        rightSwipeContainer = root.findViewById(R.id.right_swipe_container);
        rightScrollView = root.findViewById(R.id.right_scroll_view);
        rightActionsLayout = root.findViewById(R.id.right_actions_layout);
        rightThreadItem = new Item(root.findViewById(R.id.right_thread_item));
    }

    public View getRoot() {
        return root;
    }

    public static ThreadSwipeSettingBinding inflate(LayoutInflater inflater) {
        return new ThreadSwipeSettingBinding(inflater.inflate(R.layout.mail_thread_swipe_setting, null, false));
    }
}
