package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;

/** View binding of mail_swipe_action_item. */
public final class SwipeActionItemBinding {
    public final View root;
    public final ImageView icon;
    public final TextView title;

    private SwipeActionItemBinding(View root) {
        this.root = root;
        icon = root.findViewById(R.id.icon);
        title = root.findViewById(R.id.title);
    }

    public View getRoot() {
        return root;
    }

    public static SwipeActionItemBinding inflate(LayoutInflater inflater) {
        return new SwipeActionItemBinding(inflater.inflate(R.layout.mail_swipe_action_item, null, false));
    }
}
