package com.ss.android.lark.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;

/** View binding of feed_swipe_setting_detail. */
public final class FeedSwipeSettingDetailBinding {
    public final View root;
    public final CommonTitleBar titleBar;
    public final TextView switchTitle;
    public final CompoundButton swipeSwitch;
    public final View actionsContainer;
    public final TextView descText;
    public final RecyclerView actionsRecyclerView;

    private FeedSwipeSettingDetailBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        switchTitle = root.findViewById(R.id.switch_title);
        swipeSwitch = root.findViewById(R.id.swipe_switch);
        actionsContainer = root.findViewById(R.id.actions_container);
        descText = root.findViewById(R.id.desc_text);
        actionsRecyclerView = root.findViewById(R.id.actions_recycler_view);
    }

    public View getRoot() {
        return root;
    }

    public static FeedSwipeSettingDetailBinding inflate(LayoutInflater inflater) {
        return new FeedSwipeSettingDetailBinding(inflater.inflate(R.layout.feed_swipe_setting_detail, null, false));
    }
}
