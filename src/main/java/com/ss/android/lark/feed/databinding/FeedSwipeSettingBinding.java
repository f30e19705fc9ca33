package com.ss.android.lark.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** View binding of feed_swipe_setting. */
public final class FeedSwipeSettingBinding {
    /** An included preview row. */
    public static final class Preview {
        public final View root;

        Preview(View root) {
            this.root = root;
        }
    }

    public final View root;
    public final CommonTitleBar titleBar;
    public final View settingEntryTypeZero;
    public final TextView leftActionsSummary;
    public final View leftActionsPanel;
    public final HorizontalScrollView leftSwipeScroll;
    public final Preview leftPreview;
    public final LinearLayout leftActionsContainer;
    public final View settingEntryTypeOne;
    public final TextView rightActionsSummary;
    public final View rightActionsPanel;
    public final HorizontalScrollView rightSwipeScroll;
    public final Preview rightPreview;
    public final LinearLayout rightActionsContainer;

    private FeedSwipeSettingBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        settingEntryTypeZero = root.findViewById(R.id.setting_entry_type_zero);
        leftActionsSummary = root.findViewById(R.id.left_actions_summary);
        leftActionsPanel = root.findViewById(R.id.left_actions_panel);
        leftSwipeScroll = root.findViewById(R.id.left_swipe_scroll);
        leftPreview = new Preview(root.findViewById(R.id.left_preview));
        leftActionsContainer = root.findViewById(R.id.left_actions_container);
        settingEntryTypeOne = root.findViewById(R.id.setting_entry_type_one);
        rightActionsSummary = root.findViewById(R.id.right_actions_summary);
        rightActionsPanel = root.findViewById(R.id.right_actions_panel);
        rightSwipeScroll = root.findViewById(R.id.right_swipe_scroll);
        rightPreview = new Preview(root.findViewById(R.id.right_preview));
        rightActionsContainer = root.findViewById(R.id.right_actions_container);
    }

    public View getRoot() {
        return root;
    }

    public static FeedSwipeSettingBinding inflate(LayoutInflater inflater) {
        return new FeedSwipeSettingBinding(inflater.inflate(R.layout.feed_swipe_setting, null, false));
    }
}
