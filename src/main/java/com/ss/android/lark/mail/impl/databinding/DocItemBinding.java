package com.ss.android.lark.mail.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.norriren.component.universe_design.udswitch.UDSwitch;
import com.ss.android.lark.kacrc.R;

/** View binding of mail_doc_item. */
public final class DocItemBinding {
    public final View root;
    public final View contentView;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView selectedIcon;
    public final TextView statusText;
    public final UDSwitch shareSwitch;
    public final TextView removeView;

    private DocItemBinding(View root) {
        this.root = root;
        contentView = root.findViewById(R.id.content_view);
        iconView = root.findViewById(R.id.icon_view);
        titleText = root.findViewById(R.id.title_text);
        subtitleText = root.findViewById(R.id.subtitle_text);
        selectedIcon = root.findViewById(R.id.selected_icon);
        statusText = root.findViewById(R.id.status_text);
        shareSwitch = root.findViewById(R.id.share_switch);
        removeView = root.findViewById(R.id.remove_view);
    }

    public View getRoot() {
        return root;
    }

    public static DocItemBinding inflate(LayoutInflater inflater) {
        return new DocItemBinding(inflater.inflate(R.layout.mail_doc_item, null, false));
    }

    public static DocItemBinding bind(View root) {
        return new DocItemBinding(root);
    }
}
