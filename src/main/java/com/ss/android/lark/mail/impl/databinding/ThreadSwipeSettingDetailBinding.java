package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ss.android.lark.ui.CommonTitleBar;

import com.ss.android.lark.kacrc.R;

/** View binding of mail_thread_swipe_setting_detail. */
public final class ThreadSwipeSettingDetailBinding {
    public final View root;
    public final CommonTitleBar titleBar;
    public final TextView switchLabel;
    public final CompoundButton switchButton;
    public final View actionsLayout;
    public final RecyclerView actionList;

    private ThreadSwipeSettingDetailBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        switchLabel = root.findViewById(R.id.switch_label);
        switchButton = root.findViewById(R.id.switch_button);
        actionsLayout = root.findViewById(R.id.actions_layout);
        actionList = root.findViewById(R.id.action_list);
    }

    public View getRoot() {
        return root;
    }

    public static ThreadSwipeSettingDetailBinding inflate(LayoutInflater inflater) {
        return new ThreadSwipeSettingDetailBinding(inflater.inflate(R.layout.mail_thread_swipe_setting_detail, null, false));
    }
}
