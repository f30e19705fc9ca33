package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_sync_range_item. */
public final class SyncRangeItemBinding {
    public final View root;
    public final TextView titleText;
    public final ImageView checkIcon;
    public final View divider;

    private SyncRangeItemBinding(View root) {
        this.root = root;
        titleText = root.findViewById(R.id.title_text);
        checkIcon = root.findViewById(R.id.check_icon);
        divider = root.findViewById(R.id.divider);
    }

    public View getRoot() {
        return root;
    }

    public static SyncRangeItemBinding inflate(LayoutInflater inflater) {
        return new SyncRangeItemBinding(inflater.inflate(R.layout.mail_sync_range_item, null, false));
    }

    public static SyncRangeItemBinding bind(View root) {
        return new SyncRangeItemBinding(root);
    }
}
