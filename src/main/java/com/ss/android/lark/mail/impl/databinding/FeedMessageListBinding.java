package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_feed_message_list. */
public final class FeedMessageListBinding {
    public final RelativeLayout root;

    private FeedMessageListBinding(View root) {
        this.root = (RelativeLayout) root;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static FeedMessageListBinding inflate(LayoutInflater inflater) {
        return new FeedMessageListBinding(inflater.inflate(R.layout.mail_feed_message_list, null, false));
    }

    public static FeedMessageListBinding bind(View root) {
        return new FeedMessageListBinding(root);
    }
}
